package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A customer's rank in one series leaderboard.
 */
public class SeriesLeaderbordModel extends AppBaseModel {

    String name;
    long new_rank;

    public String getName() {
        return name;
    }

    /**
     * Rank as the server sends it; nothing here recomputes it.
     */
    public long getNew_rank() {
        return new_rank;
    }
}
