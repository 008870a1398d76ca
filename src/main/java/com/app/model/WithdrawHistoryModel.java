package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One withdrawal: the amount asked for, where it goes (bank or Paytm), its state and when it was
 * asked for (epoch seconds).
 */
public class WithdrawHistoryModel extends AppBaseModel {

    long id;
    float amount;
    String withdraw_type;
    String status;
    long created;

    public long getId() {
        return id;
    }

    public String getAmountText() {
        return getValidDecimalFormat(amount).replaceAll("\\.00", "");
    }

    public String getWithdrawTypeText() {
        // Exact, case-sensitive "P" only; null or any other value shows "Bank".
        return "P".equals(withdraw_type) ? "Paytm" : "Bank";
    }

    /**
     * P: pending, C: completed, R: rejected.
     */
    public String getStatusText() {
        // Case-sensitive; "P" and any unknown code fall to the default and show "Pending".
        switch (getValidString(status)) {
            case "C":
                return "Completed";
            case "R":
                return "Rejected";
            default:
                return "Pending";
        }
    }

    public String getCreatedText() {
        return getFormatedDateString("dd MMM yyyy, hh:mm a", created);
    }
}
