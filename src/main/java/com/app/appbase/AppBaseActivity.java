package com.app.appbase;

import com.app.model.DeviceLastLocation;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The app's base screen: the signed-in user, Play services and the location restriction.
 */
public abstract class AppBaseActivity extends BaseActivity implements UserPrefs.UserPrefsListener {

    private static final int REQUEST_PLAY_SERVICES = 1100;

    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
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
}
