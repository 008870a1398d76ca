/*
 * Shows a full-width splash image, then decides where the app starts. Once Play services are
 * current and the storage permission step is done, it obtains the device location (Play Store
 * builds only) and blocks restricted locations. After two seconds it opens the check-user screen
 * or the dashboard, depending on whether a logged-in user is stored. onResume drives the flow each
 * time the screen returns and also starts a silent location fetch tracked in waitLocationInBg,
 * which gToNextScreen polls every second. Permission and activity results re-enter through
 * goToForward, and onPause cancels both pending runnables.
 */
package com.app.ui.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.location.LocationManagerCompat;

import com.app.appbase.AppBaseActivity;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.DeviceLastLocation;
import com.app.ui.MyApplication;
import com.app.ui.checkuser.CheckUserActivity;
import com.app.ui.dialogs.LocationOnDialog;
import com.app.ui.dialogs.LocationPermissionDialog;
import com.app.ui.dialogs.RestricatedStateDialog;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.permissions.PermissionHelperNew;
import com.utilities.DeviceScreenUtil;

import java.util.List;
import java.util.Locale;

public class SplashActivityNew extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {
    private static final String TAG = SplashActivityNew.class.getSimpleName();
    /**
     * Delay before routing away from the splash, once every check has passed.
     */
    private static final long SPLASH_TIME_MS = 2000l;
    /**
     * Background location fetch state: -1 means updateLatestDeviceLocation never started one, 1
     * means a fetch is in flight, and 2 means it completed, with or without a result.
     */
    private int waitLocationInBg = -1;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity; both runnables are queued here and removed in onPause.
     */
    private Handler handler = new Handler();
    ImageView iv_splash;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Cleared after a permission result so that the resume following the system permission dialog
     * does not start the flow a second time; the permission callback drives it instead.
     */
    private boolean callOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        iv_splash = findViewById(com.R.id.iv_splash);
        int widthSplash = DeviceScreenUtil.getInstance().getWidth();
        int heightSplash = DeviceScreenUtil.getInstance().getHeight();
        Log.e(TAG, "DEVICELENGTH: " + widthSplash + "X" + heightSplash);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_splash.getLayoutParams();
        // The image takes the full screen width, and its height keeps a fixed ratio: for a
        // 1080-pixel-wide screen, the width is 1080 and the height is round(1080 × 1.7435) = 1883.
        params.width = Math.round(widthSplash * 1.0f);
        params.height = Math.round(params.width * 1.7435f);
        iv_splash.setLayoutParams(params);
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_splash_screen_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token refresh and background location fetch run on every resume, before the flow
        // decides whether to proceed.
        AppNotificationMessagingService.generateLatestToken();
        if (MyApplication.getInstance().isPlayStoreAPK()) {
            // Sets waitLocationInBg to 1 only when permission exists and location is on; otherwise
            // it stays at its previous value.
            updateLatestDeviceLocation();
        }
        if (callOnResume) {
            goToForward();
        } else {
            // This resume came right after a permission result, so it is skipped once and the flag
            // is rearmed for later resumes.
            callOnResume = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending navigation or polling while the screen is hidden; the next onResume
        // restarts the flow through goToForward.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, and then the next resume
        // still runs the flow.
        if (permissions.length > 0)
            callOnResume = false;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(boolean isGranted, boolean isFirstTimeDenied, String anyDeniedPermission, int requestCode) {
        // For this request code, both outcomes continue the flow, so a denied permission does not
        // stop the splash.
        if (requestCode == 1226) {
            if (isGranted) {
                goToForward();
            } else {
                goToForward();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1100 is answered here: success retries the flow, and any other result
        // closes the screen.
        if (requestCode == 1100) {
            if (resultCode == Activity.RESULT_OK) {
                goToForward();
            } else {
                showCustomToast("Please update Google play services.");
                finish();
            }
        }
    }

    private void goToForward() {
        // When Play services are out of date but the error is user-resolvable, nothing happens
        // here; the flow resumes through onActivityResult with code 1100.
        if (isPlayServiceUpdated()) {
            // needStoragePermission returning true means the flow waits for onPermissionGranted to
            // call goToForward again.
            if (!PermissionHelperNew.needStoragePermission(this, this)) {
                gToNextScreen();
            }
        } else {
            if (!isPlayServiceErrorUserResolvable()) {
                showCustomToast("This device is not supported.");
                finish();
            }
        }

    }

    private void gToNextScreen() {
        // While the background fetch is still running, the check is retried every second until
        // updateLatestDeviceLocation's callback sets the state to 2.
        if (waitLocationInBg == 1) {
            handler.postDelayed(runnable2, 1000l);
        } else {
            // A false result means a location request or restriction dialog has taken over, and
            // routing is not scheduled.
            if (checkDeviceLocation()) {
                this.handler.postDelayed(runnable, SPLASH_TIME_MS);
            }
        }
    }

    private void goToCheckUserActivity(Bundle bundle) {
        Intent intent = new Intent(this, CheckUserActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The splash finishes after starting the next screen, so Back does not return to it.
        startActivity(intent, null);
        supportFinishAfterTransition();
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, DashboardActivityNew.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        supportFinishAfterTransition();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Extras from the splash's own launch intent are forwarded unchanged to whichever
            // screen is chosen.
            if (getUserPrefs().getLoggedInUser() == null) {
                goToCheckUserActivity(getIntent().getExtras());
            } else {
                goToDashboardActivity(getIntent().getExtras());
            }
        }
    };
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            gToNextScreen();
        }
    };

    // ============================================================LOCATION Filed START=====================================================================

    private boolean checkDeviceLocation() {
        // Non-Play-Store builds skip location checks entirely and always allow routing.
        if (MyApplication.getInstance().isPlayStoreAPK()) {
            DeviceLastLocation deviceLastLocation = MyApplication.getInstance().getDeviceLastLocation();
            // The interactive fetch is also used when the background fetch never started, even if
            // a location was saved earlier.
            if (deviceLastLocation == null || waitLocationInBg == -1) {
                getDeviceLocation();
                return false;
            }
            String errMsg = checkLocationIsRestricted(deviceLastLocation);
            // checkLocationIsRestricted returns an empty string when the location is allowed; any
            // other text is shown and the restricted dialog ends the activity.
            if (!errMsg.isEmpty()) {
                showCustomToast(errMsg);
                showRestricatedStateDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a short reason string when it cannot request a location, or null once a request is
     * issued; the caller ignores the value. Unlike updateLatestDeviceLocation, it shows the
     * permission or location-on dialog and an error on failure, and does not change
     * waitLocationInBg.
     */
    private Object getDeviceLocation() {
        printLog("getDeviceLocation", "getDeviceLocation");
        boolean isLocationPermission = PermissionHelperNew.hasLocationPermission(this);
        boolean isCoarseLocationPermission = PermissionHelperNew.hasLocationCoarsePermission(this);
        if (!(isLocationPermission || isCoarseLocationPermission)) {
            showLocationPermissionDialog();
            printLog("getDeviceLocation", "Need Permission");
            return "Need Permission";
        } else if (!needOnLocation(true)) {
            printLog("getDeviceLocation", "Need GPS ON");
            return "Need GPS ON";
        }
        displayProgressBar(false);

        // Requests a single current fix with priority 100 and no cancellation token; the progress
        // bar stays up until the callback runs.
        fusedLocationClient.getCurrentLocation(100, null)
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        dismissProgressBar();
                        printLog("getDeviceLocation", "onComplete");
                        if (task.isSuccessful() && task.getResult() != null) {
                            printLog("getDeviceLocation", "onComplete getResult");
                            Location location = task.getResult();
                            DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                            MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                            // Re-enters the routing check with the newly saved location.
                            gToNextScreen();
                        } else {
                            showErrorMsg("Location not found, Please check you GPS setting.");
                        }
                    }
                });
        return null;
    }

    // Returns whether location services are on; optionally asks the user to turn them on.
    private boolean needOnLocation(boolean showDialog) {
        // The result comes from the system location setting, not from any permission.
        if (!LocationManagerCompat.isLocationEnabled((LocationManager) getSystemService(LOCATION_SERVICE))) {
            if (showDialog) {
                showLocationOnDialog();
            }
            return false;
        }
        return true;
    }


    public void showLocationPermissionDialog() {
        LocationPermissionDialog alert = LocationPermissionDialog.getInstance(new Bundle());
        alert.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // Runs the system location permission request; only a grant continues the
                        // flow, and a denial leaves the splash open with a toast.
                        PermissionHelperNew.needLocationPermission(SplashActivityNew.this, new PermissionHelperNew.OnSpecificPermissionGranted() {
                            @Override
                            public void onPermissionGranted(boolean isGranted, boolean isFirstTimeDenied, String anyDeniedPermission, int requestCode) {
                                if (isGranted) {
                                    printLog("onPermissionGranted", "isGranted");
                                    gToNextScreen();
                                } else {
                                    showCustomToast("Please grant location permission.");
                                }
                            }
                        });
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        // Dismissing without granting leaves the splash waiting, with nothing
                        // scheduled.
                        break;
                }
            }
        });
        alert.show(getFm(), alert.getClass().getSimpleName());
    }


    public void showRestricatedStateDialog() {
        RestricatedStateDialog alert = RestricatedStateDialog.getInstance(new Bundle());
        alert.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // Both buttons close the app screen, so a restricted location never
                        // reaches routing.
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        });
        alert.show(getFm(), alert.getClass().getSimpleName());
    }


    public void showLocationOnDialog() {
        LocationOnDialog alert = LocationOnDialog.getInstance(new Bundle());
        alert.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 110 is not handled in onActivityResult; returning from
                        // settings resumes the activity, and onResume runs the flow again.
                        startActivityForResult(intent, 110);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        alert.show(getFm(), alert.getClass().getSimpleName());
    }

    /**
     * A silent variant of getDeviceLocation that shows no dialogs and no error. It returns a
     * reason string when permission is missing or location is off, leaving waitLocationInBg
     * unchanged, and returns null after starting the request.
     */
    public Object updateLatestDeviceLocation() {
        boolean isLocationPermission = PermissionHelperNew.hasLocationPermission(this);
        boolean isCoarseLocationPermission = PermissionHelperNew.hasLocationCoarsePermission(this);
        if (!(isLocationPermission || isCoarseLocationPermission)) {
            return "Need Permission";
        } else if (!needOnLocation(false)) {
            return "Need GPS ON";
        }
        waitLocationInBg = 1;
        displayProgressBar(false);
        fusedLocationClient.getCurrentLocation(100, null)
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // Set before checking the result, so a failed or empty fix still releases
                        // the polling in gToNextScreen.
                        waitLocationInBg = 2;
                        dismissProgressBar();
                        printLog("getDeviceLocation", "onComplete");
                        if (task.isSuccessful() && task.getResult() != null) {
                            printLog("getDeviceLocation", "onComplete getResult");
                            Location location = task.getResult();
                            DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                            MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                        }
                    }
                });
        return null;
    }

    public DeviceLastLocation getDetailOfLocation(Location location) {
        // Latitude and longitude are always filled; the address fields stay unset when geocoding
        // returns nothing or throws.
        DeviceLastLocation deviceLastLocation = new DeviceLastLocation();
        deviceLastLocation.setLatitude(location.getLatitude());
        deviceLastLocation.setLongitude(location.getLongitude());
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Only the first result is used; a geocoder failure such as a network error is
            // swallowed by the catch below.
            List<Address> addresses = geocoder.getFromLocation(deviceLastLocation.getLatitude(), deviceLastLocation.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                int index = addresses.get(0).getMaxAddressLineIndex();
                StringBuilder stringBuilderAddressLine = new StringBuilder();
                for (int i = 0; i <= index; i++) {
                    if (addresses.get(0).getAddressLine(i) != null)
                        if (stringBuilderAddressLine.length() == 0) {
                            stringBuilderAddressLine.append(addresses.get(0).getAddressLine(i));
                        } else {
                            stringBuilderAddressLine.append(", ").append(addresses.get(0).getAddressLine(i));
                        }
                }
                deviceLastLocation.setAddress(stringBuilderAddressLine.toString());
                deviceLastLocation.setCity(addresses.get(0).getLocality());
                deviceLastLocation.setState(addresses.get(0).getAdminArea());
                deviceLastLocation.setCountry(addresses.get(0).getCountryName());
                deviceLastLocation.setPostalCode(addresses.get(0).getPostalCode());
                deviceLastLocation.setKnownName(addresses.get(0).getFeatureName());
            }
        } catch (Exception e) {

        }
        return deviceLastLocation;
    }
    // ============================================================LOCATION Filed END=====================================================================
}
