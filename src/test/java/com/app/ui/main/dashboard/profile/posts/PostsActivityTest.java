/*
 * Opens a player's posts from the dashboard and checks the first post's text and team, and that
 * its like button opens the reactions screen for that post. It then binds a post without team data
 * into the first row, whose view was last bound to a post with a team. This checks that rebinding
 * hides the team section and still sets the time.
 */
package com.app.ui.main.dashboard.profile.posts;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.CustomerPostModel;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.SignedIn;
import com.app.ui.main.dashboard.profile.posts.reactions.ReactionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class PostsActivityTest {

    @Test
    public void listsAPlayersPostsAndOpensWhoReacted() {
        AppHost.deviceReady();
        DashboardActivityNew dashboard = SignedIn.dashboard("9876543210");
        // The data helper builds the screen's input from a player id and the name shown as the
        // screen's title.
        dashboard.goToPostActivity(data("2", "Vikram Singh"));
        PostsActivity posts = (PostsActivity) AppHost.next(dashboard);
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        // Waiting for laid-out children as well as 3 items matters because
        // findViewHolderForAdapterPosition returns null until rows are laid out.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals("Vikram Singh", text(posts, R.id.tv_left_title));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Captain Kohli, no doubts.", text(first, R.id.tv_description));
        assertEquals("VikramXI (T1)", text(first, R.id.tv_team_name));

        first.findViewById(R.id.ll_react_like).performClick();
        Activity reactions = AppHost.next(posts);
        assertEquals(ReactionsActivity.class, reactions.getClass());
        // "p2" is the first post's id, passed to the reactions screen as its DATA extra.
        assertEquals("p2", reactions.getIntent().getStringExtra("DATA"));

        // a post without a team, bound into the row of one with a team
        CustomerPostModel teamless = posts.customerPostModels.get(1);
        // Clearing the json takes away the post's team data, leaving its description and date.
        teamless.setJson(null);
        posts.customerPostModels.set(0, teamless);
        posts.adapter.notifyItemChanged(0);
        // The wait ends only when the row's description has changed, which proves the holder at
        // position 0 was rebound.
        AppHost.waitUntil(() -> text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_description).equals(teamless.getDescription()));
        View rebound = list.findViewHolderForAdapterPosition(0).itemView;
        // The team block must be hidden explicitly, since the reused view still had it shown for
        // the team post.
        assertEquals(View.GONE, rebound.findViewById(R.id.ll_full).getVisibility());
        assertEquals(teamless.getCreatedDateText(), text(rebound, R.id.tv_time));
    }
}
