package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

import java.util.List;

/**
 * Prize tables offered for a private contest.
 */
public class PrivateContestWinningBreakupResponseModel extends AppBaseResponseModel {

    List<WinnerBreakUpData> data;

    public List<WinnerBreakUpData> getData() {
        return data;
    }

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
