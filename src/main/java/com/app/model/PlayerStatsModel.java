package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.Locale;

/**
 * A player's fantasy points in a match, with how often users picked the player. openForDuo is set
 * by the screens when the stats are shown for a duo contest.
 */
public class PlayerStatsModel extends AppBaseModel {

    String name;
    String image;
    String team_name;
    String position;
    float points;
    String selected_by;
    String is_my_player;
    String dream_team_player;

    boolean openForDuo;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTeamName() {
        return team_name;
    }

    public float getPoints() {
        return points;
    }

    public void setOpenForDuo(boolean openForDuo) {
        this.openForDuo = openForDuo;
    }

    public String getPointsText() {
        // Whole points drop ".00", e.g. 45.00 shows as "45" while 45.50 keeps its decimals.
        return getValidDecimalFormat(getPoints()).replaceAll("\\.00", "");
    }

    /**
     * Selected-by percentage with its sign, e.g. "12.5%".
     */
    public String getSelectedByText() {
        // selected_by is text; a whole percentage drops its ".00", so "12.00" shows as "12%".
        return getValidDecimalFormat(selected_by).replaceAll("\\.00", "") + "%";
    }

    /**
     * Short role code: a known role name is shortened ("Wicketkeeper" gives "WK", "Batsman" "BAT",
     * "Allrounder" "AR", "Bowler" "BOWL", "Goalkeeper" "GK", "Defender" "DEF", "Midfielder" "MID",
     * "Forward" "ST", "Raider" "RAI"); anything else is shown in capitals as sent.
     */
    public String getPositionShortName() {
        // Locale.ENGLISH keeps the upper-casing the same in every device language, so the English
        // keywords below still match.
        String value = getValidString(position).trim().toUpperCase(Locale.ENGLISH);
        // Needs both words so that "Goalkeeper", which also contains KEEP, falls through to GK.
        if (value.contains("KEEP") && value.contains("WICKET")) {
            return "WK";
        }
        if (value.contains("GOAL")) {
            return "GK";
        }
        if (value.startsWith("ALL")) {
            return "AR";
        }
        if (value.startsWith("BATS")) {
            return "BAT";
        }
        if (value.startsWith("BOWLER")) {
            return "BOWL";
        }
        if (value.startsWith("DEFENDER")) {
            return "DEF";
        }
        if (value.startsWith("MIDFIELDER")) {
            return "MID";
        }
        if (value.startsWith("FORWARD") || value.startsWith("STRIKER")) {
            return "ST";
        }
        if (value.startsWith("RAIDER")) {
            return "RAI";
        }
        return value;
    }

    /**
     * The player is in one of the signed-in user's teams.
     */
    public boolean isMyPlayer() {
        // Only "Y" in any case counts; any other value means not the user's player.
        return getValidString(is_my_player).equalsIgnoreCase("Y");
    }

    public boolean isDreamTeamPlayer() {
        return getValidString(dream_team_player).equalsIgnoreCase("Y");
    }
}
