/*
 * Withdraws winnings to a bank account on Robolectric. setUp saves a signed-in user, opens my
 * balance and reaches the bank withdraw screen through the withdraw options. The dashboard is kept
 * so later steps can open the withdraw history and refresh the balance from it. One test withdraws
 * the whole winning balance and follows it into the history and the balance. The other checks the
 * amount validation in order.
 */
package com.app.ui.main.withdrawcash;

import static com.app.SignedInUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.SignedInUser;
import com.app.ui.dialogs.WithdrawSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class WithdrawCashActivityTest {

    private Activity dashboard;
    private Activity withdraw;

    /** My balance, withdraw, then the bank among the withdraw options. */
    @Before
    public void setUp() {
        // The device is made ready before a user is saved or any screen is opened.
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.rl_withdraw).performClick();
        Activity options = AppHost.next(dashboard);
        options.findViewById(R.id.rl_bank).performClick();
        withdraw = AppHost.next(options);
    }

    /**
     * Types the amount and taps proceed; the same button confirms later, once the breakdown is
     * shown.
     */
    private void proceedWith(String amount) {
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(amount);
        withdraw.findViewById(R.id.tv_proceed).performClick();
    }

    @Test
    public void withdrawsWinningsToTheBankLessFeeAndTds() {
        assertEquals("\u20B9250", text(withdraw, R.id.tv_winning_balance));
        RecyclerView slabs = withdraw.findViewById(R.id.rv_slab);
        // The fee slabs load after the screen does, so the test waits until all three rows exist.
        AppHost.waitUntil(() -> slabs.getChildCount() == 3);
        assertEquals("Upto \u20B91000", ((TextView) slabs.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("\u20B910000.01 & Above", ((TextView) slabs.getChildAt(2).findViewById(R.id.tv_amount)).getText().toString());

        // 250 is the whole winning balance.
        proceedWith("250");
        assertEquals("\u20B95.00", text(withdraw, R.id.tv_transaction_fee));
        AppHost.waitUntil(() -> withdraw.findViewById(R.id.ll_tds).getVisibility() == View.VISIBLE);
        assertEquals("- \u20B975.00", text(withdraw, R.id.tv_tds_amount));
        // 250 less the 5.00 fee and the 75.00 TDS leaves 170.00.
        assertEquals("\u20B9170.00", text(withdraw, R.id.tv_amount_after_tds));

        withdraw.findViewById(R.id.tv_proceed).performClick();
        DialogFragment[] success = new DialogFragment[1];
        // The success dialog is found by its class's simple name as its tag. The wait also needs
        // the dialog's view, because the dialog can be found before that view is created.
        AppHost.waitUntil(() -> (success[0] = (DialogFragment) ((FragmentActivity) withdraw).getSupportFragmentManager()
                .findFragmentByTag(WithdrawSuccessDialog.class.getSimpleName())) != null && success[0].getView() != null);
        assertEquals("Your withdrawal request of \u20B9250.00 has been received.",
                ((TextView) success[0].getView().findViewById(R.id.tv_withdraw_succes_message)).getText().toString());
        success[0].getView().findViewById(R.id.tv_save).performClick();
        // Closing the success dialog finishes the withdraw screen.
        assertTrue(withdraw.isFinishing());

        dashboard.findViewById(R.id.ll_withdraw_history).performClick();
        Activity history = AppHost.next(dashboard);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The history has two rows: the new request, pending, and an earlier one, completed.
        AppHost.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("\u20B9250", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Pending", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Completed", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());

        dashboard.findViewById(R.id.tv_my_balance).performClick();
        // Reopening my balance fetches it again, and 250 − 250 leaves ₹0.
        AppHost.waitUntil(() -> "\u20B90".equals(text(dashboard, R.id.tv_winning_balance)));
    }

    @Test
    public void refusesAnEmptyOrOutOfRangeAmount() {
        proceedWith("");
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // 100 is below the ₹200 minimum.
        proceedWith("100");
        assertEquals("Please enter an amount between \u20B9200 and \u20B950000", ShadowToast.getTextOfLatestToast());
        proceedWith("300");
        // 300 is within range but above the ₹250 winning balance.
        assertEquals("You do not have enough balance to withdraw", ShadowToast.getTextOfLatestToast());
        // None of the refused amounts gets far enough to show the TDS breakdown.
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_tds).getVisibility());
    }
}
