package com.app.ui.main.soccer.mycontest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerMyContestsTest {

    @Test
    public void aLiveMatchShowsItsScoreContestsScoreboardAndPlayerStats() {
        DashboardActivityNew dashboard = SoccerApp.signIn("9876543210");
        ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        BasketballApp.idle();
        SoccerApp.row(SoccerApp.fragment(dashboard, LiveFragment.class).getView(), R.id.recycler_view, 0).performClick();
        Activity myContests = AppHost.next(dashboard);
        View root = myContests.getWindow().getDecorView();
        SoccerApp.waitForText(root, "Second half");
        View contests = SoccerApp.fragment(myContests, MyRunningContestsFragment.class).getView();
        SoccerApp.waitForText(contests, "₹1000");
        ((ViewPager) myContests.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        View stats = SoccerApp.fragment(myContests, MatchStatsFragment.class).getView();
        SoccerApp.waitForText(stats, "Aarav Nair");
        myContests.findViewById(R.id.tv_full_scoreboard).performClick();
        Activity scoreboard = AppHost.next(myContests);
        assertEquals(FullScoreboardActivity.class, scoreboard.getClass());
        SoccerApp.waitForText(scoreboard.getWindow().getDecorView(), "Aarav Nair");
    }
}
