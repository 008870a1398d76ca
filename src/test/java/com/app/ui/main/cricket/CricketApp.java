package com.app.ui.main.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        tapRow(dashboard.findViewById(R.id.recycler_view), text);
        return AppHost.next(dashboard);
    }

    /**
     * Shows the pager's page and returns its view.
     */
    public static View page(ViewPager pager, int index) {
        AppHost.waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        BasketballApp.idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Hands the finished screen's result back to the screen that started it.
     */
    public static void returnResult(Activity to, Activity finished) {
        AppHost.waitUntil(finished::isFinishing);
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        BasketballApp.idle();
    }

    /**
     * Taps the row of the list under the root that shows the text, once there is one.
     */
    public static void tapRow(View root, String text) {
        AppHost.waitUntil(() -> find(root, text) != null);
        rowOf(find(root, text)).performClick();
    }

    /**
     * On the team screen, taps each named player on the tab of its role.
     */
    public static void pick(Activity createTeam, String... names) {
        ViewPager pager = createTeam.findViewById(R.id.view_pager);
        for (String name : names) {
            AppHost.waitUntil(() -> {
                for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                    RecyclerView list = page(pager, i).findViewById(R.id.player_recycler_view);
                    for (int row = 0; find(list, name) == null && row < list.getAdapter().getItemCount(); row++) {
                        list.scrollToPosition(row);
                        BasketballApp.idle();
                    }
                    if (find(list, name) != null) {
                        rowOf(find(list, name)).performClick();
                        return true;
                    }
                }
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
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The first shown text view under the root whose text contains the text; null if none.
     */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row of the nearest list that holds the view.
     */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
