/*
 * Follows one team through creation, preview, edit and rename. Eleven picks lead to the captain
 * choice, and the saved team's preview shows its players. The edit screen opens with all eleven
 * selected and swaps one player. Renaming from a contest's detail updates the signed-in user's
 * team name. A phone number different from the other cricket tests is used, and the same contests
 * screen and its pager tabs are reused throughout.
 */
package com.app.ui.main.cricket.myteam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketTeamTest {

    @Test
    public void aTeamIsCreatedWithCaptainAndViceCaptainPreviewedEditedAndRenamed() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9123456780"), "Hill Rangers");
        ViewPager tabs = contests.findViewById(R.id.viewpager_match);
        contests.findViewById(R.id.tv_create_new_team).performClick();
        Activity create = AppHost.next(contests);
        assertEquals(CreateTeamActivity.class, create.getClass());
        // Eleven picks fill the team, so continue goes on to choose the captain.
        CricketApp.pick(create, "Aakash", "Dev", "Eshan", "Omkar", "Pranav", "Gaurav", "Rohan", "Jai", "Kabir", "Uday", "Varun");
        create.findViewById(R.id.tv_continue).performClick();
        Activity captain = AppHost.next(create);
        assertEquals(ChooseCaptionActivity.class, captain.getClass());
        View root = captain.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Aakash");
        BasketballApp.rowOf(BasketballApp.find(root, "Aakash")).findViewById(R.id.tv_captain).performClick();
        BasketballApp.rowOf(BasketballApp.find(root, "Dev")).findViewById(R.id.tv_vice_captain).performClick();
        captain.findViewById(R.id.tv_save).performClick();
        // Waiting for the captain screen to finish makes sure the save has gone through before the
        // team list is read.
        AppHost.waitUntil(captain::isFinishing);

        // Tapping the saved team's row on page 2 opens a preview; finding Varun in a dialog
        // confirms the picked players are shown.
        BasketballApp.clickRowWithText(CricketApp.page(tabs, 2), "VikramXI (T2)");
        CricketApp.dialogWith("Varun");
        BasketballApp.rowOf(BasketballApp.find(tabs, "VikramXI (T2)")).findViewById(R.id.ll_edit).performClick();
        Activity edit = AppHost.next(contests);
        // The edit screen should start with all 11 players counted as selected.
        BasketballApp.waitForText(edit.findViewById(R.id.tv_selected_player), "11");
        // Varun is picked again, then Tarun, so the later preview is expected to show Tarun in the
        // team.
        CricketApp.pick(edit, "Varun", "Tarun");
        edit.findViewById(R.id.tv_continue).performClick();
        Activity captain2 = AppHost.next(edit);
        captain2.findViewById(R.id.tv_save).performClick();
        AppHost.waitUntil(captain2::isFinishing);
        CricketApp.page(tabs, 0);
        BasketballApp.clickRowWithText(CricketApp.page(tabs, 2), "VikramXI (T2)");
        CricketApp.dialogWith("Tarun");

        // The winnings row on page 0 opens a contest detail, whose edit-name icon is polled until
        // it is shown.
        BasketballApp.rowOf(CricketApp.page(tabs, 0).findViewById(R.id.ll_wining)).performClick();
        Activity detail = AppHost.next(contests);
        AppHost.waitUntil(() -> detail.findViewById(R.id.iv_edit_team_name) != null
                && detail.findViewById(R.id.iv_edit_team_name).isShown());
        detail.findViewById(R.id.iv_edit_team_name).performClick();
        Activity rename = AppHost.next(detail);
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("VikStars");
        rename.findViewById(R.id.tv_update).performClick();
        AppHost.waitUntil(rename::isFinishing);
        // The rename is checked through the user model the rename screen holds, not through a
        // view.
        assertEquals("VikStars", ((AppBaseActivity) rename).getUserModel().getTeam_name());
    }
}
