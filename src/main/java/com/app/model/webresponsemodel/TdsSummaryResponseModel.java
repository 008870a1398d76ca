/*
 * Wraps a TDS summary response, exposing one TdsSummaryModel as data through a getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TdsSummaryModel;

public class TdsSummaryResponseModel extends AppBaseResponseModel {

    TdsSummaryModel data;

    public TdsSummaryModel getData() {
        return data;
    }
}
