/*
 * Describes one payment method offered to the user: its key, display value, logo and default flag,
 * all held as strings. Each of the five selection checks compares pay_key to one fixed gateway
 * code.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PaymentOptionModel extends AppBaseModel
{
    String is_default;
    String pay_key;
    String pay_logo;
    String pay_value;

    public String getPay_key()
    {
        return this.pay_key;
    }

    public void setPay_key(String pay_key)
    {
        this.pay_key = pay_key;
    }

    public String getPay_value()
    {
        return this.pay_value;
    }

    public void setPay_value(String pay_value)
    {
        this.pay_value = pay_value;
    }

    public String getIs_default()
    {
        return this.is_default;
    }

    public void setIs_default(String is_default)
    {
        this.is_default = is_default;
    }

    public String getPay_logo()
    {
        return this.pay_logo;
    }

    public void setPay_logo(String pay_logo)
    {
        this.pay_logo = pay_logo;
    }

    /**
     * Every check is an exact, case-sensitive match and calls equals on pay_key itself, so pay_key
     * must be set first or a NullPointerException follows.
     */
    public boolean isEasebuzzSelected()
    {
        return getPay_key().equals("EASEBUZZ");
    }

    public boolean isPayTmSelected()
    {
        return getPay_key().equals("PAYTM");
    }

    public boolean isCashfreeSelected()
    {
        return getPay_key().equals("CASHFREE");
    }

    public boolean isPayuSelected()
    {
        return getPay_key().equals("PAYU");
    }

    public boolean isPhonePeSelected()
    {
        return getPay_key().equals("PHONEPE");
    }
}
