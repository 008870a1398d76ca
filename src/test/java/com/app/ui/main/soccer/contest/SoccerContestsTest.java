/*
 * Checks soccer contests for the first upcoming match. The first test finds contest categories,
 * opens a contest's winner breakup dialog, opens the filter screen from a category's view-more,
 * then opens the contest detail and its leaderboard page. The second test signs in with another
 * number, opens the same first contest's leaderboard, renames the team there, and checks the name
 * saved on the app-wide user model. Rows are fetched with SoccerApp.row, which waits until the
 * list has a row at that position before returning it.
 */
package com.app.ui.main.soccer.contest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.soccer.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerContestsTest {

    @Test
    public void contestsListFilterAndDetailWithWinnerBreakupAndLeaderboard() {
        Activity contests = SoccerApp.openUpcomingMatch("9876543210");
        assertEquals(ContestActivity1.class, contests.getClass());
        View list = BasketballApp.fragment(contests, ContestsFragment.class).getView();
        // Both category titles must appear before rows are read.
        BasketballApp.waitForText(list, "Mega Contest");
        BasketballApp.waitForText(list, "Head To Head");
        // Each category row holds its own list. The inner row 0 is the first contest of the first
        // category.
        View contest = SoccerApp.row(SoccerApp.row(list, R.id.recycler_view, 0), R.id.recycler_view, 0);
        contest.findViewById(R.id.ll_winners_count).performClick();
        // Lets the breakup dialog fragment attach, so that fragment() can find it.
        BasketballApp.idle();
        // the winner breakup dialog: the prize of each rank
        View breakup = BasketballApp.fragment(contests, WinnerBreakupDialog.class).getView();
        BasketballApp.waitForText(breakup, "300");
        // View more on the first category row opens the filter screen.
        SoccerApp.row(list, R.id.recycler_view, 0).findViewById(R.id.tv_view_more).performClick();
        Activity filter = AppHost.next(contests);
        assertEquals(ContestFilterActivity.class, filter.getClass());
        BasketballApp.waitForText(filter.getWindow().getDecorView(), "₹999");
        // The contest row held from earlier is clicked again to open the detail from the contests
        // screen.
        contest.performClick();
        Activity detail = AppHost.next(contests);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Prizes are shared");
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        BasketballApp.waitForText(root, "VikramXI");
    }

    /**
     * A user who has not changed the team name yet renames it from the leaderboard.
     */
    @Test
    public void renameTheTeamFromTheLeaderboard() {
        // The second number is used here because the rename button is awaited on that user's
        // leaderboard.
        Activity contests = SoccerApp.openUpcomingMatch("9123456780");
        View list = BasketballApp.fragment(contests, ContestsFragment.class).getView();
        SoccerApp.row(SoccerApp.row(list, R.id.recycler_view, 0), R.id.recycler_view, 0).performClick();
        Activity detail = AppHost.next(contests);
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        View leaderboard = BasketballApp.fragment(detail, LeaderboardFragment.class).getView();
        // The edit button is clicked only once it is actually shown.
        AppHost.waitUntil(() -> leaderboard.findViewById(R.id.iv_edit_team_name).isShown());
        leaderboard.findViewById(R.id.iv_edit_team_name).performClick();
        Activity rename = AppHost.next(detail);
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("Strikers11");
        rename.findViewById(R.id.tv_update).performClick();
        // The rename screen finishes after the update, and the new name must then be on the
        // app-wide user model.
        AppHost.waitUntil(rename::isFinishing);
        assertEquals("Strikers11", MyApplication.getInstance().getUserModel().getTeam_name());
    }
}
