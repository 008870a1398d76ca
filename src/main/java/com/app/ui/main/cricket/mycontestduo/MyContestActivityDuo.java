/*
 * Shows one selected match: a header with team names and logos, a timer, live or result status,
 * the score card and a short scorecard of the current batsmen, bowler and over, above a
 * swipe-to-refresh view pager holding a contests fragment. The match is read from the
 * application's selected match, and the screen closes if there is none. While resumed, a Handler
 * runnable requests the match score. The response stores a ScoreModel, redraws the scoreboard and
 * posts the runnable again after 5 seconds. Match-timer callbacks re-run only the status section,
 * and the size setters relabel the tabs.
 */
package com.app.ui.main.cricket.mycontestduo;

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
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.cricket.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.List;

/**
 * Registers itself as a MatchTimerListener only between onResume and onPause, so timer ticks and
 * score polling both stop while the screen is not in front.
 */
public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener {


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    /**
     * Reads the application-wide selection on every call instead of caching it, so each method
     * sees the current match; callers check for null before dereferencing it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or an empty string when the intent has no extras or lacks
     * that key.
     */
    public String getOpenFrom() {
        String title = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("DATA1", title);
        }
        return title;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the runnable and
     * the view updates it triggers run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Only starts a request; the chain continues because handleMatchScoreResponse posts this same
     * runnable again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().addMatchTimerListener(this);
        // Removing before posting replaces a queued poll instead of adding a second one, and the
        // immediate post fetches a fresh score on every resume.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering and cancelling the queued poll stops timer redraws and requests while
        // paused; a response that arrives afterwards does not re-arm, because of the RESUMED check
        // in handleMatchScoreResponse.
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);

    }

    ToolbarFragment toolbarFragment;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Every later step dereferences the selected match, so the method leaves before any view
        // lookup when it is missing.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The toolbar is a fragment declared in the layout; it is initialized here and bound to
        // this activity.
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
        // The third argument reverses the layout, so the first ball in the list is placed at the
        // far end of the row, which is the right side in left-to-right locales.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // Starts hidden; only setupShortScorecard shows it, after a score response for an
        // in-progress match that has batsmen.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live = findViewById(R.id.ll_live);
        tv_match_progress = findViewById(R.id.tv_match_progress);
        ll_timer = findViewById(R.id.ll_timer);

        ll_completed_lay = findViewById(R.id.ll_completed_lay);
        completedIv = findViewById(R.id.completedIv);
        completeStatus = findViewById(R.id.completeStatus);


        rv_tabs = findViewById(R.id.rv_tabs);
        updateViewVisibitity(rv_tabs, View.GONE);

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


        // Order matters: setMatchData makes the score card visible for non-fixture matches, then
        // setupScoreBoard hides it again because scoreModel is still null at this point. The first
        // poll below shows it once data arrives.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        // Each post is preceded by removeCallbacks, so this first poll and the one posted in
        // onResume replace each other instead of starting two chains.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);

        updateViewVisibitity(mymatches_tabs, View.GONE);
        // Must run after viewpager_match and mymatches_tabs are assigned, because it wires them
        // together.
        setupViewPager();
    }

    private void setupSwipeLayout() {

        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull restarts the score poll at once and asks the visible page to reload through the
        // same onPageSelected hook that page swipes use. The spinner stays on until hideRefreshing
        // is called.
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
     * The null guard lets callers use this before setupSwipeLayout has run.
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
     * Builds a single page titled "My Contests". The page-change listener forwards each selection
     * to that fragment's onPageSelected. The tab strip is wired and labelled even though
     * initializeComponent keeps it hidden.
     */
    private void setupViewPager() {


        adapter1 = new ViewPagerAdapter(getFm());


        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                adapter1.getItem(i).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager_match.setAdapter(adapter1);

        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);


    }

    /**
     * Counts shown in the tab labels as "(n)"; they change only through the setters at the end of
     * the class.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    // position -1 refreshes every tab
    private void updateTabs(int position) {
        // No-op when the tab strip was not found in the layout.
        if (mymatches_tabs == null) {
            return;
        }
        // With position -1 every tab is processed; otherwise only the index equal to position is.
        // A position at or beyond getCount() matches no tab and changes nothing.
        for (int index = 0; index < adapter1.getCount(); index++) {
            if (position != -1 && position != index) {
                continue;
            }
            AppBaseFragment fragment = adapter1.getItem(index);
            CharSequence title = adapter1.getPageTitle(index);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(index);
            if (tab != null) {
                View customeView = tab.getCustomView();
                // The custom view is inflated once per tab and reused on later calls, so the
                // activated state is set only on that first inflation during a full (-1) pass,
                // where tab 0 becomes activated and the others do not.
                if (customeView == null) {
                    customeView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);

                    LinearLayout ll_tab_data_lay = customeView.findViewById(R.id.ll_tab_data_lay);

                    if (position == -1) {
                        if (index == 0) {
                            customeView.setActivated(true);
                        } else {
                            customeView.setActivated(false);
                        }
                    }
                }

                TextView tv_player_type_count = customeView.findViewById(R.id.tv_player_type_count);
                TextView tv_player_type = customeView.findViewById(R.id.tv_player_type);
                tv_player_type.setText(title);
                // The count is picked by the fragment's type. For example, after
                // setMy_contest_size(3) a MyRunningContestsFragment tab reads "(3)", and a
                // fragment of any other listed type gets an empty count.
                if (fragment instanceof MyRunningContestsFragment) {
                    tv_player_type_count.setText("(" + my_contest_size + ")");
                } else if (fragment instanceof MyTeamsFragment) {
                    tv_player_type_count.setText("(" + my_team_size + ")");
                } else {
                    tv_player_type_count.setText("");
                }

                tab.setCustomView(customeView);
            }
        }
    }

    /**
     * Chooses the status area from the match state. A fixture shows the timer with the
     * remaining-time text in tv_timer_time and hides the live badge and score card. A live match
     * shows the live badge, unless it is in review, which swaps to the timer with text in
     * tv_match_progress. Any other state hides the completed layout and shows the timer with the
     * status text. Every non-fixture match ends with the score card visible.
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

            updateViewVisibitity(ll_score_card, View.VISIBLE);
        }
    }

    /**
     * A fixture never shows scores. Other matches show the card only after a score response has
     * set scoreModel; otherwise it is hidden. The notes line appears only when isValidString
     * accepts it, trimmed, and the short scorecard is drawn last from the same model.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }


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
     * The small scorecard is shown only when the short scorecard is non-null, the match is in
     * progress and there is at least one batsman; every other path hides it and returns early.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecard) {

        if (shortScorecard == null) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);

            return;
        } else {

            if (getMatchModel() == null) {
                updateViewVisibitity(rl_small_scorecard, View.GONE);

                return;
            } else if (getMatchModel().isInProgressMatch()) {
            } else {
                updateViewVisibitity(rl_small_scorecard, View.GONE);

                return;
            }

            List<ScoreboardBatsmenModal> batsmen = shortScorecard.getBatsmen();
            if (batsmen == null || batsmen.size() == 0) {
                updateViewVisibitity(rl_small_scorecard, View.GONE);
                return;
            }


            List<ScoreboardRunningBallModal> running_over_balls = shortScorecard.getRunning_over_balls();

            // INVISIBLE rather than GONE keeps the row's space when no balls are listed, so the
            // layout does not jump between polls.
            if (running_over_balls == null || running_over_balls.size() == 0) {
                updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
            } else {
                RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
                recycler_view_running_over.setAdapter(runningOverBallAdapter);
                updateViewVisibitity(ll_running_over_data, View.VISIBLE);
            }


            // Fills up to two batsman slots from the front of the list as "runs (balls)", for
            // example 45 runs off 30 balls gives "45 (30)". The bat icon marks the slot whose id
            // equals the running-over batsman id, and INVISIBLE keeps the name aligned in the
            // other slot.
            if (batsmen.size() > 0) {
                ScoreboardBatsmenModal batsmenModal = batsmen.get(0);
                iv_player1_name.setText(batsmenModal.getName());
                iv_player1_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");

                if (shortScorecard.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                    updateViewVisibitity(iv_player1_bat, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
                }
                updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player1_bat_lay, View.GONE);
            }

            // With a single batsman this second slot is removed with GONE instead of showing stale
            // text.
            if (batsmen.size() > 1) {
                ScoreboardBatsmenModal batsmenModal = batsmen.get(1);
                iv_player2_name.setText(batsmenModal.getName());
                iv_player2_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");

                if (shortScorecard.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                    updateViewVisibitity(iv_player2_bat, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
                }
                updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player2_bat_lay, View.GONE);
            }

            // Scans the bowlers for the one whose id equals the running-over bowler id and shows
            // the first match as "wickets/runs (overs)", for example 2 wickets for 31 runs in 4
            // overs gives "2/31 (4)". The slot stays GONE when the list is null or no id matches.
            List<ScoreboardBowlerModal> bowlers = shortScorecard.getBowlers();
            if (bowlers == null) {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);

            } else {
                int visibiltyNeed = View.GONE;
                for (ScoreboardBowlerModal bowler : bowlers) {
                    if (shortScorecard.getRunning_over_bowler_id().equals(bowler.getBowler_id())) {
                        iv_player3_name.setText(bowler.getName());
                        iv_player3_run_ball.setText(bowler.getWickets() + "/" + bowler.getRuns_conceded() + " (" + bowler.getOvers() + ")");
                        visibiltyNeed = View.VISIBLE;
                        break;
                    }
                }
                updateViewVisibitity(ll_player3_bat_lay, visibiltyNeed);
            }


            updateViewVisibitity(rl_small_scorecard, View.VISIBLE);


        }
    }

    /**
     * The top-team entry is visible and clickable only when the match is neither a fixture, live
     * nor abandoned. Otherwise the listener is also cleared, so a hidden view cannot trigger the
     * dialog.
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
        Bundle bundle;
        switch (view.getId()) {
            // These extras are passed as the preview dialog's arguments through
            // TeamPreviewDialog.getInstance.
            case R.id.ll_dream_team:
                bundle = new Bundle();
                bundle.putLong("DATA1", (long) 0);
                bundle.putLong("DATA2", (long) -1);
                bundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                // Opens the full scoreboard with no extras.
                goToFullScoreboardActivity(null);
                break;
        }
    }

    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Skips starting a new screen from an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        startActivity(intent);
    } 

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade transition after super has begun finishing the activity.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Opens the preview without a customer team and with empty callbacks, so profile, edit and
     * share requests from the dialog do nothing here. The dialog's simple class name is used as
     * the fragment tag.
     */
    private void openTeamPreviewDialog(Bundle bundle) {

        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });

        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());

    }

    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }
        if (getMatchModel() == null) {
            return;
        }
        // Fixtures send no request, and with no response the runnable is never posted again, so
        // polling does not start for a match that has not begun.
        if (!getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // super runs first so the base class can handle shared cases; request ids other than the
        // one below are ignored here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // match score request
            case 48:
                handleMatchScoreResponse(webRequest);
                break;


        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel responsePojo = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // An error response keeps the previous scoreModel and leaves the board unchanged, but
        // still reaches the re-poll step below.
        if (!responsePojo.isError()) {
            scoreModel = responsePojo.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }
        // poll the score again in 5 seconds
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Re-arms the poll only after a response arrives and replaces any queued poll, so a
            // single polling chain runs; a response with an error still schedules the next poll, while a null pojo or
            // a 401/412 code stops polling until the next resume or swipe refresh.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    LinearLayout ll_score_card;
    TextView tv_team1_score;
    TextView tv_team1_overs;
    TextView tv_team2_overs;
    TextView tv_team2_score;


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
    TextView tv_full_scoreboard;

    TextView tv_match_progress;
    LinearLayout ll_live, ll_timer;

    LinearLayout ll_completed_lay;
    ImageView completedIv;

    TextView completeStatus;

    /**
     * Latest successful score payload; null until the first successful response, and read only by
     * setupScoreBoard.
     */
    ScoreModel scoreModel;
    RelativeLayout rv_tabs;
    TextView tv_team1_name;
    TextView tv_team2_name;
    ImageView iv_team1;
    ImageView iv_team2;
    TextView tv_timer_time;
    LinearLayout ll_dream_team;


    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    TextView tv_win;


    SwipeRefreshLayout swipe_layout;


    /**
     * Stores the count and relabels tab 0 only.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Stores the count and relabels tab index 1 only; with a single page that index matches no
     * tab.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}
