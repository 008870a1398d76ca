/*
 * Builds basketball teams through CreateTeamActivity. One test picks a team, previews it, sets
 * captain and vice-captain, saves it and then edits it. The other checks the pick rules on role
 * counts, players per side and credit, plus the side filter. The helpers share one path: a role's
 * page is made current, the player's row is found by matching the fragment's players list, and the
 * click's toast is read.
 */
package com.app.ui.main.basketball.myteam.createteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.myteam.choosecapitan.ChooseCaptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The one-element array passed to newTeam lets a test reach the contest screen after the team
 * screen has been started from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballCreateTeamTest {

    /**
     * Signs in, opens the first upcoming match and starts a new team from its contests.
     */
    static CreateTeamActivity newTeam(Activity[] contests) {
        contests[0] = BasketballApp.openUpcomingMatch("9876543210");
        View create = contests[0].findViewById(R.id.tv_create_new_team);
        // The create button is only made visible once the contest screen has loaded.
        AppHost.waitUntil(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        CreateTeamActivity team = (CreateTeamActivity) AppHost.next(contests[0]);
        // The adapter is assigned after the role pages have been set up, and row and pick read it.
        AppHost.waitUntil(() -> team.adapter != null);
        return team;
    }

    /**
     * The row of the named player on the role's page (0 PG ... 4 C).
     */
    static View row(CreateTeamActivity team, int role, String name) {
        // The page is made current first, so its fragment's list is attached before a row is read
        // from it.
        team.view_pager.setCurrentItem(role);
        PlayersFragment page = (PlayersFragment) team.adapter.getItem(role);
        int i = 0;
        // The search assumes the name is on this page. An absent name runs past the list's end and
        // throws.
        while (!page.players.get(i).getName().equals(name)) {
            i++;
        }
        // The index into the players list is used as the adapter position, so the list and the
        // RecyclerView must be in the same order.
        return BasketballApp.rowAt(page.player_recycler_view, i);
    }

    static String pick(CreateTeamActivity team, int role, String name) {
        // The toast is reset before each tap, so a null return means this pick raised no message.
        // Without the reset, an older toast would be read.
        ShadowToast.reset();
        row(team, role, name).performClick();
        BasketballApp.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void createPreviewSaveAndEditATeam() {
        Activity[] contests = new Activity[1];
        CreateTeamActivity team = newTeam(contests);
        // the player's details add him to the team
        row(team, 0, "Arun Mehta").findViewById(R.id.rl_player_image).performClick();
        BasketballApp.idle();
        DialogFragment details = (DialogFragment) team.adapter.getItem(0).getChildFragmentManager().getFragments().get(0);
        BasketballApp.waitForText(details.getDialog().getWindow().getDecorView(), "POINT GUARD");
        details.getDialog().findViewById(R.id.tv_add_player).performClick();
        BasketballApp.idle();
        // With Arun Mehta, these six picks give a team of seven: Bala Iyer on role 1, three on
        // role 2, Dev Kapoor on role 3 and Eshan Gill on role 4.
        for (String[] p : new String[][]{{"1", "Bala Iyer"}, {"2", "Chetan Rao"}, {"3", "Dev Kapoor"}, {"4", "Eshan Gill"},
                {"2", "Manoj Pillai"}, {"2", "Sameer Khan"}}) {
            pick(team, Integer.parseInt(p[0]), p[1]);
        }
        team.findViewById(R.id.tv_continue).performClick();
        // Continuing with seven players is refused, which shows that a full team has eight.
        assertEquals("Pick 1 more players to complete your team", ShadowToast.getTextOfLatestToast());
        pick(team, 4, "Om Prakash");
        assertEquals("8", ((TextView) team.findViewById(R.id.tv_selected_player)).getText().toString());
        team.findViewById(R.id.tv_preview_team).performClick();
        BasketballApp.idle();
        DialogFragment preview = (DialogFragment) team.getSupportFragmentManager().findFragmentByTag("TeamPreviewDialog");
        View sheet = preview.getDialog().getWindow().getDecorView();
        // The preview lists both the first and the last pick and a total credit of 65.50.
        assertTrue(BasketballApp.texts(sheet).containsAll(Arrays.asList("Arun Mehta", "Om Prakash", "Total Credit", "65.50")));
        preview.getDialog().findViewById(R.id.iv_close).performClick();

        team.findViewById(R.id.tv_continue).performClick();
        ChooseCaptionActivity captain = (ChooseCaptionActivity) AppHost.next(team);
        captain.findViewById(R.id.tv_save).performClick();
        // Saving without a captain is refused with a toast, and the screen stays open.
        assertEquals("please select captain", ShadowToast.getTextOfLatestToast());
        RecyclerView players = captain.findViewById(R.id.recycler_view);
        // The first listed player becomes captain and the second becomes vice-captain. The saved
        // team shows these as Arun Mehta and Bala Iyer.
        players.getChildAt(0).findViewById(R.id.tv_captain).performClick();
        players.getChildAt(1).findViewById(R.id.tv_vice_captain).performClick();
        captain.findViewById(R.id.tv_save).performClick();
        AppHost.waitUntil(captain::isFinishing);

        ((ViewPager) contests[0].findViewById(R.id.viewpager_match)).setCurrentItem(2);
        View root = contests[0].getWindow().getDecorView();
        BasketballApp.waitForText(root, "AshaXI (T1)");
        assertTrue(BasketballApp.texts(root).containsAll(Arrays.asList("C", "Arun Mehta", "VC", "Bala Iyer", "SF", "(3)")));

        // edit: a small forward out, a point guard in; captain and vice-captain stay
        contests[0].findViewById(R.id.ll_edit).performClick();
        CreateTeamActivity edit = (CreateTeamActivity) AppHost.next(contests[0]);
        AppHost.waitUntil(() -> edit.adapter != null);
        assertEquals("8", ((TextView) edit.findViewById(R.id.tv_selected_player)).getText().toString());
        // Tapping a selected player removes him, so one small forward goes out before the point
        // guard is added.
        pick(edit, 2, "Sameer Khan");
        pick(edit, 0, "Karan Bose");
        edit.findViewById(R.id.tv_continue).performClick();
        ChooseCaptionActivity keep = (ChooseCaptionActivity) AppHost.next(edit);
        // Saving without tapping captain or vice-captain keeps the previous choices, and the toast
        // reports an update.
        keep.findViewById(R.id.tv_save).performClick();
        AppHost.waitUntil(keep::isFinishing);
        assertEquals("Team updated successfully.", ShadowToast.getTextOfLatestToast());
        ((ViewPager) contests[0].findViewById(R.id.viewpager_match)).setCurrentItem(0);
        ((ViewPager) contests[0].findViewById(R.id.viewpager_match)).setCurrentItem(2);
        // After the edit, the small forward count drops from (3) to (2).
        BasketballApp.waitForText(root, "(2)");
        assertTrue(BasketballApp.texts(root).containsAll(Arrays.asList("Arun Mehta", "Bala Iyer")));
    }

    @Test
    public void picksFollowTheRolesSidesAndCredits() {
        CreateTeamActivity team = newTeam(new Activity[1]);
        for (String name : new String[]{"Arun Mehta", "Farhan Ali", "Karan Bose", "Pranav Joshi"}) {
            // Four point guards are accepted in a row, and no toast is raised.
            assertEquals(null, pick(team, 0, name));
        }
        pick(team, 1, "Bala Iyer");
        // With four point guards and one role-1 player already picked, a second role-1 pick is
        // refused with the small forward message.
        assertEquals("Every team needs at least 1 SMALL FORWARD", pick(team, 1, "Gopal Das"));
        pick(team, 2, "Chetan Rao");
        pick(team, 3, "Dev Kapoor");
        // Five players of one side are already picked, so a sixth from that side is refused.
        assertEquals("Max 5 players from 1 team", pick(team, 4, "Eshan Gill"));
        assertEquals("Only 7.0 credit left", pick(team, 4, "Om Prakash"));
        // The counter stays at seven, 4 + 1 + 1 + 1, because both refused picks were left out.
        assertEquals("7", ((TextView) team.findViewById(R.id.tv_selected_player)).getText().toString());

        // players of one side, then of both again
        team.view_pager.setCurrentItem(0);
        BasketballApp.idle();
        PlayersFragment page = (PlayersFragment) team.adapter.getItem(0);
        // The filter is applied twice: first to only the first side's players, then back to both
        // sides.
        for (int option : new int[]{R.id.tv_team1_name, R.id.tv_both}) {
            page.getView().findViewById(R.id.ll_team_filter).performClick();
            BasketballApp.idle();
            DialogFragment filter = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("PlayerFilterDialog");
            filter.getDialog().findViewById(option).performClick();
            BasketballApp.idle();
        }
        for (int i = 0; i < page.player_recycler_view.getChildCount(); i++) {
            // After the filter is back on both sides, the layout of every shown row must be
            // visible again.
            assertEquals(View.VISIBLE, page.player_recycler_view.getChildAt(i).findViewById(R.id.ll_layout).getVisibility());
        }
    }
}
