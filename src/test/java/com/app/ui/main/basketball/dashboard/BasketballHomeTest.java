/*
 * Signs in and checks the basketball home screen. It checks that game id 3 is current, that the
 * upcoming tab lists a match instead of the "No Item" placeholder, and that the slider has two
 * pages whose image has loaded. It then checks that the second and third match tabs show their own
 * teams.
 */
package com.app.ui.main.basketball.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class BasketballHomeTest {

    @Test
    public void homeShowsUpcomingLiveAndCompletedMatchesWithTheSlider() {
        DashboardActivityNew dashboard = BasketballApp.signIn("9876543210");
        // After sign-in, the selected game on the application singleton has id 3.
        assertEquals(3, MyApplication.getInstance().getCurrentGame().getId());
        View root = dashboard.findViewById(R.id.rl_fragment_container);
        BasketballApp.waitForText(root, "HAW");
        // If the "No Item" placeholder were shown, the upcoming list would be empty even though
        // "HAW" was found elsewhere.
        assertFalse(BasketballApp.texts(root).contains("No Item"));
        // The slider's adapter is set only after its data arrives, so the page count is read after
        // this wait.
        AppHost.waitUntil(() -> ((ViewPager) dashboard.findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.view_pager)).getAdapter().getCount());
        ImageView picture = dashboard.findViewById(R.id.view_pager).findViewById(R.id.image);
        // The wait lasts until the slider image's bitmap is 90 pixels wide, which shows that the
        // loaded picture replaced any placeholder.
        AppHost.waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 90);
        ViewPager pager = dashboard.findViewById(R.id.viewpager_match);
        pager.setCurrentItem(1);
        BasketballApp.waitForText(root, "KIN");
        pager.setCurrentItem(2);
        BasketballApp.waitForText(root, "SUN");
    }
}
