/*
 * Checks a live kabaddi match as the signed-in user sees it through my matches. openLiveMatch
 * signs in, moves to the live page, waits for its single match and opens MyContestActivity, which
 * both tests start from. The first test reads the score and status, counts the running contests
 * and match stats, opens the full scoreboard, and then goes back to the my contest screen. There
 * it opens team stats from a team preview dialog. The second test opens the share screen from a
 * team row and checks that posting needs a description.
 */
package com.app.ui.main.kabaddi.mycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.kabaddi.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.kabaddi.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.kabaddi.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.kabaddi.scoreboard.FullScoreboardActivity;
import com.app.ui.main.kabaddi.scoreboard.fragments.TeamFirstFragment;
import com.app.ui.main.kabaddi.teamstats.TeamStatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class KabaddiMyContestTest {

    /**
     * Signs in and opens the user's contests of the live match from my matches.
     */
    private static Activity openLiveMatch() {
        DashboardActivityNew dashboard = KabaddiApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        BasketballApp.idle();
        ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        RecyclerView live = KabaddiApp.listOf(dashboard, MyLiveFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(live) == 1);
        KabaddiApp.tap(live, 0);
        Activity myContest = AppHost.next(dashboard);
        assertEquals(MyContestActivity.class, myContest.getClass());
        return myContest;
    }

    @Test
    public void aLiveMatchShowsScoreContestsStatsScoreboardAndTeamStats() {
        Activity myContest = openLiveMatch();
        // The status text is read without waiting, because it is expected to be set by the time
        // the score has arrived.
        AppHost.waitUntil(() -> "32".equals(((TextView) myContest.findViewById(R.id.tv_team1_score)).getText().toString()));
        assertEquals("Second half", ((TextView) myContest.findViewById(R.id.tv_win)).getText().toString());
        RecyclerView contests = KabaddiApp.listOf((FragmentActivity) myContest, MyRunningContestsFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(contests) == 1);
        ViewPager tabs = myContest.findViewById(R.id.viewpager_match);
        // Tab 2 holds the match stats, which must reach 18 rows.
        tabs.setCurrentItem(2);
        RecyclerView stats = KabaddiApp.listOf((FragmentActivity) myContest, MatchStatsFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(stats) == 18);

        myContest.findViewById(R.id.tv_full_scoreboard).performClick();
        Activity scoreboard = AppHost.next(myContest);
        assertEquals(FullScoreboardActivity.class, scoreboard.getClass());
        // The test waits until the scoreboard has more than one fragment, so the team fragment
        // exists before listOf looks it up.
        AppHost.waitUntil(() -> ((FragmentActivity) scoreboard).getSupportFragmentManager().getFragments().size() > 1);
        // Two raid rows are expected, and the first must contain the expected player's name.
        RecyclerView raids = KabaddiApp.listOf((FragmentActivity) scoreboard, TeamFirstFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(raids) == 2);
        assertTrue(KabaddiApp.row(raids, 0).contains("Naveen Kumar"));

        // The my contest screen's views can still be reached after the scoreboard opened, and tab
        // 1 of that screen holds the user's teams.
        tabs.setCurrentItem(1);
        RecyclerView teams = KabaddiApp.listOf((FragmentActivity) myContest, MyTeamsFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(teams) == 1);
        KabaddiApp.tap(teams, 0);
        // Tapping the team opens a preview dialog. The test waits until the dialog holds the view
        // that opens team stats.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && KabaddiApp.dialogRoot().findViewById(R.id.rl_player_view) != null);
        KabaddiApp.dialogRoot().findViewById(R.id.rl_player_view).performClick();
        Activity teamStats = AppHost.next(myContest);
        assertEquals(TeamStatsActivity.class, teamStats.getClass());
        RecyclerView players = teamStats.findViewById(R.id.recycler_view);
        // The team stats screen must list exactly seven players.
        AppHost.waitUntil(() -> KabaddiApp.count(players) == 7);
    }

    @Test
    public void aTeamIsSharedWithADescription() {
        Activity myContest = openLiveMatch();
        ((ViewPager) myContest.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        RecyclerView teams = KabaddiApp.listOf((FragmentActivity) myContest, MyTeamsFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(teams) == 1);
        // Taps the share button inside the team row rather than the row itself.
        KabaddiApp.tap(teams, 0, R.id.ll_team_share);
        Activity share = AppHost.next(myContest);
        assertEquals(ShareTeamActivity.class, share.getClass());
        BasketballApp.waitForText(KabaddiApp.root(share), "TEAM 1");
        share.findViewById(R.id.tv_post).performClick();
        // Posting with an empty description is refused at once with a toast, and no wait is
        // needed.
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_message)).setText("My seven");
        share.findViewById(R.id.tv_post).performClick();
        // Only after the text is filled in does posting show the success toast.
        AppHost.waitUntil(() -> "Your team is posted.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
