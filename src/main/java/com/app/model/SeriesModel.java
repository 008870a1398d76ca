package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A series (tournament); for series leaderboards it also carries the terms and the prize table.
 */
public class SeriesModel extends AppBaseModel {

    long id;
    String name;
    /**
     * tnc and prize_json come only with series leaderboards; elsewhere expect null.
     */
    String tnc;
    ContestWinnerBreakUpModel prize_json;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTnc() {
        return tnc;
    }

    public ContestWinnerBreakUpModel getPrize_json() {
        return prize_json;
    }
}
