/*
 * Shows one match's screen: a header with team names, a timer or live badge, a score card and an
 * optional top-team entry, above a three-page pager of contests, teams and player stats. The match
 * is read from the application's selected match on every access, so each helper sees the current
 * selection. While the activity is resumed and the match is not a fixture, a Runnable on the
 * Handler requests the score. Each response refreshes the score card and schedules the next
 * request five seconds later, forming a poll loop that onPause stops. Child pages report their
 * counts through setMy_contest_size and setMy_team_size, which relabel their tabs.
 */
package com.app.ui.main.soccer.mycontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ScoreboardRunningBallModal;
import com.app.model.ShortScorecardModal;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Implements MatchTimerListener so the application can push time ticks while the activity is
 * registered between onResume and onPause; each tick re-runs setMatchData.
 */
public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;

    /**
     * Counts shown in brackets on the "My Contests" and "My Teams" tabs; both read 0 until the
     * setters are called.
     */
    long my_contest_size = 0;
    long my_team_size = 0;
    /**
     * Bound to the looper of the constructing thread, the main thread for an activity, so polls
     * and view updates run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks with it drops a queued poll before another
     * is posted and at most one poll waits in the queue.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };


    LinearLayout ll_score_card;
    TextView tv_team1_score, tv_team1_overs, tv_team2_score, tv_team2_overs, tv_win;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay;
    ImageView iv_player1_bat;
    TextView iv_player1_name;
    TextView iv_player1_run_ball;
    LinearLayout ll_player2_bat_lay;
    ImageView iv_player2_bat;
    TextView iv_player2_name;
    TextView iv_player2_run_ball;
    LinearLayout ll_player3_bat_lay;
    ImageView iv_player3_bat;
    TextView iv_player3_name;
    TextView iv_player3_run_ball;
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;

    LinearLayout ll_dream_team, ll_timer, ll_live;
    TextView tv_timer_time, tv_match_progress;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2, completedIv;
    LinearLayout ll_completed_lay;
    TextView completeStatus;
    TextView tv_full_scoreboard;
    /**
     * Not cached: every call re-reads the singleton, and the result may be null, which
     * initializeComponent handles by leaving the screen.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }
    /**
     * Latest score from the poll; it stays null until the first successful response, and
     * setupScoreBoard hides the score card while it is null.
     */
    ScoreModel scoreModel;
    /**
     * Returns the "DATA1" string extra, or "" when the intent has no extras or no such key.
     */
    public String getOpenFrom() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits timer ticks to the time the screen is
        // visible.
        MyApplication.getInstance().addMatchTimerListener(this);
        // Clearing first keeps a poll left in the queue from running alongside the one posted now.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Stops polling while hidden. A response already in flight does not post a new delayed poll
     * after this, since that path also checks that the activity is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    @Override
    public void initializeComponent() {
        // Views must be bound before setMatchData and setupScoreBoard run, because those only
        // toggle visibility and set text on the fields filled here.
        super.initializeComponent();

        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            setupSwipeLayout();

            ll_score_card = findViewById(R.id.ll_score_card);
            tv_team1_score = findViewById(R.id.tv_team1_score);
            tv_team1_overs = findViewById(R.id.tv_team1_overs);
            tv_team2_overs = findViewById(R.id.tv_team2_overs);
            tv_team2_score = findViewById(R.id.tv_team2_score);

            tv_win = findViewById(R.id.tv_win);
            rl_small_scorecard = findViewById(R.id.rl_small_scorecard);
            iv_scorecard_small_bg = findViewById(R.id.iv_scorecard_small_bg);
            ll_player1_bat_lay = findViewById(R.id.ll_player1_bat_lay);
            iv_player1_bat = findViewById(R.id.iv_player1_bat);
            iv_player1_name = findViewById(R.id.iv_player1_name);
            iv_player1_run_ball = findViewById(R.id.iv_player1_run_ball);
            ll_player2_bat_lay = findViewById(R.id.ll_player2_bat_lay);
            iv_player2_bat = findViewById(R.id.iv_player2_bat);
            iv_player2_name = findViewById(R.id.iv_player2_name);
            iv_player2_run_ball = findViewById(R.id.iv_player2_run_ball);
            ll_player3_bat_lay = findViewById(R.id.ll_player3_bat_lay);
            iv_player3_bat = findViewById(R.id.iv_player3_bat);
            iv_player3_name = findViewById(R.id.iv_player3_name);
            iv_player3_run_ball = findViewById(R.id.iv_player3_run_ball);

            ll_running_over_data = findViewById(R.id.ll_running_over_data);
            recycler_view_running_over = findViewById(R.id.recycler_view_running_over);
            tv_full_scoreboard = findViewById(R.id.tv_full_scoreboard);
            tv_full_scoreboard.setOnClickListener(this);
            // reverseLayout true places item 0 at the end edge, the right side in left-to-right
            // layouts, so the list fills from that side.
            recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
            // Stays hidden until setupShortScorecard finds batsmen for an in-progress match.
            updateViewVisibitity(rl_small_scorecard, View.GONE);

            ll_live = findViewById(R.id.ll_live);
            tv_match_progress = findViewById(R.id.tv_match_progress);
            ll_timer = findViewById(R.id.ll_timer);
            ll_completed_lay = findViewById(R.id.ll_completed_lay);
            completedIv = findViewById(R.id.completedIv);
            completeStatus = findViewById(R.id.completeStatus);
            tv_team1_name = findViewById(R.id.tv_team1_name);
            tv_team2_name = findViewById(R.id.tv_team2_name);

            iv_team1 = findViewById(R.id.iv_team1);
            iv_team2 = findViewById(R.id.iv_team2);

            tv_timer_time = findViewById(R.id.tv_timer_time);
            tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            ll_dream_team = findViewById(R.id.ll_dream_team);

            setMatchData();
            // scoreModel is still null here, so a non-fixture match shows no score card until the
            // first poll response.
            setupScoreBoard();
            setDreamTeam();

            // First poll goes out at once; getMatchScore itself does nothing for a fixture, so no
            // loop starts in that case.
            handler.removeCallbacks(runnable);
            handler.post(runnable);

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else {
            // Without a selected match nothing is bound, and the activity closes through the same
            // fade transition as a normal back press.
            onBackPressed();
        }
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // Pull-to-refresh restarts the score poll at once and asks the visible page to reload
        // through its onPageSelected.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                // adapter1 is null until setupViewPager runs at the end of initializeComponent.
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null before the pager exists, so callers must check the result.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Both spinner methods ignore calls when swipe_layout was never bound, which happens when no
     * match was selected.
     */
    public void showRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(false);
    }

    /**
     * Pages are added in a fixed order, 0 contests, 1 teams, 2 stats, and setMy_contest_size and
     * setMy_team_size rely on those indexes when they pass 0 and 1 to updateTabs.
     */
    private void setupViewPager() {

        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page reloads its own data when it becomes the selected page.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager builds tabs from the adapter titles, so the custom tab views can only
        // be attached afterwards by updateTabs(-1).
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs(-1);
    }

    /**
     * A tab_pos of -1 rebuilds every tab, and any other value touches only that index. A tab's
     * custom view is inflated once; later calls reuse it and only rewrite the title and count. For
     * example, setMy_team_size(4) calls updateTabs(1), and tab 1 then reads "My Teams" with "(4)".
     */
    private void updateTabs(int tab_pos) {
        if (mymatches_tabs == null) {
            return;
        }

        int scrWidth = DeviceScreenUtil.getInstance().getWidth();

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (tab_pos == -1 || tab_pos == i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence pageTitle = adapter1.getPageTitle(i);
                TabLayout.Tab tab_bw = mymatches_tabs.getTabAt(i);

                if (tab_bw != null) {
                    View customView = tab_bw.getCustomView();
                    if (customView == null) {
                        customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);

                        LinearLayout ll_tab_data_lay = customView.findViewById(R.id.ll_tab_data_lay);

                        // With three pages, every tab gets a minimum width of a third of the
                        // screen, using integer division before Math.round: a width of 1080 gives
                        // 360, and so does 1081.
                        if (adapter1.getCount() == 3) {
                            if (i == 0) {
                                ll_tab_data_lay.setMinimumWidth(Math.round(scrWidth / 3));
                            } else if (i == adapter1.getCount() - 2) {
                                ll_tab_data_lay.setMinimumWidth(Math.round(scrWidth / 3));
                            } else {
                                ll_tab_data_lay.setMinimumWidth(Math.round(scrWidth / 3));
                            }
                        }

                        // The activated state is set only when a view is first inflated during a
                        // full rebuild, marking the first tab. Single-tab updates leave it
                        // unchanged.
                        if (tab_pos == -1) {
                            if (i == 0) {
                                customView.setActivated(true);
                            } else {
                                customView.setActivated(false);
                            }
                        }
                    }
                    TextView tv_tab_name = customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
                    tv_tab_name.setText(pageTitle);

                    // The count is chosen by fragment type, not by position, and the stats page
                    // gets an empty count.
                    if (fragment instanceof MyRunningContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (fragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }

                    tab_bw.setCustomView(customView);
                }
            }
        }
    }

    /**
     * Picks the header by match state. A fixture shows the timer with its remaining time and hides
     * the score card. A live match shows the live badge, or the timer with the progress text while
     * it is in review. Any other match shows the timer with the progress text and hides the
     * completed layout. This also runs on every timer tick.
     */
    private void setMatchData() {

        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
        } else {
            updateViewVisibitity(ll_timer, View.GONE);
            updateViewVisibitity(ll_live, View.VISIBLE);

            if (getMatchModel().isLiveMatch()) {
                updateViewVisibitity(ll_live, View.VISIBLE);

                if (getMatchModel().isInReviewMatch()) {
                    updateViewVisibitity(ll_live, View.GONE);
                    updateViewVisibitity(ll_timer, View.VISIBLE);
                    tv_match_progress.setText(getMatchModel().getRemainTimeText());
                }
            } else {
                updateViewVisibitity(ll_completed_lay, View.GONE);
                updateViewVisibitity(ll_timer, View.VISIBLE);
                updateViewVisibitity(ll_live, View.GONE);
                tv_match_progress.setText(getMatchModel().getRemainTimeText());

                if (getMatchModel().isAbondentMatch()) {

                    tv_match_progress.setText(getMatchModel().getRemainTimeText());
                } else {
                    tv_match_progress.setText(getMatchModel().getRemainTimeText());
                }
            }

            // Any non-fixture match gets the card here, and setupScoreBoard may hide it again when
            // no score has arrived yet.
            updateViewVisibitity(ll_score_card, View.VISIBLE);
        }
    }

    /**
     * Runs once at startup and again after each successful poll, drawing from the latest
     * scoreModel.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1_score.setText(scoreModel.getTeam1().getSoccerScore());
                tv_team2_score.setText(scoreModel.getTeam2().getSoccerScore());

                updateViewVisibitity(ll_score_card, View.VISIBLE);

                // The notes are shown trimmed and hidden when isValidString rejects them, so stale
                // notes from an earlier response do not remain visible.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                setupShortScorecard(scoreModel.getShort_score());
            } else {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }

    /**
     * Shows the small scorecard only for an in-progress match with at least one batsman. It fills
     * up to two batsman rows, the running-over balls and the bowler of the running over, then
     * reveals the container.
     */
    private void setupShortScorecard(ShortScorecardModal short_score) {

        if (short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();

        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();

        if (running_over_balls == null || running_over_balls.size() == 0) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // balls appear in a later poll.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        //Players Data
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal batsmen_1_data = batsmen.get(0);
            iv_player1_name.setText(batsmen_1_data.getName());
            // Runs with balls faced in brackets: 34 runs off 21 balls shows "34 (21)".
            iv_player1_run_ball.setText(batsmen_1_data.getRuns() + " (" + batsmen_1_data.getBalls_faced() + ")");

            // The bat icon marks the batsman whose id matches the running-over batsman. A missing
            // running id reads as "" and matches no batsman.
            if (short_score.getRunning_over_batsman_id().equals(batsmen_1_data.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // The second row appears only when there are at least two batsmen, and entries after the
        // second are never shown.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal batsmen_2_data = batsmen.get(1);
            iv_player2_name.setText(batsmen_2_data.getName());
            iv_player2_run_ball.setText(batsmen_2_data.getRuns() + " (" + batsmen_2_data.getBalls_faced() + ")");

            if (short_score.getRunning_over_batsman_id().equals(batsmen_2_data.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // The bowler row uses the first bowler whose id equals the running-over bowler id. With no
        // match or a null list, the row is hidden. For example, 2 wickets, 18 runs conceded and 4
        // overs show "2/18 (4)".
        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();

        if (bowlers != null) {
            boolean is_bowlers_added = false;
            for (ScoreboardBowlerModal bowler : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(bowler.getBowler_id())) {
                    iv_player3_name.setText(bowler.getName());
                    iv_player3_run_ball.setText(bowler.getWickets() + "/" + bowler.getRuns_conceded() + " (" + bowler.getOvers() + ")");
                    is_bowlers_added = true;
                    break;
                }
            }

            if (is_bowlers_added) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        // The container is revealed only after every row has been set, so partial data is never
        // drawn.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }


    /**
     * The top-team entry is shown only when the match is neither a fixture, nor live, nor
     * abandoned. The click listener is removed whenever the entry is hidden.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dream_team:
                // These fixed extras go unchanged to TeamPreviewDialog.getInstance, which
                // interprets them.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle);
                break;

            case R.id.tv_full_scoreboard:
                // Checked again at click time because the selected match is read from the
                // singleton and can change after setup.
                if (getMatchModel() == null) {
                    return;
                }

                goToFullScoreboardActivity(null);
                break;
        }
    }

    /**
     * Extras are copied only when a bundle is given, and a finishing activity starts nothing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (isFinishing()) {
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies a fade transition to every back exit, including the one taken when no match is
        // selected.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Opens the preview with no customer team and a listener whose callbacks are empty, so edit,
     * share and profile requests from the dialog are ignored.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String customer_id) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * This is the poll step. When it returns early (finishing, no match, or a fixture), no
     * response arrives and no next poll is scheduled, so polling stays stopped until onResume or a
     * refresh posts again.
     */
    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }

        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Codes 401 and 412 return right after the base class has handled them, so they neither
        // update the score nor schedule another poll.
        switch (webRequest.getResponseCode()) {
            case 401:
            case 412:
                return;
        }

        switch (webRequest.getWebRequestId()) {
            // Responses with id 48 go to the score handler, and other ids are ignored here.
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {

        // A null parse result returns before the rescheduling below, which ends the poll loop.
        ScoreResponseModel responsePojo = webRequest.getResponsePojo(ScoreResponseModel.class);

        if (responsePojo == null) {
            return;
        }

        // An error response keeps the previous scoreModel but still reaches the rescheduling step.
        if (!responsePojo.isError()) {
            scoreModel = responsePojo.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }

        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Next poll in 5000 ms, counted from when this response arrives, not from when the
            // request was sent. Any poll already queued is replaced.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Re-applies the header on each tick, so the timer text follows the match's remaining time.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Stores the count and relabels only tab 0, the contests page.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Stores the count and relabels only tab 1, the teams page.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
