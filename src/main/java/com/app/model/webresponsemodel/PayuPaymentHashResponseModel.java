package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * A PayU hash computed by the server.
 */
public class PayuPaymentHashResponseModel extends AppBaseResponseModel {

    String data;

    public String getData() {
        return data;
    }
}
