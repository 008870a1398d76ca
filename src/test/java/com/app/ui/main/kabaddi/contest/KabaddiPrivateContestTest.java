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
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.kabaddi.KabaddiApp;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.joinprivatecontest.JoinPrivateContestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        AppHost.waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aPrivateContestIsCreatedSharedAndOpenedByItsCode() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210", 1);
        contests.findViewById(R.id.ll_create_contest).performClick();
        Activity create = AppHost.next(contests);
        ((EditText) create.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) create.findViewById(R.id.et_total_winning_amount)).setText("100");
        ((EditText) create.findViewById(R.id.et_contest_size)).setText("4");
        AppHost.waitUntil(() -> "29".equals(((TextView) create.findViewById(R.id.tv_per_team_amount)).getText().toString()));
        create.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(create);
        RecyclerView prizes = breakup.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> KabaddiApp.count(prizes) == 1);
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
        returnResult(choose, breakup);
        returnResult(breakup, create);

        BasketballApp.idle();
        String code = ((TextView) KabaddiApp.dialogRoot().findViewById(R.id.tv_contest_code)).getText().toString();
        KabaddiApp.dialogRoot().findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(create).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(code));

        Activity join = Robolectric.buildActivity(JoinPrivateContestActivity.class,
                new Intent(contests, JoinPrivateContestActivity.class).putExtra("slug", code)).setup().get();
        Activity detail = AppHost.next(join);
        assertEquals(ContestDetailActivity.class, detail.getClass());
        assertEquals(Long.parseLong(code), detail.getIntent().getLongExtra("DATA1", 0));
    }

    @Test
    public void aWrongContestCodeIsRefusedAndTheInviteScreenCloses() {
        Activity contests = KabaddiApp.openUpcomingMatch("9876543210");
        contests.findViewById(R.id.ll_enter_invite_code).performClick();
        Activity join = AppHost.next(contests);
        assertEquals(JoinPrivateContestActivity.class, join.getClass());
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && BasketballApp.texts(KabaddiApp.dialogRoot()).contains("Invalid contest code."));
        KabaddiApp.dialogRoot().findViewById(R.id.tv_positive).performClick();
        AppHost.waitUntil(join::isFinishing);
    }
}
