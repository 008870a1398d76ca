package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A match's current score: each side's score, the score board notes (e.g. "India won by 5
 * wickets") and, for a cricket match in progress, the short scorecard.
 */
public class ScoreModel extends AppBaseModel {

    TeamModel team1;
    TeamModel team2;
    String score_board_notes;
    /**
     * Sent only for a cricket match in progress, so expect null for other matches.
     */
    ShortScorecardModal short_score;

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public String getScore_board_notes() {
        return score_board_notes;
    }

    public ShortScorecardModal getShort_score() {
        return short_score;
    }
}
