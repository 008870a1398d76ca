/*
 * Creates a private contest step by step and then opens it by its code. The steps are the form,
 * the winner breakup, team choice and the join confirmation. Each child screen's result is passed
 * back to its parent by hand, innermost screen first, and this is what makes the share dialog
 * appear on the form. The code shown in the dialog is checked in the shared text, then typed into
 * the contest list's code entry to reach the contest detail.
 */
package com.app.ui.main.basketball.contest.fragments.createprivatecontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballPrivateContestTest {

    @Test
    public void createAPrivateContestAndAnotherUserOpensItByItsCode() {
        Activity contests = BasketballApp.openUpcomingMatch("9876543210", 1);
        View create = contests.findViewById(R.id.ll_contest_create);
        // The create button becomes visible only after the contest list has loaded, so the click
        // waits for it.
        AppHost.waitUntil(create::isShown);
        create.performClick();
        CreateContestActivity form = (CreateContestActivity) AppHost.next(contests);
        TextView fee = form.findViewById(R.id.tv_per_team_amount);
        ((EditText) form.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) form.findViewById(R.id.et_total_winning_amount)).setText("100");
        ((EditText) form.findViewById(R.id.et_contest_size)).setText("500");
        // A size of 500 is outside the allowed 2 to 100, so the form shows a toast. The test waits
        // for that toast before entering a valid size.
        AppHost.waitUntil(() -> "Contest size must be 2 to 100.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_contest_size)).setText("4");
        // With a total winning amount of 100 and a contest size of 4, the per-team fee field is
        // recalculated to 29.
        AppHost.waitUntil(() -> fee.getText().toString().equals("29"));
        form.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(form);
        BasketballApp.pickWinners(breakup, "2 Winners");
        BasketballApp.waitForText(breakup.getWindow().getDecorView(), "40%");
        // With two winners, the ₹100 prize splits 60% and 40%, which is ₹60 and ₹40, and the fee
        // stays ₹29.
        assertTrue(BasketballApp.texts(breakup.getWindow().getDecorView()).containsAll(Arrays.asList("₹29", "60%", "₹60", "40%", "₹40")));
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Activity choose = AppHost.next(breakup);
        BasketballApp.rowAt(choose.findViewById(R.id.recycler_view), 0).performClick();
        choose.findViewById(R.id.tv_join_contest).performClick();
        // Joining with the first team is confirmed, and the success toast names the private
        // contest as created.
        BasketballApp.confirmJoin(choose, "Private contest created successfully.");
        // Results are returned from the team chooser to the breakup screen, and only then from the
        // breakup screen to the form. The share dialog is looked up on the form only after both
        // steps.
        BasketballApp.returnResult(breakup, choose);
        BasketballApp.returnResult(form, breakup);
        DialogFragment share = BasketballApp.dialog(form, "SharePrivateContestDialog");
        String code = ((TextView) share.getDialog().findViewById(R.id.tv_contest_code)).getText().toString();
        share.getDialog().findViewById(R.id.tv_share).performClick();
        // Tapping share starts a chooser Intent, and the actual share Intent is wrapped inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The contest code must be "3002" followed by digits, and the text being shared must
        // contain it.
        assertTrue(code.matches("3002\\d+") && sent.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // Typing the code on the original contest list opens the contest detail. The detail shows
        // "# 2" and the same ₹60 and ₹40 breakup.
        Activity detail = BasketballApp.enterContestCode(contests, code);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "# 2");
        assertTrue(BasketballApp.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("₹60", "₹40")));
    }
}
