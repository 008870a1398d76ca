package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;
import com.app.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to a saved team: the full new player list.
 */
public class UpdateTeamRequestModel extends AppBaseModel {

    public long customer_team_id;
    public String match_unique_id;
    /**
     * Starts empty, never null, so players can be added straight away.
     */
    public List<PlayerModel> player_json = new ArrayList<>();
}
