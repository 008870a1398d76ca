/*
 * Wraps one CustomerTeamModel as the response payload; getData returns the stored reference as is.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

public class CreateTeamResponseModel extends AppBaseResponseModel {
    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}
