/*
 * Walks a soccer match's duo contests on Robolectric. It goes from the contests screen's duo
 * button, through the duo screen's player and contest fragments, to a joined contest, and then
 * back to the user's own list. Each wait for text keeps the next tap from reaching a list whose
 * rows have not loaded yet.
 */
package com.app.ui.main.soccer.contestduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.soccer.contestduo.fragments.ContestsFragmentDuo;
import com.app.ui.main.soccer.contestduo.fragments.FragmentDuoPlayers;
import com.app.ui.main.soccer.contestduo.fragments.MyContestsFragmentDuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerDuoTest {

    /**
     * The duo contests of a match: its players on the pitch, the contests, a contest joined with a
     * picked player, and the user's duo contests holding it, from which a second entry is started.
     */
    @Test
    public void aDuoContestIsJoinedWithAPickedPlayerThenListed() {
        Activity contests = SoccerApp.openUpcomingMatch("9876543210");
        BasketballApp.fragment(contests, ContestsFragment.class).getView().findViewById(R.id.tv_go_to_duo).performClick();
        Activity duo = AppHost.next(contests);
        assertEquals(ContestActivity1Duo.class, duo.getClass());
        BasketballApp.waitForText(BasketballApp.fragment(duo, FragmentDuoPlayers.class).getView(), "Aarav Nair");
        View list = BasketballApp.fragment(duo, ContestsFragmentDuo.class).getView();
        BasketballApp.waitForText(list, "Duo Contests");
        // The list nests one recycler in another: outer row 0 is the first group, and its inner
        // row 0 is the first contest in that group.
        SoccerApp.row(SoccerApp.row(list, R.id.recycler_view, 0), R.id.recycler_view, 0).performClick();
        Activity detail = AppHost.next(duo);
        assertEquals(ContestDetailActivityDuo.class, detail.getClass());
        View players = BasketballApp.fragment(detail, SelectPlayerFragment.class).getView();
        // The first player row is looked up twice, once to wait for its name and again to tap it,
        // because each lookup reads the row afresh.
        BasketballApp.waitForText(SoccerApp.row(players, R.id.player_recycler_view, 0), "Nair");
        SoccerApp.row(players, R.id.player_recycler_view, 0).performClick();
        BasketballApp.confirmJoin(detail, "Contest joined successfully.");
        // Finishing the detail brings the duo screen back to the front.
        detail.finish();
        ((ViewPager) duo.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // Page 1 of the duo screen's pager holds the user's duo contests.
        View mine = BasketballApp.fragment(duo, MyContestsFragmentDuo.class).getView();
        BasketballApp.waitForText(mine, "Duo Contests");
        SoccerApp.row(SoccerApp.row(mine, R.id.recycler_view, 0), R.id.recycler_view, 0).findViewById(R.id.ll_join).performClick();
        // The check is only that some screen was started, not which one.
        assertNotNull(shadowOf(duo).getNextStartedActivity());
    }
}
