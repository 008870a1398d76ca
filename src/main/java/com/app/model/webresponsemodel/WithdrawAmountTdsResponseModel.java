/*
 * Wraps a withdrawal TDS response whose data is one TdsSummaryModel, exposed through a getter
 * only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TdsSummaryModel;

public class WithdrawAmountTdsResponseModel extends AppBaseResponseModel {

    TdsSummaryModel data;

    public TdsSummaryModel getData() {
        return data;
    }
}
