/*
 * Response carrying two upper limits for a private contest, contest size and prize pool, both as
 * text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * Limits for creating a private contest.
 */
public class PrivateContestSettingResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both limits pass through getValidString and stay text, so callers must parse them before
     * comparing them with a numeric size or pool.
     */
    public static class DataBean extends AppBaseModel {

        String PRIVATE_CONTEST_MAX_CONTEST_SIZE;
        String PRIVATE_CONTEST_MAX_PRIZE_POOL;

        public String getPRIVATE_CONTEST_MAX_CONTEST_SIZE() {
            return getValidString(PRIVATE_CONTEST_MAX_CONTEST_SIZE);
        }

        public String getPRIVATE_CONTEST_MAX_PRIZE_POOL() {
            return getValidString(PRIVATE_CONTEST_MAX_PRIZE_POOL);
        }
    }
}
