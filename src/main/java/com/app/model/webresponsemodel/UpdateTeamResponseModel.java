/*
 * Wraps an update-team response whose data is one CustomerTeamModel, exposed through a getter
 * only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

public class UpdateTeamResponseModel extends AppBaseResponseModel {

    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}
