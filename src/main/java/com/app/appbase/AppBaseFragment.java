/*
 * Gives the app's fragments the signed-in user from UserPrefs, decimal formatting, logging, and
 * the host screen's request helper, messages, progress bar and shared answer handling. Calls that
 * go to the host check that it is an AppBaseActivity, and otherwise do nothing or return null.
 * getUserPrefs and getUserModel use requireActivity, so they need the fragment attached.
 */
package com.app.appbase;

import com.app.model.UserModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.app.ui.MyApplication;
import com.base.BaseFragment;

/**
 * The app's base fragment: the signed-in user and the host screen's messages.
 */
public abstract class AppBaseFragment extends BaseFragment implements UserPrefs.UserPrefsListener,
        WebRequest.WebServiceResponseListener {

    public String currency_symbol = "\u20B9";

    public WebRequestHelper getWebRequestHelper() {
        // Null before attach, after detach, or under another kind of host.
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

    public UserPrefs getUserPrefs() {
        return ((MyApplication) requireActivity().getApplication()).getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    /**
     * Empty by default; a subclass overrides it to refresh on user changes, and hears them only
     * once added with UserPrefs.addListener.
     */
    @Override
    public void onLoggedInUserUpdate(UserModel userModel) {
    }

    public void showCustomToast(String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showCustomToast(message);
        }
    }

    public void showErrorMsg(String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showErrorMsg(message);
        }
    }

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, null);
    }

    public void displayProgressBar(boolean isCancelable, String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).displayProgressBar(isCancelable, message);
        }
    }

    public String getValidDecimalFormat(double value) {
        return new AppBaseModel().getValidDecimalFormat(value);
    }

    public void dismissProgressBar() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).dismissProgressBar();
        }
    }

    public void printLog(String tag, String message) {
        // Goes through the application instance, so logging does not depend on a host being
        // attached.
        MyApplication.getInstance().printLog(tag, message);
    }
}
