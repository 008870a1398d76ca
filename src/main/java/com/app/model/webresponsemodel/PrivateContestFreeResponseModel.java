package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * The entry fee the server computes for a private contest.
 */
public class PrivateContestFreeResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {

        String entry_fees;

        public String getEntry_fees() {
            return entry_fees;
        }
    }
}
