/*
 * Signs in through the splash screen, grants the SMS permissions and reaches the number
 * verification screen through the dashboard's withdraw route. askCode enters a number, requests a
 * code and recovers that code from the toast shown just before the confirmation message. One test
 * verifies with the right code, then checks that the number is saved on the user model and that
 * the withdrawal screen starts. The other walks through each rejected input in turn: an empty
 * number, a short number, an empty code, a short code and a wrong code. It then checks that
 * nothing is saved or started.
 */
package com.app.ui.main.dashboard.profile.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.splash.SplashActivityNew;
import com.customviews.OtpView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class VerificationPaytmNumberActivityTest {

    private Activity screen;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        // Both SMS permissions are granted on the application before any screen starts, so the
        // verification screen finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        Activity signIn = AppHost.next(AppHost.launch(SplashActivityNew.class));
        ((EditText) signIn.findViewById(R.id.et_mobile)).setText("9123456780");
        signIn.findViewById(R.id.tv_continue).performClick();
        AppHost.waitUntil(() -> signIn.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        ((EditText) signIn.findViewById(R.id.et_otp)).setText(ShadowToast.getTextOfLatestToast().replace("OTP: ", ""));
        signIn.findViewById(R.id.tv_verify).performClick();
        DashboardActivityNew dashboard = (DashboardActivityNew) AppHost.next(signIn);
        // The withdraw screen sends a user without a verified number here.
        dashboard.goToWithdrawActivityPaytm(null);
        screen = AppHost.next(dashboard);
        // AppHost.next returns a plain Activity, so the class is checked before the tests rely on
        // this screen's views.
        assertEquals(VerificationPaytmNumberActivity.class, screen.getClass());
    }

    private void click(int id, String message) {
        screen.findViewById(id).performClick();
        // The wait compares only the latest toast, so each call must expect a message that differs
        // from the toast already showing.
        AppHost.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code for the number and returns the code that the backend sent. */
    private String askCode(String mobile) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        click(R.id.tv_mobile_proceed, "OTP sent to your mobile number.");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_already_mobile).getVisibility());
        // The code is shown just before the message (see MyApplication.showOtp).
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The code toast is second to last because the "OTP sent" message is the latest one, and
        // reading index size minus 2 depends on that order.
        Toast shown = toasts.get(toasts.size() - 2);
        // The shown toast's text is read by reflection from the "text" field of its shadow.
        String text = ReflectionHelpers.getField(Shadow.extract(shown), "text").toString();
        assertTrue(text, text.startsWith("OTP: "));
        // Strips the "OTP: " prefix, leaving just the code for setOTP.
        return text.substring("OTP: ".length());
    }

    @Test
    public void verifiesTheNumberWithTheCode() {
        // The number field starts prefilled with the mobile number the user signed in with.
        assertEquals("9123456780", ((EditText) screen.findViewById(R.id.et_mobile)).getText().toString());
        String otp = askCode("9000000001");
        // The prompt repeats the requested number after a +91- prefix.
        assertEquals("Enter your OTP code send on mobile +91-9000000001",
                ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        ((OtpView) screen.findViewById(R.id.otpView)).setOTP(otp);
        click(R.id.tv_mobile_verify, "Mobile number verified.");
        // Only a successful verify writes the number to the user model, read back through
        // getPaytmphone.
        assertEquals("9000000001", MyApplication.getInstance().getUserModel().getPaytmphone());
        assertEquals(View.GONE, screen.findViewById(R.id.cv_mobile_unverify).getVisibility());
        // Verified, the user goes on to the withdrawal.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.app.ui.main.WithdrawPaytmActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksTheNumberAndTheCode() {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("");
        click(R.id.tv_mobile_proceed, "Please enter mobile number.");
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("98765");
        // An empty number and a five-digit number get different messages, so the two checks are
        // told apart.
        click(R.id.tv_mobile_proceed, "Please enter valid mobile number.");
        String otp = askCode("9000000001");
        // Tapping verify before any code is entered gives the empty-code message.
        click(R.id.tv_mobile_verify, "Please enter OTP.");
        ((OtpView) screen.findViewById(R.id.otpView)).setOTP("12");
        // A two-digit code is rejected as too short, before any check against the sent code.
        click(R.id.tv_mobile_verify, "Please enter valid OTP.");
        ((OtpView) screen.findViewById(R.id.otpView)).setOTP(otp.equals("0000") ? "1111" : "0000");
        click(R.id.tv_mobile_verify, "Invalid OTP.");
        assertNull(MyApplication.getInstance().getUserModel().getPaytmphone());
        // A failed verify starts no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
