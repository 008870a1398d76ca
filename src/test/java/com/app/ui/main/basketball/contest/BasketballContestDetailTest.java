/*
 * Drives the basketball contest list of an upcoming match through three flows in one run: sorting
 * on the filter screen, the prize-pool winner breakup dialog, and the contest detail with its
 * leaderboard. Each click that starts a screen is followed by AppHost.next on the screen that was
 * tapped, which returns the new Activity. Every read of text is preceded by a wait, because list
 * data arrives asynchronously.
 */
package com.app.ui.main.basketball.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfilter.ContestFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Robolectric runs the test on the JVM, with ShadowGoogleApiAvailability standing in for the real
 * class in every screen the test opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballContestDetailTest {

    @Test
    public void filterSortsContestsAndDetailShowsBreakupAndLeaderboard() {
        Activity contests = BasketballApp.openUpcomingMatch("9876543210");
        View root = contests.getWindow().getDecorView();
        // Waiting for the first contest title makes sure the list has loaded before its controls
        // are tapped.
        BasketballApp.waitForText(root, "Mega Contest");
        // The tap target is ll_enter_free, but the assertion on the next line shows that it opens
        // the contest filter screen.
        contests.findViewById(R.id.ll_enter_free).performClick();
        Activity filter = AppHost.next(contests);
        assertEquals(ContestFilterActivity.class, filter.getClass());
        View filterRoot = filter.getWindow().getDecorView();
        // The sort is tapped only after a fee is shown, so it acts on a filled list rather than an
        // empty one.
        BasketballApp.waitForText(filterRoot, "₹49");
        filter.findViewById(R.id.ll_sort_entry_fee).performClick();
        BasketballApp.idle();
        List<String> sorted = BasketballApp.texts(filter.findViewById(R.id.recycler_view));
        // Sorting by entry fee must place the ₹999 row above the ₹49 row, so the higher fee comes
        // first.
        assertTrue(sorted.indexOf("₹999") < sorted.indexOf("₹49"));
        // The filter screen is closed so that the later row lookups go through the contest list
        // screen again.
        filter.finish();

        // the prize pool's winner breakup, then the contest's detail
        BasketballApp.contestRow(contests, 0, 0).findViewById(R.id.ll_wining).performClick();
        BasketballApp.idle();
        // The breakup opens as a plain Dialog rather than an Activity, so it is reached through
        // the latest dialog that Robolectric recorded.
        BasketballApp.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "₹300");
        ShadowDialog.getLatestDialog().dismiss();
        BasketballApp.contestRow(contests, 0, 0).performClick();
        Activity detail = AppHost.next(contests);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        View detailRoot = detail.getWindow().getDecorView();
        // The detail screen's first page shows "# 3" and the ₹200 amount for the first contest.
        BasketballApp.waitForText(detailRoot, "# 3");
        BasketballApp.waitForText(detailRoot, "₹200");
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        BasketballApp.waitForText(detailRoot, "VikramXI");
        BasketballApp.waitForText(detailRoot, "All Teams (1)");
    }
}
