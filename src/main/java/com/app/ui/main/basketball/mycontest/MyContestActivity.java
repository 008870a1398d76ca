/*
 * Shows one selected match's header (team names and logos, a countdown or live state, and a small
 * scoreboard), with three tabs below it for the user's contests, teams and player stats. The match
 * always comes from MyApplication's selected match, and the activity backs out at once when there
 * is none. While the activity is resumed, a Handler runnable requests the match score and, after
 * each response, schedules the next request 5 seconds later. Each response is stored in scoreModel
 * and drawn by setupScoreBoard. Tab fragments report their counts back through setMy_contest_size
 * and setMy_team_size, which refresh the matching tab labels.
 */
package com.app.ui.main.basketball.mycontest;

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
import com.app.ui.main.basketball.contest.fragments.MyTeamsFragment;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.basketball.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Counts shown in brackets on the first two tab labels; they stay 0, shown as "(0)", until a
     * fragment calls the setters.
     */
    long my_contest_size = 0, my_team_size = 0;
    ToolbarFragment toolbarFragment;
    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    LinearLayout ll_live, ll_dream_team, ll_timer;
    TextView tv_match_progress, tv_timer_time;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    LinearLayout ll_completed_lay;
    ImageView completedIv;
    TextView completeStatus;

    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_score_card;
    TextView tv_team1_score, tv_team1_overs, tv_team2_overs, tv_team2_score, tv_win;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;
    TextView tv_full_scoreboard;

    /**
     * Latest score from a successful score response; it is null until the first one arrives, and
     * setupScoreBoard hides the score card while it is null.
     */
    ScoreModel scoreModel;

    /**
     * Reads the application-wide selection on every call rather than caching it, so every method
     * sees the current selection and must handle null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or "" when the intent has no extras or lacks that key.
     */
    public String getOpenFrom() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            return b.getString("DATA1", "");
        } else {
            return "";
        }
    }

    /**
     * Removing pending callbacks before posting keeps only one poll chain alive, even though
     * initializeComponent also posts the runnable.
     */
    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().addMatchTimerListener(this);
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Stopping the runnable here ends polling while the activity is in the background;
     * handleMatchScoreResponse also declines to reschedule unless the activity is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Finds every view, fills the static team header, draws the match state, score card and
     * dream-team button, starts polling, and finally builds the tabbed pager.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Leaves before any view lookup, so none of the fields below are set when no match is
        // selected.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The toolbar fragment is configured only when the container holds an AppBaseFragment;
        // otherwise toolbarFragment stays null.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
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
        rl_small_scorecard = (RelativeLayout) findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = (ImageView) findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay = (LinearLayout) findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = (ImageView) findViewById(R.id.iv_player1_bat);
        iv_player1_name = (TextView) findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = (TextView) findViewById(R.id.iv_player1_run_ball);
        ll_player2_bat_lay = (LinearLayout) findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = (ImageView) findViewById(R.id.iv_player2_bat);
        iv_player2_name = (TextView) findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = (TextView) findViewById(R.id.iv_player2_run_ball);
        ll_player3_bat_lay = (LinearLayout) findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = (ImageView) findViewById(R.id.iv_player3_bat);
        iv_player3_name = (TextView) findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = (TextView) findViewById(R.id.iv_player3_run_ball);
        ll_running_over_data = (LinearLayout) findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = (RecyclerView) findViewById(R.id.recycler_view_running_over);
        tv_full_scoreboard = (TextView) findViewById(R.id.tv_full_scoreboard);
        tv_full_scoreboard.setOnClickListener(this);

        // reverseLayout is true, so the first ball in the running-over list is drawn at the end of
        // the horizontal row.
        LinearLayoutManager layoutManagerHotSellers = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recycler_view_running_over.setLayoutManager(layoutManagerHotSellers);

        // Stays hidden until setupShortScorecard has batsmen data to show for an in-progress
        // match.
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

        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        // These three calls come after every findViewById above because each one changes the
        // visibility or text of those views.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        // post only queues the runnable on the main looper, so the first score request runs after
        // initializeComponent, including setupViewPager, has finished.
        handler.removeCallbacks(runnable);
        handler.post(runnable);


        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();

    }

    /**
     * A Handler built with no looper argument uses the looper of the thread that builds it; here
     * that is the activity's thread, so getMatchScore and the UI updates that follow run on it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    /**
     * A pull-to-refresh starts an immediate score request and asks the visible tab fragment to
     * reload through onPageSelected.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing a pending delayed poll first stops the refresh from starting a second,
                // parallel poll chain.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                // adapter1 is null until setupViewPager has run, so an early refresh only reloads
                // the score.
                if (adapter1 != null) {
                    AppBaseFragment selectedFragment = adapter1.getItem(viewpager_match.getCurrentItem());
                    selectedFragment.onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null before the pager is built; otherwise returns the fragment of the current page.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        AppBaseFragment selectedFragment = adapter1.getItem(viewpager_match.getCurrentItem());
        return selectedFragment;
    }

    /**
     * Both refresh helpers do nothing if the swipe layout was never found, for example when
     * initializeComponent left early.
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
     * Tab order matters: index 0 is contests and index 1 is teams, which the setters pass to
     * updateTabs.
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");

        // Each page change calls onPageSelected on the newly shown fragment, the same hook used by
        // the swipe refresh.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                AppBaseFragment fragment = adapter1.getItem(position);
                fragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager builds the tabs from the adapter's titles, so the tabs exist before
        // updateTabs swaps in custom views.
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // -1 means build or refresh every tab; this is the only call that sets the initial
        // activated state.
        updateTabs(-1);
    }


    /**
     * Refreshes the custom view of one tab, or of all tabs when indx is -1. It sets the title and
     * a bracketed count, for example "(3)" when my_contest_size is 3.
     */
    private void updateTabs(int indx) {

        if (mymatches_tabs == null) {
            return;
        }

        int width = DeviceScreenUtil.getInstance().getWidth();

        // Looping over all tabs and filtering by indx lets one method serve both the full setup
        // and the single-tab count updates.
        for (int i = 0; i < adapter1.getCount(); i++) {

            if (indx == -1 || indx == i) {
                AppBaseFragment fragment = (AppBaseFragment) adapter1.getItem(i);
                CharSequence title = adapter1.getPageTitle(i);

                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    // The custom view is inflated only once per tab; later calls reuse it and only
                    // rewrite its texts.
                    if (customView == null) {
                        customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        LinearLayout ll_tab_data_lay = (LinearLayout) customView.findViewById(R.id.ll_tab_data_lay);
                        if (adapter1.getCount() == 3) {
                            if (i == 0) {
                                // width / 3 is integer division, so a 1000 px screen gives a
                                // minimum tab width of 333.
                                int item_width = Math.round(width / 3);
                                ll_tab_data_lay.setMinimumWidth(item_width);
                            } else if (i == adapter1.getCount() - 2) {
                                int item_width = Math.round(width / 3);
                                ll_tab_data_lay.setMinimumWidth(item_width);
                            } else {
                                int item_width = Math.round(width / 3);
                                ll_tab_data_lay.setMinimumWidth(item_width);
                            }
                        }

                        // Only the first full build marks tab 0 as activated, and later single-tab
                        // updates leave the activated state alone.
                        if (indx == -1) {
                            if (i == 0) {
                                customView.setActivated(true);
                            } else {
                                customView.setActivated(false);
                            }
                        }
                    }
                    TextView tv_player_type = (TextView) customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) customView.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(title);

                    // The stats tab has no count, so its count text is cleared.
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


    /*Initialize Match Timer Start*/

    private void setMatchData() {

        if (getMatchModel() == null || getMatchModel() == null) {
            return;
        }

        // Chooses the header state from the match status. A fixture shows the countdown in
        // tv_timer_time and hides the score card. A live match shows the live strip, or the timer
        // when it is in review. Any other match shows the timer with the remaining-time text.
        // onMatchTimeUpdate calls this on every timer tick, so the texts stay current.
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

            // Every non-fixture state makes the score card visible here, and setupScoreBoard then
            // hides it again while no score has arrived.
            updateViewVisibitity(ll_score_card, View.VISIBLE);
        }
    }

    /*Initialize Match Timer End*/


    private void setupScoreBoard() {

        // Called at setup and after each successful score response. Fixtures and the period before
        // the first response show no score card.
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel == null) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                tv_team1_score.setText(scoreModel.getTeam1().getBasketballScore());
                tv_team2_score.setText(scoreModel.getTeam2().getBasketballScore());

                updateViewVisibitity(ll_score_card, View.VISIBLE);

                // The notes line is shown trimmed only when the model reports it as a valid
                // string; otherwise the line is removed from the layout.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                setupShortScorecard(scoreModel.getShort_score());

            }
        }
    }

    /**
     * Fills the small scorecard from the short score: the first two batsmen, the current bowler
     * and the balls of the running over. The whole card is hidden when there is no data, the match
     * is not in progress, or the batsman list is empty.
     */
    private void setupShortScorecard(ShortScorecardModal score) {

        if (score == null) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        if (getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = score.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> running_balls = score.getRunning_over_balls();
        if (running_balls == null || running_balls.size() == 0) {
            // INVISIBLE rather than GONE keeps the row's space, so the card does not change height
            // when the over is empty.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            // A new adapter is built for every response, so the list always shows exactly the
            // latest balls.
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        ScoreboardBatsmenModal bStriker = null;
        if (batsmen.size() > 0) {
            bStriker = batsmen.get(0);
            iv_player1_name.setText(bStriker.getName());
            // Reads as runs then balls faced, for example "45 (30)".
            iv_player1_run_ball.setText(bStriker.getRuns() + " (" + bStriker.getBalls_faced() + ")");

            // equals is called on the score's running-over id, which reads as "" when missing, so
            // a missing id on either side only gives false.
            if (score.getRunning_over_batsman_id().equals(bStriker.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                // INVISIBLE keeps the name aligned whether or not this batsman is on strike.
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        ScoreboardBatsmenModal bNonStriker = null;
        // With only one batsman in the list, the second row is removed from the layout.
        if (batsmen.size() > 1) {
            bNonStriker = batsmen.get(1);
            iv_player2_name.setText(bNonStriker.getName());
            iv_player2_run_ball.setText(bNonStriker.getRuns() + " (" + bNonStriker.getBalls_faced() + ")");

            if (score.getRunning_over_batsman_id().equals(bNonStriker.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }


        ScoreboardBowlerModal bBowler = null;
        List<ScoreboardBowlerModal> bowlers = score.getBowlers();
        if (bowlers != null) {
            // The first bowler whose id matches the running-over bowler id is shown; if none
            // matches, the bowler row is hidden.
            for (ScoreboardBowlerModal bowler : bowlers) {
                if (score.getRunning_over_bowler_id().equals(bowler.getBowler_id())) {
                    bBowler = bowler;
                    break;
                }
            }
            if (bBowler == null) {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            } else {
                iv_player3_name.setText(bBowler.getName());
                // Reads as wickets/runs conceded then overs, for example "2/31 (4.0)".
                iv_player3_run_ball.setText(bBowler.getWickets() + "/" + bBowler.getRuns_conceded() + " (" + bBowler.getOvers() + ")");
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The dream-team button is shown and clickable only for matches that are not fixtures, not
     * live and not abandoned; otherwise its listener is cleared as well as the view hidden.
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

    //click listener start

    @Override
    public void onClick(View v) {
        // Dream-team clicks open the team preview with fixed arguments; full-scoreboard clicks go
        // to the scoreboard screen with no extras.
        int id = v.getId();
        if (id == R.id.ll_dream_team) {
            Bundle b = new Bundle();
            b.putLong("DATA1", 0);
            b.putLong("DATA2", -1);
            b.putString("DATA3", "TOP TEAM");
            openTeamPreviewDialog(b);
        } else if (id == R.id.tv_full_scoreboard) {

            if (getMatchModel() == null) {
                return;
            }

            Bundle b1 = null;
            goToFullScoreboardActivity(b1);
        }
    }

    //click listener end


    public void goToFullScoreboardActivity(Bundle b) {
        // Extras are added only when a bundle is given; the activity is not started if this one is
        // already finishing.
        Intent i = new Intent(this, FullScoreboardActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        if (isFinishing()) {
            return;
        }

        startActivity(i);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    @Override
    public void onBackPressed() {
        // Fade animations replace the default transition, including when initializeComponent backs
        // out for lack of a match.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        // The dialog gets no customer team model, and all three listener callbacks do nothing, so
        // profile, edit and share requests from it are ignored.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        CustomerTeamModel customerTeamModel = null;

        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String user_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        // The dialog class's simple name is used as the fragment tag.
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());

    }

    //web request respose start

    private void getMatchScore() {
        // For fixtures, for a finishing activity or when no match is selected, no request is sent.
        // The response then never reschedules, so polling stops until a resume or a swipe refresh
        // posts the runnable again.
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

    /**
     * Responses with code 401 or 412 return before the score handler, so they do not schedule
     * another poll.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        // 48: match score request
        if (webRequest.getWebRequestId() == 48) {
            this.handleMatchScoreResponse(webRequest);
        }
    }

    /**
     * A response that cannot be parsed stops polling. An error response keeps the previous
     * scoreModel but still schedules the next poll. A successful one replaces scoreModel and
     * redraws the scoreboard.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {

        ScoreResponseModel matchScoreModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (matchScoreModel == null) {
            return;
        }

        if (!matchScoreModel.isError()) {
            scoreModel = matchScoreModel.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }

        // Rescheduling only while resumed stops a response that arrives after onPause from
        // restarting the poll.
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called for each match timer tick while registered, which happens between onResume and
        // onPause.
        setMatchData();
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // 0 is the index of the contests tab set up in setupViewPager.
        updateTabs(0);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        // 1 is the index of the teams tab.
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
