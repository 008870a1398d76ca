/*
 * Checks which of a group of permissions are missing, asks only for those, and keeps the caller's
 * listener in one static slot until the result is forwarded to onSpecificRequestPermissionsResult.
 * That method reports whether all were granted, the first one denied, and whether the platform
 * would show a rationale for it.
 */
package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the outcome to the caller's listener. Each need* call
 * returns true while a request is pending, false when everything is already granted.
 */
public class PermissionHelperNew {

    public static final int REQUEST_STORAGE = 1226;
    public static final int REQUEST_LOCATION = 1227;
    public static final int REQUEST_SMS = 1228;

    /**
     * One slot for every request: a second request before the first result arrives replaces the
     * first listener, and a delivered result clears the slot so each listener hears once.
     */
    private static OnSpecificPermissionGranted pendingListener;

    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean isGranted, boolean isFirstTimeDenied, String anyDeniedPermission, int requestCode);
    }

    public static boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasLocationCoarsePermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean needStoragePermission(Activity activity, OnSpecificPermissionGranted listener) {
        return request(activity, null, listener, REQUEST_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean needLocationPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return request(activity, null, listener, REQUEST_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean needSMSPermission(Fragment fragment, OnSpecificPermissionGranted listener) {
        return request(fragment.getActivity(), fragment, listener, REQUEST_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    /**
     * Takes the arguments of onRequestPermissionsResult plus the activity or fragment that
     * received them; requestCode goes to the listener unchecked.
     */
    public static void onSpecificRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        OnSpecificPermissionGranted listener = pendingListener;
        // An empty permissions array returns before the slot is cleared, so the listener stays
        // pending.
        if (listener == null || permissions.length == 0) {
            return;
        }
        pendingListener = null;
        String denied = null;
        // The first permission not granted is reported. Asking for fine and coarse location where
        // only coarse is granted gives results denied, granted, so denied is the fine location
        // permission and isGranted is false.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // True only for an Activity host whose platform would show a rationale, that is, a denial
        // without "don't ask again"; a Fragment host always gets false.
        boolean firstTimeDenied = denied != null && host instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, denied);
        listener.onPermissionGranted(denied == null, firstTimeDenied, denied, requestCode);
    }

    private static boolean request(Activity activity, Fragment fragment, OnSpecificPermissionGranted listener,
                                   int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // When all are granted nothing is requested, the slot is untouched and the listener is
        // never called; the caller acts on the false return instead.
        if (missing.isEmpty()) {
            return false;
        }
        pendingListener = listener;
        String[] asked = missing.toArray(new String[0]);
        // With a fragment the result goes to that fragment's own onRequestPermissionsResult,
        // otherwise to the activity's.
        if (fragment != null) {
            fragment.requestPermissions(asked, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
