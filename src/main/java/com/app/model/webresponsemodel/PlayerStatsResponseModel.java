/*
 * Reply carrying a list of PlayerStatsModel rows, which can be read but not set through methods.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerStatsModel;

import java.util.List;

public class PlayerStatsResponseModel extends AppBaseResponseModel {

    List<PlayerStatsModel> data;

    public List<PlayerStatsModel> getData() {
        return data;
    }
}
