package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A kind of reaction a post can get.
 */
public class ReactionsModel extends AppBaseModel {

    String id;
    String name;
    String image;

    /**
     * Text id, unlike the numeric ids of StateModel and SeriesModel.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
