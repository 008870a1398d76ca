package com.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and dp conversion; set up once by the application.
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil instance;
    private final DisplayMetrics displayMetrics;

    private DeviceScreenUtil(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static void init(Context context) {
        instance = new DeviceScreenUtil(context);
    }

    public static DeviceScreenUtil getInstance() {
        return instance;
    }

    public int getWidth() {
        return displayMetrics.widthPixels;
    }

    public int getHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * That share of the screen's height, e.g. 0.6f of 2000 px is 1200.
     */
    public int getHeight(float share) {
        return Math.round(displayMetrics.heightPixels * share);
    }

    public float convertDpToPixel(float dp) {
        return dp * displayMetrics.density;
    }
}
