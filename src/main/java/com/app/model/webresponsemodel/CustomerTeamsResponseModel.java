/*
 * Wraps a list of CustomerTeamModel entries as the payload; getData returns that list as stored,
 * without copying.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

import java.util.List;

public class CustomerTeamsResponseModel extends AppBaseResponseModel {
    List<CustomerTeamModel> data;

    public List<CustomerTeamModel> getData() {
        return data;
    }
}
