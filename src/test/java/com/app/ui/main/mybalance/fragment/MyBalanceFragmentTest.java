/*
 * Signs in and opens my balance, then checks each shown amount against the exact text expected,
 * including its currency sign and number of decimals.
 */
package com.app.ui.main.mybalance.fragment;

import static com.app.SignedInUser.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
public class MyBalanceFragmentTest {

    @Test
    public void showsTheBalancesAndTheTdsSummary() {
        // The device is made ready before the user is saved and the balance screen is opened.
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        Activity dashboard = SignedInUser.openMyBalance();
        // The four balances are asserted at once, so they must already be shown when the screen
        // opens.
        assertEquals("\u20B9850", text(dashboard, R.id.tv_total_balance));
        assertEquals("\u20B9500", text(dashboard, R.id.tv_deposit_balance));
        assertEquals("\u20B9250", text(dashboard, R.id.tv_winning_balance));
        assertEquals("\u20B9100", text(dashboard, R.id.tv_bonus_balance));
        // The TDS summary fills in later. Once its received amount appears, the other summary
        // fields are read without waiting.
        AppHost.waitUntil(() -> text(dashboard, R.id.tv_tds_received).equals("\u20B960.00"));
        assertEquals("\u20B90.0", text(dashboard, R.id.tv_opening_balance));
        assertEquals("\u20B9500.0", text(dashboard, R.id.tv_total_amount));
        assertEquals("\u20B9700.0", text(dashboard, R.id.tv_total_withdrawals));
        assertEquals("\u20B9200.00", text(dashboard, R.id.tv_net_winnings));
    }
}
