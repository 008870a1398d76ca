package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A private contest to create; pre_join is "Y" when the creator joins it with team_id (comma separated ids) at once.
 */
public class CreatePrivateContestRequestModel extends AppBaseModel {

    public String pre_join;
    public String team_id;
}
