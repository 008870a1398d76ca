package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;

/**
 * One customer's row in an investment leaderboard; newRank is the rank as text ("1" first).
 */
public class InvestLBDataModel extends AppBaseModel {

    long customerId;
    String customerTeamName;
    String image;
    String newRank;
    String totalPoints;

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerTeamName() {
        return customerTeamName;
    }

    public String getImage() {
        return image;
    }

    public String getNewRank() {
        return getValidString(newRank);
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(totalPoints).replaceAll("\\.00", "");
    }
}
