package com.app.appbase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.model.DeviceLastLocation;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.checkuser.CheckUserActivity;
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

    // ===================================== verification =====================================

    /**
     * Quick verification of the user's documents (date of birth, state, a picture of the
     * document); the bundle is handed on as the screen's extras.
     */
    public void goToVerificationActivity(android.os.Bundle bundle) {
        Intent intent = new Intent(this, com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    /**
     * Withdrawal to Paytm for a user with a verified Paytm number; a user without one verifies a
     * number first, and that screen ("DATA" true) comes back here once it is verified.
     */
    public void goToWithdrawActivityPaytm(android.os.Bundle bundle) {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        Intent intent;
        if (userModel.isPaytmWithdrawAvailable()) {
            // By name: the withdraw screen belongs to the wallet's part of the app.
            intent = new Intent().setClassName(this, "com.app.ui.main.WithdrawPaytmActivity");
        } else {
            intent = new Intent(this,
                    com.app.ui.main.dashboard.profile.verification.VerificationPaytmNumberActivity.class);
            intent.putExtra("DATA", true);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    /**
     * Uploads to the signed-in user's storage bucket; none without a signed-in user who has one.
     */
    public com.awss3.S3BucketHelper getS3Helper() {
        UserModel userModel = getUserModel();
        if (userModel == null || userModel.getAws() == null) {
            return null;
        }
        return new com.awss3.S3BucketHelper(this);
    }

    public int getColorFromStyle(int attr) {
        android.util.TypedValue typedValue = new android.util.TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    private android.content.BroadcastReceiver smsReceiver;

    /**
     * Listens for incoming text messages; the one-time code in each (its first run of 4 to 8
     * digits) goes to onMessageReceivedOnScreen.
     */
    public void startSMSListener() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (android.telephony.SmsMessage sms : android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d{4,8}").matcher(String.valueOf(sms.getMessageBody()));
                    if (matcher.find()) {
                        onMessageReceivedOnScreen(matcher.group());
                        return;
                    }
                }
            }
        };
        registerReceiver(smsReceiver, new android.content.IntentFilter(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void stopSMSListener() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    public void onMessageReceivedOnScreen(String message) {
    }
}
