package com.app.ui.main.kabaddi;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

/**
 * Shared steps of the kabaddi tests: signing in from the app's start and picking kabaddi on the
 * dashboard's sport switch.
 */
public final class KabaddiApp {

    private KabaddiApp() {
    }

    public static DashboardActivityNew signIn(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        LinearLayout sports = dashboard.findViewById(R.id.ll_sports);
        sports.getChildAt(1).performClick();
        BasketballApp.idle();
        return dashboard;
    }

    /**
     * Signs in and opens the first upcoming kabaddi match's contests.
     */
    public static Activity openUpcomingMatch(String mobile) {
        DashboardActivityNew dashboard = signIn(mobile);
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return AppHost.next(dashboard);
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
