/*
 * Checks the kabaddi dashboard after sign-in. The first test pages through the match pager and
 * waits, on each page, for a team code that belongs to that page's matches. The second test opens
 * my matches and checks, for each of the three pages in turn, that the list holds one match naming
 * the expected pair of teams.
 */
package com.app.ui.main.kabaddi.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.result.MyResultFragment;

import java.util.Arrays;
import java.util.List;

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
        // The app-wide current game must already have been set by the sport switch during sign-in.
        assertEquals(1, MyApplication.getInstance().getCurrentGame().getId());
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        BasketballApp.waitForText(root, "CHA");
        // Pages 0, 1 and 2 are taken as upcoming, live and completed. Each one is confirmed by
        // waiting for a code that is shown there.
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "WAR");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "PAN");
    }

    @Test
    public void myMatchesShowOnlyTheMatchesTheUserMadeTeamsFor() {
        DashboardActivityNew dashboard = KabaddiApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        BasketballApp.idle();
        // The order of this list must match the pager's page order, because index i both selects a
        // page and names the fragment whose list is read.
        List<Class<? extends Fragment>> pages = Arrays.asList(MyFixtureFragment.class, MyLiveFragment.class, MyResultFragment.class);
        for (int i = 0; i < pages.size(); i++) {
            ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(i);
            RecyclerView list = KabaddiApp.listOf(dashboard, pages.get(i));
            AppHost.waitUntil(() -> KabaddiApp.count(list) == 1);
            // The inline table is indexed by the same i. For example, at i = 1 the live page's
            // only row must contain both codes of the second pair, and containsAll ignores their
            // order.
            assertTrue(KabaddiApp.row(list, 0).containsAll(Arrays.asList(new String[][]{
                    {"WAR", "PAN"}, {"CHA", "WAR"}, {"TIT", "PAN"}}[i])));
        }
    }
}
