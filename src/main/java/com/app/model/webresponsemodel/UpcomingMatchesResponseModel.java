/*
 * Carries an upcoming-matches response: two MatchModel lists, data and dataTopMatches, and a
 * server_date held as a long. Only getters exist, so nothing in this class fills the fields.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

import java.util.List;

public class UpcomingMatchesResponseModel extends AppBaseResponseModel {

    List<MatchModel> data;
    List<MatchModel> dataTopMatches;
    long server_date;

    public List<MatchModel> getData() {
        return data;
    }

    public List<MatchModel> getDataTopMatches() {
        return dataTopMatches;
    }

    public void generateTopMatches() {
    }

    public long getServer_date() {
        return server_date;
    }
}
