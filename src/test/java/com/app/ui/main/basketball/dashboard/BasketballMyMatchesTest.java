/*
 * Opens My Matches from the dashboard and checks its live and completed tabs. These show "KIN" and
 * "SUN", while the upcoming "HAW vs BEA" match and any "Join Contest" action are absent.
 */
package com.app.ui.main.basketball.dashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballMyMatchesTest {

    @Test
    public void myMatchesShowTheUsersLiveAndCompletedMatches() {
        DashboardActivityNew dashboard = BasketballApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        // Idling lets the My Matches fragment replace the home fragment before the pager is looked
        // up.
        BasketballApp.idle();
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "KIN");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "SUN");
        // Only the user's own matches appear here, so the upcoming fixture and its join button
        // must not be listed.
        assertFalse(BasketballApp.texts(root).contains("HAW vs BEA"));
        assertFalse(BasketballApp.texts(root).contains("Join Contest"));
    }
}
