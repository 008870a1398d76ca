package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * A private contest to create, joined with team_id (comma separated ids); pre_join "Y" only asks
 * what joining would cost (nothing is created), "N" creates it.
 * The contest itself: its match, name, size, prize pool, entry fee, whether a user may join with
 * several teams ("Y"/"N") and the chosen winner breakup.
 */
public class CreatePrivateContestRequestModel extends AppBaseModel {

    public String match_unique_id;
    public String contest_name;
    public String contest_size;
    public String prize_pool;
    public String entry_fees;
    public String is_multiple;
    public ContestWinnerBreakUpModel contest_json;

    public String pre_join;
    public String team_id;
}
