/*
 * Checks that signing in lands on the cricket home and that each of its three pager pages lists
 * its own match: Hill Rangers, Plains Royals and Forest Titans, in page order.
 */
package com.app.ui.main.cricket.dashboard;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class CricketHomeTest {

    @Test
    public void theSportSwitchOpensTheCricketHomeWithUpcomingLiveAndCompletedMatches() {
        DashboardActivityNew dashboard = CricketApp.open("9876543210");
        // The current game's id is expected to be 0 right after the open, before any page is read.
        assertEquals(0, MyApplication.getInstance().getCurrentGame().getId());
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        BasketballApp.waitForText(CricketApp.page(pager, 0), "Hill Rangers");
        BasketballApp.waitForText(CricketApp.page(pager, 1), "Plains Royals");
        BasketballApp.waitForText(CricketApp.page(pager, 2), "Forest Titans");
    }
}
