/*
 * Checks the followers screen reached from the signed-in user's profile. It checks that the
 * followers tab loads ten rows first and fetches the eleventh on scroll. It then checks that
 * unfollowing from the following tab turns the row's button back to follow instead of removing the
 * row. Each tab's list is read from its own fragment's view, which the list helper looks up
 * through the screen's adapter.
 */
package com.app.ui.main.dashboard.profile.followers;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static com.app.ui.main.dashboard.profile.SignedIn.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.MyProfileActivity;
import com.app.ui.main.dashboard.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class FollowersActivityTest {

    /**
     * The tab index picks the fragment from the screen's pager adapter, and the list is looked up
     * inside that fragment's view only.
     */
    private RecyclerView list(FollowersActivity screen, int tab) {
        return screen.adapter.getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void listsFollowersPageByPageAndUnfollowsFromTheFollowingList() {
        AppHost.deviceReady();
        DashboardActivityNew dashboard = SignedIn.dashboard("9876543210");
        dashboard.gotoMyProfileActivity(data("1"));
        MyProfileActivity profile = (MyProfileActivity) AppHost.next(dashboard);
        // Opening the list before the profile's total reads "11" would test a screen started
        // without the loaded count.
        AppHost.waitUntil(() -> text(profile, R.id.tv_total_followers).equals("11"));
        profile.findViewById(R.id.ll_followers).performClick();
        FollowersActivity screen = (FollowersActivity) AppHost.next(profile);
        // The screen opens on the followers tab, index 0.
        assertEquals(0, screen.viewpager_match.getCurrentItem());

        RecyclerView followers = list(screen, 0);
        View page = screen.adapter.getItem(0).getView();
        // The profile counts 11 followers but the first page holds 10 rows, so the eleventh must
        // come from a second page.
        AppHost.waitUntil(() -> followers.getAdapter().getItemCount() == 10);
        assertEquals("Tara Menon", texts(followers, R.id.tv_player_name).get(0));
        assertEquals("You are following 10 person", text(page, R.id.tv_total_user));
        // Scrolling to the last loaded row, position 9, asks for the next page, and the header
        // then reads 11.
        followers.scrollToPosition(9);
        AppHost.waitUntil(() -> text(page, R.id.tv_total_user).equals("You are following 11 person"));

        screen.mymatches_tabs.getTabAt(1).select();
        RecyclerView following = list(screen, 1);
        // The following tab holds 4 rows, which is fewer than one page.
        AppHost.waitUntil(() -> following.getAdapter().getItemCount() == 4);
        assertEquals("Karan Das", texts(following, R.id.tv_player_name).get(0));
        View unfollow = following.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals("UNFOLLOW", ((TextView) unfollow).getText().toString());
        // A one-element array serves as the counter because the anonymous observer can only
        // capture an effectively final variable.
        int[] removed = {0};
        following.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        unfollow.performClick();
        AppHost.waitUntil(() -> "You no longer follow Karan Das.".equals(ShadowToast.getTextOfLatestToast()));
        // the answer ends no page load, so it removes no loader row
        assertEquals(0, removed[0]);
        // the list was asked for its next page while laying itself out, which leaves its later
        // changes waiting for a layout: the user's next scroll gives it one
        following.scrollBy(0, 1);
        // The row stays at position 0 and only its button text changes, from "UNFOLLOW" to
        // "FOLLOW".
        AppHost.waitUntil(() -> texts(following, R.id.tv_follow).get(0).equals("FOLLOW"));
    }
}
