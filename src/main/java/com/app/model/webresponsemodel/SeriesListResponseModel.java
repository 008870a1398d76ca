/*
 * Wraps a series listing response whose data is a list of SeriesModel, stored and returned by
 * reference with no checks.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SeriesModel;

import java.util.List;

public class SeriesListResponseModel extends AppBaseResponseModel {

    private List<SeriesModel> data;

    public List<SeriesModel> getData() {
        return data;
    }

    public void setData(List<SeriesModel> data) {
        this.data = data;
    }
}
