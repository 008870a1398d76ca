/*
 * Carries a short scorecard: lists of batsmen, bowlers and balls of the running over, plus the ids
 * of the bowler and batsman in that over. The list getters return the stored lists as they are,
 * while the two id getters pass their values through the inherited getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class ShortScorecardModal extends AppBaseModel {
    List<ScoreboardBatsmenModal> batsmen;
    List<ScoreboardBowlerModal> bowlers;
    List<ScoreboardRunningBallModal> running_over_balls;
    String running_over_bowler_id;
    String running_over_batsman_id;

    /**
     * Returns the stored list itself, so it is null if never set. Changes a caller makes to the
     * returned list are seen by this model.
     */
    public List<ScoreboardBatsmenModal> getBatsmen() {
        return batsmen;
    }

    public void setBatsmen(List<ScoreboardBatsmenModal> batsmen) {
        this.batsmen = batsmen;
    }

    public List<ScoreboardBowlerModal> getBowlers() {
        return bowlers;
    }

    public void setBowlers(List<ScoreboardBowlerModal> bowlers) {
        this.bowlers = bowlers;
    }

    public List<ScoreboardRunningBallModal> getRunning_over_balls() {
        return running_over_balls;
    }

    public void setRunning_over_balls(List<ScoreboardRunningBallModal> running_over_balls) {
        this.running_over_balls = running_over_balls;
    }

    public String getRunning_over_bowler_id() {
        return getValidString(running_over_bowler_id);
    }

    public void setRunning_over_bowler_id(String running_over_bowler_id) {
        this.running_over_bowler_id = running_over_bowler_id;
    }

    public String getRunning_over_batsman_id() {
        return getValidString(running_over_batsman_id);
    }

    public void setRunning_over_batsman_id(String running_over_batsman_id) {
        this.running_over_batsman_id = running_over_batsman_id;
    }
}
