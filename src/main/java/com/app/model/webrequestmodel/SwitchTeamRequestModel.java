package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Replaces a joined team in a contest with another team.
 */
public class SwitchTeamRequestModel extends AppBaseModel {

    public String match_unique_id;
    public long match_contest_id;
    /**
     * The joined team to swap out; the new id takes its place in the same contest.
     */
    public long customer_team_id_old;
    public long customer_team_id_new;
}
