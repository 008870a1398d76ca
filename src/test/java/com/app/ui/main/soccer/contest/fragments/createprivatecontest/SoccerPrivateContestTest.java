/*
 * Drives the soccer private-contest flow from end to end on Robolectric. It fills in the create
 * screen, picks a winner breakup and joins the new contest with the first team. Robolectric does
 * not return results up the stack, so the test hands each closed screen's result back to the
 * screen before it. The create screen then shows a share dialog with the contest code, and
 * entering that code from the contests screen opens the contest's detail.
 */
package com.app.ui.main.soccer.contest.fragments.createprivatecontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ui.main.basketball.BasketballApp;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.SoccerApp;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SoccerPrivateContestTest {

    @Test
    public void createAPrivateContestJoinedWithATeamShareItsCodeAndAnotherUserOpensIt() {
        Activity contests = SoccerApp.openUpcomingMatch("9876543210", 1);
        BasketballApp.fragment(contests, ContestsFragment.class).getView().findViewById(R.id.ll_create_contest).performClick();
        // AppHost.next yields the activity started from the given one, which is how each following
        // screen is reached.
        Activity create = AppHost.next(contests);
        ((EditText) create.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) create.findViewById(R.id.et_total_winning_amount)).setText("100");
        ((EditText) create.findViewById(R.id.et_contest_size)).setText("2");
        // the fee a team pays for the prize pool: 100 and 15% over 2 teams
        AppHost.waitUntil(() -> ((TextView) create.findViewById(R.id.tv_per_team_amount)).getText().toString().contains("58"));
        create.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(create);
        BasketballApp.pickWinners(breakup, "2 Winners");
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Activity choose = AppHost.next(breakup);
        // The first row of the team list is the team the contest is joined with.
        SoccerApp.row(choose.getWindow().getDecorView(), R.id.recycler_view, 0).performClick();
        choose.findViewById(R.id.tv_join_contest).performClick();
        View confirm = BasketballApp.fragment(choose, ConfirmationJoinContestDialog.class).getView();
        // The confirmation shows the same per-team fee the create screen computed.
        BasketballApp.waitForText(confirm, "₹58");
        confirm.findViewById(R.id.tv_join_contest).performClick();
        // Once the choose screen is finishing, the join has gone through and its result intent is
        // set, which the next steps read.
        AppHost.waitUntil(choose::isFinishing);

        // the new contest's code comes back to the first step, which offers it to share
        shadowOf(breakup).receiveResult(choose.getIntent(), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // Results go back in order: first the choose screen's result to the breakup screen, then
        // the breakup screen's result to the create screen. The breakup screen's result intent is
        // read only after it has received its own.
        shadowOf(create).receiveResult(breakup.getIntent(), Activity.RESULT_OK, shadowOf(breakup).getResultIntent());
        View share = BasketballApp.fragment(create, SharePrivateContestDialog.class).getView();
        String code = ((TextView) share.findViewById(R.id.tv_contest_code)).getText().toString();
        // The code is the assertion message, so a failure prints the code that did not match.
        assertTrue(code, code.matches("2002\\d\\d"));
        share.findViewById(R.id.tv_share).performClick();
        // Sharing starts the system chooser rather than a particular app.
        assertEquals("android.intent.action.CHOOSER", shadowOf(create).getNextStartedActivity().getAction());

        // The code is entered from the first contests screen, still open beneath the finished
        // ones.
        Activity detail = BasketballApp.enterContestCode(contests, code);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "# 2");
    }
}
