package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

import java.util.List;

/**
 * The answer to a join request: on success the contest joined; before a paid join, what the entry
 * would cost and how it would be paid (PreJoinedModel).
 */
public class CustomerJoinContestResponseModel extends AppBaseResponseModel {

    PreJoinedModel data;
    /**
     * Sent beside data as text, not inside PreJoinedModel.
     */
    String match_contest_id;

    public PreJoinedModel getData() {
        return data;
    }

    public String getMatch_contest_id() {
        return match_contest_id;
    }

    /**
     * How an entry fee would be paid: the cash bonus that may be used, then deposit, winnings
     * and discount points; need_pay is what is missing and must be added first. amount_suggest
     * holds suggested amounts to add.
     */
    public static class PreJoinedModel extends AppBaseModel {

        /**
         * The amounts are floats; only the text getters below format them for display.
         */
        float entry_fees;
        float used_bonus;
        float used_deposit;
        float used_winning;
        float used_discount;
        float need_pay;
        float remain_balance;
        List<Double> amount_suggest;
        WalletModel wallet;

        public float getUsed_deposit() {
            return used_deposit;
        }

        public float getUsed_winning() {
            return used_winning;
        }

        public float getUsed_discount() {
            return used_discount;
        }

        public float getNeed_pay() {
            return need_pay;
        }

        public List<Double> getAmount_suggest() {
            return amount_suggest;
        }

        public WalletModel getWallet() {
            return wallet;
        }

        /**
         * Drops the ".00" of whole amounts: "50.00" becomes "50", while "12.50" stays "12.50".
         */
        public String getEnteryFeestext() {
            return getValidDecimalFormat(entry_fees).replaceAll("\\.00", "");
        }

        public String getUsedBonusText() {
            return getValidDecimalFormat(used_bonus).replaceAll("\\.00", "");
        }

        /**
         * The entry fee less the usable bonus, never below 0: a fee of 50 with a bonus of 5 gives
         * "45".
         */
        public String getToPayText() {
            // The float subtraction would go negative when the bonus exceeds the fee; max keeps it
            // at 0, so a fee of 5 with a bonus of 10 shows "0".
            return getValidDecimalFormat(Math.max(0, entry_fees - used_bonus)).replaceAll("\\.00", "");
        }

        /**
         * Unused deposits plus winnings left in the wallet.
         */
        public String getRemainBalancetext() {
            return getValidDecimalFormat(remain_balance).replaceAll("\\.00", "");
        }
    }
}
