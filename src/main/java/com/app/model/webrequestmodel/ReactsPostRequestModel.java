package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A reaction to a post; reaction_id "-1" asks for all reactions.
 */
public class ReactsPostRequestModel extends AppBaseModel {

    public String post_id;
    /**
     * Kept as text, so "-1" can be sent in the same field as real ids.
     */
    public String reaction_id;
}
