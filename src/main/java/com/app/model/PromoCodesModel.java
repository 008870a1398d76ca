package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A deposit offer: cash bonus and cash back, each either a percentage (type "P") or a fixed
 * amount, for deposits between recharge and max_recharge, valid until end_date (epoch seconds).
 */
public class PromoCodesModel extends AppBaseModel {

    String code;
    float cach_bonus;
    String cach_bonus_type;
    float cach_back;
    String cach_back_type;
    float recharge;
    float max_recharge;
    long end_date;

    public String getCode() {
        return code;
    }

    public float getCach_bonus() {
        return cach_bonus;
    }

    public float getCach_back() {
        return cach_back;
    }

    /**
     * Lower bound of the deposit range as text, whole amounts without ".00".
     */
    public String getRecharge() {
        return getValidDecimalFormat(recharge).replaceAll("\\.00", "");
    }

    public String getMax_recharge() {
        return getValidDecimalFormat(max_recharge).replaceAll("\\.00", "");
    }

    /**
     * "P" in any case means percentage; any other type, missing included, means a fixed amount.
     */
    public boolean isPercentBonus() {
        return getValidString(cach_bonus_type).equalsIgnoreCase("P");
    }

    public boolean isPercentBack() {
        return getValidString(cach_back_type).equalsIgnoreCase("P");
    }

    /**
     * Number only, without "%" or currency, so the caller picks the unit from isPercentBonus.
     */
    public String getCashBonusString() {
        return getValidDecimalFormat(getCach_bonus()).replaceAll("\\.00", "");
    }

    public String getCashBackString() {
        return getValidDecimalFormat(getCach_back()).replaceAll("\\.00", "");
    }

    /**
     * Last valid day as day-month, e.g. "21-Mar".
     */
    public String getPromoLastDateText() {
        return getFormatedDateString("dd-MMM", end_date);
    }
}
