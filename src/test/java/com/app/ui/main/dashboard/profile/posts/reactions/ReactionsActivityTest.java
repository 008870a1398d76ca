/*
 * Opens the reactions of post "p2" and steps through its kind tabs, checking each tab's total and
 * its reactors' names. It ends by rebuilding the screen. The shown helper treats the last fragment
 * in the screen's fragment manager as the visible list, and the per-tab check that exactly one
 * fragment exists keeps that choice valid.
 */
package com.app.ui.main.dashboard.profile.posts.reactions;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static com.app.ui.main.dashboard.profile.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class ReactionsActivityTest {

    /**
     * The reactions list of the selected tab.
     */
    private View shown(ReactionsActivity screen) {
        List<Fragment> fragments = screen.getFm().getFragments();
        // Taking the last entry relies on the manager holding only the selected tab's fragment.
        return fragments.get(fragments.size() - 1).getView();
    }

    @Test
    public void listsWhoReactedToAPostByKind() {
        AppHost.deviceReady();
        DashboardActivityNew dashboard = SignedIn.dashboard("9876543210");
        dashboard.goToReactionsActivity(data("p2"));
        ReactionsActivity screen = (ReactionsActivity) AppHost.next(dashboard);
        // Six tabs are "All" plus the five kinds, and 8 is the sum of the reactors listed below: 3
        // + 1 + 1 + 1 + 2.
        AppHost.waitUntil(() -> screen.tabLayout.getTabCount() == 6 && text(shown(screen), R.id.tv_reaction_total).equals("8 reactions"));
        assertEquals("All", text(screen.tabLayout.getTabAt(0).getCustomView(), R.id.tv_sport_type));

        // clap, thumbs up, smile, wow, money
        String[][] reactors = {{"Meera Joshi", "Priya Nair", "Rahul Mehta"}, {"Karan Das"}, {"Neha Iyer"}, {"Arjun Patel"},
                {"Rohit Verma", "Sneha Ghosh"}};
        // Tab index t shows the kind at reactors[t - 1], since tab 0 is "All".
        for (int tab = 1; tab <= 5; tab++) {
            View before = shown(screen);
            screen.tabLayout.getTabAt(tab).select();
            String[] expected = reactors[tab - 1];
            // Comparing against the previous view stops the wait from passing on the old fragment.
            // For tab 4 the old one reads "1 reactions" and the expected text is "2 reactions",
            // but for tabs 2 and 3 both read "1 reactions".
            AppHost.waitUntil(() -> shown(screen) != before
                    && text(shown(screen), R.id.tv_reaction_total).equals(expected.length + " reactions"));
            // A single fragment means selecting a tab replaced the list instead of adding one.
            assertEquals(1, screen.getFm().getFragments().size());
            List<String> names = texts(shown(screen).findViewById(R.id.recycler_view), R.id.tv_player_name);
            // Rows are sorted by name before comparing, so their order in the list does not
            // matter; the expected names are already in alphabetical order.
            names.sort(null);
            assertEquals(Arrays.asList(expected), names);
        }

        // the system rebuilds the screen, as after a rotation, with the money tab's list shown
        screen.recreate();
        // Running the main looper's queued work lets the rebuilt screen restore itself, and the
        // test fails if that throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
