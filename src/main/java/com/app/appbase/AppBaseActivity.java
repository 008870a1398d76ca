package com.app.appbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.model.ContestModel;
import com.app.model.DeviceLastLocation;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.checkuser.CheckUserActivity;
import com.app.ui.main.WithdrawPaytmActivity;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.profile.myaccount.transactionhistory.TransactionHistoryActivity;
import com.app.ui.main.helpdesk.HelpDeskActivity;
import com.app.ui.main.invite.InviteActivity;
import com.app.ui.main.withdrawcash.WithdrawCashActivity;
import com.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's base screen: the signed-in user, the backend's answers that every screen handles
 * alike, Play services and the location restriction.
 */
public abstract class AppBaseActivity extends BaseActivity implements UserPrefs.UserPrefsListener,
        WebRequest.WebServiceResponseListener {

    private static final int REQUEST_PLAY_SERVICES = 1100;
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2);

    public String currency_symbol = "\u20B9";

    private WebRequestHelper webRequestHelper;

    public WebRequestHelper getWebRequestHelper() {
        if (webRequestHelper == null) {
            webRequestHelper = new WebRequestHelper(this);
        }
        return webRequestHelper;
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        handleCommonResponse(webRequest);
    }

    /**
     * What every screen does alike with an answer: none at all means no connection; 401 means the
     * user is no longer known, who is signed out and sent to sign-in; 412 means this version of
     * the app is no longer taken.
     */
    public void handleCommonResponse(WebRequest webRequest) {
        switch (webRequest.getResponseCode()) {
            case 0:
                showErrorMsg("Please check your internet connection.");
                break;
            case 401:
                logout();
                break;
            case 412:
                AppBaseResponseModel answer = webRequest.getResponsePojoSimple(AppBaseResponseModel.class);
                showErrorMsg(answer == null ? "Please update the app." : answer.getMessage());
                break;
        }
    }

    public void logout() {
        if (getUserModel() == null) {
            return;
        }
        getUserPrefs().clearLoggedInUser();
        Intent intent = new Intent(this, CheckUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public UserPrefs getUserPrefs() {
        return ((MyApplication) getApplication()).getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    public String getValidDecimalFormat(double value) {
        return new AppBaseModel().getValidDecimalFormat(value);
    }

    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImage(context, imageView, progressBar, url, placeholder, placeholder);
    }

    /**
     * Shows the placeholder, then the image at the address once it has loaded; the error image
     * (none when not positive) when there is no address or it cannot be loaded.
     */
    public void loadImage(Context context, final ImageView imageView, final ProgressBar progressBar, final String url,
                          int placeholder, final int error) {
        if (imageView == null) {
            return;
        }
        if (placeholder > 0) {
            imageView.setImageResource(placeholder);
        }
        if (!isValidString(url)) {
            if (error > 0) {
                imageView.setImageResource(error);
            }
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        imageView.setTag(url);
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                printLog("loadImage", String.valueOf(e));
            }
            final Bitmap loaded = bitmap;
            imageView.post(() -> {
                updateViewVisibitity(progressBar, View.GONE);
                if (!url.equals(imageView.getTag())) {
                    return;
                }
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                } else if (error > 0) {
                    imageView.setImageResource(error);
                }
            });
        });
    }

    public void updateUserInPrefs(UserModel userModel) {
        getUserPrefs().updateLoggedInUser(userModel);
    }

    @Override
    public void onLoggedInUserUpdate(UserModel userModel) {
    }

    /**
     * True when Play services are usable; otherwise a resolvable error is shown to the user, who
     * comes back through onActivityResult with request code 1100.
     */
    public boolean isPlayServiceUpdated() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(status)) {
            availability.showErrorDialogFragment(this, status, REQUEST_PLAY_SERVICES);
        }
        return false;
    }

    public boolean isPlayServiceErrorUserResolvable() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isUserResolvableError(availability.isGooglePlayServicesAvailable(this));
    }

    /**
     * An empty message when the location's state is allowed, else why it is not. Without a
     * signed-in user there are no restriction settings yet, and the location is allowed.
     */
    public String checkLocationIsRestricted(DeviceLastLocation deviceLastLocation) {
        UserModel userModel = getUserModel();
        if (userModel == null || userModel.getSettings() == null) {
            return "";
        }
        if (userModel.getSettings().isRestricatedState(deviceLastLocation.getState())) {
            String state = deviceLastLocation.getState();
            return "You can not play from " + (state == null || state.isEmpty() ? "this location" : state) + ".";
        }
        return "";
    }

    // ===================================== wallet =====================================

    public void updateUserInPrefs() {
        updateUserInPrefs(getUserModel());
    }

    /**
     * Brings the signed-in user up to date from the backend; the screens listening to the user
     * hear of it.
     */
    public void callGetProfile() {
        getWebRequestHelper().getProfile(new WebRequest.WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                handleCommonResponse(webRequest);
                VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
                if (responseModel == null || responseModel.isError() || responseModel.getData() == null
                        || getUserModel() == null) {
                    return;
                }
                UserModel userModel = responseModel.getData();
                userModel.setJwtToken(getUserModel().getJwtToken());
                updateUserInPrefs(userModel);
            }
        });
    }

    /**
     * Whether a paid entry (a contest's, or a deposit's as add cash checks it) may go ahead: only
     * for a signed-in user. Store builds then check the device's location.
     */
    public boolean checkContestJoinAvailable(ContestModel contestModel) {
        return getUserModel() != null;
    }

    private void startScreen(Class<?> screen, Bundle bundle, Fragment fragment, int requestCode) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (fragment != null && requestCode > 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToAddCashActivity(Bundle bundle, int requestCode) {
        startScreen(AddCashActivity.class, bundle, null, requestCode);
    }

    public void goToAddCashActivity(Fragment fragment, Bundle bundle, int requestCode) {
        startScreen(AddCashActivity.class, bundle, fragment, requestCode);
    }

    public void goToWithdrawActivity(Bundle bundle) {
        startScreen(WithdrawCashActivity.class, bundle, null, 0);
    }

    public void goToWithdrawActivityPaytm(Bundle bundle) {
        startScreen(WithdrawPaytmActivity.class, bundle, null, 0);
    }

    public void goToTransactionHistoryActivity(Bundle bundle) {
        startScreen(TransactionHistoryActivity.class, bundle, null, 0);
    }

    public void goToInviteActivity(Bundle bundle) {
        startScreen(InviteActivity.class, bundle, null, 0);
    }

    public void goToHelpDeskActivity(Bundle bundle) {
        startScreen(HelpDeskActivity.class, bundle, null, 0);
    }

    /**
     * The quick verification screen (documents, PAN card); named by class name, as it is built
     * with the verification screens.
     */
    public void goToVerificationActivity(Bundle bundle) {
        Intent intent = new Intent().setClassName(this, "com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
