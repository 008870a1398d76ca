/*
 * Wraps a leaderboard reply in two parts: data_self, one InvestLBDataModel kept apart for the
 * requesting user, and data, a list of entries. Both are read and written through plain accessors.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class InvestLBDataResponseModel extends AppBaseResponseModel {

    private InvestLBDataModel data_self;
    private List<InvestLBDataModel> data;

    public InvestLBDataModel getData_self() {
        return data_self;
    }

    public void setData_self(InvestLBDataModel data_self) {
        this.data_self = data_self;
    }

    public List<InvestLBDataModel> getData() {
        return data;
    }

    public void setData(List<InvestLBDataModel> data) {
        this.data = data;
    }
}
