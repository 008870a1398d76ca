package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The customer's balances. The deposit balance not yet used includes the discount points; the
 * total adds winnings, bonus and affiliate earnings to it.
 */
public class WalletModel extends AppBaseModel {

    float deposit_wallet;
    float winning_wallet;
    float bonus_wallet;
    float affiliate_wallet;
    float discount_wallet;

    public String getDeposit_walletText() {
        return format(deposit_wallet);
    }

    public String getWinning_walletText() {
        return format(winning_wallet);
    }

    public String getBonus_walletText() {
        return format(bonus_wallet);
    }

    public String getAffiliate_walletText() {
        return format(affiliate_wallet);
    }

    public String getDiscount_walletText() {
        return format(discount_wallet);
    }

    /**
     * Deposits plus discount points, e.g. 100 and 20 give "120".
     */
    public String getUntilisedBalanceText() {
        return format(deposit_wallet + discount_wallet);
    }

    /**
     * Every balance together: deposits, discount points, winnings, bonus and affiliate earnings.
     */
    public String getTotalWalletBalanceText() {
        // e.g. 100 deposit, 20 discount, 50 winnings, 10 bonus and 5 affiliate give "185".
        return format(deposit_wallet + discount_wallet + winning_wallet + bonus_wallet + affiliate_wallet);
    }

    /**
     * Float sums are widened to double here; a whole amount loses its ".00", e.g. "120.00" becomes
     * "120".
     */
    private String format(double amount) {
        return getValidDecimalFormat(amount).replaceAll("\\.00", "");
    }
}
