package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

import java.util.List;
import java.util.Locale;

/**
 * One match with its teams, series and state. match_progress holds the state code: "F" fixture,
 * "L" live, "IR" in review, "R" completed (result) and "AB" abandoned. match_date is the start
 * time in epoch seconds; countdowns measure it against the device clock.
 */
public class MatchModel extends AppBaseModel {

    long id;
    String match_id;
    String name;
    long match_date;
    String match_progress;
    String toss_message;
    String mega_price;
    String playing_squad_updated;
    String is_leaderboard;
    int contest_count;
    int contest_count_duo;
    int total_team;
    int match_limit;
    float total_winning;
    float total_investment;
    TeamModel team1;
    TeamModel team2;
    SeriesModel series;
    GameTypeModel gametype;
    TeamSettingModel team_settings;
    List<PlayerModel> wicketkeapers;
    List<PlayerModel> batsmans;
    List<PlayerModel> allrounders;
    List<PlayerModel> bowlers;
    List<PlayerModel> centers;

    int matchType;
    List<MatchModel> matchesList;

    public long getId() {
        return id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getMatch_progress() {
        return getValidString(match_progress);
    }

    public String getToss_message() {
        return toss_message;
    }

    public String getMega_price() {
        return mega_price;
    }

    public int getContest_count() {
        return contest_count;
    }

    public int getContest_count_duo() {
        return contest_count_duo;
    }

    public int getTotal_team() {
        return total_team;
    }

    public int getMatch_limit() {
        return match_limit;
    }

    public float getTotal_winning() {
        return total_winning;
    }

    public float getTotal_investment() {
        return total_investment;
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public SeriesModel getSeries() {
        return series;
    }

    public GameTypeModel getGametype() {
        return gametype;
    }

    public TeamSettingModel getTeam_settings() {
        return team_settings;
    }

    public List<PlayerModel> getWicketkeapers() {
        return wicketkeapers;
    }

    public List<PlayerModel> getBatsmans() {
        return batsmans;
    }

    public List<PlayerModel> getAllrounders() {
        return allrounders;
    }

    public List<PlayerModel> getBowlers() {
        return bowlers;
    }

    public List<PlayerModel> getCenters() {
        return centers;
    }

    /**
     * Row kind for the fixture list: 3 is a group of matches shown as a slider (see
     * getMatchesList), anything else a single match card.
     */
    public int getMatchType() {
        return matchType;
    }

    public List<MatchModel> getMatchesList() {
        return matchesList;
    }

    public boolean isFixtureMatch() {
        return getMatch_progress().equals("F");
    }

    /**
     * A match in review is still live.
     */
    public boolean isLiveMatch() {
        // Every check on match_progress is exact and case-sensitive, so "l" or " L" matches no
        // state.
        return getMatch_progress().equals("L") || getMatch_progress().equals("IR");
    }

    public boolean isInReviewMatch() {
        return getMatch_progress().equals("IR");
    }

    /**
     * Live or in review: the match has started and is not finished.
     */
    public boolean isInProgressMatch() {
        return isLiveMatch();
    }

    public boolean isCompletedMatch() {
        return getMatch_progress().equals("R");
    }

    public boolean isAbondentMatch() {
        return getMatch_progress().equals("AB");
    }

    /**
     * Finished, either with a result or abandoned.
     */
    public boolean isPastMatch() {
        return isCompletedMatch() || isAbondentMatch();
    }

    public boolean isLeaderboardActiveOnMatch() {
        return getValidString(is_leaderboard).equalsIgnoreCase("Y");
    }

    public boolean isInPlayingSquadUpdated() {
        return getValidString(playing_squad_updated).equalsIgnoreCase("Y");
    }

    /**
     * True once the start time has been reached.
     */
    public boolean isMatchTimeExpire() {
        // At exactly the start time the match already counts as expired.
        return getRemainingSeconds() <= 0;
    }

    /**
     * For a fixture, the time left before the start: "2d 5h", "2h 10m" or "4m 09s" ("0m 00s" once
     * it has passed). For any other match, its state: "Live", "In Review", "Completed" or
     * "Abandoned".
     */
    public String getRemainTimeText() {
        if (isFixtureMatch()) {
            long remaining = Math.max(0, getRemainingSeconds());
            // For example, 190000 s is 2 days (172800 s); the remaining 17200 s give 4 h and 46 m,
            // shown as "2d 4h".
            long days = remaining / 86400;
            long hours = (remaining % 86400) / 3600;
            // Minutes are taken within the hour (% 3600), so hours already counted are not
            // repeated: 7800 s gives "2h 10m".
            long minutes = (remaining % 3600) / 60;
            long seconds = remaining % 60;
            if (days > 0) {
                return days + "d " + hours + "h";
            }
            if (hours > 0) {
                return hours + "h " + minutes + "m";
            }
            // Seconds are padded to two ASCII digits whatever the device locale, so 249 s shows
            // "4m 09s".
            return minutes + "m " + String.format(Locale.ENGLISH, "%02d", seconds) + "s";
        }
        // In review is checked before live because isLiveMatch is also true for "IR".
        if (isInReviewMatch()) {
            return "In Review";
        }
        if (isLiveMatch()) {
            return "Live";
        }
        if (isAbondentMatch()) {
            return "Abandoned";
        }
        if (isCompletedMatch()) {
            return "Completed";
        }
        // An unknown or missing state code gives empty text.
        return "";
    }

    /**
     * Colour resource for the timer text: red for a fixture's countdown and an abandoned match,
     * green otherwise.
     */
    public int getTimerColor() {
        if (isFixtureMatch() || isAbondentMatch()) {
            // These are android.R colour resource ids, not colour values, so resolve them before
            // painting.
            return android.R.color.holo_red_dark;
        }
        return android.R.color.holo_green_dark;
    }

    /**
     * Start date and time, e.g. "05 Mar, 07:30 PM".
     */
    public String getMatchDateText2() {
        return getFormatedDateString("dd MMM, hh:mm a", match_date);
    }

    /**
     * Short names of both teams, e.g. "IND vs AUS"; the match name when a team is missing.
     */
    public String getShortName() {
        if (team1 == null || team2 == null) {
            return getValidString(name);
        }
        return team1.getSort_name() + " vs " + team2.getSort_name();
    }

    public String getTotalWinningText() {
        return getValidDecimalFormat(getTotal_winning()).replaceAll("\\.00", "");
    }

    public String getTotalInvestText() {
        return getValidDecimalFormat(getTotal_investment()).replaceAll("\\.00", "");
    }

    /**
     * Seconds from now until match_date, by the server's clock that the match timer keeps (the
     * device's until the first answer has set it).
     */
    private long getRemainingSeconds() {
        long now = MyApplication.getInstance().getServerDate();
        // A server date of 0 means none is known yet, so the device clock, converted to seconds,
        // is used instead.
        if (now == 0) {
            now = System.currentTimeMillis() / 1000;
        }
        // Both sides are in epoch seconds; the result turns negative once the start has passed.
        return match_date - now;
    }
}
