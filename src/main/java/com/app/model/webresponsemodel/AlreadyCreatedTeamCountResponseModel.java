/*
 * Carries one long count as its payload; data defaults to 0 if never assigned.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class AlreadyCreatedTeamCountResponseModel extends AppBaseResponseModel {
    long data;

    public long getData() {
        return data;
    }
}
