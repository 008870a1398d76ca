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
     * A part of the screen's width: 0.85f of 1000 pixels gives 850.
     */
    public int getWidth(float fraction) {
        return Math.round(getWidth() * fraction);
    }

    public int getHeight(float fraction) {
        return Math.round(getHeight() * fraction);
    }

    /**
     * Whole pixels, as view sizes and offsets take them.
     */
    public int convertDpToPixel(float dp) {
        return Math.round(dp * displayMetrics.density);
    }
}
