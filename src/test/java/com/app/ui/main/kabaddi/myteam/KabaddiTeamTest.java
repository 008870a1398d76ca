/*
 * Builds kabaddi teams through the create-team pager. openCreateTeam opens the screen and waits
 * for its pager adapter. pick moves to a role's page and taps a player by name. saveWithCaptains
 * goes to the captain screen and saves the team. One test runs into each pick rule in turn and
 * checks the toast it gives. The other creates a seven-player team, previews it from my teams, and
 * edits it by swapping one defender.
 */
package com.app.ui.main.kabaddi.myteam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.basketball.myteam.createteam.adapter.PlayersAdapter;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class KabaddiTeamTest {

    /**
     * These are the page indices of the create-team pager, one per role, and they are passed to
     * pick as its role.
     */
    static final int DEF = 0, ALL = 1, RAI = 2;

    static Activity openCreateTeam(Activity contests) {
        contests.findViewById(R.id.tv_create_new_team).performClick();
        Activity create = AppHost.next(contests);
        assertEquals(CreateTeamActivity.class, create.getClass());
        // pick casts the pager's adapter, so the test waits until the adapter is set.
        AppHost.waitUntil(() -> ((ViewPager) create.findViewById(R.id.view_pager)).getAdapter() != null);
        return create;
    }

    /**
     * Taps the player of that name on the page of that role.
     */
    static void pick(Activity create, int role, String name) {
        ViewPager pager = create.findViewById(R.id.view_pager);
        pager.setCurrentItem(role);
        // The list comes from the fragment of that page, so getItem(role) must return a fragment
        // whose view has already been created.
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(role).getView().findViewById(R.id.player_recycler_view);
        PlayersAdapter players = (PlayersAdapter) list.getAdapter();
        // Players are searched in list order, and the first exact name match is tapped.
        for (int i = 0; i < players.getItemCount(); i++) {
            if (players.getItem(i).getName().equals(name)) {
                KabaddiApp.tap(list, i);
                return;
            }
        }
        // If no player has that name, the test fails with the name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void aPickBreakingTheRolesTheSideOrTheCreditsIsRefused() {
        Activity create = openCreateTeam(KabaddiApp.openUpcomingMatch("9876543210"));
        // Four defenders fill the defender limit, so the fifth pick is refused.
        for (String name : new String[]{"Ravi Kumar", "Sunil Kumar", "Manoj Kumar", "Deepak Kumar"}) {
            pick(create, DEF, name);
        }
        pick(create, DEF, "Ravi Yadav");
        assertEquals("Only 4 DEFENDER allowed", ShadowToast.getTextOfLatestToast());
        pick(create, RAI, "Naveen Kumar");
        pick(create, RAI, "Naveen Yadav");
        // With four defenders and two raiders already picked, a third raider would fill the
        // seventh place and leave no all-rounder. That pick is refused.
        pick(create, RAI, "Pawan Yadav");
        assertEquals("Every team needs at least 1 ALLROUNDER", ShadowToast.getTextOfLatestToast());
        pick(create, ALL, "Ajay Kumar");
        // Each later pick is refused by the next rule, first the limit per side and then the
        // credits left.
        assertEquals("Max 5 players from 1 team", ShadowToast.getTextOfLatestToast());
        pick(create, ALL, "Ajay Yadav");
        assertEquals("Only 15.0 credit left", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Continues to the captain screen and saves the team with the first two players as captain
     * and vice-captain.
     */
    static void saveWithCaptains(Activity create) {
        create.findViewById(R.id.tv_continue).performClick();
        Activity captains = AppHost.next(create);
        RecyclerView players = captains.findViewById(R.id.recycler_view);
        // Row 0 is made captain and row 1 vice-captain, each through its own button in the row.
        KabaddiApp.tap(players, 0, R.id.tv_captain);
        KabaddiApp.tap(players, 1, R.id.tv_vice_captain);
        captains.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aTeamIsCreatedWithCaptainsThenPreviewedAndEdited() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210");
        Activity create = openCreateTeam(contests);
        // Four defenders, one all-rounder and two raiders make the seven players the team needs.
        for (String name : new String[]{"Deepak Kumar", "Manoj Kumar", "Deepak Yadav", "Manoj Yadav"}) {
            pick(create, DEF, name);
        }
        pick(create, ALL, "Rohit Kumar");
        pick(create, RAI, "Sachin Kumar");
        pick(create, RAI, "Sachin Yadav");
        saveWithCaptains(create);
        AppHost.waitUntil(() -> "Team created successfully.".equals(ShadowToast.getTextOfLatestToast()));

        ((ViewPager) contests.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        RecyclerView teams = KabaddiApp.listOf((FragmentActivity) contests, MyTeamsFragment.class);
        AppHost.waitUntil(() -> KabaddiApp.count(teams) == 1);
        KabaddiApp.tap(teams, 0);
        // The preview dialog must show the team name, one picked player and the vice-captain mark.
        // It is dismissed so that the next tap reaches the row.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && BasketballApp.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("AshaXI (T1)", "Sachin Yadav", "VC")));
        ShadowDialog.getLatestDialog().dismiss();

        KabaddiApp.tap(teams, 0, R.id.ll_edit);
        Activity edit = AppHost.next(contests);
        AppHost.waitUntil(() -> ((ViewPager) edit.findViewById(R.id.view_pager)).getAdapter() != null);
        // The edit screen opens with four defenders already picked. The new defender can only be
        // accepted because the first tap removes a picked defender and frees a place.
        pick(edit, DEF, "Deepak Yadav");
        pick(edit, DEF, "Ravi Yadav");
        saveWithCaptains(edit);
        AppHost.waitUntil(() -> "Team updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
