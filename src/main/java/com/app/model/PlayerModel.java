package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.Locale;

/**
 * One player of a match or of a saved team. Two players are equal when their player_id is equal,
 * so a player from a saved team is found in a freshly loaded match list. playerType is the role
 * number the team screens stamp on each player from the list it came from (1 to 4, or 1 to 5 for
 * basketball); position is the role the server sends, used when no type has been stamped.
 */
public class PlayerModel extends AppBaseModel {

    /**
     * The two arrays run in parallel, in basketball type order 1 to 5. Reordering one without the
     * other breaks both the code and the title lookups.
     */
    private static final String[] BASKETBALL_CODES = {"PG", "SG", "SF", "PF", "C"};
    private static final String[] BASKETBALL_NAMES = {"POINT GUARD", "SHOOTING GUARD", "SMALL FORWARD",
            "POWER FORWARD", "CENTER"};

    String player_id;
    String name;
    String image;
    long team_id;
    String position;
    float credits;
    float total_points;
    float player_multiplier;
    int player_pos;
    String selected_by;
    String captain_selected_by;
    String vice_captain_selected_by;
    String trump_selected_by;
    String playing_squad_updated;
    String is_in_playing_squad;
    String is_in_substitute_squad;
    String substitute_display_name;
    String last_match_played;
    String dream_team_player;
    boolean is_player_locked;

    /**
     * 0, the default, means no type has been stamped, so the role is read from position instead.
     */
    int playerType;
    boolean selected;

    public String getPlayer_id() {
        return player_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public long getTeam_id() {
        return team_id;
    }

    public float getCredits() {
        return credits;
    }

    public float getTotal_points() {
        return total_points;
    }

    public float getPlayer_multiplier() {
        return player_multiplier;
    }

    public void setPlayer_multiplier(float player_multiplier) {
        this.player_multiplier = player_multiplier;
    }

    public void setPlayer_pos(int player_pos) {
        this.player_pos = player_pos;
    }

    public String getSelected_by() {
        return selected_by;
    }

    public String getSubstitute_display_name() {
        return substitute_display_name;
    }

    public boolean isIs_player_locked() {
        return is_player_locked;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCreditText() {
        // Credits such as 8.50 keep their decimals; only a literal ".00" is removed.
        return getValidDecimalFormat(getCredits()).replaceAll("\\.00", "");
    }

    public String getPointsText() {
        return getValidDecimalFormat(getTotal_points()).replaceAll("\\.00", "");
    }

    public String getTotalPointsText() {
        // Same text as getPointsText: the player's own points, with no multiplier applied.
        return getPointsText();
    }

    /**
     * The selected-by percentages as numbers without the sign, e.g. "12.5".
     */
    public String getSelected_byText() {
        return getValidDecimalFormat(selected_by).replaceAll("\\.00", "");
    }

    public String getCaptionSelected_byText() {
        return getValidDecimalFormat(captain_selected_by).replaceAll("\\.00", "");
    }

    public String getViceCaptionSelected_byText() {
        return getValidDecimalFormat(vice_captain_selected_by).replaceAll("\\.00", "");
    }

    public String getTrumpSelected_byText() {
        return getValidDecimalFormat(trump_selected_by).replaceAll("\\.00", "");
    }

    /**
     * True once the playing squads of the match have been announced.
     */
    public boolean isInPlayingSquadUpdated() {
        return getValidString(playing_squad_updated).equalsIgnoreCase("Y");
    }

    public boolean isInPlayingSquad() {
        return getValidString(is_in_playing_squad).equalsIgnoreCase("Y");
    }

    public boolean isInSubstituteSquad() {
        return getValidString(is_in_substitute_squad).equalsIgnoreCase("Y");
    }

    public boolean isLastMatchPlayed() {
        return getValidString(last_match_played).equalsIgnoreCase("Y");
    }

    public boolean isDreamTeamPlayer() {
        return getValidString(dream_team_player).equalsIgnoreCase("Y");
    }

    /**
     * Order for the announced squads: playing players 0, substitutes 1, the rest 2.
     */
    public int getSortPriority() {
        // Playing is checked first, so a player flagged both playing and substitute sorts as
        // playing.
        if (isInPlayingSquad()) {
            return 0;
        }
        if (isInSubstituteSquad()) {
            return 1;
        }
        return 2;
    }

    /**
     * Cricket role code: "WKT", "BAT", "ALL" or "BOWL" ("" when unknown).
     */
    public String getPositionSortName() {
        // A stamped type wins over the server's position. Any other number, including 0 and 5,
        // falls through to position.
        switch (playerType) {
            case 1:
                return "WKT";
            case 2:
                return "BAT";
            case 3:
                return "ALL";
            case 4:
                return "BOWL";
        }
        String position = getPositionText();
        // Keeper is tested before batsman so "WK-BATSMAN" gives "WKT". All-rounder is tested
        // before batsman so "BATTING ALLROUNDER" gives "ALL".
        if (position.contains("WK") || position.contains("KEEP")) {
            return "WKT";
        }
        // "AR" must match the whole position, because a contains test would also catch any longer
        // word holding those letters.
        if (position.contains("ALL") || position.equals("AR")) {
            return "ALL";
        }
        if (position.contains("BAT")) {
            return "BAT";
        }
        if (position.contains("BOWL")) {
            return "BOWL";
        }
        return "";
    }

    /**
     * Soccer role code: "GK", "DEF", "MID" or "ST" ("" when unknown).
     */
    public String getPositionSortNameSoccer() {
        switch (playerType) {
            case 1:
                return "GK";
            case 2:
                return "DEF";
            case 3:
                return "MID";
            case 4:
                return "ST";
        }
        String position = getPositionText();
        // "GK" is an exact match because two letters alone could occur inside other position
        // words. The same holds for "ST" below.
        if (position.equals("GK") || position.contains("GOAL")) {
            return "GK";
        }
        if (position.startsWith("DEF")) {
            return "DEF";
        }
        if (position.startsWith("MID")) {
            return "MID";
        }
        // A forward counts as a striker.
        if (position.equals("ST") || position.contains("STRIK") || position.contains("FORWARD")) {
            return "ST";
        }
        return "";
    }

    /**
     * Section title for the soccer type: "GOALKEEPER", "DEFENDER", "MIDFIELDER" or "STRIKER".
     */
    public String getPlayerTypeSoccerStr() {
        // This uses the resolved code, so a stamped type and a matching position give the same
        // title.
        switch (getPositionSortNameSoccer()) {
            case "GK":
                return "GOALKEEPER";
            case "DEF":
                return "DEFENDER";
            case "MID":
                return "MIDFIELDER";
            case "ST":
                return "STRIKER";
        }
        return "";
    }

    /**
     * Basketball role code: "PG", "SG", "SF", "PF" or "C" ("" when unknown).
     */
    public String getPositionSortNameBasketball() {
        // Types 1 to 5 index the code table directly, so type 3 gives "SF".
        if (playerType >= 1 && playerType <= 5) {
            return BASKETBALL_CODES[playerType - 1];
        }
        String position = getPositionText();
        for (int i = 0; i < BASKETBALL_CODES.length; i++) {
            // Position may arrive as the code or as the full name; both map to the code.
            if (position.equals(BASKETBALL_CODES[i]) || position.equals(BASKETBALL_NAMES[i])) {
                return BASKETBALL_CODES[i];
            }
        }
        return "";
    }

    /**
     * Kabaddi role code: "DEF", "ALL" or "RAI" ("" when unknown).
     */
    public String getPositionSortNameKabaddi() {
        // Kabaddi uses types 1 to 3 only, so 4 or 5 fall back to position.
        switch (playerType) {
            case 1:
                return "DEF";
            case 2:
                return "ALL";
            case 3:
                return "RAI";
        }
        String position = getPositionText();
        if (position.startsWith("DEF")) {
            return "DEF";
        }
        if (position.startsWith("ALL")) {
            return "ALL";
        }
        if (position.startsWith("RAI")) {
            return "RAI";
        }
        return "";
    }

    /**
     * Section title for the basketball type: "POINT GUARD", "SHOOTING GUARD", "SMALL FORWARD",
     * "POWER FORWARD" or "CENTER".
     */
    public String getPlayerTypeBasketBallStr() {
        String code = getPositionSortNameBasketball();
        // Going through the code means a position sent as "SF" or as "SMALL FORWARD" both give
        // "SMALL FORWARD".
        for (int i = 0; i < BASKETBALL_CODES.length; i++) {
            if (BASKETBALL_CODES[i].equals(code)) {
                return BASKETBALL_NAMES[i];
            }
        }
        return "";
    }

    /**
     * Section title for the kabaddi type: "DEFENDER", "ALLROUNDER" or "RAIDER".
     */
    public String getPlayerTypeKabaddiStr() {
        switch (getPositionSortNameKabaddi()) {
            case "DEF":
                return "DEFENDER";
            case "ALL":
                return "ALLROUNDER";
            case "RAI":
                return "RAIDER";
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerModel)) {
            return false;
        }
        String otherId = ((PlayerModel) o).player_id;
        // Two players without a player_id compare equal to each other.
        return player_id == null ? otherId == null : player_id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Built from the same field as equals, so equal players always share a hash.
        return player_id == null ? 0 : player_id.hashCode();
    }

    private String getPositionText() {
        // Locale.ENGLISH keeps upper-casing stable. Under a Turkish locale "i" would become a
        // dotted capital, and checks such as "RAIDER" or "POINT GUARD" would fail.
        return getValidString(position).trim().toUpperCase(Locale.ENGLISH);
    }
}
