/*
 * Switches the dashboard to My Matches and checks that the second and third pages list the matches
 * the signed-in user has teams in, with Plains Royals on the second page only.
 */
package com.app.ui.main.cricket.dashboard;

import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class CricketMyMatchesTest {

    @Test
    public void myMatchesShowOnlyTheMatchesTheUserHasTeamsIn() {
        DashboardActivityNew dashboard = CricketApp.open("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        // The click's work is allowed to settle before the pager is read, so its pages belong to
        // My Matches.
        BasketballApp.idle();
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        BasketballApp.waitForText(CricketApp.page(pager, 1), "Plains Royals");
        View completed = CricketApp.page(pager, 2);
        BasketballApp.waitForText(completed, "Forest Titans");
        // Waiting for Forest Titans first means the completed page has loaded, so a missing Plains
        // Royals row is a real absence and not a list still filling.
        assertNull(BasketballApp.find(completed, "Plains Royals"));
    }
}
