/*
 * Drives the kabaddi contest screens. The first test opens the first upcoming match's contests
 * through KabaddiApp, checks the winning breakup dialog and the filter screen, then opens a
 * contest's detail and reads its winner breakup and leaderboard fragments. The second test signs
 * in as another user and opens the first contest's detail. It then turns the pager to its second
 * page, renames the team from the edit icon and checks that the user model holds the new name.
 */
package com.app.ui.main.kabaddi.contest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.kabaddi.contest.contestfilter.ContestFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class KabaddiContestsTest {

    @Test
    public void aMatchsContestsFilterDetailWinnerBreakupAndLeaderboard() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210");
        assertEquals(ContestActivity1.class, contests.getClass());
        View root = KabaddiApp.root(contests);
        // Waits for the loaded text to appear before any view on the contests screen is touched.
        BasketballApp.waitForText(root, "Head To Head");

        root.findViewById(R.id.ll_wining).performClick();
        // getLatestDialog may still be null, or may not yet show its rows, right after the click,
        // so the wait checks both that the dialog exists and what it contains.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && BasketballApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("# 3"));
        ShadowDialog.getLatestDialog().dismiss();

        root.findViewById(R.id.ll_enter_free).performClick();
        Activity filter = AppHost.next(contests);
        assertEquals(ContestFilterActivity.class, filter.getClass());
        RecyclerView all = filter.findViewById(R.id.recycler_view);
        // count returns 0 until the list has an adapter, so it can be polled before the filter
        // screen loads.
        AppHost.waitUntil(() -> KabaddiApp.count(all) == 3);

        RecyclerView categories = root.findViewById(R.id.recycler_view);
        // Uses getChildAt, so the first category and its first contest must already be laid out on
        // the screen.
        RecyclerView contestsOfCategory = categories.getChildAt(0).findViewById(R.id.recycler_view);
        contestsOfCategory.getChildAt(0).performClick();
        Activity detail = AppHost.next(contests);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        RecyclerView breakup = KabaddiApp.listOf((FragmentActivity) detail, WinnerBreakupFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(breakup) == 3);
        // row binds a fresh view holder for position 0 apart from the screen, so its texts can be
        // read whether or not the row is visible.
        assertEquals("# 1", KabaddiApp.row(breakup, 0).get(0));
        RecyclerView leaderboard = KabaddiApp.listOf((FragmentActivity) detail, LeaderboardFragment.class);
        // The adapter can report rows before their texts are bound, so the wait also requires the
        // first row to yield some text.
        AppHost.waitUntil(() -> KabaddiApp.count(leaderboard) > 0 && !KabaddiApp.row(leaderboard, 0).isEmpty());
        assertEquals("VikramXI (T1)", KabaddiApp.row(leaderboard, 0).get(0));
    }

    /**
     * A user whose team leads a contest's leaderboard before the match renames it from there.
     */
    @Test
    public void theLeaderRenamesTheTeamFromTheLeaderboard() {
        Activity contests = KabaddiApp.openUpcomingMatch("9123456780");
        // tap scrolls to the first contest and waits for its view holder before clicking it.
        KabaddiApp.tap(KabaddiApp.contestsOf(contests, 0), 0);
        Activity detail = AppHost.next(contests);
        ((ViewPager) detail.findViewById(R.id.viewpager_match)).setCurrentItem(1);
        // The icon may not exist until that page is created, so the wait requires it to be present
        // and shown.
        AppHost.waitUntil(() -> detail.findViewById(R.id.iv_edit_team_name) != null
                && detail.findViewById(R.id.iv_edit_team_name).isShown());
        detail.findViewById(R.id.iv_edit_team_name).performClick();
        Activity rename = AppHost.next(detail);
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("Raiders7");
        rename.findViewById(R.id.tv_update).performClick();
        // The rename screen finishes after a successful update, so the user model is read only
        // after that.
        AppHost.waitUntil(rename::isFinishing);
        assertEquals("Raiders7", MyApplication.getInstance().getUserModel().getTeam_name());
    }
}
