/*
 * Holds a flat set of configuration values: message texts, withdrawal limits, fees and
 * percentages, a promo code and a string of restricted state names. Each value sits in its own
 * package-private upper-case field with a getter, and most also have a setter. Most text getters
 * pass their field through the inherited getValidString. The float values come back raw, and
 * several are also offered as text, formatted by the inherited getValidDecimalFormat with ".00"
 * stripped. Two flag checks compare availability strings to "Y", and isRestricatedState searches
 * the restricted-names string for a given state.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SettingsModel extends AppBaseModel{

    /**
     * The getter hands the stored text to the inherited getValidString instead of returning the
     * field directly, and most string fields below repeat this pattern. Setters store the value
     * unchanged.
     */
    String QUICK_VERIFY_DOC_MESSAGE;
    public String getQUICK_VERIFY_DOC_MESSAGE() {
        return getValidString(QUICK_VERIFY_DOC_MESSAGE);
    }
    public void setQUICK_VERIFY_DOC_MESSAGE(String QUICK_VERIFY_DOC_MESSAGE) {
        this.QUICK_VERIFY_DOC_MESSAGE = QUICK_VERIFY_DOC_MESSAGE;
    }

    String QUICK_VERIFY_DOC_TYPE_MESSAGE;
    public String getQUICK_VERIFY_DOC_TYPE_MESSAGE() {
        return getValidString(QUICK_VERIFY_DOC_TYPE_MESSAGE);
    }
    public void setQUICK_VERIFY_DOC_TYPE_MESSAGE(String QUICK_VERIFY_DOC_TYPE_MESSAGE) {
        this.QUICK_VERIFY_DOC_TYPE_MESSAGE = QUICK_VERIFY_DOC_TYPE_MESSAGE;
    }

    /**
     * Holds every restricted state name in one string. isRestricatedState lower-cases it and
     * searches it as a whole, so whatever separates the names has no effect on matching.
     */
    String RESTRICATED_STATE_NAMES;
    public String getRESTRICATED_STATE_NAMES() {
        return getValidString(RESTRICATED_STATE_NAMES);
    }
    public void setRESTRICATED_STATE_NAMES(String RESTRICATED_STATE_NAMES) {
        this.RESTRICATED_STATE_NAMES = RESTRICATED_STATE_NAMES;
    }

    /**
     * Float settings start at 0 until a setter assigns them, and their getters return the field
     * with no conversion.
     */
    float MIN_AMOUNT_WITHOUT_PAN;
    public float getMIN_AMOUNT_WITHOUT_PAN() {
        return MIN_AMOUNT_WITHOUT_PAN;
    }
    public void setMIN_AMOUNT_WITHOUT_PAN(float MIN_AMOUNT_WITHOUT_PAN) {
        this.MIN_AMOUNT_WITHOUT_PAN = MIN_AMOUNT_WITHOUT_PAN;
    }

    float GST_ON_DEPOSIT;
    public float getGST_ON_DEPOSIT() {
        return GST_ON_DEPOSIT;
    }
    public void setGST_ON_DEPOSIT(float GST_ON_DEPOSIT) {
        this.GST_ON_DEPOSIT = GST_ON_DEPOSIT;
    }

    float DISCOUNT_WALLET_DEPOSIT;
    public float getDISCOUNT_WALLET_DEPOSIT() {
        return DISCOUNT_WALLET_DEPOSIT;
    }
    public void setDISCOUNT_WALLET_DEPOSIT(float DISCOUNT_WALLET_DEPOSIT) {
        this.DISCOUNT_WALLET_DEPOSIT = DISCOUNT_WALLET_DEPOSIT;
    }

    /**
     * Unlike most text getters here, this returns the field as stored, so a value never set comes
     * back as null.
     */
    String DEFAULT_PROMOCODE;
    public String getDEFAULT_PROMOCODE() {
        return DEFAULT_PROMOCODE;
    }
    public void setDEFAULT_PROMOCODE(String DEFAULT_PROMOCODE) {
        this.DEFAULT_PROMOCODE = DEFAULT_PROMOCODE;
    }

    /**
     * Also returned as stored, without getValidString, so null is possible when unset.
     */
    String ADD_CASH_MESSAGE;
    public String getADD_CASH_MESSAGE() {
        return ADD_CASH_MESSAGE;
    }
    public void setADD_CASH_MESSAGE(String ADD_CASH_MESSAGE) {
        this.ADD_CASH_MESSAGE = ADD_CASH_MESSAGE;
    }

    float PAYTM_MIN_WITHDRAWALS;
    public float getPAYTM_MIN_WITHDRAWALS() {
        return PAYTM_MIN_WITHDRAWALS;
    }

    public void setPAYTM_MIN_WITHDRAWALS(float PAYTM_MIN_WITHDRAWALS) {
        this.PAYTM_MIN_WITHDRAWALS = PAYTM_MIN_WITHDRAWALS;
    }

    float PAYTM_MAX_WITHDRAWALS;
    public float getPAYTM_MAX_WITHDRAWALS() {
        return PAYTM_MAX_WITHDRAWALS;
    }

    public void setPAYTM_MAX_WITHDRAWALS(float PAYTM_MAX_WITHDRAWALS) {
        this.PAYTM_MAX_WITHDRAWALS = PAYTM_MAX_WITHDRAWALS;
    }

    float PAYTM_SERVICE_TAX;
    public float getPAYTM_SERVICE_TAX() {
        return PAYTM_SERVICE_TAX;
    }
    public void setPAYTM_SERVICE_TAX(float PAYTM_SERVICE_TAX) {
        this.PAYTM_SERVICE_TAX = PAYTM_SERVICE_TAX;
    }

    float PAYTM_GST;
    public float getPAYTM_GST() {
        return PAYTM_GST;
    }
    public void setPAYTM_GST(float PAYTM_GST) {
        this.PAYTM_GST = PAYTM_GST;
    }

    String WITHDRAW_AMOUNT_MSG_PAYTM;
    public String getWITHDRAW_AMOUNT_MSG_PAYTM() {
        return getValidString(WITHDRAW_AMOUNT_MSG_PAYTM);
    }
    public void setWITHDRAW_AMOUNT_MSG_PAYTM(String WITHDRAW_AMOUNT_MSG_PAYTM) {
        this.WITHDRAW_AMOUNT_MSG_PAYTM = WITHDRAW_AMOUNT_MSG_PAYTM;
    }

    String PAYTM_AMONUT_MSG;
    public String getPAYTM_AMONUT_MSG() {
        return getValidString(PAYTM_AMONUT_MSG);
    }
    public void setPAYTM_AMONUT_MSG(String PAYTM_AMONUT_MSG) {
        this.PAYTM_AMONUT_MSG = PAYTM_AMONUT_MSG;
    }

    String PAYTM_TOOLTIP_MSG;
    public String getPAYTM_TOOLTIP_MSG() {
        return getValidString(PAYTM_TOOLTIP_MSG);
    }
    public void setPAYTM_TOOLTIP_MSG(String PAYTM_TOOLTIP_MSG) {
        this.PAYTM_TOOLTIP_MSG = PAYTM_TOOLTIP_MSG;
    }

    String PAYTM_WITHDRAWAL_IS_AVAILABLE;
    public String getPAYTM_WITHDRAWAL_IS_AVAILABLE() {
        return getValidString(PAYTM_WITHDRAWAL_IS_AVAILABLE);
    }
    public void setPAYTM_WITHDRAWAL_IS_AVAILABLE(String PAYTM_WITHDRAWAL_IS_AVAILABLE) {
        this.PAYTM_WITHDRAWAL_IS_AVAILABLE = PAYTM_WITHDRAWAL_IS_AVAILABLE;
    }

    /**
     * No setter is declared for this limit or for the next four float values. Being
     * package-private, the field can only be assigned by direct access from com.app.model or
     * through reflection.
     */
    float WITHDRAW_AMOUNT_MAX;
    public float getWITHDRAW_AMOUNT_MAX() {
        return WITHDRAW_AMOUNT_MAX;
    }
    /**
     * Formats the limit with the inherited getValidDecimalFormat and then deletes every literal
     * ".00" in the text. Text of 500.00 becomes 500, while 500.50 is left as it is. Every other
     * _Text getter in this class uses the same step.
     */
    public String getWITHDRAW_AMOUNT_MAX_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MAX()).replaceAll("\\.00","");
    }

    float WITHDRAW_AMOUNT_MIN;
    public float getWITHDRAW_AMOUNT_MIN() {
        return WITHDRAW_AMOUNT_MIN;
    }
    public String getWITHDRAW_AMOUNT_MIN_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MIN()).replaceAll("\\.00","");
    }

    float WITHDRAW_AMOUNT_MAX_AFFILIATE;
    public float getWITHDRAW_AMOUNT_MAX_AFFILIATE() {
        return WITHDRAW_AMOUNT_MAX_AFFILIATE;
    }
    public String getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MAX_AFFILIATE()).replaceAll("\\.00","");
    }

    float WITHDRAW_AMOUNT_MIN_AFFILIATE;
    public float getWITHDRAW_AMOUNT_MIN_AFFILIATE() {
        return WITHDRAW_AMOUNT_MIN_AFFILIATE;
    }
    public String getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MIN_AFFILIATE()).replaceAll("\\.00","");
    }

    /**
     * The percentage gets the same ".00"-stripping text form as the withdrawal limits, so a
     * formatted 10.00 shows as 10.
     */
    float CASH_BONUS_PERCENTAGES;
    public float getCASH_BONUS_PERCENTAGES() {
        return CASH_BONUS_PERCENTAGES;
    }
    public String getCASH_BONUS_PERCENTAGES_Text() {
        return getValidDecimalFormat(getCASH_BONUS_PERCENTAGES()).replaceAll("\\.00","");
    }

    String WINNING_BREAKUP_MESSAGE;
    public String getWINNING_BREAKUP_MESSAGE() {
        return getValidString(WINNING_BREAKUP_MESSAGE);
    }
    public void setWINNING_BREAKUP_MESSAGE(String WINNING_BREAKUP_MESSAGE) {
        this.WINNING_BREAKUP_MESSAGE = WINNING_BREAKUP_MESSAGE;
    }

    String JOIN_CONTEST_MESSAGE;
    public String getJOIN_CONTEST_MESSAGE() {
        return getValidString(JOIN_CONTEST_MESSAGE);
    }
    public void setJOIN_CONTEST_MESSAGE(String JOIN_CONTEST_MESSAGE) {
        this.JOIN_CONTEST_MESSAGE = JOIN_CONTEST_MESSAGE;
    }

    String PROFILE_UPDATE_MESSAGE;
    public String getPROFILE_UPDATE_MESSAGE() {
        return getValidString(PROFILE_UPDATE_MESSAGE);
    }
    /**
     * The parameter name differs from the field, but it is stored into PROFILE_UPDATE_MESSAGE like
     * the other setters.
     */
    public void setPROFILE_UPDATE_MESSAGE(String tip) {
        this.PROFILE_UPDATE_MESSAGE = tip;
    }

    /**
     * The instant withdrawal limits have setters, and their text forms are built further down by
     * getINSTANT_WITHDRAW_AMOUNT_MIN_Text and getINSTANT_WITHDRAW_AMOUNT_MAX_Text.
     */
    float INSTANT_WITHDRAW_AMOUNT_MIN;
    public float getINSTANT_WITHDRAW_AMOUNT_MIN() {
        return INSTANT_WITHDRAW_AMOUNT_MIN;
    }

    public void setINSTANT_WITHDRAW_AMOUNT_MIN(float INSTANT_WITHDRAW_AMOUNT_MIN) {
        this.INSTANT_WITHDRAW_AMOUNT_MIN = INSTANT_WITHDRAW_AMOUNT_MIN;
    }

    float INSTANT_WITHDRAW_AMOUNT_MAX;
    public float getINSTANT_WITHDRAW_AMOUNT_MAX() {
        return INSTANT_WITHDRAW_AMOUNT_MAX;
    }

    public void setINSTANT_WITHDRAW_AMOUNT_MAX(float INSTANT_WITHDRAW_AMOUNT_MAX) {
        this.INSTANT_WITHDRAW_AMOUNT_MAX = INSTANT_WITHDRAW_AMOUNT_MAX;
    }

    float INSTANT_SERVICE_TAX;
    public float getINSTANT_SERVICE_TAX() {
        return INSTANT_SERVICE_TAX;
    }
    public void setINSTANT_SERVICE_TAX(float INSTANT_SERVICE_TAX) {
        this.INSTANT_SERVICE_TAX = INSTANT_SERVICE_TAX;
    }

    float INSTANT_GST;
    public float getINSTANT_GST() {
        return INSTANT_GST;
    }
    public void setINSTANT_GST(float INSTANT_GST) {
        this.INSTANT_GST = INSTANT_GST;
    }

    /**
     * Returned raw, unlike the Paytm and instant message getters, which go through getValidString.
     */
    String WITHDRAW_AMOUNT_MSG;
    public String getWITHDRAW_AMOUNT_MSG() {
        return WITHDRAW_AMOUNT_MSG;
    }
    public void setWITHDRAW_AMOUNT_MSG(String WITHDRAW_AMOUNT_MSG) {
        this.WITHDRAW_AMOUNT_MSG = WITHDRAW_AMOUNT_MSG;
    }


    String WITHDRAW_AMOUNT_MSG_INSTANT;
    public String getWITHDRAW_AMOUNT_MSG_INSTANT() {
        return getValidString(WITHDRAW_AMOUNT_MSG_INSTANT);
    }
    public void setWITHDRAW_AMOUNT_MSG_INSTANT(String WITHDRAW_AMOUNT_MSG_INSTANT) {
        this.WITHDRAW_AMOUNT_MSG_INSTANT = WITHDRAW_AMOUNT_MSG_INSTANT;
    }

    String INSTANT_AMONUT_MSG;
    public String getINSTANT_AMONUT_MSG() {
        return getValidString(INSTANT_AMONUT_MSG);
    }
    public void setINSTANT_AMONUT_MSG(String INSTANT_AMONUT_MSG) {
        this.INSTANT_AMONUT_MSG = INSTANT_AMONUT_MSG;
    }

    String INSTANT_TOOLTIP_MSG;
    public String getINSTANT_TOOLTIP_MSG() {
        return getValidString(INSTANT_TOOLTIP_MSG);
    }
    public void setINSTANT_TOOLTIP_MSG(String INSTANT_TOOLTIP_MSG) {
        this.INSTANT_TOOLTIP_MSG = INSTANT_TOOLTIP_MSG;
    }

    /**
     * The flag text read by isInstantAvailable; only its case-insensitive equality with "Y"
     * matters there.
     */
    String INSTANT_WITHDRAWAL_IS_AVAILABLE;
    public String getINSTANT_WITHDRAWAL_IS_AVAILABLE() {
        return getValidString(INSTANT_WITHDRAWAL_IS_AVAILABLE);
    }
    public void setINSTANT_WITHDRAWAL_IS_AVAILABLE(String INSTANT_WITHDRAWAL_IS_AVAILABLE) {
        this.INSTANT_WITHDRAWAL_IS_AVAILABLE = INSTANT_WITHDRAWAL_IS_AVAILABLE;
    }

    /**
     * True only when the flag equals "Y" ignoring case, so "y" also counts. Any other text, such
     * as "N" or "Yes", gives false.
     */
    public boolean isInstantAvailable() {
        return getINSTANT_WITHDRAWAL_IS_AVAILABLE().equalsIgnoreCase("Y");
    }

    String INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return getValidString(INSTANT_WITHDRAWAL_ADMIN_MESSAGE);
    }
    public void setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(String INSTANT_WITHDRAWAL_ADMIN_MESSAGE) {
        this.INSTANT_WITHDRAWAL_ADMIN_MESSAGE = INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    }

    /**
     * Applies the same "Y" test as isInstantAvailable, but to the Paytm withdrawal flag.
     */
    public boolean isPaytmAvailable() {
        return getPAYTM_WITHDRAWAL_IS_AVAILABLE().equalsIgnoreCase("Y");
    }

    /**
     * Produces the text form of the instant maximum, stripping ".00" the same way as the other
     * _Text getters.
     */
    public String getINSTANT_WITHDRAW_AMOUNT_MAX_Text() {
        return getValidDecimalFormat(getINSTANT_WITHDRAW_AMOUNT_MAX()).replaceAll("\\.00","");
    }

    public String getINSTANT_WITHDRAW_AMOUNT_MIN_Text() {
        return getValidDecimalFormat(getINSTANT_WITHDRAW_AMOUNT_MIN()).replaceAll("\\.00","");
    }

    /**
     * A null or empty state is treated as restricted. Otherwise the check is a case-insensitive
     * substring search over the whole names string. With names "Assam,Odisha", the input "odisha"
     * matches, and so does a fragment such as "sam". Only text that appears nowhere in the string
     * returns false.
     */
    public boolean isRestricatedState(String state) {
        if (state == null || state.isEmpty()) {
            return true;
        }
        if (getRESTRICATED_STATE_NAMES().toLowerCase().contains(state.toLowerCase())) {
            return true;
        }

        return false;

    }

    /**
     * Both deposit figures are formatted like the withdrawal limits, so a GST of 18.00 shows as
     * 18.
     */
    public String getGST_ON_DEPOSIT_Text() {
        return getValidDecimalFormat(getGST_ON_DEPOSIT()).replaceAll("\\.00","");
    }

    public String getDISCOUNT_WALLET_DEPOSIT_Text() {
        return getValidDecimalFormat(getDISCOUNT_WALLET_DEPOSIT()).replaceAll("\\.00","");
    }
}
