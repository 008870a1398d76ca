package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A post sharing a team (post_type "POST_TEAM").
 */
public class CreateSharePostRequestModel extends AppBaseModel {

    public String team_id;
    public String post_type;
    /**
     * Free text sent with the post; the team itself comes from team_id.
     */
    public String description;
}
