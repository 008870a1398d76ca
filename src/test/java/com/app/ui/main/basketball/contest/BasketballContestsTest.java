/*
 * Opens an upcoming basketball match and checks that its contest screen is ContestActivity1 and
 * that it shows the "Mega Contest" and "Head To Head" categories once the data has loaded.
 */
package com.app.ui.main.basketball.contest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.R;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.basketball.BasketballApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballContestsTest {

    @Test
    public void aMatchShowsItsContestCategoriesAndContests() {
        Activity contests = BasketballApp.openUpcomingMatch("9876543210");
        // openUpcomingMatch returns the screen started from the match row, and this assertion pins
        // down its class.
        assertEquals(ContestActivity1.class, contests.getClass());
        View root = contests.getWindow().getDecorView();
        BasketballApp.waitForText(root, "Mega Contest");
        BasketballApp.waitForText(root, "Head To Head");
    }
}
