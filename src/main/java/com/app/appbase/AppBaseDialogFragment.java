package com.app.appbase;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseDialogFragment;

/**
 * The app's base dialog: the signed-in user and the host screen's messages.
 */
public abstract class AppBaseDialogFragment extends BaseDialogFragment {

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    public void showCustomToast(String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showCustomToast(message);
        }
    }
}
