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
        // Each call replaces the instance with metrics read from this context.
        instance = new DeviceScreenUtil(context);
    }

    /**
     * Returns null until init has run, so calling any other method before init throws a
     * NullPointerException.
     */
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
     * Whole pixels for the dp (the screens use it for sizes and margins).
     */
    public int convertDpToPixel(float dp) {
        // Rounds to the nearest pixel: 10dp at density 1.5 gives 15, and 1dp at density 0.75 gives
        // 1.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * That share of the screen's width in pixels, e.g. 0.8f for 80%.
     */
    public int getWidth(float fraction) {
        // For example, 0.8f of a 1080-pixel width gives 864.
        return Math.round(getWidth() * fraction);
    }

    /**
     * That share of the screen's height in pixels.
     */
    public int getHeight(float fraction) {
        return Math.round(getHeight() * fraction);
    }
}
