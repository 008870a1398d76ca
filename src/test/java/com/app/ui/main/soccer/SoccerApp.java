package com.app.ui.main.soccer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

/**
 * Shared steps of the soccer tests: the app's start to the dashboard, then the sport switch.
 */
public final class SoccerApp {

    private SoccerApp() {
    }

    /**
     * Signs in with the number from the app's start and switches the dashboard to soccer.
     */
    public static DashboardActivityNew signIn(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        ViewGroup sports = dashboard.findViewById(R.id.ll_sports);
        for (int i = 0; i < sports.getChildCount(); i++) {
            if ("Soccer".equals(((TextView) sports.getChildAt(i)).getText().toString())) {
                sports.getChildAt(i).performClick();
            }
        }
        BasketballApp.idle();
        return dashboard;
    }

    public static void waitForText(View root, String part) {
        BasketballApp.waitForText(root, part);
    }
}
