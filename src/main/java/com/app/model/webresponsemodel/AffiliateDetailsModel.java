/*
 * Holds an affiliate earnings response: top-level amount strings plus a nested DataBean with its
 * own amounts and an affiliate flag. Every amount getter removes each ".00" from its raw string,
 * so "250.00" reads as "250" while "12.50" is unchanged.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

public class AffiliateDetailsModel extends AppBaseResponseModel {
    DataBean data;
    String customer_amount, you_earned, pending_amount, current_amount;


    public DataBean getData() {
        return data;
    }

    public String getCustomer_amount() {
        // The raw field must be non-null here, or replaceAll throws a NullPointerException.
        return customer_amount.replaceAll("\\.00", "");
    }

    public String getYou_earned() {
        return you_earned.replaceAll("\\.00", "");
    }

    public String getPending_amount() {
        return pending_amount.replaceAll("\\.00", "");
    }

    public String getCurrent_amount() {
        return current_amount.replaceAll("\\.00", "");
    }

    public static class DataBean extends AppBaseModel {

        String you_earned, pending_amount, current_amount, is_affiliate;

        public String getYou_earned() {
            return you_earned.replaceAll("\\.00", "");
        }

        public String getPending_amount() {
            return pending_amount.replaceAll("\\.00", "");
        }

        public String getCurrent_amount() {
            return current_amount.replaceAll("\\.00", "");
        }

        public String getIs_affiliate() {
            return getValidString(is_affiliate);
        }

        /**
         * True only when getIs_affiliate yields exactly "1"; "0", "true" or any other value gives
         * false.
         */
        public boolean isAffiliate() {
            return getIs_affiliate().equals("1");
        }
    }
}
