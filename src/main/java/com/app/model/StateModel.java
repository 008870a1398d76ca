/*
 * Pairs a numeric id with a name; both getters return the fields unchanged.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class StateModel extends AppBaseModel {

    long id;
    String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
