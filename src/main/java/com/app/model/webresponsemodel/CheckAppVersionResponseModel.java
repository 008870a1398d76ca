/*
 * Wraps one AppVersionModel as the response payload, returned unchanged by getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AppVersionModel;

public class CheckAppVersionResponseModel extends AppBaseResponseModel {
    AppVersionModel data;

    public AppVersionModel getData() {
        return data;
    }
}
