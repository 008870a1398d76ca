package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A match's contests by category, with the match itself and the user's counts in detail.
 */
public class MatchContestResponseModel extends AppBaseResponseModel {

    List<ContestCategoryModel> data;
    DetailBean detail;
    MatchModel match_data;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public MatchModel getMatch_data() {
        return match_data;
    }

    /**
     * The signed-in user's numbers for the match: teams created and contests joined.
     */
    public static class DetailBean extends AppBaseModel {

        int total_teams;
        int total_joined_contest;

        public int getTotal_teams() {
            return total_teams;
        }

        public int getTotal_joined_contest() {
            return total_joined_contest;
        }
    }
}
