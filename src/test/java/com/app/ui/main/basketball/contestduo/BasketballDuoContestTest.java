/*
 * Walks a signed-in user from an upcoming basketball match's contest list to its duo contests,
 * joins one by picking a player, then finds that contest on the "my contests" page and opens it.
 * Each screen is reached by clicking a view and taking the activity it started through
 * AppHost.next. Each screen is read only after waitForText has seen text that only loaded data
 * would produce.
 */
package com.app.ui.main.basketball.contestduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballDuoContestTest {

    @Test
    public void pickAPlayerToJoinADuoContestThenSeeIt() {
        Activity contests = BasketballApp.openUpcomingMatch("9876543210");
        // The duo link is clicked only once a contest name has loaded, so the list screen has its
        // match data.
        BasketballApp.waitForText(contests.getWindow().getDecorView(), "Mega Contest");
        contests.findViewById(R.id.tv_go_to_duo).performClick();
        Activity duo = AppHost.next(contests);
        assertEquals(ContestActivity1Duo.class, duo.getClass());
        View root = duo.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Forwards");
        BasketballApp.waitForText(root, "Duo Contests");
        // Position 0, 0 is the first contest row of the screen's contest list, the one the later
        // checks expect to be joined.
        BasketballApp.contestRow(duo, 0, 0).performClick();
        Activity detail = AppHost.next(duo);
        assertEquals(ContestDetailActivityDuo.class, detail.getClass());
        View detailRoot = detail.getWindow().getDecorView();
        BasketballApp.waitForText(detailRoot, "Pranav Joshi");
        BasketballApp.clickRowWithText(detailRoot, "Karan Bose");
        // confirmJoin returns the texts of the join summary, and the check looks for the entry
        // fee, a zero discount line and the amount to pay.
        assertTrue(BasketballApp.confirmJoin(detail, "Contest joined successfully.").containsAll(Arrays.asList("₹25", "- ₹0", "To Pay")));
        // Closing the detail brings the duo screen back, so the rest of the test works on it.
        detail.finish();
        // my duo contests
        ((ViewPager) duo.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // The row is searched in the view of the second page's fragment, not in the whole window,
        // so that the first page's rows are never matched.
        View mine = ((ContestActivity1Duo) duo).adapter1.getItem(1).getView();
        BasketballApp.waitForText(mine, "Duo Contests");
        // "(1)" is the joined count shown on the duo screen once the join has been counted.
        BasketballApp.waitForText(root, "(1)");
        BasketballApp.contestRow(mine, 0, 0).performClick();
        Activity joined = AppHost.next(duo);
        ViewPager pages = joined.findViewById(R.id.viewpager_match);
        // the pages are built once the contest's detail has come back
        AppHost.waitUntil(() -> pages.getAdapter() != null);
        // The third page lists the joined team's players, where the picked player must appear.
        pages.setCurrentItem(2);
        BasketballApp.waitForText(joined.getWindow().getDecorView(), "Karan Bose");
    }
}
