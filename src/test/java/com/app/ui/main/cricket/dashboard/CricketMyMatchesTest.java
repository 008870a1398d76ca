package com.app.ui.main.cricket.dashboard;

import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.appbase.ViewPagerAdapter;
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
        BasketballApp.idle();
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        AppHost.waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        View live = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        BasketballApp.waitForText(live, "Plains Royals");
        pager.setCurrentItem(2);
        View completed = ((ViewPagerAdapter) pager.getAdapter()).getItem(2).getView();
        BasketballApp.waitForText(completed, "Forest Titans");
        assertNull(CricketApp.find(completed, "Plains Royals"));
    }
}
