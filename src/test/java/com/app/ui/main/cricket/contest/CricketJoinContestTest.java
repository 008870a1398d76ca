/*
 * Drives the cricket join flow end to end through the UI. A contest row's join button leads to the
 * team choice, a confirmation dialog and a success toast. The joined contest's detail then offers
 * a team switch. A contest whose entry the balance cannot cover sends the player to add cash
 * instead. The helper chooseTeam serves both joins and returns the team-choice screen, so the
 * caller can watch it finish or read what it starts.
 */
package com.app.ui.main.cricket.contest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.ui.main.basketball.BasketballApp;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 4000dp-tall screen qualifier gives lists room to lay out more of their rows as views, which
 * the text lookups below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketJoinContestTest {

    /**
     * Taps join on the contest whose prize pool is shown, and picks the team on the team choice.
     */
    private static Activity chooseTeam(Activity contests, String prizePool, String team) {
        // The row is looked up twice because the first lookup only polls until the list has loaded
        // the prize pool's text.
        AppHost.waitUntil(() -> BasketballApp.find(contests.findViewById(R.id.viewpager_match), prizePool) != null);
        BasketballApp.rowOf(BasketballApp.find(contests.findViewById(R.id.viewpager_match), prizePool))
                .findViewById(R.id.ll_join).performClick();
        Activity choose = AppHost.next(contests);
        assertEquals(ChooseTeamActivity.class, choose.getClass());
        BasketballApp.clickRowWithText(choose.findViewById(R.id.recycler_view), team);
        choose.findViewById(R.id.tv_join_contest).performClick();
        return choose;
    }

    @Test
    public void aTeamJoinsAfterConfirmationSwitchesAndAShortBalanceAsksForCash() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9876543210"), "Forest Titans");
        Activity choose = chooseTeam(contests, "₹1000", "TEAM 1");
        // The ₹49 text picks out the confirmation dialog for the ₹1000 contest. Only its join
        // button completes the entry, after which the team choice finishes.
        CricketApp.dialogWith("₹49").findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(choose::isFinishing);
        assertEquals("Contest joined successfully.", ShadowToast.getTextOfLatestToast());

        BasketballApp.clickRowWithText(contests.findViewById(R.id.viewpager_match), "₹1000");
        Activity detail = AppHost.next(contests);
        AppHost.waitUntil(() -> detail.findViewById(R.id.iv_switch_team) != null && detail.findViewById(R.id.iv_switch_team).isShown());
        detail.findViewById(R.id.iv_switch_team).performClick();
        Activity switchTeam = AppHost.next(detail);
        BasketballApp.clickRowWithText(switchTeam.findViewById(R.id.recycler_view), "TEAM 2");
        switchTeam.findViewById(R.id.ll_switch_team).performClick();
        AppHost.waitUntil(() -> "Team switched successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // The ₹20000 contest gets no confirmation tap: with too little balance, the flow is
        // expected to start the add-cash screen straight from the team choice.
        Activity lowBalance = chooseTeam(contests, "₹20000", "TEAM 1");
        // A one-slot array lets the polling lambda hand the intent out, since a lambda can only
        // capture effectively final locals. getNextStartedActivity removes the intent it returns,
        // so the first non-null one is kept.
        Intent[] started = new Intent[1];
        AppHost.waitUntil(() -> (started[0] = shadowOf(lowBalance).getNextStartedActivity()) != null);
        assertEquals("com.app.ui.main.addcash.AddCashActivity", started[0].getComponent().getClassName());
    }
}
