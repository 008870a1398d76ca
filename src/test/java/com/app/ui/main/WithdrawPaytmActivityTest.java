/*
 * Withdraws winnings through the my balance tab's Paytm option. The screen shows the signed-in
 * number and the daily limits, refuses proceed with no amount, and leaves the instant field empty
 * for ".". For 150 it reports the request as received and finishes.
 */
package com.app.ui.main;

import static com.app.SignedInUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class WithdrawPaytmActivityTest {

    @Test
    public void withdrawsWinningsToThePaytmNumber() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        Activity dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.rl_paytm).performClick();
        Activity paytm = AppHost.next(dashboard);
        assertEquals("9876543210", text(paytm, R.id.tv_paytm_number));
        assertEquals("Min \u20B9100 & Max \u20B910000 allowed per day", text(paytm, R.id.tv_min_max));

        paytm.findViewById(R.id.tv_proceed).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        ((EditText) paytm.findViewById(R.id.et_amount)).setText(".");
        ((WithdrawPaytmActivity) paytm).updateUserInPrefs();
        assertEquals("", text(paytm, R.id.et_amount_instant));
        ((EditText) paytm.findViewById(R.id.et_amount)).setText("150");
        paytm.findViewById(R.id.tv_proceed).performClick();
        // The request goes through the backend, so the toast is polled for; 150 is shown as
        // ₹150.00.
        AppHost.waitUntil(() -> "Your withdrawal request of \u20B9150.00 has been received.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(paytm.isFinishing());
    }
}
