/*
 * Opens the refer screen from the balance page and waits for the referral code to load. It checks
 * the reward amount, the referral count and the total earned, then taps share and checks that the
 * chooser wraps a text intent that carries the code.
 */
package com.app.ui.main.invite;

import static com.app.SignedInUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class InviteActivityTest {

    @Test
    public void showsTheReferralCodeAndSharesIt() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        Activity dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.ll_refer).performClick();
        Activity invite = AppHost.next(dashboard);
        // The code appears only once the referral data has loaded, so it serves as the wait
        // condition for the other fields.
        AppHost.waitUntil(() -> text(invite, R.id.tv_referral_code).equals("ASHA50"));
        assertEquals("Get \u20B950 for every friend who joins", text(invite, R.id.tv_refer_amount));
        assertEquals("3", text(invite, R.id.tv_total_referrals));
        // The expected total matches 3 referrals at 50 each.
        assertEquals("\u20B9150", text(invite, R.id.tv_total_earned));

        invite.findViewById(R.id.tv_share).performClick();
        // Sharing starts a chooser, and its EXTRA_INTENT holds the send intent whose text is
        // checked.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA50"));
    }
}
