/*
 * Checks another player's profile screen and its follow button. Following and then unfollowing
 * flips the button's label and moves the follower count by one each way. Trying to follow yourself
 * is refused with a toast and leaves the screen unchanged. open passes the user id under DATA and
 * waits until the name is filled in, so the assertions read loaded data.
 */
package com.app.ui.main.dashboard.profile.followers.followingcustomer;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static org.junit.Assert.assertEquals;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class FollowingCustomerActivityTest {

    private DashboardActivityNew dashboard;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        dashboard = SignedIn.dashboard("9876543210");
    }

    private FollowingCustomerActivity open(String userId) {
        dashboard.goToFollowingUserActivity(data(userId));
        FollowingCustomerActivity profile = (FollowingCustomerActivity) AppHost.next(dashboard);
        AppHost.waitUntil(() -> !text(profile, R.id.tv_full_name).isEmpty());
        return profile;
    }

    @Test
    public void followsAndUnfollowsAnotherPlayer() {
        // User 6 starts with no followers, so the count after following should be 1.
        FollowingCustomerActivity profile = open("6");
        assertEquals("Neha Iyer", text(profile, R.id.tv_full_name));
        assertEquals("NehaNinjas", text(profile, R.id.tv_user_name));
        assertEquals("FOLLOW", text(profile, R.id.tv_following));
        assertEquals("0", text(profile, R.id.tv_total_followers));
        assertEquals("1", text(profile, R.id.tv_total_posts));

        profile.findViewById(R.id.tv_following).performClick();
        // The label change is polled because the follow goes through a request. The count and the
        // toast are read once the label shows UNFOLLOW.
        AppHost.waitUntil(() -> text(profile, R.id.tv_following).equals("UNFOLLOW"));
        assertEquals("1", text(profile, R.id.tv_total_followers));
        assertEquals("You are now following Neha Iyer.", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.tv_following).performClick();
        AppHost.waitUntil(() -> text(profile, R.id.tv_following).equals("FOLLOW"));
        assertEquals("0", text(profile, R.id.tv_total_followers));
    }

    @Test
    public void noOneCanFollowThemselves() {
        // User 1 is the signed-in player, whose profile shows 11 followers.
        FollowingCustomerActivity profile = open("1");
        profile.findViewById(R.id.tv_following).performClick();
        AppHost.waitUntil(() -> "You can not follow yourself.".equals(ShadowToast.getTextOfLatestToast()));
        // The label stays FOLLOW and the count stays 11, so the refused follow changes nothing.
        assertEquals("FOLLOW", text(profile, R.id.tv_following));
        assertEquals("11", text(profile, R.id.tv_total_followers));
    }
}
