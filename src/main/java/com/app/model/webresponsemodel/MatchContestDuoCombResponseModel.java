/*
 * Carries a list of ComboDetail entries and a server_date long. It has getters only, so both
 * fields are filled directly rather than through setters.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ComboDetail;

import java.util.List;

public class MatchContestDuoCombResponseModel extends AppBaseResponseModel {

    long server_date;
    List<ComboDetail> data;

    public long getServer_date() {
        return server_date;
    }

    public List<ComboDetail> getData() {
        return data;
    }
}
