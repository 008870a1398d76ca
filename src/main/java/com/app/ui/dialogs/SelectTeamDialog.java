package com.app.ui.dialogs;

import com.app.model.CustomerTeamModel;
import com.app.ui.dialogs.selection.DataDialog;

/**
 * Picks one of the user's teams, each shown by its name.
 */
public class SelectTeamDialog extends DataDialog<CustomerTeamModel> {

    @Override
    public String getTitle() {
        return "Select Team";
    }

    /**
     * Each team is listed under its name, in the order of the list given to setDataList.
     */
    @Override
    public String getItemText(CustomerTeamModel item) {
        return item.getName();
    }
}
