package com.app.ui.dialogs;

import com.app.model.webresponsemodel.PrivateContestWinningBreakupResponseModel;
import com.app.ui.dialogs.selection.DataDialog;

/**
 * The winner breakups that a private contest may have, by their number of winners, to pick one
 * from.
 */
public class SelectWinnersDialog extends DataDialog<PrivateContestWinningBreakupResponseModel.WinnerBreakUpData> {

    @Override
    public String getTitle() {
        return "Number of winners";
    }

    @Override
    public String getItemText(PrivateContestWinningBreakupResponseModel.WinnerBreakUpData item) {
        // A breakup whose size() is 3 is listed as "3 Winners".
        return item.size() + " Winners";
    }
}
