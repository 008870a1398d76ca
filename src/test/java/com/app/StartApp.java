package com.app;

import android.app.Activity;

import com.app.ui.splash.SplashActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start (README): launches the manifest's launcher activity on a phone as Robolectric
 * gives it, lets the app route itself and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.deviceReady();
        // Nothing is asserted. The test fails only if starting or routing the app throws.
        Activity screen = AppHost.next(AppHost.launch(SplashActivityNew.class));
        System.out.println("The app reached: " + screen.getClass().getSimpleName()
                + " (" + screen.getTitle() + ")");
    }
}
