/*
 * Shares a team from a completed basketball match as a post. It opens the match from My Matches
 * and goes to its team page. It checks that an empty description is refused, posts with a message
 * and checks that the posts screen is started. Finally it finds the post in the dashboard feed
 * with its match label and team name.
 */
package com.app.ui.main.basketball.myteam.myteams.shareteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballShareTeamTest {

    @Test
    public void shareATeamOfACompletedMatch() {
        DashboardActivityNew dashboard = BasketballApp.signIn("9876543210");
        dashboard.findViewById(R.id.tv_my_matches).performClick();
        BasketballApp.idle();
        ((ViewPager) dashboard.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        // Page 2 of My Matches holds completed matches, and the row showing "BEA" opens that
        // match's contest screen.
        BasketballApp.clickRowWithText(dashboard.findViewById(R.id.rl_fragment_container), "BEA");
        Activity mine = AppHost.next(dashboard);
        ViewPager pages = mine.findViewById(R.id.viewpager_match);
        pages.setCurrentItem(1);
        View root = mine.getWindow().getDecorView();
        // Page 1 lists the user's teams, and the share control appears only after they load.
        BasketballApp.waitForText(root, "Share");
        mine.findViewById(R.id.ll_team_share).performClick();
        Activity share = AppHost.next(mine);
        assertEquals(ShareTeamActivity.class, share.getClass());
        // The share screen previews the team under "TEAM 1" with its players.
        assertTrue(BasketballApp.texts(share.getWindow().getDecorView()).containsAll(Arrays.asList("TEAM 1", "Karan Bose", "Gaurav Sethi")));
        share.findViewById(R.id.tv_post).performClick();
        // Posting with an empty message is refused with a toast, and nothing is started.
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_message)).setText("My winning five");
        share.findViewById(R.id.tv_post).performClick();
        Intent[] posts = new Intent[1];
        // Posting is asynchronous, so the test waits until an Activity is started. The success
        // toast is read only after that.
        AppHost.waitUntil(() -> (posts[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals("Your team is posted.", ShadowToast.getTextOfLatestToast());
        assertEquals("com.app.ui.main.dashboard.profile.posts.PostsActivity", posts[0].getComponent().getClassName());

        dashboard.findViewById(R.id.tv_feeds).performClick();
        View feed = dashboard.findViewById(R.id.rl_fragment_container);
        BasketballApp.waitForText(feed, "My winning five");
        // rowOf climbs from the post's text to its list row. The row also shows the sport and
        // match label and the posting team.
        assertTrue(BasketballApp.texts(BasketballApp.rowOf(BasketballApp.find(feed, "My winning five")))
                .containsAll(Arrays.asList("Basketball | Bears vs Suns", "AshaXI (T1)")));
    }
}
