/*
 * Opens the "Hill Rangers" cricket match and checks several things on its contest screen. It
 * checks the winner breakup dialog, that the contest-size filter lists larger contests first, and
 * that a contest row opens a detail showing a leaderboard team and a rank. The basketball helpers
 * are reused for text lookup and waits.
 */
package com.app.ui.main.cricket.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfilter.ContestFilterActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "h4000dp" qualifier makes the screen 4000dp tall, so lists can lay out more rows without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketContestsTest {

    @Test
    public void aMatchShowsItsContestsFilterDetailWinnerBreakupAndLeaderboard() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9876543210"), "Hill Rangers");
        assertEquals(ContestActivity1.class, contests.getClass());
        View root = contests.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Head To Head");
        // The prize-pool tap opens a dialog rather than an Activity, so dialogWith waits for a
        // shown dialog containing "500".
        contests.findViewById(R.id.ll_wining).performClick();
        CricketApp.dialogWith("500");

        // The contest-size control opens ContestFilterActivity, and its list is read once "₹1000"
        // appears.
        contests.findViewById(R.id.ll_contest_size).performClick();
        Activity filter = AppHost.next(contests);
        assertEquals(ContestFilterActivity.class, filter.getClass());
        BasketballApp.waitForText(filter.getWindow().getDecorView(), "₹1000");
        List<String> sorted = BasketballApp.texts(filter.getWindow().getDecorView());
        // In this filter, the ₹20000 contest is listed above the ₹1000 one.
        assertTrue(sorted.indexOf("₹20000") < sorted.indexOf("₹1000"));

        // rowOf climbs from the prize-pool view to its contest row, and tapping the row itself
        // opens the contest detail.
        BasketballApp.rowOf(contests.findViewById(R.id.ll_wining)).performClick();
        Activity detail = AppHost.next(contests);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "VikramXI");
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "# 2");
    }
}
