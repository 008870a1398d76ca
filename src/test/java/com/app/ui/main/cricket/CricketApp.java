package com.app.ui.main.cricket;

import android.app.Activity;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the cricket tests: signing in from the app's start, switching to cricket and
 * finding views by their text.
 */
public final class CricketApp {

    private CricketApp() {
    }

    /**
     * Signs in from the app's start and picks cricket on the dashboard's sport switch.
     */
    public static DashboardActivityNew open(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        click(dashboard.findViewById(R.id.ll_sports), "Cricket");
        BasketballApp.idle();
        return dashboard;
    }

    /**
     * Opens the row of the home's upcoming list that shows the text, and returns the next screen.
     */
    public static Activity openMatch(DashboardActivityNew dashboard, String text) {
        tapRow(dashboard.findViewById(R.id.recycler_view), text);
        return AppHost.next(dashboard);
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
     * Taps the list row under the root that shows the text, once there is one.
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
        AppHost.waitUntil(() -> pager.getAdapter() != null);
        for (String name : names) {
            AppHost.waitUntil(() -> {
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i);
                    BasketballApp.idle();
                    View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
                    if (page != null && scrollTo(page.findViewById(R.id.player_recycler_view), name) != null) {
                        rowOf(find(page, name)).performClick();
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Scrolls the list until a row shows the text; that text view, or null.
     */
    public static TextView scrollTo(RecyclerView list, String text) {
        for (int i = 0; find(list, text) == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            BasketballApp.idle();
        }
        return find(list, text);
    }

    /**
     * The decor view of the shown dialog that shows the text, once there is one.
     */
    public static View dialogWith(String text) {
        View[] found = new View[1];
        AppHost.waitUntil(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks the shown view under the root whose text is (or, failing that, contains) the text.
     */
    public static void click(View root, String text) {
        AppHost.waitUntil(() -> find(root, text) != null);
        find(root, text).performClick();
        BasketballApp.idle();
    }

    /**
     * The shown text view under the root whose text equals the text, else the first that contains
     * it; null if none.
     */
    public static TextView find(View root, String text) {
        TextView[] found = new TextView[2];
        collect(root, text, found);
        return found[0] != null ? found[0] : found[1];
    }

    private static void collect(View view, String text, TextView[] found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (found[0] == null && shown.equals(text)) {
                found[0] = (TextView) view;
            } else if (found[1] == null && shown.contains(text)) {
                found[1] = (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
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
