package com.app.ui.main.kabaddi.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.KabaddiApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class KabaddiHomeTest {

    @Test
    public void theSportSwitchShowsKabaddiUpcomingLiveAndCompletedMatches() {
        DashboardActivityNew dashboard = KabaddiApp.signIn("9876543210");
        assertEquals(1, MyApplication.getInstance().getCurrentGame().getId());
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        BasketballApp.waitForText(root, "CHA");
        assertFalse(BasketballApp.texts(root).contains("HAW"));
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "WAR");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "PAN");
    }

    @Test
    public void myMatchesShowTheUsersLiveAndCompletedKabaddiMatches() {
        DashboardActivityNew dashboard = KabaddiApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        BasketballApp.idle();
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "WAR");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "PAN");
        assertFalse(BasketballApp.texts(root).contains("CHA vs TIT"));
    }
}
