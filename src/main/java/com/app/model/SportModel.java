package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The sport of a post: sport_id 0 cricket, 1 kabaddi, 2 soccer.
 */
public class SportModel extends AppBaseModel {

    int sport_id;
    String name;

    /**
     * 0 is cricket, so a zero id is a real sport.
     */
    public int getSport_id() {
        return sport_id;
    }

    public String getName() {
        return name;
    }
}
