package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The format of a match, e.g. "T20" or "ODI".
 */
public class GameTypeModel extends AppBaseModel {

    String name;

    /**
     * The name is returned as is, with no null check.
     */
    public String getName() {
        return name;
    }
}
