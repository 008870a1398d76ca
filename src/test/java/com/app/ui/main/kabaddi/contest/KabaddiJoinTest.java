/*
 * Drives the kabaddi join flow on a Robolectric device. chooseTeam taps join on a contest, waits
 * for the team choice to fill, optionally taps one team and presses join, then returns the choice
 * screen so each test can check what follows. The first test confirms the join in the dialog that
 * appears, opens a contest's leaderboard and moves its entry to the other team. The second test
 * signs in with another number and expects the join to start the add-cash screen instead. Lists,
 * dialogs and toasts are always read through AppHost.waitUntil, because they fill in after the
 * screens open.
 */
package com.app.ui.main.kabaddi.contest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.switchteam.SwitchTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The h2000dp qualifier gives a screen 2000dp tall, leaving room for more list rows to be laid out
 * at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class KabaddiJoinTest {

    /**
     * Taps join on the contest and picks the user's team at that place on the team choice (-1:
     * the only team, which the screen picks itself).
     */
    static Activity chooseTeam(Activity contests, int category, int contest, int team) {
        KabaddiApp.tap(KabaddiApp.contestsOf(contests, category), contest, R.id.ll_join);
        Activity choose = AppHost.next(contests);
        assertEquals(ChooseTeamActivity.class, choose.getClass());
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        // The wait needs a row at the index about to be tapped: team 1 waits for more than one
        // row, and team -1 is clamped to 0 so it waits for at least one row.
        AppHost.waitUntil(() -> KabaddiApp.count(teams) > Math.max(team, 0));
        // A negative team skips the tap and goes straight to join.
        if (team >= 0) {
            KabaddiApp.tap(teams, team);
        }
        choose.findViewById(R.id.tv_join_contest).performClick();
        return choose;
    }

    @Test
    public void aContestIsJoinedWithAChosenTeamAfterConfirmingThenTheTeamIsSwitched() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210", 1);
        // Category 1, contest 0, and the second team on the choice list.
        chooseTeam(contests, 1, 0, 1);
        // The dialog must exist and already hold its own join button before that button is
        // clicked, or findViewById would return null.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && KabaddiApp.dialogRoot().findViewById(R.id.tv_join_contest) != null);
        KabaddiApp.dialogRoot().findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> "Contest joined successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // In the contest detail, page 1 of the pager holds the leaderboard. Row 0's switch button
        // there opens the team switch.
        KabaddiApp.tap(KabaddiApp.contestsOf(contests, 0), 0);
        Activity detail = AppHost.next(contests);
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        RecyclerView leaderboard = KabaddiApp.listOf((FragmentActivity) detail, LeaderboardFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(leaderboard) > 0);
        KabaddiApp.tap(leaderboard, 0, R.id.iv_switch_team);
        Activity switchTeam = AppHost.next(detail);
        assertEquals(SwitchTeamActivity.class, switchTeam.getClass());
        RecyclerView teams = switchTeam.findViewById(R.id.recycler_view);
        // Exactly two teams must be listed before the second one is tapped and the switch is
        // confirmed.
        AppHost.waitUntil(() -> KabaddiApp.count(teams) == 2);
        KabaddiApp.tap(teams, 1);
        switchTeam.findViewById(R.id.ll_switch_team).performClick();
        AppHost.waitUntil(() -> "Team switched successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joiningWithoutEnoughBalanceOpensAddCash() {
        // The default match position is used with category 0, contest 1 and team -1, so no team is
        // tapped.
        Activity choose = chooseTeam(KabaddiApp.openUpcomingMatch("9123456780"), 0, 1, -1);
        // A one-slot array lets the lambda store the intent it polls for, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        AppHost.waitUntil(() -> (started[0] = shadowOf(choose).getNextStartedActivity()) != null);
        // The started intent is compared by class name, so the add-cash class needs no import
        // here.
        assertEquals("com.app.ui.main.addcash.AddCashActivity", started[0].getComponent().getClassName());
    }
}
