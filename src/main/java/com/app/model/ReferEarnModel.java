package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's referral: the code to share, what each friend who joins brings, how many have
 * joined and what they brought in all.
 */
public class ReferEarnModel extends AppBaseModel {

    String referral_code;
    float refer_amount;
    int total_referrals;
    float total_earned;
    String share_message;

    public String getReferral_code() {
        return getValidString(referral_code);
    }

    public String getRefer_amountText() {
        // Per friend; whole amounts drop ".00", e.g. 50.00 shows "50".
        return getValidDecimalFormat(refer_amount).replaceAll("\\.00", "");
    }

    public int getTotal_referrals() {
        return total_referrals;
    }

    /**
     * Server total, not refer_amount times total_referrals, so the two can differ.
     */
    public String getTotal_earnedText() {
        return getValidDecimalFormat(total_earned).replaceAll("\\.00", "");
    }

    public String getShare_message() {
        return getValidString(share_message);
    }
}
