package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A home banner. A tap opens the linked match when there is one; otherwise the screen named by
 * redirecting_links_type ("W" wallet, "L" leaderboard, "IF" invite friends), else
 * redirecting_url, else content.
 */
public class SliderModel extends AppBaseModel {

    String image_large;
    String redirecting_links_type;
    String redirecting_url;
    String content;
    MatchModel match;

    public String getImage_large() {
        return image_large;
    }

    /**
     * Read only when match is null; an unknown code falls back to redirecting_url, then content.
     */
    public String getRedirecting_links_type() {
        return redirecting_links_type;
    }

    public String getRedirecting_url() {
        return redirecting_url;
    }

    public String getContent() {
        return content;
    }

    public MatchModel getMatch() {
        return match;
    }
}
