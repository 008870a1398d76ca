package com.app.appbase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.MatchExpireDialog;
import com.app.ui.main.basketball.dialogs.congratulationdialog.CongratulationDialog;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.WithdrawPaytmActivity;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.profile.myaccount.transactionhistory.TransactionHistoryActivity;
import com.app.ui.main.helpdesk.HelpDeskActivity;
import com.app.ui.main.invite.InviteActivity;
import com.app.ui.main.withdrawcash.WithdrawCashActivity;
import com.app.ui.main.dashboard.profile.MyProfileActivity;
import com.app.ui.main.dashboard.profile.followers.FollowersActivity;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderboardActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.dashboard.profile.followers.followingcustomer.FollowingCustomerActivity;
import com.app.ui.main.dashboard.profile.posts.reactions.ReactionsActivity;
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

    /**
     * Request code for the Play services error dialog; its result comes back through
     * onActivityResult with this value.
     */
    private static final int REQUEST_PLAY_SERVICES = 1100;
    /**
     * Shared by every screen because it is static: at most two images load at once, and further
     * loads wait in the queue.
     */
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2);

    /**
     * The currency sign shown before amounts.
     */
    public String currency_symbol = "\u20B9";

    private WebRequestHelper webRequestHelper;

    public WebRequestHelper getWebRequestHelper() {
        // Created on first use and then kept for this screen; fragments and dialogs hosted here
        // reuse this one.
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
        // Subclasses that override this should still call handleCommonResponse, or no connection,
        // 401 and 412 go unhandled.
        handleCommonResponse(webRequest);
    }

    /**
     * What every screen does alike with an answer: none at all means no connection; 401 means the
     * user is no longer known, who is signed out and sent to sign-in; 412 means this version of
     * the app is no longer taken.
     */
    public void handleCommonResponse(WebRequest webRequest) {
        // Any other code, success included, is left to the caller.
        switch (webRequest.getResponseCode()) {
            // 0 is the code when no answer came back at all.
            case 0:
                showErrorMsg("Please check your internet connection.");
                break;
            case 401:
                logout();
                break;
            case 412:
                // The body may not parse; a null answer falls back to the fixed message.
                AppBaseResponseModel answer = webRequest.getResponsePojoSimple(AppBaseResponseModel.class);
                showErrorMsg(answer == null ? "Please update the app." : answer.getMessage());
                break;
        }
    }

    public void logout() {
        // A second 401 arriving after the user was cleared ends here instead of opening sign-in
        // again.
        if (getUserModel() == null) {
            return;
        }
        getUserPrefs().clearLoggedInUser();
        Intent intent = new Intent(this, CheckUserActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen of the task, so back cannot return to a
        // signed-in screen.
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
        // A size of -1 means no scaling.
        loadImage(context, imageView, progressBar, url, placeholder, -1);
    }

    /**
     * Shows the placeholder, then the image at the address or local file path once it has
     * loaded, scaled to size pixels square when size is positive; the placeholder stays when
     * there is no address or it cannot be loaded.
     */
    public void loadImage(Context context, final ImageView imageView, final ProgressBar progressBar, final String url,
                          final int placeholder, final int size) {
        if (imageView == null) {
            return;
        }
        // A placeholder of 0 leaves whatever the view already shows.
        if (placeholder > 0) {
            imageView.setImageResource(placeholder);
        }
        // A null or blank address shows the placeholder only; the progress bar is never shown.
        if (!isValidString(url)) {
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        // The tag holds the latest address asked for this view, so an earlier load that finishes
        // later is dropped below.
        imageView.setTag(url);
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = null;
            // A leading "/" means a local file path, otherwise the address is opened as a URL; the
            // stream is closed either way.
            try (InputStream in = url.startsWith("/") ? new java.io.FileInputStream(url) : new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                printLog("loadImage", String.valueOf(e));
            }
            // Scaled on the worker thread to size by size, ignoring the aspect ratio: 400x200 with
            // size 100 becomes 100x100.
            final Bitmap loaded = bitmap != null && size > 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
            // Views are touched only on the main thread.
            imageView.post(() -> {
                // Hidden whether or not this result is used.
                updateViewVisibitity(progressBar, View.GONE);
                // The view was given another address meanwhile, e.g. a recycled list row.
                if (!url.equals(imageView.getTag())) {
                    return;
                }
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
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
     * Stores the current user again after it was changed in place, so listeners hear of it.
     */
    public void updateUserInPrefs() {
        updateUserInPrefs(getUserModel());
    }

    /**
     * Whether the id stands whole in a list of ids such as "12,45" (any non-digit separates them),
     * so team 12 does not count as listed when the list holds "112".
     */
    public boolean isIdInList(String ids, long id) {
        // Runs of non-digits split the list: "12, 45" gives "12" and "45", and "112" never matches
        // 12. Null ids throws; a negative id never matches because "-" is a separator.
        for (String each : ids.split("\\D+")) {
            if (each.equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The match's time is up: the user is told once, and going on takes them back to the
     * dashboard.
     */
    public void showMatchExpireDialog() {
        // Repeated expiry events show a single dialog, and none once the screen is closing.
        if (isFinishing() || getFm().findFragmentByTag(MatchExpireDialog.class.getSimpleName()) != null) {
            return;
        }
        MatchExpireDialog dialog = MatchExpireDialog.getInstance(null);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                Intent intent = new Intent(AppBaseActivity.this, DashboardActivityNew.class);
                // Reuses a dashboard already in the task and closes the screens above it, instead
                // of stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Also closes this screen when no dashboard was below it.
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
        // A dialog is not shown on a screen that is closing.
        if (isFinishing()) {
            return;
        }
        CongratulationDialog dialog = new CongratulationDialog();
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Whether a paid entry (a contest's, or a deposit's as add cash checks it) may go ahead: only
     * for a signed-in user. The location gate of store builds is the caller's (add cash).
     */
    public boolean checkContestJoinAvailable(ContestModel contestModel) {
        return getUserModel() != null;
    }

    /**
     * Joining a private contest with its code, which the user types in.
     */
    public void goToContestInviteActivity(Bundle bundle) {
        Intent intent = new Intent(this, com.app.ui.main.contestinvite.ContestInviteActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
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
                // Only Discard closes the screen; Cancel keeps the picked players.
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
        // An error the user cannot resolve shows nothing; the caller only gets false.
        if (availability.isUserResolvableError(status)) {
            availability.showErrorDialogFragment(this, status, REQUEST_PLAY_SERVICES);
        }
        return false;
    }

    public boolean isPlayServiceErrorUserResolvable() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Unlike isPlayServiceUpdated, this shows no dialog.
        return availability.isUserResolvableError(availability.isGooglePlayServicesAvailable(this));
    }

    /**
     * An empty message when the location's state is allowed, else why it is not. Without a
     * signed-in user there are no restriction settings yet, and the location is allowed.
     */
    public String checkLocationIsRestricted(DeviceLastLocation deviceLastLocation) {
        UserModel userModel = getUserModel();
        // No user or no settings yet: the location is allowed.
        if (userModel == null || userModel.getSettings() == null) {
            return "";
        }
        // From here on deviceLastLocation must not be null; its state may be null or empty.
        if (userModel.getSettings().isRestricatedState(deviceLastLocation.getState())) {
            String state = deviceLastLocation.getState();
            // E.g. "You can not play from Assam." or, without a state, "You can not play from this
            // location."
            return "You can not play from " + (state == null || state.isEmpty() ? "this location" : state) + ".";
        }
        return "";
    }

    // ===================================== verification ==============================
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
            intent = new Intent(this, WithdrawPaytmActivity.class);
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
        // Null for a signed-out user or one without storage settings; callers must check before
        // uploading.
        if (userModel == null || userModel.getAws() == null) {
            return null;
        }
        return new com.awss3.S3BucketHelper(this);
    }

    public int getColorFromStyle(int attr) {
        android.util.TypedValue typedValue = new android.util.TypedValue();
        // References are followed to the final value; an attribute that does not resolve leaves
        // data at 0.
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    private android.content.BroadcastReceiver smsReceiver;

    /**
     * Listens for incoming text messages; the one-time code in each (its first run of 4 to 8
     * digits) goes to onMessageReceivedOnScreen.
     */
    public void startSMSListener() {
        // Only one receiver at a time; a second start does nothing.
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (android.telephony.SmsMessage sms : android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    // The first run of 4 to 8 digits: "Your code is 482913" gives "482913", and a
                    // 10-digit run gives its first 8. A null body becomes "null" and finds
                    // nothing.
                    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d{4,8}").matcher(String.valueOf(sms.getMessageBody()));
                    if (matcher.find()) {
                        // Only the first message of the broadcast that holds a code is passed on.
                        onMessageReceivedOnScreen(matcher.group());
                        return;
                    }
                }
            }
        };
        // Broadcasts arrive only while the app holds the RECEIVE_SMS permission.
        registerReceiver(smsReceiver, new android.content.IntentFilter(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void stopSMSListener() {
        if (smsReceiver != null) {
            // Each start needs a stop before the screen is destroyed, or the registered receiver
            // outlives it.
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Subclasses that fill in the code override this.
     */
    public void onMessageReceivedOnScreen(String message) {
    }

    // ===================================== wallet =====================================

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
                // Common handling runs first; after a 401 sign-out there is no user, so the check
                // below returns.
                handleCommonResponse(webRequest);
                VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
                if (responseModel == null || responseModel.isError() || responseModel.getData() == null
                        || getUserModel() == null) {
                    return;
                }
                UserModel userModel = responseModel.getData();
                // The stored session token is kept on the fresh profile, whatever token the answer
                // holds.
                userModel.setJwtToken(getUserModel().getJwtToken());
                updateUserInPrefs(userModel);
            }
        });
    }

    private void startScreen(Class<?> screen, Bundle bundle, Fragment fragment, int requestCode) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A fragment receives the result only with a positive request code; a code of 0 or less
        // starts the screen without a result.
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

    public void goToTransactionHistoryActivity(Bundle bundle) {
        startScreen(TransactionHistoryActivity.class, bundle, null, 0);
    }

    public void goToInviteActivity(Bundle bundle) {
        startScreen(InviteActivity.class, bundle, null, 0);
    }

    public void goToHelpDeskActivity(Bundle bundle) {
        startScreen(HelpDeskActivity.class, bundle, null, 0);
    }

    // ===================================== profile and social =====================================

    /**
     * Opens a screen with the caller's extras (DATA ... ), as every goTo below does.
     */
    private void openScreen(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * A fragment's image, loaded as the screen's own are.
     */
    public void loadImage(Fragment fragment, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImage(this, imageView, progressBar, url, placeholder);
    }

    /**
     * The signed-in user's own profile; DATA holds the user's id.
     */
    public void gotoMyProfileActivity(Bundle bundle) {
        openScreen(new Intent(this, MyProfileActivity.class), bundle);
    }

    /**
     * Another user's profile; DATA holds that user's id.
     */
    public void goToFollowingUserActivity(Bundle bundle) {
        openScreen(new Intent(this, FollowingCustomerActivity.class), bundle);
    }

    /**
     * A user's followers and followings: DATA id, DATA1 name, DATA2 team name, DATA3 image, DATA4
     * the first tab ("0" followers, "1" following).
     */
    public void goToFollowersActivity(Bundle bundle) {
        openScreen(new Intent(this, FollowersActivity.class), bundle);
    }

    /**
     * A user's posts: DATA the user's id, DATA1 the name.
     */
    public void goToPostActivity(Bundle bundle) {
        openScreen(new Intent(this, PostsActivity.class), bundle);
    }

    /**
     * Who reacted to a post: DATA the post's id.
     */
    public void goToReactionsActivity(Bundle bundle) {
        openScreen(new Intent(this, ReactionsActivity.class), bundle);
    }

    /**
     * The series leaderboards.
     */
    public void goToLeaderboardActivity(Bundle bundle) {
        openScreen(new Intent(this, LeaderboardActivity.class), bundle);
    }
}
