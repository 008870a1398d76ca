/*
 * Joins a duo contest from the home list. The Hill Rangers match row's duo button opens the duo
 * contest list, and a ₹400 row opens its detail. Picking a player there raises the fee
 * confirmation, and its join button ends in the success toast. Each step asserts the screen class
 * it lands on before going further.
 */
package com.app.ui.main.cricket.contestduo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketDuoContestTest {

    @Test
    public void aDuoContestIsJoinedWithAPickedPlayer() {
        DashboardActivityNew dashboard = CricketApp.open("9876543210");
        // Polling until the row exists keeps the tap from running before the match list has
        // loaded.
        AppHost.waitUntil(() -> BasketballApp.find(dashboard.findViewById(R.id.recycler_view), "Hill Rangers") != null);
        BasketballApp.rowOf(BasketballApp.find(dashboard.findViewById(R.id.recycler_view), "Hill Rangers")).findViewById(R.id.ll_duo_contest).performClick();
        Activity duo = AppHost.next(dashboard);
        assertEquals(ContestActivity1Duo.class, duo.getClass());
        View root = duo.getWindow().getDecorView();
        // The section heading is awaited first so the ₹400 row is on screen when it is clicked.
        BasketballApp.waitForText(root, "Bowlers & All-rounders");
        BasketballApp.clickRowWithText(root, "₹400");
        Activity detail = AppHost.next(duo);
        assertEquals(ContestDetailActivityDuo.class, detail.getClass());
        BasketballApp.clickRowWithText(detail.getWindow().getDecorView(), "Aakash");
        // Tapping the player's row is what raises the ₹25 confirmation dialog.
        CricketApp.dialogWith("₹25").findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> "Contest joined successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
