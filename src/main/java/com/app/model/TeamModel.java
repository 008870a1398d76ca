package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.InningModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a match. score is the side's score text as the server sends it, e.g. "152/6 (20.0)"
 * for cricket or "3" for other sports. The innings are not part of the team's JSON: the full
 * scoreboard screens collect them here.
 */
public class TeamModel extends AppBaseModel {

    long id;
    String name;
    String sort_name;
    String image;
    String score;

    /**
     * transient, so it is left out when the model is serialized and can be null; read it through
     * getInningModels, which creates the list on first use.
     */
    transient List<InningModel> inningModels;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Name in a given form: 1 is the short name (the full name when no short name is set), any
     * other value the full name.
     */
    public String getName(int type) {
        if (type == 1) {
            String shortName = getSort_name();
            return isValidString(shortName) ? shortName : getValidString(name);
        }
        return getValidString(name);
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getImage() {
        return image;
    }

    public String getScore() {
        return getValidString(score);
    }

    /**
     * Soccer, kabaddi and basketball scores show the points only: the part of the score text before
     * any "/" or space, e.g. "3/0 (0)" gives "3" and "45" stays "45".
     */
    public String getSoccerScore() {
        return getPointsOnlyScore();
    }

    public String getKabaddiScore() {
        return getPointsOnlyScore();
    }

    public String getBasketballScore() {
        return getPointsOnlyScore();
    }

    /**
     * Never null; the scoreboard screens clear and fill it.
     */
    public List<InningModel> getInningModels() {
        // Created lazily and kept, so callers that add to the returned list change this team's
        // innings.
        if (inningModels == null) {
            inningModels = new ArrayList<>();
        }
        return inningModels;
    }

    /**
     * Full scores of the collected innings joined with " & ", e.g. "250/8 (50.0) & 120/3 (30.0)";
     * empty when there is none.
     */
    public String getScoreFromInning() {
        StringBuilder builder = new StringBuilder();
        for (InningModel inningModel : getInningModels()) {
            // Innings without a full score are skipped, so no empty part or stray " & " appears.
            if (inningModel == null || !isValidString(inningModel.getScores_full())) {
                continue;
            }
            // The separator goes only between parts, never before the first.
            if (builder.length() > 0) {
                builder.append(" & ");
            }
            builder.append(inningModel.getScores_full());
        }
        return builder.toString();
    }

    private String getPointsOnlyScore() {
        // Cuts at whichever comes first, "/" or a space; with neither the whole text is kept, e.g.
        // "3 (0)/1" gives "3".
        String text = getScore().trim();
        int end = text.length();
        int slash = text.indexOf('/');
        if (slash >= 0) {
            end = slash;
        }
        int space = text.indexOf(' ');
        if (space >= 0 && space < end) {
            end = space;
        }
        return text.substring(0, end).trim();
    }
}
