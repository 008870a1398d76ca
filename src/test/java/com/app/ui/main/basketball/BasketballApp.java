package com.app.ui.main.basketball;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.SignedInUser;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.splash.SplashActivityNew;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the basketball tests: signing in from the app's start and finding views.
 */
public final class BasketballApp {

    private BasketballApp() {
    }

    /**
     * Starts the app, signs in with the number's one-time code and returns the dashboard, which
     * shows basketball first.
     */
    public static DashboardActivityNew signIn(String mobile) {
        // Signs in through the screens, unlike SignedInUser.save, so this path exercises the
        // sign-in flow itself.
        AppHost.deviceReady();
        Activity signIn = AppHost.next(AppHost.launch(SplashActivityNew.class));
        ((EditText) signIn.findViewById(R.id.et_mobile)).setText(mobile);
        signIn.findViewById(R.id.tv_continue).performClick();
        AppHost.waitUntil(() -> signIn.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        ((EditText) signIn.findViewById(R.id.et_otp)).setText(ShadowToast.getTextOfLatestToast().replace("OTP: ", ""));
        // The code was read from the latest toast once the "OTP: " prefix was removed.
        signIn.findViewById(R.id.tv_verify).performClick();
        DashboardActivityNew dashboard = (DashboardActivityNew) AppHost.next(signIn);
        // The first sport's answers land before a test switches to another sport.
        AppHost.waitForAnswers();
        return dashboard;
    }

    /**
     * Signs in and opens an upcoming basketball match's contests (the first one by default).
     */
    public static Activity openUpcomingMatch(String mobile) {
        return openUpcomingMatch(mobile, 0);
    }

    public static Activity openUpcomingMatch(String mobile, int position) {
        DashboardActivityNew dashboard = signIn(mobile);
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        // Waits until the adapter holds the row, which needs more than position items.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // rowAt scrolls first, because a row further down may not be laid out yet.
        rowAt(list, position).performClick();
        return AppHost.next(dashboard);
    }

    /**
     * A contest's row in a match's contest list: the category's list holds one list per category.
     */
    public static View contestRow(Activity contests, int category, int contest) {
        return contestRow(contests.getWindow().getDecorView(), category, contest);
    }

    public static View contestRow(View contests, int category, int contest) {
        RecyclerView categories = contests.findViewById(R.id.recycler_view);
        // getChildCount counts only laid-out rows, so category and contest index the rows on
        // screen.
        AppHost.waitUntil(() -> categories.getChildCount() > category);
        RecyclerView list = categories.getChildAt(category).findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> list.getChildCount() > contest);
        return list.getChildAt(contest);
    }

    /**
     * The list's row at the position, scrolled into view.
     */
    public static View rowAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // scrolls first.
        list.scrollToPosition(position);
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Hands the result the finished screen set back to the screen that started it.
     */
    public static void returnResult(Activity from, Activity finished) {
        AppHost.waitUntil(finished::isFinishing);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(finished);
        org.robolectric.Shadows.shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Runs the main thread's queue, so the result has been handled when this returns.
        idle();
    }

    /**
     * Waits for a shown text under the root that contains the part and taps the list row that
     * holds it.
     */
    public static void clickRowWithText(View root, String part) {
        waitForText(root, part);
        rowOf(find(root, part)).performClick();
    }

    /**
     * The row of the nearest list that holds the view.
     */
    public static View rowOf(View view) {
        // The view must sit inside a RecyclerView. Otherwise the walk reaches the top of the tree
        // and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View find(View view, String part) {
        // Searches depth first in child order and returns the first match. Hidden views never
        // match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        // The instanceof test is in the loop condition, so a view that is no ViewGroup runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The dialog the screen shows under the tag, once it is there.
     */
    public static DialogFragment dialog(Activity screen, String tag) {
        FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
        AppHost.waitUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /**
     * Waits for the join confirmation's amounts, joins and waits for the toast; returns the
     * amounts shown.
     */
    public static List<String> confirmJoin(Activity screen, String toast) {
        Dialog confirm = dialog(screen, "ConfirmationJoinContestDialog").getDialog();
        View card = confirm.findViewById(R.id.cv_data);
        // The amounts are read only once the card shows, so they are the loaded values.
        AppHost.waitUntil(card::isShown);
        List<String> amounts = texts(card);
        confirm.findViewById(R.id.tv_join_contest).performClick();
        AppHost.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return amounts;
    }

    /**
     * Another user, signed in on the same device, enters on the contests screen no code, a wrong
     * one, then the code; returns the screen that the code opens.
     */
    public static Activity enterContestCode(Activity contests, String code) {
        // The saved user switches to another number before the code is entered, so a second player
        // joins.
        SignedInUser.save("9123456780");
        contests.findViewById(R.id.ll_contest_code).performClick();
        Activity invite = AppHost.next(contests);
        EditText field = invite.findViewById(R.id.et_contest_code);
        invite.findViewById(R.id.tv_join).performClick();
        AppHost.waitUntil(() -> "Please enter contest code.".equals(ShadowToast.getTextOfLatestToast()));
        // "1" must be an unknown code, to reach the invalid-code message.
        field.setText("1");
        invite.findViewById(R.id.tv_join).performClick();
        AppHost.waitUntil(() -> "Invalid contest code.".equals(ShadowToast.getTextOfLatestToast()));
        field.setText(code);
        invite.findViewById(R.id.tv_join).performClick();
        return AppHost.next(invite);
    }

    /**
     * On the private contest's winner breakup, picks the breakup with that many winners.
     */
    public static void pickWinners(Activity breakup, String winners) {
        // Waits for the default of one winner before opening the choices.
        waitForText(breakup.findViewById(R.id.tv_winners), "1 Winners");
        breakup.findViewById(R.id.tv_winners).performClick();
        clickRowWithText(dialog(breakup, "SelectWinnersDialog").getDialog().getWindow().getDecorView(), winners);
        waitForText(breakup.findViewById(R.id.tv_winners), winners);
    }

    /**
     * Picks the sport of that name on the dashboard's sport switch.
     */
    public static DashboardActivityNew openSport(DashboardActivityNew dashboard, String name) {
        android.view.ViewGroup sports = dashboard.findViewById(R.id.ll_sports);
        // Every child must be a TextView, because of the cast. Every child whose text matches is
        // clicked.
        for (int i = 0; i < sports.getChildCount(); i++) {
            if (name.equals(((android.widget.TextView) sports.getChildAt(i)).getText().toString())) {
                sports.getChildAt(i).performClick();
            }
        }
        // Runs the queued fragment change, so the sport is shown when this returns.
        idle();
        return dashboard;
    }

    /**
     * Runs what the main thread has queued (fragment changes, answers that arrived).
     */
    public static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the views under the root that are shown, in order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A root that is not shown gives an empty list. Below it, only visibility is checked.
        if (root.isShown()) {
            collect(root, texts);
        }
        return texts;
    }

    /**
     * Adds the texts of the visible views under the view (shown or not yet on a screen), in order.
     */
    public static void collect(View view, List<String> texts) {
        // A view that is invisible or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Waits until a shown text under the root contains the part.
     */
    public static void waitForText(View root, String part) {
        try {
            AppHost.waitUntil(() -> texts(root).stream().anyMatch(t -> t.contains(part)));
        } catch (AssertionError e) {
            // The new message lists the texts that were shown, so a failure shows what was on
            // screen.
            throw new AssertionError("No " + part + " in " + texts(root));
        }
    }

    /**
     * The screen's fragment of the class (also inside other fragments).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Generic arrays cannot be created, so a Fragment array is cast. The one element lets the
        // lambda hand the fragment out.
        T[] found = (T[]) new Fragment[1];
        // The fragment must also have its view, so callers can look up views in it.
        AppHost.waitUntil(() -> (found[0] = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null);
        return found[0];
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments are searched inside, since getChildFragmentManager throws for a
            // fragment that is not attached.
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
