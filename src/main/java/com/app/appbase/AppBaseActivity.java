package com.app.appbase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.R;
import com.app.model.ContestModel;
import com.app.model.DeviceLastLocation;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.checkuser.CheckUserActivity;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.MatchExpireDialog;
import com.app.ui.main.basketball.dialogs.congratulationdialog.CongratulationDialog;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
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
        loadImage(context, imageView, progressBar, url, placeholder, -1);
    }

    /**
     * Shows the placeholder, then the image at the address once it has loaded; the placeholder
     * stays when there is no address or it cannot be loaded. The size is the callers' hint for the
     * picture (100 in the lists, -1 for none); pictures load at their own size here.
     */
    public void loadImage(Context context, final ImageView imageView, final ProgressBar progressBar, final String url,
                          final int placeholder, int size) {
        if (imageView == null) {
            return;
        }
        if (placeholder > 0) {
            imageView.setImageResource(placeholder);
        }
        if (!isValidString(url)) {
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
                } else if (placeholder > 0) {
                    imageView.setImageResource(placeholder);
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

    public void updateUserInPrefs() {
        updateUserInPrefs(getUserModel());
    }

    /**
     * The match's time is up: the user is told once, and going on takes them back to the
     * dashboard.
     */
    public void showMatchExpireDialog() {
        if (isFinishing() || getFm().findFragmentByTag(MatchExpireDialog.class.getSimpleName()) != null) {
            return;
        }
        MatchExpireDialog dialog = MatchExpireDialog.getInstance(null);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                Intent intent = new Intent(AppBaseActivity.this, DashboardActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        dialog.show(getFm(), MatchExpireDialog.class.getSimpleName());
    }

    /**
     * Tells the user a contest was joined; callers say whether the join was made on their own
     * screen (true) or came back from choosing a team (false), the dialog is the same.
     */
    public void showCongratulationDialog(boolean joinedHere) {
        if (isFinishing()) {
            return;
        }
        CongratulationDialog dialog = new CongratulationDialog();
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Store builds let only users in allowed states join contests, as they do for deposits;
     * other builds allow every user.
     */
    public boolean checkContestJoinAvailable(ContestModel contestModel) {
        if (!MyApplication.getInstance().isPlayStoreAPK()) {
            return true;
        }
        DeviceLastLocation location = MyApplication.getInstance().getDeviceLastLocation();
        if (location == null) {
            showErrorMsg("Please allow location to join contests.");
            return false;
        }
        String message = checkLocationIsRestricted(location);
        if (isValidString(message)) {
            showErrorMsg(message);
            return false;
        }
        return true;
    }

    /**
     * The add cash screen (wallet), for the result of the given request; named rather than
     * imported until the wallet screens join the build.
     */
    public void goToAddCashActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent().setClassName(this, "com.app.ui.main.addcash.AddCashActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToAddCashActivity(Fragment fragment, Bundle bundle, int requestCode) {
        Intent intent = new Intent().setClassName(this, "com.app.ui.main.addcash.AddCashActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Joining a private contest with its code: the only such screen in the tree is kabaddi's,
     * named rather than imported until kabaddi joins the build.
     */
    public void goToContestInviteActivity(Bundle bundle) {
        Intent intent = new Intent().setClassName(this, "com.app.ui.main.kabaddi.contest.joinprivatecontest.JoinPrivateContestActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * A user's profile (profile and social), whose screen that issue writes; it replaces this.
     */
    public void gotoMyProfileActivity(Bundle bundle) {
    }

    /**
     * The users one follows (profile and social), named rather than imported until they join
     * the build.
     */
    public void goToFollowingUserActivity(Bundle bundle) {
        startByName("com.app.ui.main.dashboard.profile.followers.followingcustomer.FollowingCustomerActivity", bundle);
    }

    /**
     * A user's posts (profile and social), named rather than imported until they join the build.
     */
    public void goToPostActivity(Bundle bundle) {
        startByName("com.app.ui.main.dashboard.profile.posts.PostsActivity", bundle);
    }

    private void startByName(String screen, Bundle bundle) {
        Intent intent = new Intent().setClassName(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The leaderboards (profile and social), named rather than imported until they join the
     * build.
     */
    public void goToLeaderboardActivity(Bundle bundle) {
        Intent intent = new Intent().setClassName(this, "com.app.ui.main.dashboard.profile.leaderboard.LeaderboardActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Refer and earn belongs to the wallet screens, which replace this.
     */
    public void goToInviteActivity(Bundle bundle) {
    }

    /**
     * Leaving team creation asks first, since the picked players are lost.
     */
    public void showDiscardTeamPopup() {
        Bundle args = new Bundle();
        args.putString(WebRequestConstants.MESSAGE, "Are you sure you want to discard this team?");
        args.putString(WebRequestConstants.POS_BTN, "Discard");
        args.putString(WebRequestConstants.NEG_BTN, "Cancel");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(args);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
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
