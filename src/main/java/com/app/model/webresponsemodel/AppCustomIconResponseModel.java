/*
 * Wraps a single CustomIconModel as the response payload, exposed read-only through getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomIconModel;

public class AppCustomIconResponseModel extends AppBaseResponseModel {
CustomIconModel data;

    public CustomIconModel getData() {
        return data;
    }
}
