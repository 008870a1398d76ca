package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A duo contest combination, shown as one tab.
 */
public class ComboDetail extends AppBaseModel {

    /**
     * No setters exist, so id and name keep the values the object was built with.
     */
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
