/*
 * Response envelope whose data holds a list of InningModel entries, read through
 * getData().getFull_score().
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * A match's full scorecard, inning by inning.
 */
public class MatchFullScoreResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Extra nesting level: callers go through data before they reach the innings list, and either
     * level may be null.
     */
    public static class DataBean extends AppBaseModel {

        List<InningModel> full_score;

        public List<InningModel> getFull_score() {
            return full_score;
        }
    }
}
