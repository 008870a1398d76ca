package com.app.ui.main.kabaddi.contest.joinprivatecontest.adapter;

import android.content.Context;

import com.app.model.ContestWinnerBreakUpModel;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;

/**
 * The prize table of a private contest found by its code: one row per rank band, as the winner
 * breakup shows it.
 */
public class JoinPrivateContestAdapter extends WinnerBreakupAdapter {

    /**
     * All row binding comes from WinnerBreakupAdapter; this subclass only gives the
     * private-contest prize table its own type.
     */
    public JoinPrivateContestAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        super(context, contestWinnerBreakUpModel);
    }
}
