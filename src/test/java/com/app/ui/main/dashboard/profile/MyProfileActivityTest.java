/*
 * Checks the signed-in player's own profile: name, masked phone, follow counts, post count and
 * contest history. It also checks that sharing a team as a post raises the post count by one,
 * while a team that is not the player's own is refused. openOwnProfile and share both block until
 * the asynchronous work they start has finished, so their results can be asserted at once.
 */
package com.app.ui.main.dashboard.profile;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static org.junit.Assert.assertEquals;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.webrequestmodel.CreateSharePostRequestModel;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.medy.retrofitwrapper.WebRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class MyProfileActivityTest {

    private DashboardActivityNew dashboard;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        dashboard = SignedIn.dashboard("9876543210");
    }

    private MyProfileActivity openOwnProfile() {
        // data("1") puts user id 1, the signed-in player, under the DATA key.
        dashboard.gotoMyProfileActivity(data("1"));
        MyProfileActivity profile = (MyProfileActivity) AppHost.next(dashboard);
        // Both a non-empty name and a non-zero contest count are awaited, since the count can read
        // 0 before the profile data arrives.
        AppHost.waitUntil(() -> !text(profile, R.id.tv_full_name).isEmpty()
                && !text(profile, R.id.tv_playing_contest).equals("0"));
        return profile;
    }

    @Test
    public void showsTheSignedInPlayersCountsAndHistory() {
        MyProfileActivity profile = openOwnProfile();
        assertEquals("Asha Rao", text(profile, R.id.tv_full_name));
        assertEquals("98XXXXXX10", text(profile, R.id.tv_phone));
        assertEquals("11", text(profile, R.id.tv_total_followers));
        assertEquals("4", text(profile, R.id.tv_total_following));
        assertEquals("1", text(profile, R.id.tv_total_posts));
        assertEquals("42", text(profile, R.id.tv_playing_contest));
        assertEquals("1250.50", text(profile, R.id.tv_playing_winamount));
    }

    /**
     * What the share-team screens send: the team, its kind and the text.
     */
    private String share(String teamId) {
        CreateSharePostRequestModel post = new CreateSharePostRequestModel();
        post.team_id = teamId;
        post.post_type = "POST_TEAM";
        post.description = "Backing the openers today.";
        // A one-slot array carries the response message out of the listener, which can only
        // capture effectively final locals; null means no response has come yet.
        String[] message = new String[1];
        dashboard.getWebRequestHelper().createSharePost(post, new WebRequest.WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // The message is read from the response body parsed into the base response model.
                message[0] = webRequest.getResponsePojoSimple(com.app.appbase.AppBaseResponseModel.class).getMessage();
            }
        });
        AppHost.waitUntil(() -> message[0] != null);
        return message[0];
    }

    @Test
    public void aSharedTeamIsOneMorePostAndOnlyOwnTeamsCanBeShared() {
        // Team 104 is refused with Team not found., while team 101 is posted. The profile's post
        // count then goes from 1 to 2.
        assertEquals("Team not found.", share("104"));
        assertEquals("Your team is posted.", share("101"));
        assertEquals("2", text(openOwnProfile(), R.id.tv_total_posts));
    }
}
