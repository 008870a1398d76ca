package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A wallet deposit: amount, payment method key and optional promo code; the PhonePe fields name the instrument.
 */
public class DepositAmountRequestModel extends AppBaseModel {

    /**
     * Sent as a double, unlike the float amounts in withdrawal requests.
     */
    public double amount;
    public String paymentmethod;
    public String promocode;
    public String INSTRUMENT_TYPE;
    public String INSTRUMENT_TARGETAPP;
}
