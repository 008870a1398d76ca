package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Joins a contest with one team (customer_team_id) or several (customer_team_ids, comma separated); duo_comb_id only for duo contests.
 */
public class CustomerJoinContestRequestModel extends AppBaseModel {

    public String match_unique_id;
    public long match_contest_id;
    public String customer_team_id;
    /**
     * Used instead of customer_team_id when joining with several teams at once.
     */
    public String customer_team_ids;
    public String entry_fees;
    /**
     * Stays 0, the int default, unless set for a duo contest.
     */
    public int duo_comb_id;
}
