package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A private contest found by its invite code: its category (holding the contest), its match and
 * its prize table.
 */
public class JoinPrivateContestResponseModel extends AppBaseResponseModel {

    List<ContestCategoryModel> data;
    MatchModel match_detail;
    ContestWinnerBreakUpModel winner_breakup;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public MatchModel getMatch_detail() {
        return match_detail;
    }

    public ContestWinnerBreakUpModel getWinner_breakup() {
        return winner_breakup;
    }
}
