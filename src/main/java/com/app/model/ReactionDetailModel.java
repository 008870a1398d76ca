package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A reaction on a post with how many customers gave it.
 */
public class ReactionDetailModel extends AppBaseModel {

    String name;
    String image;
    int reaction_counts;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Count as sent; nothing here changes it when a customer reacts.
     */
    public int getReactionCounts() {
        return reaction_counts;
    }
}
