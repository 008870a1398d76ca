/*
 * Covers the user's contests for a live soccer match on Robolectric. openLiveMatch signs in, goes
 * to the home's live page and taps its first match, and both tests start from the screen that
 * opens. One test reads the score line, the contest list, the stats page and the full scoreboard.
 * The other shares a team and posts it.
 */
package com.app.ui.main.soccer.mycontest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.app.ui.main.soccer.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerMyContestsTest {

    /**
     * Signs in and opens the user's contests of the live match from the home.
     */
    static Activity openLiveMatch() {
        DashboardActivityNew dashboard = SoccerApp.signIn("9876543210");
        ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // The live page's list must be loaded before its first row can be tapped.
        BasketballApp.idle();
        SoccerApp.row(BasketballApp.fragment(dashboard, LiveFragment.class).getView(), R.id.recycler_view, 0).performClick();
        return AppHost.next(dashboard);
    }

    @Test
    public void aLiveMatchShowsItsScoreContestsScoreboardAndPlayerStats() {
        Activity myContests = openLiveMatch();
        View root = myContests.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Second half");
        View contests = BasketballApp.fragment(myContests, MyRunningContestsFragment.class).getView();
        // The contest list counts as loaded once a ₹1000 prize shows.
        BasketballApp.waitForText(contests, "₹1000");
        ((ViewPager) myContests.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        // Page 2 of the match pager holds the player stats.
        View stats = BasketballApp.fragment(myContests, MatchStatsFragment.class).getView();
        BasketballApp.waitForText(stats, "Aarav Nair");
        myContests.findViewById(R.id.tv_full_scoreboard).performClick();
        Activity scoreboard = AppHost.next(myContests);
        assertEquals(FullScoreboardActivity.class, scoreboard.getClass());
        BasketballApp.waitForText(scoreboard.getWindow().getDecorView(), "Aarav Nair");
    }

    @Test
    public void shareATeamOfTheMatch() {
        Activity myContests = openLiveMatch();
        ((ViewPager) myContests.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // Page 1 holds the user's teams for the match.
        View teams = BasketballApp.fragment(myContests, MyTeamsFragment.class).getView();
        // ll_team_share is the share button inside the first team's row.
        SoccerApp.row(teams, R.id.recycler_view, 0).findViewById(R.id.ll_team_share).performClick();
        Activity share = AppHost.next(myContests);
        assertEquals(ShareTeamActivity.class, share.getClass());
        BasketballApp.waitForText(share.getWindow().getDecorView(), "TEAM 1");
        share.findViewById(R.id.tv_post).performClick();
        // The empty-description toast is read straight after the tap, so it appears without
        // waiting on any request.
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_message)).setText("My eleven");
        share.findViewById(R.id.tv_post).performClick();
        // The post's result arrives later, so the toast is waited for rather than read at once.
        AppHost.waitUntil(() -> "Your team is posted.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
