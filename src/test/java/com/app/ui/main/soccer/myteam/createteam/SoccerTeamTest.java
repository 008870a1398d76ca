/*
 * Builds soccer teams on Robolectric and checks the pick rules. createTeam opens team creation and
 * waits for its pager adapter. pick taps players by row on a position tab. saveWithCaptains goes
 * through the captain screen and saves the team. One test creates, previews and edits a team; the
 * other triggers each rule's refusal toast in turn.
 */
package com.app.ui.main.soccer.myteam.createteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 2000dp-tall screen gives the player lists room to lay out the rows tapped by index, such as
 * striker row 5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class SoccerTeamTest {

    /**
     * Opens team creation from the match's contests.
     */
    static CreateTeamActivity createTeam(Activity contests) {
        BasketballApp.fragment(contests, ContestsFragment.class).getView().findViewById(R.id.tv_create_new_team).performClick();
        CreateTeamActivity create = (CreateTeamActivity) AppHost.next(contests);
        // pick reads create.adapter, which is set only once the players have loaded, so callers
        // wait here first.
        AppHost.waitUntil(() -> create.adapter != null);
        return create;
    }

    /**
     * Taps the players at the positions on the tab (0 GK, 1 DEF, 2 MID, 3 ST).
     */
    static void pick(CreateTeamActivity create, int tab, int... rows) {
        create.view_pager.setCurrentItem(tab);
        // Idles after the tab change so the page's fragment view exists before it is read.
        BasketballApp.idle();
        View page = create.adapter.getItem(tab).getView();
        for (int row : rows) {
            SoccerApp.row(page, R.id.player_recycler_view, row).performClick();
            // Idles after each tap so the selection and any refusal toast land before the next tap
            // or assertion.
            BasketballApp.idle();
        }
    }

    @Test
    public void createPreviewAndEditATeamWithCaptainAndViceCaptain() {
        Activity contests = SoccerApp.openUpcomingMatch("9876543210");
        CreateTeamActivity create = createTeam(contests);
        // One goalkeeper, 4 defenders, 4 midfielders and 2 strikers make the 11 players a team
        // needs.
        pick(create, 0, 0);
        pick(create, 1, 0, 1, 2, 3);
        pick(create, 2, 0, 1, 2, 3);
        pick(create, 3, 1, 3);
        // Row 0 becomes captain and row 1 vice-captain.
        saveWithCaptains(create, 0, 1);
        assertEquals("Team created successfully.", ShadowToast.getTextOfLatestToast());

        // the team in the match's "my teams": its preview, then an edit that swaps a striker
        ((ViewPager) contests.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        View teams = BasketballApp.fragment(contests, MyTeamsFragment.class).getView();
        View team = SoccerApp.row(teams, R.id.recycler_view, 0);
        BasketballApp.waitForText(team, "Aarav Nair");
        team.performClick();
        View preview = BasketballApp.fragment(contests, TeamPreviewDialog.class).getView();
        BasketballApp.waitForText(preview, "Nikhil Costa");
        assertTrue(BasketballApp.texts(preview).containsAll(Arrays.asList("C", "VC")));
        team.findViewById(R.id.ll_edit).performClick();
        CreateTeamActivity edit = (CreateTeamActivity) AppHost.next(contests);
        AppHost.waitUntil(() -> edit.adapter != null);
        // Removing the last player leaves 10, and the striker at row 5 brings the team back to 11
        // before saving.
        edit.findViewById(R.id.removeLastPlayer).performClick();
        pick(edit, 3, 5);
        saveWithCaptains(edit, 0, 1);
        assertEquals("Team updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Soccer's rules: one goalkeeper, 11 players, at most 7 from a side, the other positions'
     * minimums (3 defenders) and 100 credits.
     */
    @Test
    public void teamPickRules() {
        CreateTeamActivity create = createTeam(SoccerApp.openUpcomingMatch("9876543210"));
        // The second goalkeeper tap is refused, so the team keeps one goalkeeper.
        pick(create, 0, 0, 1);
        assertEquals("Only 1 GOALKEEPER allowed", ShadowToast.getTextOfLatestToast());
        pick(create, 3, 0, 1, 2);
        pick(create, 2, 0, 1, 2, 3);
        pick(create, 1, 0);
        create.findViewById(R.id.tv_continue).performClick();
        // One goalkeeper, 3 strikers, 4 midfielders and 1 defender are 9 of 11, hence 2 more.
        assertEquals("Pick 2 more players to complete your team", ShadowToast.getTextOfLatestToast());
        pick(create, 2, 4);
        // A fifth midfielder is refused because, with 2 places left and only 1 defender, both
        // places must go to defenders.
        assertEquals("Every team needs at least 3 DEFENDER", ShadowToast.getTextOfLatestToast());
        pick(create, 1, 2, 3);
        // Only the latest toast is checked, so it is enough that one of the two defender taps is
        // refused for the per-side limit.
        assertEquals("Max 7 players from 1 team", ShadowToast.getTextOfLatestToast());
        pick(create, 1, 1);
        // The last defender tap is refused for credits, with 7.0 left in the budget.
        assertEquals("Only 7.0 credit left", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Continues to the captain choice, makes the rows' players captain and vice-captain, saves.
     */
    static void saveWithCaptains(CreateTeamActivity create, int captain, int viceCaptain) {
        create.findViewById(R.id.tv_continue).performClick();
        // The continue tap opens the captain screen.
        Activity caption = AppHost.next(create);
        View root = caption.getWindow().getDecorView();
        SoccerApp.row(root, R.id.recycler_view, captain).findViewById(R.id.tv_captain).performClick();
        SoccerApp.row(root, R.id.recycler_view, viceCaptain).findViewById(R.id.tv_vice_captain).performClick();
        caption.findViewById(R.id.tv_save).performClick();
        // Waits for the captain screen to close after saving, so callers read the saved toast only
        // after this returns.
        AppHost.waitUntil(caption::isFinishing);
    }
}
