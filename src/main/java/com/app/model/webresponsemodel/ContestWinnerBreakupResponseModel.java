package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * A contest's prize table and the note shown under it.
 */
public class ContestWinnerBreakupResponseModel extends AppBaseResponseModel {

    ContestWinnerBreakUpModel data;
    String bottomMessage;

    public ContestWinnerBreakUpModel getData() {
        return data;
    }

    /**
     * Returned as received, without a fallback, so it may be null when the answer omits it.
     */
    public String getBottomMessage() {
        return bottomMessage;
    }
}
