package com.app.ui.dialogs;

import com.app.model.StateModel;
import com.app.ui.dialogs.selection.DataDialog;

/**
 * The list of states (as the backend gives them) to pick the user's state from.
 */
public class SelectStateDialog extends DataDialog<StateModel> {

    @Override
    public String getTitle() {
        return "Select State";
    }

    /**
     * Each state is listed under its name, in the order of the list given to setDataList.
     */
    @Override
    public String getItemText(StateModel item) {
        return item.getName();
    }
}
