package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;
import com.app.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A new team: the chosen players, each with its multiplier.
 */
public class CreateTeamRequestModel extends AppBaseModel {

    public String match_unique_id;
    /**
     * Starts empty, never null, so players can be added without a null check.
     */
    public List<PlayerModel> player_json = new ArrayList<>();
}
