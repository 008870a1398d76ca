package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The match of a leaderboard entry; created is in epoch seconds.
 */
public class MatchUserModel extends AppBaseModel {

    String name;
    String short_title;
    long created;

    public String getName() {
        return name;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getCreatedDateText() {
        // created is in seconds; the text is day, month and four-digit year, separated by dashes.
        return getFormatedDateString("dd-MM-yyyy", created);
    }
}
