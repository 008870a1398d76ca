package com.app.ui.main.basketball.contest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballContestsTest {

    /**
     * Signs in and opens the first upcoming basketball match's contests.
     */
    static Activity openUpcomingMatch(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return AppHost.next(dashboard);
    }

    @Test
    public void aMatchShowsItsContestCategoriesAndContests() {
        Activity contests = openUpcomingMatch("9876543210");
        assertEquals(ContestActivity1.class, contests.getClass());
        View root = contests.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Mega Contest");
        BasketballApp.waitForText(root, "Head To Head");
    }
}
