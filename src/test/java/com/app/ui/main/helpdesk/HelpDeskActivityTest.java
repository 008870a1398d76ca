/*
 * Reaches the help desk through the help link on the withdraw screen. It submits first with an
 * empty subject and then with an empty message, checking each validation toast. Finally it sends a
 * full query and expects a confirmation toast and the screen to finish.
 */
package com.app.ui.main.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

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
public class HelpDeskActivityTest {

    @Test
    public void sendsAQueryFromThePaytmWithdrawScreen() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        Activity dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.rl_paytm).performClick();
        Activity paytm = AppHost.next(dashboard);
        TextView link = paytm.findViewById(R.id.tv_help_desk);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity helpDesk = AppHost.next(paytm);

        helpDesk.findViewById(R.id.tv_submit).performClick();
        // This is asserted right after the click with no wait, so the empty-subject check must
        // show its toast at once.
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        ((EditText) helpDesk.findViewById(R.id.et_subject)).setText("Withdrawal");
        helpDesk.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter your query", ShadowToast.getTextOfLatestToast());
        ((EditText) helpDesk.findViewById(R.id.et_message)).setText("When does my withdrawal reach Paytm?");
        helpDesk.findViewById(R.id.tv_submit).performClick();
        // A complete query goes through a request, so the confirmation toast is waited for rather
        // than read at once.
        AppHost.waitUntil(() -> "Thanks, we have your query (ticket #1).".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(helpDesk.isFinishing());
    }
}
