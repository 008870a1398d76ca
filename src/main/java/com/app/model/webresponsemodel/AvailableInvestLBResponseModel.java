/*
 * Wraps a list of InvestLBModel entries as the payload; unlike most other responses here, setData
 * lets callers replace the list.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class AvailableInvestLBResponseModel extends AppBaseResponseModel {
    private List<InvestLBModel> data;

    public List<InvestLBModel> getData() {
        return data;
    }

    public void setData(List<InvestLBModel> data) {
        this.data = data;
    }
}
