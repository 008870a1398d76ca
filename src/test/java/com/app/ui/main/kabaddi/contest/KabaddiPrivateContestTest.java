/*
 * Creates a private contest in kabaddi and checks that a second user can reach it by its code. The
 * create screen leads to the winner breakup screen, and that leads to the team choice. After the
 * join is confirmed, returnResult passes each finished screen's result back up that chain by hand,
 * which makes the create screen show a dialog with the contest code. The code is checked inside
 * the share text. Then the signed-in user is switched, and the code entry screen is tried empty,
 * with a code that fails, and with the real code, which leads through the join screen to the
 * contest detail.
 */
package com.app.ui.main.kabaddi.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.SignedInUser;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.joinprivatecontest.JoinPrivateContestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class KabaddiPrivateContestTest {

    /**
     * Hands the result that the screen finished with to the screen that started it.
     */
    static void returnResult(Activity from, Activity to) {
        // The result code and result intent are read only once the screen is finishing, so they
        // hold what it set before finish.
        AppHost.waitUntil(from::isFinishing);
        // receiveResult matches from's starting intent to the request that `to` started it with,
        // then calls to's onActivityResult. Robolectric does not do this on its own between
        // activities opened this way.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aPrivateContestIsCreatedSharedAndAnotherUserOpensItByItsCode() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210", 1);
        contests.findViewById(R.id.ll_create_contest).performClick();
        Activity create = AppHost.next(contests);
        ((EditText) create.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) create.findViewById(R.id.et_total_winning_amount)).setText("100");
        ((EditText) create.findViewById(R.id.et_contest_size)).setText("4");
        // The per-team fee is worked out on screen from the prize amount and the contest size, so
        // the test waits until the shown value becomes "29".
        AppHost.waitUntil(() -> "29".equals(((TextView) create.findViewById(R.id.tv_per_team_amount)).getText().toString()));
        create.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(create);
        RecyclerView prizes = breakup.findViewById(R.id.recycler_view);
        // Choosing the two-winner breakup must list exactly two prize rows before the contest is
        // created.
        BasketballApp.pickWinners(breakup, "2 Winners");
        AppHost.waitUntil(() -> KabaddiApp.count(prizes) == 2);
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Activity choose = AppHost.next(breakup);
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> KabaddiApp.count(teams) == 2);
        KabaddiApp.tap(teams, 0);
        choose.findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && KabaddiApp.dialogRoot().findViewById(R.id.tv_join_contest) != null);
        KabaddiApp.dialogRoot().findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> "Private contest created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Results go back in reverse order of opening: first the team choice returns to the
        // breakup screen, then the breakup screen returns to the create screen.
        returnResult(choose, breakup);
        returnResult(breakup, create);

        // Lets the create screen handle the result and show its code dialog before the dialog's
        // views are read.
        BasketballApp.idle();
        String code = ((TextView) KabaddiApp.dialogRoot().findViewById(R.id.tv_contest_code)).getText().toString();
        KabaddiApp.dialogRoot().findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(create).getNextStartedActivity();
        // The share chooser wraps the real share intent in EXTRA_INTENT. Its text must contain the
        // code read from the dialog.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // From here on, requests go out as the second number, so the code is opened by a user
        // other than the creator.
        SignedInUser.save("9123456780");
        contests.findViewById(R.id.ll_contest_code).performClick();
        Activity invite = AppHost.next(contests);
        invite.findViewById(R.id.tv_join).performClick();
        // An empty code is refused with a toast, and no new screen opens.
        assertEquals("Please enter contest code.", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_contest_code)).setText("1");
        invite.findViewById(R.id.tv_join).performClick();
        // A wrong code still opens a screen. That screen shows an invalid-code dialog, and its
        // positive button finishes the screen, after which the real code is entered.
        Activity wrong = AppHost.next(invite);
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && BasketballApp.texts(KabaddiApp.dialogRoot()).contains("Invalid contest code."));
        KabaddiApp.dialogRoot().findViewById(R.id.tv_positive).performClick();
        AppHost.waitUntil(wrong::isFinishing);
        ((EditText) invite.findViewById(R.id.et_contest_code)).setText(code);
        invite.findViewById(R.id.tv_join).performClick();
        Activity join = AppHost.next(invite);
        assertEquals(JoinPrivateContestActivity.class, join.getClass());
        Activity detail = AppHost.next(join);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        // The detail receives the contest id in the DATA1 extra, and it must equal the code read
        // as a number. A code that is not numeric would make parseLong throw.
        assertEquals(Long.parseLong(code), detail.getIntent().getLongExtra("DATA1", 0));
        BasketballApp.waitForText(detail.getWindow().getDecorView(), "# 2");
    }
}
