package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestTeamModel;

import java.util.List;

/**
 * A page of a contest's leaderboard and the number of teams in it.
 */
public class ContestTeamsResponseModel extends AppBaseResponseModel {

    List<ContestTeamModel> data;
    /**
     * The contest's full team count, not the size of this page of data.
     */
    long total_teams;

    public List<ContestTeamModel> getData() {
        return data;
    }

    public long getTotal_teams() {
        return total_teams;
    }
}
