/*
 * Drives sign-in from the app's start. With no user stored, the splash leads to the sign-in
 * screen, where a mobile number is entered, the one-time code is read back from the toast and then
 * verified. A right code opens the dashboard and stores the user with a token. No number or a
 * wrong code starts nothing and stores nothing. A stored user with an expired token still reaches
 * the dashboard, which sends it back to sign-in and clears the user. openSignIn must run before
 * askCode and enterCode, which both use the screen it keeps in signIn.
 */
package com.app.ui.checkuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.splash.SplashActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class CheckUserActivityTest {

    private Activity signIn;

    @Before
    public void setUp() {
        AppHost.deviceReady();
    }

    private void openSignIn() {
        signIn = AppHost.next(AppHost.launch(SplashActivityNew.class));
    }

    private String askCode(String mobile) {
        ((EditText) signIn.findViewById(R.id.et_mobile)).setText(mobile);
        signIn.findViewById(R.id.tv_continue).performClick();
        AppHost.waitUntil(() -> signIn.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        // Waiting for the code panel first means the latest toast is the one that carries the
        // code; stripping its "OTP: " prefix leaves only the code.
        return ShadowToast.getTextOfLatestToast().replace("OTP: ", "");
    }

    private void enterCode(String otp) {
        ((EditText) signIn.findViewById(R.id.et_otp)).setText(otp);
        signIn.findViewById(R.id.tv_verify).performClick();
    }

    @Test
    public void signsInWithTheRightCode() {
        openSignIn();
        enterCode(askCode("9876543210"));
        Activity dashboard = AppHost.next(signIn);
        assertEquals(DashboardActivityNew.class, dashboard.getClass());
        UserModel user = MyApplication.getInstance().getUserModel();
        assertEquals("9876543210", user.getPhone());
        assertTrue(user.getJwtToken().length() > 0);
    }

    @Test
    public void staysOnSignInWithAWrongCodeOrNoNumber() {
        openSignIn();
        signIn.findViewById(R.id.tv_continue).performClick();
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        String otp = askCode("9123456780");
        // Any code other than the real one is wrong: a real code of "0000" gets "1111", and any
        // other code gets "0000".
        enterCode(otp.equals("0000") ? "1111" : "0000");
        AppHost.waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNull(MyApplication.getInstance().getUserModel());
    }

    @Test
    public void anUnknownUserIsSignedOut() {
        UserModel stale = new UserModel();
        stale.setJwtToken("expired");
        // The stale user is saved before the splash launches, so the app starts as if this token
        // were signed in.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(stale);
        Activity dashboard = AppHost.next(AppHost.launch(SplashActivityNew.class));
        assertEquals(DashboardActivityNew.class, dashboard.getClass());
        assertEquals(CheckUserActivity.class, AppHost.next(dashboard).getClass());
        assertNull(MyApplication.getInstance().getUserModel());
    }
}
