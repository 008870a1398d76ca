package com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter;

import android.content.Context;

import com.app.model.ContestWinnerBreakUpModel;

/**
 * Cricket's winner breakup rows: the ranks and prizes of a contest, as soccer lists them.
 */
public class WinnerBreakupAdapter extends com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter {

    /**
     * Adds nothing, so every row follows the soccer adapter and changes there show here too.
     */
    public WinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        super(context, contestWinnerBreakUpModel);
    }
}
