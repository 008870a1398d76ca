/*
 * Opens a live match from My Matches and walks through its contest screen. The screen shows the
 * joined contest, the team's points and the live score, and it leads to the full scoreboard.
 * Another page lists players, and a player of the user's team opens that team's stats. The pages
 * are fragments held by the screen's adapter1, and dialogs are found by tag in the fragment's
 * child manager.
 */
package com.app.ui.main.basketball.mycontest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.basketball.scoreboard.FullScoreboardActivity;
import com.app.ui.main.basketball.teamstats.TeamStatsActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballMyContestTest {

    @Test
    public void aLiveMatchShowsJoinedContestsScoreScoreboardAndStats() {
        DashboardActivityNew dashboard = BasketballApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        BasketballApp.idle();
        ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // Page 1 of the My Matches pager holds live matches, and the row showing "HAW" opens
        // MyContestActivity.
        BasketballApp.clickRowWithText(dashboard.findViewById(R.id.rl_fragment_container), "HAW");
        MyContestActivity mine = (MyContestActivity) AppHost.next(dashboard);
        View root = mine.getWindow().getDecorView();
        // the joined contest with the team's points, and the live score
        for (String text : new String[]{"Mega Contest", "AshaXI (T1)", "341", "54", "49", "Third quarter"}) {
            BasketballApp.waitForText(root, text);
        }
        mine.findViewById(R.id.tv_full_scoreboard).performClick();
        Activity scoreboard = AppHost.next(mine);
        assertEquals(FullScoreboardActivity.class, scoreboard.getClass());
        BasketballApp.waitForText(scoreboard.getWindow().getDecorView(), "Chetan Rao");

        ViewPager pages = mine.findViewById(R.id.viewpager_match);
        // Page 2 of the contest screen lists players, including "Vivek Rana".
        pages.setCurrentItem(2);
        BasketballApp.waitForText(root, "Vivek Rana");

        // a player of the user's team: that team's stats
        pages.setCurrentItem(1);
        // The teams list lives in the fragment at adapter position 1, not in the Activity layout,
        // so it is reached through that fragment's view.
        RecyclerView teams = mine.adapter1.getItem(1).getView().findViewById(R.id.recycler_view);
        BasketballApp.rowAt(teams, 0).performClick();
        BasketballApp.idle();
        // The preview is shown by the page fragment, so it is registered in that fragment's child
        // fragment manager under "TeamPreviewDialog".
        DialogFragment preview = (DialogFragment) mine.adapter1.getItem(1).getChildFragmentManager().findFragmentByTag("TeamPreviewDialog");
        View sheet = preview.getDialog().getWindow().getDecorView();
        BasketballApp.waitForText(sheet, "Yash Patel");
        View player = BasketballApp.find(sheet, "Yash Patel");
        // The search climbs from the matched text view to its rl_player_view container, which
        // holds the click handler. It assumes the name sits inside such a container.
        while (player.getId() != R.id.rl_player_view) {
            player = (View) player.getParent();
        }
        player.performClick();
        Activity stats = AppHost.next(mine);
        assertEquals(TeamStatsActivity.class, stats.getClass());
        RecyclerView list = stats.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> list.getChildCount() > 0);
        // The stats list's first row must start with the tapped player's name.
        assertEquals("Yash Patel", BasketballApp.texts(list.getChildAt(0)).get(0));
    }
}
