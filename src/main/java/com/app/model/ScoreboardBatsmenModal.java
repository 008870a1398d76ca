/*
 * One batsman's scoreboard line: id, name, runs and balls faced, each stored as a string rather
 * than a number.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreboardBatsmenModal extends AppBaseModel {

    String batsman_id;
    String name;
    String runs;
    String balls_faced;

    /**
     * Each getter here passes its raw field through the base model's getValidString before
     * returning it.
     */
    public String getBatsman_id() {
        return getValidString(batsman_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getRuns() {
        return getValidString(runs);
    }

    public String getBalls_faced() {
        return getValidString(balls_faced);
    }
}
