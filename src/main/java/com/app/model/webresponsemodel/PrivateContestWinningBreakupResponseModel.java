package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * Prize tables offered for a private contest.
 */
public class PrivateContestWinningBreakupResponseModel extends AppBaseResponseModel {

    /**
     * One prize table choice.
     */
    public static class WinnerBreakUpData extends AppBaseModel {

        ContestWinnerBreakUpModel contest_json;

        public ContestWinnerBreakUpModel getContest_json() {
            return contest_json;
        }

        /**
         * Rows in the table; 0 without one.
         */
        public int size() {
            return contest_json == null ? 0 : contest_json.size();
        }
    }
}
