/*
 * Opens the wallet's recent transactions from the balance screen. It checks that the three entries
 * appear newest first, with the withdrawal on top and the deposit last, and that each amount
 * carries a sign for its direction.
 */
package com.app.ui.main.dashboard.profile.myaccount.transactionhistory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class TransactionHistoryActivityTest {

    /**
     * Reads a field from a laid-out child view, so row must be below getChildCount(). The test's
     * wait for three children ensures that before any call.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheWalletsTransactionsNewestFirst() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        Activity dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.ll_recent_transaction).performClick();
        Activity history = AppHost.next(dashboard);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Rows appear only once the history loads, so the test polls the child count instead of
        // reading the list at once.
        AppHost.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Withdrawal to bank", text(list, 0, R.id.tv_description));
        // Money leaving the wallet is shown with "- " and money coming in with "+ ", each before
        // the rupee sign.
        assertEquals("- \u20B9700", text(list, 0, R.id.tv_amount));
        assertEquals("Cash deposit", text(list, 2, R.id.tv_description));
        assertEquals("+ \u20B9500", text(list, 2, R.id.tv_amount));
    }
}
