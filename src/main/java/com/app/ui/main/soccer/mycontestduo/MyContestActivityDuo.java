/*
 * Shows a match header (team names and logos, timer or live status, team scores, a short scorecard
 * of batsmen, current bowler and running-over balls) above a one-page pager holding the user's
 * contest list, and polls the match score while the screen is visible. initializeComponent binds
 * the views, draws the header from the match selected in MyApplication, builds the pager and posts
 * the shared runnable. The runnable calls getMatchScore, whose response lands in
 * onWebRequestResponse; handleMatchScoreResponse stores scoreModel, redraws the scoreboard and
 * posts the runnable again 5 seconds later. onResume and onPause start and stop this loop and the
 * timer listener registration, and the timer callbacks redraw only the status texts.
 */
package com.app.ui.main.soccer.mycontestduo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.Fragment;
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
import com.app.ui.main.soccer.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.soccer.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.List;

/**
 * Implements MatchTimerListener so the application's match timer can call onMatchTimeUpdate, but
 * only between onResume and onPause, where this activity is registered.
 */
public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;

    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ImageView iv_team1, iv_team2;
    LinearLayout ll_score_card;
    LinearLayout ll_live;
    LinearLayout ll_timer;
    LinearLayout ll_completed_lay;
    LinearLayout ll_dream_team;
    TextView tv_team1_score, tv_team1_overs, tv_team2_score, tv_team2_overs, tv_win;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    TextView tv_match_progress;
    TextView tv_timer_time;
    ImageView completedIv;
    TextView completeStatus;
    TextView tv_team1_name;
    TextView tv_team2_name;
    RelativeLayout rv_tabs;
    SwipeRefreshLayout swipe_layout;

    /**
     * Counters printed in the tab labels as "(n)"; both stay 0 until the public setters are
     * called.
     */
    long my_contest_size = 0, my_team_size = 0;
    /**
     * Data from the latest successful score response; null until the first one arrives, and kept
     * as is when a later response reports an error.
     */
    ScoreModel scoreModel;

    RecyclerView recycler_view_running_over;
    LinearLayout ll_running_over_data;
    // short scorecard views
    TextView iv_player1_name, iv_player1_run_ball;
    TextView iv_player2_name, iv_player2_run_ball;
    TextView iv_player3_name, iv_player3_run_ball;
    TextView tv_full_scoreboard;

    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    /**
     * Reads the application-wide selection on every call rather than caching it, which is why each
     * method that uses it checks it for null again.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or "" when the intent has no extras or that key is absent.
     */
    public String getOpenFrom() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            return data.getString("DATA1", "");
        } else {
            return "";
        }
    }

    /**
     * Removing before posting keeps a single pending run; posting twice would start two parallel
     * polling chains, each rescheduling itself every 5 seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered so timer ticks stop rewriting the status views while the screen is hidden.
        MyApplication.getInstance().removeMatchTimerListener(this);

        // Stops polling while the screen is not visible. A score response that is already in
        // flight does not post another run until the screen resumes.
        handler.removeCallbacks(runnable);
    }

    /**
     * Leaves the screen at once when no match is selected, because every later step dereferences
     * getMatchModel(). Views are bound before setMatchData, setupScoreBoard and setDreamTeam run,
     * and the pager is found before setupViewPager, since each of those writes to the fields set
     * here.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The toolbar fragment hosted in the layout is initialized and handed this activity before
        // any other view work.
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

        // Clicks on this view are handled in onClick, which opens the full scoreboard.
        tv_full_scoreboard.setOnClickListener(this);

        // A horizontal layout with reverseLayout true places the first ball of the list at the
        // right end and later items toward the left.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // The small scorecard starts hidden; setupShortScorecard shows it only for an in-progress
        // match with at least one batsman.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live = (LinearLayout) findViewById(R.id.ll_live);

        tv_match_progress = (TextView) findViewById(R.id.tv_match_progress);

        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_completed_lay = (LinearLayout) findViewById(R.id.ll_completed_lay);
        completedIv = (ImageView) findViewById(R.id.completedIv);
        completeStatus = (TextView) findViewById(R.id.completeStatus);
        rv_tabs = findViewById(R.id.rv_tabs);

        // The tab container is hidden because the pager holds a single page.
        updateViewVisibitity(rv_tabs, View.GONE);

        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);

        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);

        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

        loadImage(MyContestActivityDuo.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(MyContestActivityDuo.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        // scoreModel is still null on this first pass, so setupScoreBoard hides the score card in
        // both of its branches until a score response is handled.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();


        // Starts polling at once. For a fixture match getMatchScore sends nothing, and since only
        // a handled response reschedules the runnable, no loop runs for fixtures.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

        updateViewVisibitity(mymatches_tabs, View.GONE);

        setupViewPager();
    }

    /**
     * Pull-to-refresh restarts the score poll immediately and asks the current page to reload
     * through its onPageSelected. The spinner is not stopped here; hideRefreshing has to be called
     * for that.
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
     * Returns null before setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) return null;
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Null-guarded because swipe_layout is only bound inside initializeComponent, which can return
     * early.
     */
    public void showRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(false);
    }

    /**
     * Builds a single "My Contests" page. The page listener forwards each selection to that page's
     * onPageSelected so it can load its data, and updateTabs(-1) runs after setupWithViewPager
     * because tabs exist only once the TabLayout is linked to the pager.
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");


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
        // create tabs from the adapter pages
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs(-1);
    }


    /**
     * Redraws tab labels: position -1 redraws every tab, any other value only the tab at that
     * index. An existing custom view is reused; otherwise one is inflated, and only when inflating
     * during a full redraw is tab 0 marked activated and the rest not.
     */
    private void updateTabs(int position) {
        if (mymatches_tabs == null) return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (position == -1 || position == i) {
                AppBaseFragment fragment2 = adapter1.getItem(i);
                CharSequence title2 = adapter1.getPageTitle(i);
                TabLayout.Tab tab2 = mymatches_tabs.getTabAt(i);

                if (tab2 != null) {
                    View customView = tab2.getCustomView();
                    if (customView == null) {
                        // Inflated with no parent, so the view only gets attached through
                        // tab2.setCustomView below.
                        customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        LinearLayout ll_tab_data_lay = (LinearLayout) customView.findViewById(R.id.ll_tab_data_lay);

                        if (position == -1) {
                            if (i == 0) {
                                customView.setActivated(true);
                            } else {
                                customView.setActivated(false);
                            }
                        }
                    }
                    TextView tv_player_type = (TextView) customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) customView.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(title2);
                    // The count is chosen by the page's fragment type; for example my_contest_size
                    // 3 gives "(3)", and any other fragment type gets an empty count.
                    if (fragment2 instanceof MyRunningContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (fragment2 instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    tab2.setCustomView(customView);
                }
            }
        }

    }


    /**
     * Chooses the status view from the match state. A fixture shows the timer with its remaining
     * time in tv_timer_time and hides the live badge and score card. A live match shows the live
     * badge, switched to the timer view when the match is in review. Any other state hides the
     * completed layout and shows the timer. Runs again on every timer tick through
     * onMatchTimeUpdate.
     */
    private void setMatchData() {
        if (getMatchModel() == null) return;

        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
        } else {
            updateViewVisibitity(ll_timer, View.GONE);
            updateViewVisibitity(ll_live, View.VISIBLE);

            // Live and non-live states write tv_match_progress, while the fixture branch writes
            // tv_timer_time.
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

            // Shown for every non-fixture match whether or not a score has arrived; only
            // setupScoreBoard checks scoreModel, and it runs only at start-up and after each
            // handled score response.
            updateViewVisibitity(ll_score_card, View.VISIBLE);
        }
    }

    /**
     * With a score, writes both team scores, puts the trimmed board notes in tv_win when
     * isValidString accepts them (hiding tv_win otherwise), then passes the short score on.
     * Without a score, or for a fixture, the card is hidden.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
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

    /**
     * Hides the whole small card when there is no short score, no match, the match is not in
     * progress, or the batsmen list is null or empty. Only the first two batsmen are shown; the
     * third row is the current bowler.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmanArrayList = shortScorecardModal.getBatsmen();
        if (batsmanArrayList == null || batsmanArrayList.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> runningBallModalList = shortScorecardModal.getRunning_over_balls();
        // INVISIBLE rather than GONE keeps the row's space, so the card keeps its height when the
        // over has no balls yet.
        if (runningBallModalList == null || runningBallModalList.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);

        } else {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, runningBallModalList);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);

            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        if (batsmanArrayList.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmanArrayList.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            // Shows runs with balls faced in brackets, e.g. 34 runs from 20 balls gives "34 (20)".
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");


            // The bat icon marks the batsman whose id equals the running-over batsman id.
            // getRunning_over_batsman_id() gives "" for a missing id, which matches no batsman.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }
        // With a single batsman in the list the second row is removed with GONE.
        if (batsmanArrayList.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmanArrayList.get(1);
            iv_player2_name.setText(scoreboardBatsmenModal.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");


            // Uses the same id match as the first batsman, so the bat icon can appear on either
            // row, or on neither.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        List<ScoreboardBowlerModal> list = shortScorecardModal.getBowlers();
        if (list != null) {

            // Stays GONE when the list is empty or no bowler id equals the running-over bowler id;
            // the loop stops at the first match, so a later entry with the same id is never shown.
            int vi = View.GONE;

            for (ScoreboardBowlerModal bowlerModal : list) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {

                    iv_player3_name.setText(bowlerModal.getName());
                    // Formats wickets/runs conceded (overs), e.g. 2 wickets for 31 in 4 overs
                    // gives "2/31 (4)".
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    vi = View.VISIBLE;
                    break;
                } else {
                    vi = View.GONE;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, vi);


        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);

        }
        // The card is shown even when the bowler row stays hidden, as long as a batsman passed the
        // checks above.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

    }

    /**
     * Shows the top-team entry only when the match is not a fixture, not live and not abandoned,
     * and attaches the click listener only then. It is called once from initializeComponent, so a
     * status change while the screen is open does not update it.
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

    @Override
    public void onClick(View view) {
        // The top-team preview is opened with fixed arguments: DATA1 0, DATA2 -1 and DATA3 "TOP
        // TEAM". The full scoreboard is opened with no extras.
        int id = view.getId();
        if (id == R.id.ll_dream_team) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");
            openTeamPreviewDialog(bundle);
        } else if (id == R.id.tv_full_scoreboard) {
            if (getMatchModel() == null) return;

            goToFullScoreboardActivity(null);

        }
    }


    /**
     * The optional bundle is copied into the intent extras; nothing is started if the activity is
     * already finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(MyContestActivityDuo.this, FullScoreboardActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        if (MyContestActivityDuo.this.isFinishing()) {
            return;
        }
        MyContestActivityDuo.this.startActivity(intent);
    }

    /**
     * Also used by initializeComponent to leave when no match is selected; the override adds fade
     * transitions to the normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog gets a null team model, and its profile, edit and share callbacks are empty, so
     * those requests from the dialog do nothing on this screen. The fragment tag is the dialog's
     * simple class name.
     */
    private void openTeamPreviewDialog(Bundle passdata) {
        TeamPreviewDialog fragmentDialog = TeamPreviewDialog.getInstance(passdata);
        fragmentDialog.setCustomerTeamModel(null);
        fragmentDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String userID) {
            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }
        });

        fragmentDialog.show(getFm(), fragmentDialog.getClass().getSimpleName());
    }


    /**
     * Sends no request while finishing, without a match, or for a fixture. This activity is passed
     * as the listener, so the result comes back through onWebRequestResponse, and returning early
     * here ends the polling chain until something posts the runnable again.
     */
    private void getMatchScore() {
        if (isFinishing()) return;

        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) return;

        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity, and the runnable runs there.
     */
    Handler handler = new Handler();

    /**
     * One shared instance, so every removeCallbacks(runnable) call cancels whatever run is
     * pending, wherever it was posted from.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // HTTP 401 and 412 responses return after the base handling, so they neither update the
        // score nor reschedule polling.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // 48: match score request
        if (webRequest.getWebRequestId() == 48) {
            handleMatchScoreResponse(webRequest);
        }
    }

    /**
     * Parses the body as ScoreResponseModel; only a non-error response replaces scoreModel and
     * redraws the scoreboard.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) return;

        // An error response keeps the previous score on screen but still goes on to schedule the
        // next poll.
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if (isFinishing()) return;
            setupScoreBoard();
        }

        if (isFinishing()) return;

        // Polling continues only through this response path. Each handled score response schedules
        // the next request 5 seconds later. A 401 or 412 response, a null parsed body, a paused
        // screen, or a finishing activity stops the cycle until onResume or a swipe refresh posts
        // the runnable again.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        // Clearing first keeps one pending run; for example a response handled at 0 s leads to the
        // next request at 5 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Timer ticks refresh only the status texts; scores change only through handled score
     * responses.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * Stores the count and redraws only tab 0, e.g. a size of 4 gives a label count of "(4)".
     */
    public void setMy_contest_size(long size) {
        this.my_contest_size = size;
        updateTabs(0);
    }


    /**
     * Stores the count and redraws only the tab at index 1, which updateTabs skips unless the
     * adapter has at least two pages.
     */
    public void setMy_team_size(long size) {
        this.my_team_size = size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
