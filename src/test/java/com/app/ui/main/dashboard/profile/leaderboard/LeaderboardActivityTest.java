/*
 * Follows a signed-in user from the dashboard through their profile to the series leaderboard. It
 * checks the user's rank and points, the podium, the winner breakup list and the ranking list. It
 * then taps the user's own row to open their stats and reads the match list there. The current
 * game is replaced with a fresh GameModel before the profile opens, so the leaderboard loads for
 * whatever sport that default model stands for.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import static com.app.ui.main.dashboard.profile.SignedIn.data;
import static com.app.ui.main.dashboard.profile.SignedIn.text;
import static com.app.ui.main.dashboard.profile.SignedIn.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.GameModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.MyProfileActivity;
import com.app.ui.main.dashboard.profile.SignedIn;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class LeaderboardActivityTest {

    @Test
    public void ranksTheSeriesAndShowsAPlayersMatches() {
        AppHost.deviceReady();
        DashboardActivityNew dashboard = SignedIn.dashboard("9876543210");
        // cricket, as the dashboard's sport switch leaves it
        MyApplication.getInstance().setCurrentGame(new GameModel());
        dashboard.gotoMyProfileActivity(data("1"));
        MyProfileActivity profile = (MyProfileActivity) AppHost.next(dashboard);
        profile.findViewById(R.id.ll_leaderboard).performClick();
        LeaderboardActivity board = (LeaderboardActivity) AppHost.next(profile);
        // The rank text gets its "#" only when the board has loaded, so the assertions below wait
        // on it.
        AppHost.waitUntil(() -> text(board, R.id.tv_player_rank).startsWith("#"));

        // The signed-in user leads this board, which is why the same user name heads the podium
        // checked two lines below.
        assertEquals("#1", text(board, R.id.tv_player_rank));
        assertEquals("2637", text(board, R.id.tv_player_points));
        assertEquals(Arrays.asList("AshaXI", "RahulXI", "SnehaSmash"), Arrays.asList(text(board, R.id.txt_first_username),
                text(board, R.id.txt_second_username), text(board, R.id.txt_third_username)));
        assertEquals(View.VISIBLE, board.findViewById(R.id.btn_tnc).getVisibility());
        assertEquals(Arrays.asList("# 1", "# 2 - 3", "# 4 - 10"),
                texts(board.findViewById(R.id.recycler_view_winner_breakup), R.id.tv_rank));
        // texts() takes the ranking list and the id of the row's name field, and only the first
        // entry is checked.
        assertEquals("Vikram Singh", texts(board.findViewById(R.id.recycler_view), R.id.user_name).get(0));

        // ll_user_profile is the user's own row. Tapping it starts UserStatsActivity, which
        // AppHost.next returns as the next screen.
        board.findViewById(R.id.ll_user_profile).performClick();
        UserStatsActivity stats = (UserStatsActivity) AppHost.next(board);
        // The header reads "MATCHES (3)" only after the stats have loaded, so it serves as the
        // wait condition before the match name and rows are read.
        AppHost.waitUntil(() -> text(stats, R.id.tv_match_count).equals("MATCHES (3)"));
        assertEquals("Test Championship 2024", text(stats, R.id.tv_match_name));
        assertEquals("IND vs AUS", texts(stats.findViewById(R.id.recycler_view), R.id.tv_titel).get(0));
        assertEquals("861", texts(stats.findViewById(R.id.recycler_view), R.id.tv_player_points).get(0));
    }
}
