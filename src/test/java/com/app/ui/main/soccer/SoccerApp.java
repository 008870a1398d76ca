package com.app.ui.main.soccer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

/**
 * Shared steps of the soccer tests: the app's start to the dashboard, then the sport switch.
 */
public final class SoccerApp {

    /**
     * Only static steps; never instantiated.
     */
    private SoccerApp() {
    }

    /**
     * Signs in with the number from the app's start and switches the dashboard to soccer.
     */
    public static DashboardActivityNew signIn(String mobile) {
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        // The sport is chosen by its label on the dashboard's switch.
        return BasketballApp.openSport(dashboard, "Soccer");
    }

    /**
     * Signs in, switches to soccer and opens the first upcoming match's contests.
     */
    public static Activity openUpcomingMatch(String mobile) {
        // Position 0 is the first upcoming match.
        return openUpcomingMatch(mobile, 0);
    }

    /**
     * Signs in, switches to soccer and opens the contests of the upcoming match at the position.
     */
    public static Activity openUpcomingMatch(String mobile, int position) {
        DashboardActivityNew dashboard = signIn(mobile);
        // The match list sits in the dashboard's fragment container.
        row(dashboard.findViewById(R.id.rl_fragment_container), R.id.recycler_view, position).performClick();
        return AppHost.next(dashboard);
    }

    /**
     * The row at the position of the list, scrolled to (waiting until it is shown).
     */
    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // The position must be below the adapter's count, or the wait never ends.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return BasketballApp.rowAt(list, position);
    }
}
