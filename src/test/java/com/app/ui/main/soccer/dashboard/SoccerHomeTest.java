/*
 * Checks the soccer home after sign-in on Robolectric. Each page of the match pager shows its
 * matches, waited for by a team's short name. The my-matches switch shows the user's live and
 * completed pages without the home's upcoming match.
 */
package com.app.ui.main.soccer.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.SoccerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerHomeTest {

    @Test
    public void theSportSwitchOpensSoccerHomeWithItsMatches() {
        DashboardActivityNew dashboard = SoccerApp.signIn("9876543210");
        // Signing in through SoccerApp leaves game id 2 as the current game, and the match lists
        // that follow depend on it.
        assertEquals(2, MyApplication.getInstance().getCurrentGame().getId());
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        BasketballApp.waitForText(root, "NOR");
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "WES");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "SOU");
    }

    @Test
    public void myMatchesShowTheUsersLiveAndCompletedMatches() {
        DashboardActivityNew dashboard = SoccerApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        // Lets the tap's work settle before the pager is paged.
        BasketballApp.idle();
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "WES");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "SOU");
        // The upcoming pair from the home's first page must not appear among the user's matches.
        assertFalse(BasketballApp.texts(root).contains("NOR vs EAS"));
    }
}
