package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A document sent for verification (PAN card or ID) and its review state: status "P" pending
 * (in review), "A" approved, "R" rejected (reason says why). dob is "yyyy-MM-dd".
 */
public class VerifyDocModel extends AppBaseModel {

    String status;
    String reason;
    /**
     * Kept as text in yyyy-MM-dd form; nothing here parses it.
     */
    String dob;
    String image;
    StateModel state;

    public String getReason() {
        return reason;
    }

    public String getDob() {
        return dob;
    }

    public String getImage() {
        return image;
    }

    public StateModel getState() {
        return state;
    }

    /**
     * At most one of these three holds; a missing or unknown status makes all three false.
     */
    public boolean isInReview() {
        return getValidString(status).equalsIgnoreCase("P");
    }

    public boolean isApproved() {
        return getValidString(status).equalsIgnoreCase("A");
    }

    public boolean isRejected() {
        return getValidString(status).equalsIgnoreCase("R");
    }
}
