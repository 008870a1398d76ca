package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A page of a series leaderboard, or one customer's entry in it.
 */
public class SerieLeaderBoardRequestModel extends AppBaseModel {

    public String series_id;
    /**
     * Text here, though customer_id below is a long.
     */
    public String page_no;
    public long customer_id;
}
