/*
 * Shows one kabaddi match taken from the application-wide selected match: team names and logos, a
 * timer, live or result header, a score card, a short scorecard of current players, and three tabs
 * for contests, teams and player stats. initializeComponent binds the views, draws the fixed match
 * data and starts a polling loop in which the runnable calls getMatchScore, the reply reaches
 * onWebRequestResponse, and handleMatchScoreResponse stores scoreModel, redraws the score and
 * schedules the next run. The loop and the timer listener are started in onResume and stopped in
 * onPause. Fragments push their counts back through setMy_contest_size and setMy_team_size, which
 * rewrite the matching tab badge.
 */
package com.app.ui.main.kabaddi.mycontest;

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
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.kabaddi.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Registers itself as a MatchTimerListener only between onResume and onPause, so onMatchTimeUpdate
 * redraws the header only while the screen is in front.
 */
public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {


    ToolbarFragment toolbarFragment;
    LinearLayout ll_completed_lay;
    ImageView completedIv;
    TextView completeStatus;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    TextView tv_timer_time;
    LinearLayout ll_dream_team;
    SwipeRefreshLayout swipe_layout;
    /**
     * Latest score from a reply without an error flag; null until the first such reply. An error
     * reply leaves the previous value in place, so the last good score stays on screen.
     */
    ScoreModel scoreModel;
    TextView tv_full_scoreboard;

    TextView tv_match_progress;
    LinearLayout ll_live;
    LinearLayout ll_timer;

    TextView tv_win;
    LinearLayout ll_score_card;
    TextView tv_team1_score, tv_team1_overs;
    TextView tv_team2_score, tv_team2_overs;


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


    // VIEW PAGER
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    /**
     * Badge counts for the first two tabs; they stay 0 until the hosted fragments report them
     * through the setters.
     */
    long my_contest_size = 0;
    long my_team_size = 0;


    //////////////////////////////////　　RUNNABLE　　////////////////////////////////////////////////
    Handler handler = new Handler();
    /**
     * One shared instance, so every handler.removeCallbacks(runnable) cancels whichever poll is
     * pending and each restart leaves at most one run queued.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };


    /**
     * Reads the selected match from the application singleton on every call rather than caching
     * it; a null result means there is nothing to show, and initializeComponent leaves the screen.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or "" when the intent has no extras or the key is absent.
     */
    public String getOpenFrom() {
        String return_value = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return_value = bundle.getString("DATA1", "");
        }
        return return_value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single loop even when a delayed poll from earlier is
        // still queued, and posting with no delay fetches a fresh score as soon as the screen
        // returns.
        MyApplication.getInstance().addMatchTimerListener(this);
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering stops timer ticks from redrawing the header while the screen is hidden.
        MyApplication.getInstance().removeMatchTimerListener(this);
        // Removing pending callbacks stops polling while the screen is hidden. A reply already in
        // flight does not post a new delay, because handleMatchScoreResponse checks the screen is
        // resumed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Returns before any view is bound, so every view field stays null after this early exit.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        Fragment fragmentToolbar = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is set up only when the container holds a fragment; otherwise
        // toolbarFragment stays null.
        if (fragmentToolbar instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentToolbar;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
        tv_team1_overs = (TextView) findViewById(R.id.tv_team1_overs);
        tv_team2_overs = (TextView) findViewById(R.id.tv_team2_overs);
        tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);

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

        tv_full_scoreboard = (TextView) findViewById(R.id.tv_full_scoreboard);
        // The activity is the click listener, and onClick tells the clicks apart by view id.
        tv_full_scoreboard.setOnClickListener(this);

        // Horizontal with reverseLayout true, so the first ball of the list sits at the right edge
        // and the following balls extend to the left.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));


        // Stays hidden until a reply carries at least one batsman for a match in progress.
        updateViewVisibitity(rl_small_scorecard, View.GONE);


        ll_live = (LinearLayout) findViewById(R.id.ll_live);
        tv_match_progress = (TextView) findViewById(R.id.tv_match_progress);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_completed_lay = (LinearLayout) findViewById(R.id.ll_completed_lay);
        completedIv = (ImageView) findViewById(R.id.completedIv);
        completeStatus = (TextView) findViewById(R.id.completeStatus);
        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);


        // Assumes both teams of the selected match are non-null.
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);


        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);
        // Runs after every view above is bound, because these three methods change their
        // visibility. setupScoreBoard runs after setMatchData, so with no score yet it hides the
        // card that setMatchData made visible.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();
        handler.removeCallbacks(runnable);
        // The post only runs after this method returns, so the first request goes out once the
        // rest of the setup below is done.
        handler.post(runnable);


        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);

        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    /**
     * Pull to refresh restarts polling at once and makes the current tab's fragment reload through
     * onPageSelected. The adapter check covers a refresh before setupViewPager has run.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null until setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Both refresh helpers do nothing when called before swipe_layout is bound, for example after
     * initializeComponent has left early.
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

    /////////////////////////////////************ SETUP VIEWPAGER */////////////////////////////////

    private void setupViewPager() {

        // Tab order is fixed: index 0 contests, 1 teams, 2 stats. setMy_contest_size and
        // setMy_team_size depend on these indexes when they call updateTabs(0) and updateTabs(1).
        adapter1 = new ViewPagerAdapter(getFm());
        MyRunningContestsFragment myRunningContestsFragment = new MyRunningContestsFragment();
        adapter1.addFragment(myRunningContestsFragment, "My Contests");

        MyTeamsFragment myMatchesTeamFragment = new MyTeamsFragment();
        adapter1.addFragment(myMatchesTeamFragment, "My Teams");


        MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
        adapter1.addFragment(matchStatsFragment, "Player Stats");


        // Each page change tells the newly selected fragment to load; the first page gets no such
        // call from this listener.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // -1 builds a custom view for every tab once the TabLayout has tabs for the adapter pages.
        updateTabs(-1);
    }

    /**
     * selectedPosition is one tab index to refresh, or -1 for all of them. A tab's custom view is
     * inflated only the first time and reused afterwards, so later calls only rewrite the title
     * and the count. Example: setMy_team_size(4) calls updateTabs(1), and only tab 1 shows "(4)".
     */
    private void updateTabs(int selectedPosition) {
        if (mymatches_tabs == null) {
            return;
        }
        int px = DeviceScreenUtil.getInstance().getWidth();
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selectedPosition == -1 || selectedPosition == i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence pageTitle = adapter1.getPageTitle(i);
                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        LinearLayout ll_main_container = (LinearLayout) customView.findViewById(R.id.ll_tab_data_lay);

                        if (adapter1.getCount() == 3) {
                            if (i == 0) {
                                // px / 3 is integer division done before Math.round, so a 1080 px
                                // wide screen gives 360 and 1081 also gives 360.
                                ll_main_container.setMinimumWidth(Math.round(px / 3));
                            } else if (i == (adapter1.getCount() - 2)) {
                                ll_main_container.setMinimumWidth(Math.round(px / 3));
                            } else {
                                ll_main_container.setMinimumWidth(Math.round(px / 3));
                            }
                        }

                        // Activation is set only while the views are built during the -1 pass,
                        // which marks tab 0 as active; this method never changes it after that.
                        if (selectedPosition == -1) {
                            if (i == 0) {
                                customView.setActivated(true);
                            } else {
                                customView.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = (TextView) customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) customView.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(pageTitle);
                    // Only the contest and team fragments show a count; the stats tab gets an
                    // empty string.
                    if (fragment instanceof MyRunningContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (fragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    tab.setCustomView(customView);
                }
            }
        }
    }


    /////////////////////////////// TEAM&TIMER SECTION //////////////////////////////////////////////

    private void setMatchData() {
        if (getMatchModel() == null || getMatchModel() == null) {
            return;
        }

        // A fixture shows only the remaining-time timer in tv_timer_time and hides the live badge
        // and score card, then returns early.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            return;
        }

        // For every other state the live badge is shown first. A live match under review swaps it
        // for the timer with the progress text, and a match that is not live hides the completed
        // layout and shows the timer with the progress text instead.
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
        // Every non-fixture state ends here with the score card visible. onMatchTimeUpdate calls
        // only this method, so on each tick the card is shown again whether or not scoreModel
        // holds a score.
        updateViewVisibitity(ll_score_card, View.VISIBLE);
    }


    /**
     * Draws the score card from scoreModel. It runs once in initializeComponent, when scoreModel
     * is still null and the card is hidden, and again after each reply without an error flag.
     * Notes are trimmed and shown only when isValidString accepts them.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1_score.setText(scoreModel.getTeam1().getKabaddiScore());
                tv_team2_score.setText(scoreModel.getTeam2().getKabaddiScore());
                updateViewVisibitity(ll_score_card, View.VISIBLE);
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


    private void setupShortScorecard(ShortScorecardModal short_score) {
        // The short scorecard is shown only while the match is in progress and the reply lists at
        // least one batsman; every other case hides the whole block.
        if (short_score == null || getMatchModel() == null || getMatchModel().isInProgressMatch() == false) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();

        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        if (running_over_balls != null && running_over_balls.size() != 0) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the ball strip in the layout when
            // there are no balls.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        if (batsmen.size() > 0) {
            // The first two batsmen fill rows 1 and 2. The bat icon shows on the row whose batsman
            // id equals the running-over batsman id. Example: batsmen A with 12 runs off 9 balls
            // and B with id 9, running id 9, gives row 1 "12 (9)" without the icon and row 2 with
            // it. equals is called on the running id, so that id must be non-null.
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the name stays in the same place whether or
                // not the icon is shown.
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(1);

            iv_player2_name.setText(scoreboardBatsmenModal.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }


        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if (bowlers != null) {
            // Starts as GONE and becomes VISIBLE only when the loop finds the bowler whose id
            // equals the running-over bowler id. The first match wins, and when nothing matches
            // the row is hidden.
            int bowler_visible = View.GONE;
            for (ScoreboardBowlerModal scoreboardBatsmenModal : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(scoreboardBatsmenModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBatsmenModal.getName());
                    // Format is wickets/runs (overs). For example, 2 wickets, 18 runs and overs
                    // "4" give "2/18 (4)".
                    iv_player3_run_ball.setText(scoreboardBatsmenModal.getWickets() + "/" + scoreboardBatsmenModal.getRuns_conceded() + " (" + scoreboardBatsmenModal.getOvers() + ")");
                    bowler_visible = View.VISIBLE;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, bowler_visible);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The top-team entry is shown only for a match that is not a fixture, not live and not
     * abandoned. Its click listener is removed when hidden. It is evaluated only from
     * initializeComponent, not on timer ticks.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }


    ///////////////////////////////******** CLICK ACTION ********///////////////////////////////////
    @Override
    public void onClick(View v) {
        Bundle bundle;
        int id = v.getId();
        if (id == R.id.tv_full_scoreboard) {
            if (getMatchModel() == null) {
                return;
            }
            // Opens the full scoreboard with no extras.
            goToFullScoreboardActivity(null);
        } else if (id == R.id.ll_dream_team) {
            // Opens the team preview with these fixed values passed as they are, under the
            // dialog's keys.
            bundle = new Bundle();
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");
            openTeamPreviewDialog(bundle);
        }
    }

    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The intent is built first, but the start is skipped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also used by initializeComponent to leave when no match is selected, so that exit plays
        // the same fade animation.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * The dialog gets a null team model and a listener whose three callbacks are empty, so
     * profile, edit and share requests from it do nothing on this screen.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog team_preview_dailog = TeamPreviewDialog.getInstance(bundle);
        team_preview_dailog.setCustomerTeamModel(null);
        team_preview_dailog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        team_preview_dailog.show(getFm(), team_preview_dailog.getClass().getSimpleName());
    }


    ///////////////////////////////　　****** CUSTOM FUNCTION ******　　  //////////////////////////

    private void getMatchScore() {
        // No request goes out while finishing, without a match, or for a fixture. With no reply,
        // nothing schedules the next run, so a fixture never starts the loop. If the match later
        // goes live, polling begins only on the next onResume or pull to refresh, because
        // onMatchTimeUpdate does not post the runnable.
        if (isFinishing() == true) {
            return;
        }
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) return;
        // Passing this as the callback routes the reply to onWebRequestResponse below.
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }


    ///////////////////////////////　　WEB API CALL FINISH　　    ///////////////////////////////
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class sees every response first. Replies with code 401 or 412 stop here, so
        // handleMatchScoreResponse never runs and no next poll is scheduled until onResume or a
        // pull to refresh.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // 48: match score request
        switch (webRequest.getWebRequestId()) {
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }


    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel score_response = webRequest.getResponsePojo(ScoreResponseModel.class);
        // A reply that cannot be parsed returns before the postDelayed below, so polling also
        // stops in this case until it is restarted.
        if (score_response == null) {
            return;
        }

        // An error reply skips the redraw but still falls through to scheduling the next poll.
        if (score_response.isError() == false) {
            scoreModel = score_response.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }
        // This postDelayed is what keeps polling going every 5000 ms, one request after each
        // reply. Removing it leaves the score frozen after the first load. Skipping it while
        // finishing or paused stops the loop from outliving the visible activity.
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
        }
    }


    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Stores the count and redraws only tab 0. Before setupViewPager has run, mymatches_tabs is
     * null and updateTabs returns, but the stored count is still shown when setupViewPager calls
     * updateTabs(-1).
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Same as for contests, for tab 1, the teams tab.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    @Override
    public int getLayoutResourceId() {
        // The base class inflates this layout; every findViewById in initializeComponent expects
        // its ids.
        return R.layout.activity_my_constest;
    }
}
