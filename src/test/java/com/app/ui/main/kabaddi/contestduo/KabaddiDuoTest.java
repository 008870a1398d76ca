/*
 * Opens the duo contests of the first kabaddi match from the dashboard. The test checks that one
 * category of contests is listed, opens that category's first contest, picks the first of its
 * players and confirms the join. Each list is read only after AppHost.waitUntil sees the expected
 * row count.
 */
package com.app.ui.main.kabaddi.contestduo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.contestduo.fragments.ContestsFragmentDuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class KabaddiDuoTest {

    @Test
    public void aMatchsDuoContestsComeByCombinationAndOneIsJoinedWithAPickedPlayer() {
        DashboardActivityNew dashboard = KabaddiApp.signIn("9876543210");
        RecyclerView matches = dashboard.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> matches.getChildCount() > 0);
        // Taps the duo button inside the first match row, not the row itself.
        KabaddiApp.tap(matches, 0, R.id.ll_duo_contest);
        Activity duo = AppHost.next(dashboard);
        assertEquals(ContestActivity1Duo.class, duo.getClass());
        // The screen's content text must appear before the category list is looked up.
        BasketballApp.waitForText(KabaddiApp.root(duo), "Raiders");

        RecyclerView categories = KabaddiApp.listOf((FragmentActivity) duo, ContestsFragmentDuo.class);
        // Exactly one category must be listed.
        AppHost.waitUntil(() -> KabaddiApp.count(categories) == 1);
        KabaddiApp.tap(KabaddiApp.contestsOf(duo, 0), 0);
        Activity detail = AppHost.next(duo);
        assertEquals(ContestDetailActivityDuo.class, detail.getClass());
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(0);
        AppHost.waitUntil(() -> detail.findViewById(R.id.player_recycler_view) != null);
        RecyclerView players = detail.findViewById(R.id.player_recycler_view);
        // All eight players must be bound before the first one is tapped.
        AppHost.waitUntil(() -> KabaddiApp.count(players) == 8);
        KabaddiApp.tap(players, 0);
        // The rest of the join is handed to BasketballApp.confirmJoin, along with the toast text
        // expected at the end.
        BasketballApp.confirmJoin(detail, "Contest joined successfully.");
    }
}
