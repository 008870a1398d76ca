package com.app.ui.main.cricket;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.AppHost;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the cricket tests: signing in and switching to cricket, finding shown views by
 * their text, tapping list rows.
 */
public final class CricketApp {

    /**
     * Not instantiated; only the static steps are used.
     */
    private CricketApp() {
    }

    /**
     * Signs in from the app's start and picks cricket on the dashboard's sport switch.
     */
    public static DashboardActivityNew open(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        return BasketballApp.openSport(dashboard, "Cricket");
    }

    /**
     * Opens the home's upcoming match whose row shows the text; returns the next screen.
     */
    public static Activity openMatch(DashboardActivityNew dashboard, String text) {
        BasketballApp.clickRowWithText(dashboard.findViewById(R.id.recycler_view), text);
        return AppHost.next(dashboard);
    }

    /**
     * Shows the pager's page and returns its view.
     */
    public static View page(ViewPager pager, int index) {
        // The pager gets its adapter only after its data loads. Idling lets the fragment create
        // its view before getView is read.
        AppHost.waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        BasketballApp.idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * On the team screen, taps each named player on the tab of its role.
     */
    public static void pick(Activity createTeam, String... names) {
        ViewPager pager = createTeam.findViewById(R.id.view_pager);
        for (String name : names) {
            AppHost.waitUntil(() -> {
                // Every role tab is searched, and the first tab where the name shows gets the tap.
                for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                    RecyclerView list = page(pager, i).findViewById(R.id.player_recycler_view);
                    // A RecyclerView only lays out rows near its scroll position, so the list is
                    // scrolled one row at a time until the name's view exists.
                    for (int row = 0; BasketballApp.find(list, name) == null && row < list.getAdapter().getItemCount(); row++) {
                        list.scrollToPosition(row);
                        BasketballApp.idle();
                    }
                    if (BasketballApp.find(list, name) != null) {
                        BasketballApp.rowOf(BasketballApp.find(list, name)).performClick();
                        return true;
                    }
                }
                // Not found yet, or no adapter yet, so waitUntil runs the whole search again.
                return false;
            });
        }
    }

    /**
     * The shown dialog's view that shows the text, once there is one.
     */
    public static View dialogWith(String text) {
        View[] found = new View[1];
        AppHost.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // When several shown dialogs match, the last one in the list wins. found[0] keeps
                // a match across retries.
                if (dialog.isShowing() && BasketballApp.find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
