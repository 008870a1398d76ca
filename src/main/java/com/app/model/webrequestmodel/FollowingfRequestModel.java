package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Follows or unfollows a customer (type "FOLLOW" or "UNFOLLOW").
 */
public class FollowingfRequestModel extends AppBaseModel {

    /**
     * The id of the customer to follow or unfollow, as text.
     */
    public String following_id;
    public String type;
}
