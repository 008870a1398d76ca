package com.app.ui.main.cricket.dialogs.playerdetaildialog;

import android.os.Bundle;

import com.app.model.PlayerModel;

/**
 * A player's details as kabaddi's dialog shows them, with the player's cricket role.
 */
public class PlayerDetailDialog extends com.app.ui.main.kabaddi.dialogs.playerdetaildialog.PlayerDetailDialog {

    /**
     * The bundle becomes the fragment's arguments, so the dialog reads it back from there.
     */
    public static PlayerDetailDialog getInstance(Bundle bundle) {
        PlayerDetailDialog dialog = new PlayerDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only the type text differs from kabaddi's dialog: it shows the position's short name.
     */
    @Override
    protected String getPlayerTypeText(PlayerModel playerModel) {
        return playerModel.getPositionSortName();
    }
}
