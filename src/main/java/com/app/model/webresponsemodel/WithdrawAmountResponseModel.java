/*
 * Wraps a withdraw-amount response with one extra string, withdrawType, which is returned as
 * stored without passing through getValidString.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class WithdrawAmountResponseModel extends AppBaseResponseModel {

    String withdrawType;

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }
}
