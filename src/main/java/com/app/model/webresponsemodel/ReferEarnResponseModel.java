/*
 * Reply that wraps one ReferEarnModel in data, which can only be read through its getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReferEarnModel;

public class ReferEarnResponseModel extends AppBaseResponseModel {

    ReferEarnModel data;

    public ReferEarnModel getData() {
        return data;
    }
}
