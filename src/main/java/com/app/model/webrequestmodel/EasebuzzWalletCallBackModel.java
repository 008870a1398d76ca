package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Easebuzz's answer to a wallet recharge, passed back to the server.
 */
public class EasebuzzWalletCallBackModel extends AppBaseModel {

    public String txnid;
    public String email;
    public String phone;
    /**
     * A float, unlike the double amount of a deposit request.
     */
    public float amount;
}
