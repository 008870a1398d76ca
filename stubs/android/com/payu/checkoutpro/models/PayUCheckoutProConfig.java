package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

/**
 * Stand-in for the PayU CheckoutPro settings (the served PayU SDK does not build here).
 */
public class PayUCheckoutProConfig {
    private ArrayList<PaymentMode> paymentModesOrder = new ArrayList<>();

    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
        this.paymentModesOrder = paymentModesOrder;
    }

    public ArrayList<PaymentMode> getPaymentModesOrder() {
        return paymentModesOrder;
    }
}
