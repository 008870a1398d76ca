package com.app.ui.main.cricket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.robolectric.shadows.ShadowDialog;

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
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> find(list, text) != null);
        rowOf(find(list, text)).performClick();
        return AppHost.next(dashboard);
    }

    /**
     * The decor view of the dialog shown last, once it shows the text.
     */
    public static View dialogWith(String text) {
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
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
