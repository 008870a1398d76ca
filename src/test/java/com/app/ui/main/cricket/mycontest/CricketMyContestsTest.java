/*
 * Exercises a live match's screens. From the home's live page, the Plains Royals row opens the
 * match's contest screen. Its header, contest list, pager pages and full scoreboard are checked by
 * text, and its team list can post a team to the feed. openLiveMatch signs in fresh for each test
 * and asserts the screen class, so both tests start from the same state.
 */
package com.app.ui.main.cricket.mycontest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketMyContestsTest {

    /**
     * Signs in and opens the live match from the home's live list.
     */
    private static Activity openLiveMatch() {
        DashboardActivityNew dashboard = CricketApp.open("9876543210");
        // Page 1 of the home pager holds the live match.
        BasketballApp.clickRowWithText(CricketApp.page(dashboard.findViewById(R.id.viewpager_match), 1), "Plains Royals");
        Activity myContests = AppHost.next(dashboard);
        assertEquals(MyContestActivity.class, myContests.getClass());
        return myContests;
    }

    @Test
    public void aLiveMatchShowsTheScoreContestsScorecardScoreboardAndStats() {
        Activity myContests = openLiveMatch();
        View root = myContests.getWindow().getDecorView();
        // These three texts come from the score header, the toss line and the joined contest's
        // prize, all on the first screen.
        BasketballApp.waitForText(root, "58 (39)");
        BasketballApp.waitForText(root, "Coastal Strikers chose to bat");
        BasketballApp.waitForText(root, "₹1000");

        ViewPager pager = myContests.findViewById(R.id.viewpager_match);
        // Pages 2 and 3 of the match's pager are read separately. The scorecard expects a 142/3
        // (16.2) total with a named player, and page 3 another player.
        View scorecard = CricketApp.page(pager, 2);
        BasketballApp.waitForText(scorecard, "142/3 (16.2)");
        BasketballApp.waitForText(scorecard, "Ekansh Sen");
        BasketballApp.waitForText(CricketApp.page(pager, 3), "Farhan Bose");

        myContests.findViewById(R.id.tv_full_scoreboard).performClick();
        Activity scoreboard = AppHost.next(myContests);
        assertEquals(FullScoreboardActivity.class, scoreboard.getClass());
        BasketballApp.waitForText(scoreboard.getWindow().getDecorView(), "Bhavin Menon");
    }

    @Test
    public void aTeamIsSharedWithADescription() {
        Activity myContests = openLiveMatch();
        // Page 1 of the match's pager holds the user's teams, where AshaXI (T1) is expected.
        View myTeams = CricketApp.page(myContests.findViewById(R.id.viewpager_match), 1);
        BasketballApp.waitForText(myTeams, "AshaXI (T1)");
        BasketballApp.rowOf(BasketballApp.find(myTeams, "AshaXI (T1)")).findViewById(R.id.ll_team_share).performClick();
        Activity share = AppHost.next(myContests);
        assertEquals(ShareTeamActivity.class, share.getClass());
        BasketballApp.waitForText(share.getWindow().getDecorView(), "Bhavin Menon");
        // Posting with an empty description is refused with a toast and the screen stays open, so
        // the same post button can be tapped again after the text is set.
        share.findViewById(R.id.tv_post).performClick();
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_message)).setText("My eleven");
        share.findViewById(R.id.tv_post).performClick();
        // The second post goes through a request, so the success toast is polled for instead of
        // read at once.
        AppHost.waitUntil(() -> "Your team is posted.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
