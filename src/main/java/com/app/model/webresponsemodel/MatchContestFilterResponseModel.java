package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

import java.util.List;

/**
 * The contests of one category (or of all), with the same detail as MatchContestResponseModel.
 */
public class MatchContestFilterResponseModel extends AppBaseResponseModel {

    List<ContestModel> data;
    MatchContestResponseModel.DetailBean detail;

    public List<ContestModel> getData() {
        return data;
    }

    public MatchContestResponseModel.DetailBean getDetail() {
        return detail;
    }
}
