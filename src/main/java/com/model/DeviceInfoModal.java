package com.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.BuildConfig;
import com.google.gson.Gson;

/**
 * What the device and the app are: sent to the backend in the device headers and written with
 * each log entry.
 */
public class DeviceInfoModal {

    private String deviceId;
    private String deviceName;
    private String osVersion;
    private String appVersion;
    private int appVersionCode;

    public DeviceInfoModal(Context context) {
        // May be null; getDeviceId turns that into an empty string.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        appVersion = BuildConfig.VERSION_NAME;
        appVersionCode = BuildConfig.VERSION_CODE;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public String getAppInfo() {
        // The package id, then the version name, then the version code in brackets.
        return BuildConfig.APPLICATION_ID + " " + appVersion + " (" + appVersionCode + ")";
    }

    @Override
    public String toString() {
        // Serialises these fields as JSON; WebRequestHelper sends this string as the device-info
        // header.
        return new Gson().toJson(this);
    }
}
