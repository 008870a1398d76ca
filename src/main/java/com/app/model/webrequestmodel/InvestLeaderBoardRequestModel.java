package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A page of an investment leaderboard.
 */
public class InvestLeaderBoardRequestModel extends AppBaseModel {

    public String leaderboard_id;
    /**
     * Paged by start_count and page_size, not by a page number.
     */
    public int start_count;
    public int page_size;
}
