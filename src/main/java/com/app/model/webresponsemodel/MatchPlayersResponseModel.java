/*
 * Reply that carries one MatchModel in data, readable through its getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

public class MatchPlayersResponseModel extends AppBaseResponseModel {

    MatchModel data;

    public MatchModel getData() {
        return data;
    }
}
