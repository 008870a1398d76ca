package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Team building rules of a match: team size, credit budget, players allowed from one side, and
 * the minimum and maximum per role. Roles are numbered as the team screens number them: 1
 * wicketkeeper, 2 batsman, 3 allrounder, 4 bowler, 5 center.
 */
public class TeamSettingModel extends AppBaseModel {

    int MAX_PLAYERS;
    /**
     * Budget for the summed credits of the whole team; a float, so it can hold fractional credits.
     */
    float MAX_CREDITS;
    /**
     * Cap on players from one of the two sides, not the team size, which is MAX_PLAYERS.
     */
    int MAX_PLAYERS_PER_TEAM;
    /**
     * Each role has a MIN and MAX pair; getMinPlayer reads only the MIN values.
     */
    int MIN_WICKETKEEPER;
    int MAX_WICKETKEEPER;
    int MIN_BATSMAN;
    int MAX_BATSMAN;
    int MIN_ALLROUNDER;
    int MAX_ALLROUNDER;
    int MIN_BOWLER;
    int MAX_BOWLER;
    int MIN_CENTER;
    int MAX_CENTER;

    public int getMAX_PLAYERS() {
        return MAX_PLAYERS;
    }

    public float getMAX_CREDITS() {
        return MAX_CREDITS;
    }

    public int getMAX_PLAYERS_PER_TEAM() {
        return MAX_PLAYERS_PER_TEAM;
    }

    public int getMIN_WICKETKEEPER() {
        return MIN_WICKETKEEPER;
    }

    public int getMAX_WICKETKEEPER() {
        return MAX_WICKETKEEPER;
    }

    public int getMIN_BATSMAN() {
        return MIN_BATSMAN;
    }

    public int getMAX_BATSMAN() {
        return MAX_BATSMAN;
    }

    public int getMIN_ALLROUNDER() {
        return MIN_ALLROUNDER;
    }

    public int getMAX_ALLROUNDER() {
        return MAX_ALLROUNDER;
    }

    public int getMIN_BOWLER() {
        return MIN_BOWLER;
    }

    public int getMAX_BOWLER() {
        return MAX_BOWLER;
    }

    public int getMIN_CENTER() {
        return MIN_CENTER;
    }

    public int getMAX_CENTER() {
        return MAX_CENTER;
    }

    /**
     * Minimum number of players of a role; 0 for an unknown role.
     */
    public int getMinPlayer(int type) {
        // Case numbers must follow the role numbering in the class comment; a role outside 1 to 5
        // gets 0.
        switch (type) {
            case 1:
                return getMIN_WICKETKEEPER();
            case 2:
                return getMIN_BATSMAN();
            case 3:
                return getMIN_ALLROUNDER();
            case 4:
                return getMIN_BOWLER();
            case 5:
                return getMIN_CENTER();
        }
        return 0;
    }
}
