package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One entry of the wallet's history: what it was, the wallet it touched, the amount credited or
 * debited, and when (epoch seconds).
 */
public class TransactionHistoryModel extends AppBaseModel {

    long id;
    String transaction_id;
    String description;
    String wallet_type;
    String type;
    float amount;
    long created;

    public long getId() {
        return id;
    }

    public String getTransaction_id() {
        return getValidString(transaction_id);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getWallet_type() {
        return getValidString(wallet_type);
    }

    public boolean isCredit() {
        // Case-insensitive; a missing or other type, null included, counts as not credit.
        return "CREDIT".equalsIgnoreCase(type);
    }

    public String getAmountText() {
        return getValidDecimalFormat(amount).replaceAll("\\.00", "");
    }

    public String getCreatedText() {
        // hh is the 12-hour clock and a adds the AM/PM marker; created is epoch seconds.
        return getFormatedDateString("dd MMM yyyy, hh:mm a", created);
    }
}
