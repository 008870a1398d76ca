package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Checks a promo code for a deposit amount.
 */
public class PromoCodeRequestModel extends AppBaseModel {

    /**
     * The deposit amount the code is checked against, as a double.
     */
    public double amount;
    public String promocode;
}
