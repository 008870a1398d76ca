/*
 * Counts of contests, matches, series, wins and created leagues, plus total winnings; the getters
 * return the counts unchanged and only the winnings are turned into text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A customer's playing record.
 */
public class PlayingHistoryModel extends AppBaseModel {

    int contests;
    int matches;
    int series;
    int wins;
    int league_created;
    float win_amount;

    public int getContests() {
        return contests;
    }

    public int getMatches() {
        return matches;
    }

    public int getSeries() {
        return series;
    }

    public int getWins() {
        return wins;
    }

    public int getLeague_created() {
        return league_created;
    }

    /**
     * Removes any ".00" from the base formatter's text, so "12.00" would show as "12".
     */
    public String getWinAmountText() {
        return getValidDecimalFormat(win_amount).replaceAll("\\.00", "");
    }
}
