/*
 * Wraps a single CustomerTeamModel as the response payload, exposed through getData without a
 * setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

public class CustomerTeamDetailResponseModel extends AppBaseResponseModel {
    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}
