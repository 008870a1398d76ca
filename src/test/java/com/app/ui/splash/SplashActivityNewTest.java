/*
 * Checks where the splash screen leads on Robolectric. With no saved user it opens sign-in, and
 * with one it opens the dashboard. When Play Services are unavailable it opens nothing, shows a
 * toast and finishes.
 */
package com.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.checkuser.CheckUserActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SplashActivityNewTest {

    @Before
    public void setUp() {
        // Each test starts from a ready device, before any user is saved or availability is
        // changed.
        AppHost.deviceReady();
    }

    @Test
    public void opensSignInWhenNobodyIsSignedIn() {
        Activity splash = AppHost.launch(SplashActivityNew.class);
        assertEquals(CheckUserActivity.class, AppHost.next(splash).getClass());
    }

    @Test
    public void opensDashboardForSavedUser() {
        // An empty UserModel is enough for the splash to treat a user as signed in.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(new UserModel());
        Activity splash = AppHost.launch(SplashActivityNew.class);
        assertEquals(DashboardActivityNew.class, AppHost.next(splash).getClass());
    }

    @Test
    public void endsWhenDeviceHasNoPlayServices() {
        // Makes the shadowed Play Services check report the API as unavailable.
        ShadowGoogleApiAvailability.availability = ConnectionResult.API_UNAVAILABLE;
        Activity splash = AppHost.launch(SplashActivityNew.class);
        assertTrue(splash.isFinishing());
        assertEquals("This device is not supported.", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the splash finishes.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
