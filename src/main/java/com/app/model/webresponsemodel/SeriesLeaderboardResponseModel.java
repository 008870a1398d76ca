/*
 * Holds a series leaderboard response: a list of SelfModel rows in data plus a separate single
 * SelfModel in data_self. Setters store the given references directly, so later changes to a
 * passed list show through getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SelfModel;

import java.util.List;

public class SeriesLeaderboardResponseModel extends AppBaseResponseModel {

    private SelfModel data_self;
    private List<SelfModel> data;

    public SelfModel getData_self() {
        return data_self;
    }

    public void setData_self(SelfModel data_self) {
        this.data_self = data_self;
    }

    public List<SelfModel> getData() {
        return data;
    }

    public void setData(List<SelfModel> data) {
        this.data = data;
    }
}
