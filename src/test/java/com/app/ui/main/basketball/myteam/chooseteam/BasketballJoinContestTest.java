/*
 * Covers joining a basketball contest. One test joins with the second of several teams, checks the
 * fee breakdown and the congratulation dialog, then switches the joined team from the contest
 * detail. The other shows that a user whose balance is below the fee is sent to add cash with the
 * amount still to pay.
 */
package com.app.ui.main.basketball.myteam.chooseteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballJoinContestTest {

    @Test
    public void joinWithOneOfSeveralTeamsThenSwitchIt() {
        Activity contests = BasketballApp.openUpcomingMatch("9876543210", 1);
        // contestRow(contests, 0, 0) is the first contest of the first category, and its ll_join
        // opens the team chooser.
        BasketballApp.contestRow(contests, 0, 0).findViewById(R.id.ll_join).performClick();
        ChooseTeamActivity choose = (ChooseTeamActivity) AppHost.next(contests);
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        // Row 1 is the user's second team, which the leaderboard later shows as "AshaXI (T2)".
        BasketballApp.rowAt(teams, 1).performClick();
        choose.findViewById(R.id.tv_join_contest).performClick();
        // The confirmation shows the ₹49 fee, a deduction of ₹4.90 (a tenth of 49) and ₹44.10 left
        // to pay, since 49 − 4.90 = 44.10.
        assertTrue(BasketballApp.confirmJoin(choose, "Contest joined successfully.").containsAll(Arrays.asList("₹49", "- ₹4.90", "₹44.10")));
        // The chooser's result is passed back to the contest list, which then shows the
        // congratulation dialog.
        BasketballApp.returnResult(contests, choose);
        assertNotNull(BasketballApp.dialog(contests, "CongratulationDialog"));

        BasketballApp.contestRow(contests, 0, 0).performClick();
        Activity detail = AppHost.next(contests);
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        View root = detail.getWindow().getDecorView();
        BasketballApp.waitForText(root, "AshaXI (T2)");
        // Switching opens a list of the user's teams. Picking row 0 and confirming replaces T2
        // with T1 on the leaderboard after the result is returned.
        detail.findViewById(R.id.iv_switch_team).performClick();
        Activity switchTeam = AppHost.next(detail);
        RecyclerView own = switchTeam.findViewById(R.id.recycler_view);
        BasketballApp.rowAt(own, 0).performClick();
        switchTeam.findViewById(R.id.ll_switch_team).performClick();
        AppHost.waitUntil(() -> "Team switched successfully.".equals(ShadowToast.getTextOfLatestToast()));
        BasketballApp.returnResult(detail, switchTeam);
        BasketballApp.waitForText(root, "AshaXI (T1)");
    }

    @Test
    public void aFeeOverTheBalanceLeadsToAddCash() {
        // This user has too little balance for the second contest of the first category.
        Activity contests = BasketballApp.openUpcomingMatch("9123456780");
        BasketballApp.contestRow(contests, 0, 1).findViewById(R.id.ll_join).performClick();
        Activity choose = AppHost.next(contests);
        Intent[] addCash = new Intent[1];
        // The one-element array lets the lambda store the Intent it polls for, because a lambda
        // cannot assign to a local variable.
        AppHost.waitUntil(() -> (addCash[0] = shadowOf(choose).getNextStartedActivity()) != null);
        assertEquals("com.app.ui.main.addcash.AddCashActivity", addCash[0].getComponent().getClassName());
        // The add-cash screen receives a JSON string in its "DATA" extra, and need_pay in it is
        // 979.0.
        assertTrue(addCash[0].getStringExtra("DATA").contains("\"need_pay\":979.0"));
    }
}
