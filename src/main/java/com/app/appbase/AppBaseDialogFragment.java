/*
 * Gives the app's dialogs the signed-in user, decimal formatting and the host screen's progress
 * bar, toasts, request helper and shared answer handling. Each call that goes to the host first
 * checks that the dialog sits on an AppBaseActivity, and otherwise does nothing or returns null.
 * The user calls use requireActivity instead, so they need the dialog attached.
 */
package com.app.appbase;

import com.app.model.UserModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.app.ui.MyApplication;
import com.base.BaseDialogFragment;

/**
 * The app's base dialog: the signed-in user and the host screen's messages.
 */
public abstract class AppBaseDialogFragment extends BaseDialogFragment implements WebRequest.WebServiceResponseListener {

    public String currency_symbol = "\u20B9";

    public WebRequestHelper getWebRequestHelper() {
        // Null when the dialog is detached or sits on another kind of screen, so callers must
        // check before making a request.
        return getActivity() instanceof AppBaseActivity ? ((AppBaseActivity) getActivity()).getWebRequestHelper() : null;
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only codes 0, 401 and 412 get shared handling in the host; a subclass that overrides
        // this should call super to keep it.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).handleCommonResponse(webRequest);
        }
    }

    public UserModel getUserModel() {
        return ((MyApplication) requireActivity().getApplication()).getUserModel();
    }

    public void updateUserInPrefs(UserModel userModel) {
        ((MyApplication) requireActivity().getApplication()).getUserPrefs().updateLoggedInUser(userModel);
    }

    /**
     * Stores the signed-in user after the dialog changed it in place.
     */
    public void updateUserInPrefs() {
        // Saving the same object again rewrites it in preferences and notifies the user listeners,
        // which is how an in-place change gets stored.
        updateUserInPrefs(getUserModel());
    }

    public String getValidDecimalFormat(double value) {
        return new AppBaseModel().getValidDecimalFormat(value);
    }

    public String getValidDecimalFormat(String value) {
        return new AppBaseModel().getValidDecimalFormat(value);
    }

    /**
     * Shown as a toast through the host rather than as a dialog.
     */
    public void displayErrorDialog(String message) {
        showCustomToast(message);
    }

    public void displayProgressBar(boolean isCancelable) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).displayProgressBar(isCancelable);
        }
    }

    public void dismissProgressBar() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).dismissProgressBar();
        }
    }

    public void showCustomToast(String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showCustomToast(message);
        }
    }
}
