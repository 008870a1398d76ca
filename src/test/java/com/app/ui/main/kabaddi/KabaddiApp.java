package com.app.ui.main.kabaddi;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ui.main.basketball.BasketballApp;
import com.app.ui.main.dashboard.DashboardActivityNew;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the kabaddi tests: signing in from the app's start and picking kabaddi on the
 * dashboard's sport switch.
 */
public final class KabaddiApp {

    private KabaddiApp() {
    }

    public static DashboardActivityNew signIn(String mobile) {
        // Signs in through the basketball steps, then switches the dashboard's sport.
        DashboardActivityNew dashboard = BasketballApp.signIn(mobile);
        return BasketballApp.openSport(dashboard, "Kabaddi");
    }

    /**
     * Signs in and opens the first upcoming kabaddi match's contests.
     */
    public static Activity openUpcomingMatch(String mobile) {
        return openUpcomingMatch(mobile, 0);
    }

    /**
     * Signs in and opens the contests of the upcoming kabaddi match at that place in the list.
     */
    public static Activity openUpcomingMatch(String mobile, int position) {
        DashboardActivityNew dashboard = signIn(mobile);
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        // getChildAt indexes laid-out children. These match list positions only while the list is
        // unscrolled, as it is just after opening.
        AppHost.waitUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        return AppHost.next(dashboard);
    }

    /**
     * The list of contests of the category at that place on the contests screen.
     */
    public static RecyclerView contestsOf(Activity contests, int category) {
        RecyclerView categories = contests.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> categories.getChildCount() > category);
        // Each category row holds its own nested list under the same id.
        return categories.getChildAt(category).findViewById(R.id.recycler_view);
    }

    public static View dialogRoot() {
        // This is the newest dialog shown. With no dialog shown, getLatestDialog is null and this
        // throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The list of the screen's fragment (or a fragment's fragment) of that class.
     */
    public static RecyclerView listOf(FragmentActivity activity, Class<? extends Fragment> fragment) {
        return BasketballApp.fragment(activity, fragment).getView().findViewById(R.id.recycler_view);
    }

    /**
     * The texts that a list's row at that position shows, bound apart from the screen.
     */
    @SuppressWarnings("unchecked")
    public static List<String> row(RecyclerView list, int position) {
        // A fresh holder is created and bound off screen, so a row can be read even when the list
        // has not laid it out. getAdapter returns a raw type, hence the unchecked warning.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The holder is never attached to the list, so reading it leaves the screen as it was.
        List<String> texts = new ArrayList<>();
        BasketballApp.collect(holder.itemView, texts);
        return texts;
    }

    /**
     * Taps the row of the list at that position, once the list has laid it out.
     */
    public static void tap(RecyclerView list, int position) {
        tap(list, position, View.NO_ID);
    }

    /**
     * Taps the view of that id in the row of the list at that position (the row itself for
     * View.NO_ID).
     */
    public static void tap(RecyclerView list, int position, int viewId) {
        // Scrolling first lets the holder for that position exist. Without it, the wait below
        // never ends for rows off screen.
        list.scrollToPosition(position);
        // The wait covers both the row and, when an id is given, the view inside it, since the
        // row's child view may be absent at first.
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null && (viewId == View.NO_ID
                || list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? row : row.findViewById(viewId)).performClick();
        // Lets the work started by the click run before the caller continues.
        BasketballApp.idle();
    }

    /**
     * How many rows the list has (none before it has an adapter).
     */
    public static int count(RecyclerView list) {
        // Counting 0 without an adapter lets waits poll before the list is set up, instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
