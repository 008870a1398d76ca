/*
 * Holds the author's fields as sent; only the full name is derived.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The author of a post.
 */
public class UserDetailModel extends AppBaseModel {

    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;

    public long getId() {
        return id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Joins the names with a space, then trims, so a missing first or last name leaves no stray
     * space.
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }
}
