package com.app.ui.main.cricket.contest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.cricket.CricketApp;
import com.app.ui.main.cricket.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.cricket.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketPrivateContestTest {

    @Test
    public void aPrivateContestIsCreatedWithATeamAndItsCodeShared() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9876543210"), "Forest Titans");
        contests.findViewById(R.id.ll_create_contest).performClick();
        Activity create = AppHost.next(contests);
        assertEquals(CreateContestActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.et_contest_name)).setText("Friends");
        ((EditText) create.findViewById(R.id.et_total_winning_amount)).setText("100");
        ((EditText) create.findViewById(R.id.et_contest_size)).setText("4");
        BasketballApp.waitForText(create.findViewById(R.id.tv_per_team_amount), "29");
        create.findViewById(R.id.tv_choose_wining_breakup).performClick();
        Activity breakup = AppHost.next(create);
        assertEquals(CreatePrivateContestActivity.class, breakup.getClass());
        BasketballApp.waitForText(breakup.getWindow().getDecorView(), "1 Winners");
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Activity choose = AppHost.next(breakup);
        BasketballApp.clickRowWithText(choose.findViewById(R.id.recycler_view), "TEAM 1");
        choose.findViewById(R.id.tv_join_contest).performClick();
        CricketApp.dialogWith("₹29").findViewById(R.id.tv_join_contest).performClick();
        BasketballApp.returnResult(breakup, choose);
        BasketballApp.returnResult(create, breakup);

        CricketApp.dialogWith("100025").findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
