/*
 * Drives the dashboard's feeds tab against the signed-in user's data. The first page of posts is
 * read, and scrolling to its end brings the next page. A reaction picked from a post's picker
 * updates that post. A team shared through the web request helper shows up as the newest post.
 * setUp signs in before every test, and openFeeds opens the tab and returns the list once its
 * first page is bound.
 */
package com.app.ui.main.dashboard.feeds;

import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.webrequestmodel.CreateSharePostRequestModel;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.SignedIn;
import com.medy.retrofitwrapper.WebRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class FeedsFragmentTest {

    private DashboardActivityNew dashboard;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        dashboard = SignedIn.dashboard("9876543210");
    }

    /**
     * The feeds tab's list, once its first page is in.
     */
    private RecyclerView openFeeds(int firstPage) {
        dashboard.findViewById(R.id.tv_feeds).performClick();
        // Both the fragment and its view are awaited, since the view may not exist yet when the
        // fragment first becomes the latest one.
        AppHost.waitUntil(() -> dashboard.getLatestFragment(R.id.rl_fragment_container) instanceof FeedsFragment
                && dashboard.getLatestFragment(R.id.rl_fragment_container).getView() != null);
        RecyclerView feed = dashboard.getLatestFragment(R.id.rl_fragment_container).getView().findViewById(R.id.recycler_view);
        // The item count must equal the expected first page, and at least one row must be laid
        // out, before any row is read.
        AppHost.waitUntil(() -> feed.getAdapter().getItemCount() == firstPage && feed.getChildCount() > 0);
        return feed;
    }

    @Test
    public void showsTheFeedPageByPageAndTakesAReaction() {
        RecyclerView feed = openFeeds(10);
        View first = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Vikram Singh", text(first, R.id.tv_user_name));
        assertEquals("Captain Kohli, no doubts.", text(first, R.id.tv_description));
        assertEquals("Cricket | India vs Australia", text(first, R.id.tv_match_name));
        assertEquals("8 reactions", text(first, R.id.tv_react_message));

        // Scrolling to the tenth item, the last of the first page, loads the next page. A count of
        // 12 means two more posts came in.
        feed.scrollToPosition(9);
        AppHost.waitUntil(() -> feed.getAdapter().getItemCount() == 12);

        feed.scrollToPosition(0);
        // After scrolling back, the first row's holder is awaited because it may not be bound
        // again yet.
        AppHost.waitUntil(() -> feed.findViewHolderForAdapterPosition(0) != null);
        View post = feed.findViewHolderForAdapterPosition(0).itemView;
        post.findViewById(R.id.ll_react).performClick();
        RecyclerView picker = post.findViewById(R.id.recycler_view_react);
        // The reaction picker is awaited until it is both visible and has its fifth entry bound,
        // since it only lays out after the react tap.
        AppHost.waitUntil(() -> picker.getVisibility() == View.VISIBLE && picker.findViewHolderForAdapterPosition(4) != null);
        picker.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Choosing the fifth reaction is expected to name it Money and turn 8 reactions into You
        // and 8 more.
        AppHost.waitUntil(() -> text(feed.findViewHolderForAdapterPosition(0).itemView, R.id.tv_react_name).equals("Money"));
        assertEquals("You and 8 more reacted", text(feed.findViewHolderForAdapterPosition(0).itemView, R.id.tv_react_message));
    }

    @Test
    public void aTeamSharedAsAPostLeadsTheFeed() {
        CreateSharePostRequestModel post = new CreateSharePostRequestModel();
        post.team_id = "101";
        post.post_type = "POST_TEAM";
        post.description = "Backing the openers today.";
        // A one-slot array lets the anonymous listener report completion, since it can only
        // capture effectively final locals.
        boolean[] posted = new boolean[1];
        dashboard.getWebRequestHelper().createSharePost(post, new WebRequest.WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                posted[0] = true;
            }
        });
        AppHost.waitUntil(() -> posted[0]);
        // The feed is opened only after the post is created, so its first page already includes
        // it. The shared team's name and its bat count of 4 are read from that post.
        View first = openFeeds(10).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("You", text(first, R.id.tv_user_name));
        assertEquals("Backing the openers today.", text(first, R.id.tv_description));
        assertEquals("AshaXI (T1)", text(first, R.id.tv_team_name));
        assertEquals("4", text(first, R.id.tv_tot_bat));
    }
}
