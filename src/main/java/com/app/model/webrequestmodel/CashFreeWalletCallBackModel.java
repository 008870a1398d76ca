package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Cashfree's answer to a wallet recharge, passed back to the server.
 */
public class CashFreeWalletCallBackModel extends AppBaseModel {

    /**
     * The id of the order whose payment result is being reported.
     */
    public String orderId;
}
