/*
 * Carries one customer of a follow list. The follow flag can be changed locally through
 * setIs_follow, and getIs_follow passes it through getValidString before returning it.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A follower or followed customer; is_follow is "Y" when the signed-in user follows them.
 */
public class FollowersCustomerModel extends AppBaseModel {

    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;
    String is_follow;

    public long getId() {
        return id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getImage() {
        return image;
    }

    public String getIs_follow() {
        return getValidString(is_follow);
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Both parts go through getValidString and the joined text is trimmed, so a blank first or
     * last name leaves no stray space at either end.
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }
}
