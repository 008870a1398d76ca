/*
 * Signs in as a user whose team leads a contest, opens the contest's leaderboard page and renames
 * the team through the edit screen. It checks the edit screen's empty and invalid-name messages
 * before a valid name is accepted. Once the result is handed back, the new name shows with its
 * team suffix and the edit control is gone.
 */
package com.app.ui.main.editteamname;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballTeamNameTest {

    /**
     * A user whose team leads a contest's leaderboard before the match may rename the team once.
     */
    @Test
    public void theLeaderRenamesTheTeamOnce() {
        Activity contests = BasketballApp.openUpcomingMatch("9123456780");
        // The first contest row is the contest where this user's team leads.
        BasketballApp.contestRow(contests, 0, 0).performClick();
        Activity detail = AppHost.next(contests);
        ViewPager pager = detail.findViewById(R.id.viewpager_match);
        // the pages are built once the contest's detail has come back
        AppHost.waitUntil(() -> pager.getAdapter() != null);
        // Page 1 of the contest detail holds the leaderboard with the edit control.
        pager.setCurrentItem(1);
        View edit = detail.findViewById(R.id.rl_team_name_edit);
        AppHost.waitUntil(() -> edit.isShown());
        detail.findViewById(R.id.iv_edit_team_name).performClick();
        EditTeamNameActivity name = (EditTeamNameActivity) AppHost.next(detail);
        EditText field = name.findViewById(R.id.et_team_name);
        // Each step enters a name and expects a toast: the empty name is rejected first, "Vik Ram"
        // is rejected for its space, and "Hoopers7", at 8 letters and digits, is accepted.
        for (String[] step : new String[][]{{"", "Please enter team name."},
                {"Vik Ram", "A team name has 3 to 15 letters or digits."}, {"Hoopers7", "Team name updated."}}) {
            field.setText(step[0]);
            name.findViewById(R.id.tv_update).performClick();
            AppHost.waitUntil(() -> step[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Handing the edit screen's result back to the detail is what makes the detail refresh the
        // team name.
        BasketballApp.returnResult(detail, name);
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "Hoopers7 (T1)");
        // The edit control is hidden after one rename, so the team cannot be renamed a second
        // time.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_team_name_edit).getVisibility());
    }
}
