/*
 * Walks a private contest through its whole life in the UI. The creator fills in name, prize and
 * size, picks a three-winner breakup, joins with a team and confirms the fee. The share dialog
 * then shows a contest code that opens the contest's detail, where a newly built team joins it.
 * Each screen is reached from the one before. Finished child screens hand their results back in
 * order, innermost first, so the share dialog can appear over the create screen.
 */
package com.app.ui.main.cricket.contest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.cricket.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketPrivateContestTest {

    @Test
    public void aPrivateContestIsCreatedSharedAndJoinedByAnotherUserWithItsCode() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9876543210"), "Forest Titans");
        contests.findViewById(R.id.ll_create_contest).performClick();
        Activity create = AppHost.next(contests);
        assertEquals(CreateContestActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) create.findViewById(R.id.et_total_winning_amount)).setText("50");
        ((EditText) create.findViewById(R.id.et_contest_size)).setText("4");
        // With a ₹50 prize and 4 spots, the screen is expected to show 15 per team, the same ₹15
        // later seen in both join dialogs.
        BasketballApp.waitForText(create.findViewById(R.id.tv_per_team_amount), "15");
        create.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(create);
        assertEquals(CreatePrivateContestActivity.class, breakup.getClass());
        BasketballApp.pickWinners(breakup, "3 Winners");
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Activity choose = AppHost.next(breakup);
        BasketballApp.clickRowWithText(choose.findViewById(R.id.recycler_view), "TEAM 1");
        choose.findViewById(R.id.tv_join_contest).performClick();
        // The confirmation dialog is found by its ₹15 fee; tapping join there is what enrolls the
        // creator's team.
        CricketApp.dialogWith("₹15").findViewById(R.id.tv_join_contest).performClick();
        // Results travel back one level at a time: from the team choice to the breakup, then from
        // the breakup to the create screen, matching the order of the screen stack.
        BasketballApp.returnResult(breakup, choose);
        BasketballApp.returnResult(create, breakup);

        // The share dialog is picked out by the text 100025. Its code field is read rather than
        // assumed, so the later lookup uses whatever the dialog shows.
        View share = CricketApp.dialogWith("100025");
        String code = ((TextView) share.findViewById(R.id.tv_contest_code)).getText().toString();
        share.findViewById(R.id.tv_share).performClick();
        // Sharing wraps the send intent in a system chooser, which is started from the create
        // screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(create).getNextStartedActivity().getAction());

        // another user opens it by its code and joins it with a new team
        Activity detail = BasketballApp.enterContestCode(contests, code);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        // The text # 3 is awaited before joining, so the detail has loaded its data when the join
        // button is tapped.
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "# 3");
        detail.findViewById(R.id.ll_join).performClick();
        Activity team = AppHost.next(detail);
        // Eleven players are picked, the count a full team needs before continue moves on to the
        // captain choice.
        CricketApp.pick(team, "Wasim", "Yash", "Bharat", "Dhruv", "Girish", "Harsh", "Kunal", "Lokesh", "Naveen", "Rahul", "Tanmay");
        team.findViewById(R.id.tv_continue).performClick();
        Activity captain = AppHost.next(team);
        View root = captain.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Wasim");
        BasketballApp.rowOf(BasketballApp.find(root, "Wasim")).findViewById(R.id.tv_captain).performClick();
        BasketballApp.rowOf(BasketballApp.find(root, "Yash")).findViewById(R.id.tv_vice_captain).performClick();
        captain.findViewById(R.id.tv_save).performClick();
        // As in the creator's path, the captain screen's result goes back to the team screen
        // before the team screen's result goes back to the detail.
        BasketballApp.returnResult(team, captain);
        BasketballApp.returnResult(detail, team);
        CricketApp.dialogWith("₹15").findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> "Contest joined successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
