/*
 * One bowler's scoreboard figures: id, name, overs, runs conceded and wickets, each stored as a
 * string rather than a number.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreboardBowlerModal extends AppBaseModel {

    String bowler_id;
    String name;
    String overs;
    String runs_conceded;
    String wickets;

    /**
     * Like every getter here, returns the field through the base model's getValidString.
     */
    public String getBowler_id() {
        return getValidString(bowler_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getOvers() {
        return getValidString(overs);
    }

    public String getRuns_conceded() {
        return getValidString(runs_conceded);
    }

    public String getWickets() {
        return getValidString(wickets);
    }
}
