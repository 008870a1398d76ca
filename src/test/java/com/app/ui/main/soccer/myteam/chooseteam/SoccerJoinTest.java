/*
 * Joins soccer contests on Robolectric. The join helper taps a contest's join button and returns
 * the team choice, where the first team is picked and the join confirmed. A second user, whose
 * balance is too low, is sent to add cash instead. A joined team is also switched for another from
 * the contest's leaderboard.
 */
package com.app.ui.main.soccer.myteam.chooseteam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerJoinTest {

    /**
     * Taps "join" on a contest of the match (category, contest) and returns the team choice.
     */
    static Activity join(Activity contests, int category, int contest) {
        View list = BasketballApp.fragment(contests, ContestsFragment.class).getView();
        // Rows are nested: the outer index picks a group of contests and the inner one a contest
        // in it, so join(contests, 1, 0) taps the first contest of the second group.
        SoccerApp.row(SoccerApp.row(list, R.id.recycler_view, category), R.id.recycler_view, contest)
                .findViewById(R.id.ll_join).performClick();
        return AppHost.next(contests);
    }

    @Test
    public void joinAContestWithTheChosenTeamAfterTheConfirmation() {
        Activity choose = join(SoccerApp.openUpcomingMatch("9876543210", 1), 1, 0);
        assertEquals(ChooseTeamActivity.class, choose.getClass());
        SoccerApp.row(choose.getWindow().getDecorView(), R.id.recycler_view, 0).performClick();
        choose.findViewById(R.id.tv_join_contest).performClick();
        View confirm = BasketballApp.fragment(choose, ConfirmationJoinContestDialog.class).getView();
        // Waits for the dialog's amount to show before confirming, so the tap does not hit a
        // dialog still loading.
        BasketballApp.waitForText(confirm, "₹0");
        confirm.findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> "Contest joined successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notEnoughBalanceOpensAddCash() {
        // A different user signs in here, one without enough balance for this contest.
        Activity choose = join(SoccerApp.openUpcomingMatch("9123456780"), 0, 1);
        SoccerApp.row(choose.getWindow().getDecorView(), R.id.recycler_view, 0).performClick();
        choose.findViewById(R.id.tv_join_contest).performClick();
        // A one-element array lets the lambda keep the intent it finds, since a lambda can only
        // read effectively final locals.
        Intent[] started = new Intent[1];
        AppHost.waitUntil(() -> (started[0] = shadowOf(choose).getNextStartedActivity()) != null);
        // The class name is compared as a string, so the add-cash activity needs no import.
        assertEquals("com.app.ui.main.addcash.AddCashActivity", started[0].getComponent().getClassName());
    }

    @Test
    public void switchTheJoinedTeamFromTheLeaderboard() {
        Activity contests = SoccerApp.openUpcomingMatch("9876543210", 1);
        View list = BasketballApp.fragment(contests, ContestsFragment.class).getView();
        // Tapping the row itself, not its join button, opens the contest detail.
        SoccerApp.row(SoccerApp.row(list, R.id.recycler_view, 0), R.id.recycler_view, 0).performClick();
        Activity detail = AppHost.next(contests);
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // Page 1 of the detail's pager is the leaderboard.
        View leaderboard = BasketballApp.fragment(detail, LeaderboardFragment.class).getView();
        SoccerApp.row(leaderboard, R.id.recycler_view, 0).findViewById(R.id.iv_switch_team).performClick();
        Activity switchTeam = AppHost.next(detail);
        // The second team row, labelled TEAM 2, is the replacement that gets picked.
        View other = SoccerApp.row(switchTeam.getWindow().getDecorView(), R.id.recycler_view, 1);
        BasketballApp.waitForText(other, "TEAM 2");
        other.performClick();
        switchTeam.findViewById(R.id.ll_switch_team).performClick();
        AppHost.waitUntil(() -> "Team switched successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
