package com.google.firebase.perf.util;

/**
 * Stand-in for Firebase Performance's utilities (firebase-perf is not served by Maven Central):
 * its argument check.
 */
public class Utils {
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
