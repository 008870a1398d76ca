/*
 * Holds another customer's profile as received, plus display helpers built on top of it. The
 * follow flag and the three counters pass through getValidString before they are returned, while
 * the remaining getters return their fields raw. getisFollowing compares the follow flag with "Y".
 * getFullName and getFullMobileMockup turn the name and phone fields into ready-to-show text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.model.PlayingHistoryModel;
import com.app.model.SeriesLeaderbordModel;
import com.app.model.StateModel;

import java.util.List;

/**
 * Another customer's public profile. is_follow is "Y" when the signed-in user follows them.
 */
public class CustomerProfileModel extends AppBaseModel {

    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;
    String country_mobile_code;
    String phone;
    String is_follow;
    String follower_count;
    String following_count;
    String post_count;
    StateModel state;
    PlayingHistoryModel playing_history;
    List<SeriesLeaderbordModel> series_leaderboard;

    public long getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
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

    public String getFollower_count() {
        return getValidString(follower_count);
    }

    public String getFollowing_count() {
        return getValidString(following_count);
    }

    public String getPost_count() {
        return getValidString(post_count);
    }

    public StateModel getState() {
        return state;
    }

    public PlayingHistoryModel getPlaying_history() {
        return playing_history;
    }

    public List<SeriesLeaderbordModel> getSeries_leaderboard() {
        return series_leaderboard;
    }

    /**
     * First and last name joined by a space, without the missing parts.
     */
    public String getFullName() {
        // trim() removes the space left over when either part comes back empty, so "Ana" with ""
        // gives "Ana".
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public boolean getisFollowing() {
        // Case is ignored, so "y" also counts as following; any other value, including empty,
        // means not following.
        return getIs_follow().equalsIgnoreCase("Y");
    }

    /**
     * The phone number with its middle digits hidden, e.g. "+91 98XXXXXX10"; empty without a
     * number.
     */
    public String getFullMobileMockup() {
        // Trimmed so outer spaces are not counted as characters when choosing which ones stay
        // visible.
        String number = getValidString(phone).trim();
        if (number.isEmpty()) {
            return "";
        }
        StringBuilder masked = new StringBuilder();
        // Keeps the first two and last two characters and replaces the rest with X, so
        // "9876543210" becomes "98XXXXXX10"; a number of four or fewer characters stays fully
        // visible.
        for (int i = 0; i < number.length(); i++) {
            masked.append(i < 2 || i >= number.length() - 2 ? number.charAt(i) : 'X');
        }
        // The code and a space are prefixed only when a code is present, so an empty code gives
        // just the masked digits.
        String code = getValidString(country_mobile_code).trim();
        return code.isEmpty() ? masked.toString() : code + " " + masked;
    }
}
