/*
 * Drives the investment leaderboard screen under Robolectric. A signed-in user goes from the
 * dashboard to their own profile and taps the investment leaderboard row, and setup waits until
 * the player's rank line is filled before any test runs. The first test reads the podium, the
 * user's own row and the ranking list, then opens the winner breakup dialog and the terms sheet,
 * finding each by its fragment tag. The second test switches the series spinner to its second
 * entry and checks that the user moves onto the podium and that the terms block is hidden.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static com.app.ui.main.dashboard.profile.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.MyProfileActivity;
import com.app.ui.main.dashboard.profile.SignedIn;
import com.app.ui.main.dashboard.profile.leaderboard.dailog.TermsAndConditionsBottomSheetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class InvestmentLeaderBoardActivityTest {

    /**
     * Shared by both tests and set only at the end of setup, once the screen has been opened from
     * the profile.
     */
    private InvestmentLeaderBoardActivity board;

    /**
     * From the own profile's investment leaderboard row; the first leaderboard shows.
     */
    @Before
    public void openFromTheProfile() {
        AppHost.deviceReady();
        DashboardActivityNew dashboard = SignedIn.dashboard("9876543210");
        dashboard.gotoMyProfileActivity(data("1"));
        MyProfileActivity profile = (MyProfileActivity) AppHost.next(dashboard);
        profile.findViewById(R.id.ll_investment_leaderboard).performClick();
        board = (InvestmentLeaderBoardActivity) AppHost.next(profile);
        // The rank text starts with "#" only after the leaderboard data is bound, so waiting on it
        // keeps the assertions from reading the layout's placeholder text.
        AppHost.waitUntil(() -> text(board, R.id.tv_player_rank).startsWith("#"));
    }

    @Test
    public void ranksWhatEachInvestedWithItsWinnerBreakupAndTerms() {
        assertEquals(Arrays.asList("ArjunAces", "VikramXI", "RahulXI"), Arrays.asList(text(board, R.id.txt_first_username),
                text(board, R.id.txt_second_username), text(board, R.id.txt_third_username)));
        assertEquals("1500", text(board, R.id.txt_first_username_points));
        assertEquals("AshaXI", text(board, R.id.user_name));
        assertEquals("#6", text(board, R.id.tv_player_rank));
        assertEquals("450", text(board, R.id.tv_player_points));
        // The ranking list fills asynchronously, so the test waits for all nine rows before
        // reading the first row's name.
        AppHost.waitUntil(() -> board.recycler_view.getAdapter().getItemCount() == 9);
        assertEquals("KaranKings", texts(board.recycler_view, R.id.user_name).get(0));

        board.findViewById(R.id.btn_prize_pool).performClick();
        // The dialog is looked up by tag through getFm(), and it may not be attached yet when the
        // click returns, hence the wait before reading its view.
        AppHost.waitUntil(() -> board.getFm().findFragmentByTag("InvestWinnerBreakupDialog") != null);
        // The view is captured once so the lambda on the next line can read it, since a lambda can
        // only use effectively final locals.
        View breakup = board.getFm().findFragmentByTag("InvestWinnerBreakupDialog").getView();
        // cv_data turns visible only once the breakup has loaded, so reading the pool and rows
        // before this would see empty fields.
        AppHost.waitUntil(() -> breakup.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20B910000", text(breakup, R.id.tv_price_pool));
        // Each breakup row labels either a single rank or a range of ranks, and the amount list
        // below lines up with these rows in order.
        assertEquals(Arrays.asList("# 1", "# 2 - 3", "# 4 - 10"), texts(breakup.findViewById(R.id.recycler_view), R.id.tv_rank));
        assertEquals(Arrays.asList("\u20B95000", "\u20B92000", "\u20B9500"),
                texts(breakup.findViewById(R.id.recycler_view), R.id.tv_rank_price));

        board.findViewById(R.id.btn_tnc).performClick();
        AppHost.waitUntil(() -> board.getFm().findFragmentByTag("TermsAndConditionsBottomSheetDialogFragment") != null);
        WebView terms = ((TermsAndConditionsBottomSheetDialogFragment) board.getFm()
                .findFragmentByTag("TermsAndConditionsBottomSheetDialogFragment")).getView().findViewById(R.id.web_view);
        // No page is rendered here, so the web view is checked through its Robolectric shadow,
        // which records the HTML last passed to loadDataWithBaseURL.
        assertEquals("<p>Every entry fee paid in the period counts.</p>", shadowOf(terms).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theSignedInPlayerTakesTheirPlaceOnThePodiumAndNoTermsShowWithoutAny() {
        // Selecting index 1 picks the second series and reloads the board, and waiting for "#1"
        // confirms that the new data is bound.
        board.sp_series.setSelection(1);
        AppHost.waitUntil(() -> text(board, R.id.tv_player_rank).equals("#1"));
        assertEquals("AshaXI", text(board, R.id.txt_first_username));
        assertEquals("RahulXI", text(board, R.id.txt_second_username));
        // The third podium slot has no one in this series, so an empty string is expected rather
        // than a name.
        assertEquals("", text(board, R.id.txt_third_username));
        // For this series ll_tnc is GONE, which shows the terms block is hidden when there are no
        // terms to show.
        assertEquals(View.GONE, board.findViewById(R.id.ll_tnc).getVisibility());
    }
}
