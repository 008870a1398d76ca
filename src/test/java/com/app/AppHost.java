package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.rest.WebRequestHelper;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a phone would have it: Play services present, permissions
 * granted; launches screens and waits for the app's answers.
 */
public final class AppHost {

    private static BackendServer backend;

    private AppHost() {
    }

    public static BackendServer backend() {
        return backend;
    }

    /**
     * A fresh backend stand-in for each test, with the app's base URL pointed at it; Play
     * services present and the app's permissions granted.
     */
    public static void deviceReady() {
        // Runs before the old backend stops, so late requests from the test before are answered
        // and handled first.
        letPreviousAnswersLand();
        if (backend != null) {
            backend.stop();
        }
        try {
            backend = BackendServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        WebRequestHelper.setBaseUrl(RuntimeEnvironment.getApplication(), backend.getBaseUrl());
        // Static, and a test before may have changed it; each test starts from SUCCESS.
        ShadowGoogleApiAvailability.availability = ConnectionResult.SUCCESS;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Answers to the screens of the test before may still be on their way: they land (and are
     * dropped with those screens) before this test begins.
     */
    private static void letPreviousAnswersLand() {
        try {
            waitForAnswers();
        } catch (RuntimeException e) {
            // A screen of the test before failed on its late answer: not this test's concern.
        }
    }

    /**
     * Runs the main thread until no request is on its way and every answer has been handled.
     */
    public static void waitForAnswers() {
        java.util.concurrent.ThreadPoolExecutor executor;
        try {
            // Reads the private request executor by reflection; if that field is renamed or
            // removed, every wait fails with an AssertionError.
            java.lang.reflect.Field field = com.medy.retrofitwrapper.WebRequest.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            executor = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Both must hold at once: a finished request posts its answer to the main thread, so an
        // idle pool alone doesn't mean the answer was handled.
        waitUntil(() -> executor.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Runs the main thread in steps of 100 ms (its clock too) until the condition holds, for at
     * most 20 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idleFor advances only the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Gives the background threads real time to run between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the screen to open another one, then starts that one.
     */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(classOf(started[0]), started[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit component; an implicit intent has none and fails here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
