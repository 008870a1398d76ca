package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One joined team in a contest's leaderboard. In a duo contest the entry is a single player
 * (player_id, name_player) rather than a team. name is the team's number within the match, so the
 * full name reads "<customer team name> (T<number>)". A lower rank number is better.
 */
public class ContestTeamModel extends AppBaseModel {

    long customer_id;
    long team_id;
    String name;
    String customer_team_name;
    String image;
    long player_id;
    String name_player;
    float win_amount;
    float refund_amount;
    String new_point;
    long new_rank;
    long old_rank;

    public long getCustomer_id() {
        return customer_id;
    }

    public long getTeam_id() {
        return team_id;
    }

    public void setCustomer_team_name(String customer_team_name) {
        this.customer_team_name = customer_team_name;
    }

    public String getImage() {
        return image;
    }

    public long getPlayer_id() {
        return player_id;
    }

    public String getName_player() {
        return name_player;
    }

    public float getWin_amount() {
        return win_amount;
    }

    public float getRefund_amount() {
        return refund_amount;
    }

    public long getNew_rank() {
        return new_rank;
    }

    /**
     * A duo entry, made with a single player instead of a team.
     */
    public boolean isForDuo() {
        // Any player_id above 0 marks a duo entry; 0 or a negative id means a team entry.
        return player_id > 0;
    }

    public boolean isMyTeam(long customerId) {
        // Only ids are compared, so a customerId of 0 matches an entry whose customer_id is 0.
        return customer_id == customerId;
    }

    public String getFullTeamName() {
        // For example, team name "Rockers" with number "2" gives "Rockers (T2)".
        return getValidString(customer_team_name) + " (T" + getValidString(name) + ")";
    }

    public String getWinAmountText() {
        return getValidDecimalFormat(getWin_amount()).replaceAll("\\.00", "");
    }

    public String getRefundAmountText() {
        return getValidDecimalFormat(getRefund_amount()).replaceAll("\\.00", "");
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(new_point).replaceAll("\\.00", "");
    }

    public String getNewRankText() {
        // A rank of 3 shows "#3"; a rank of 0 shows "#0".
        return "#" + getNew_rank();
    }

    public boolean isNewRankUp() {
        // A lower rank number is better, so moving from 8 to 3 is up. An unchanged rank is neither
        // up nor down.
        return old_rank > new_rank;
    }

    public boolean isNewRankDown() {
        return old_rank < new_rank;
    }
}
