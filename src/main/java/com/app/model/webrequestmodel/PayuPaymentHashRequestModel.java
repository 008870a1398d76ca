package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Asks the server to compute a PayU hash.
 */
public class PayuPaymentHashRequestModel extends AppBaseModel {

    public String hashName;
    /**
     * All four values are strings passed to the server as given.
     */
    public String hashData;
    public String hashType;
    public String CP_POST_SALT;
}
