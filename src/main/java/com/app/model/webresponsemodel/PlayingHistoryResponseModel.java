/*
 * Reply wrapping a single PlayingHistoryModel in data, exposed through a getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayingHistoryModel;

public class PlayingHistoryResponseModel extends AppBaseResponseModel {

    PlayingHistoryModel data;

    public PlayingHistoryModel getData() {
        return data;
    }
}
