/*
 * Shows the selected match's header and live score above a view pager with one contests page, and
 * keeps the score fresh by polling. initializeComponent binds the views, then draws the match
 * state (setMatchData), the score (setupScoreBoard) and the dream-team entry (setDreamTeam), and
 * posts the first poll. Each poll sends a score request; a response with id 48 stores scoreModel,
 * redraws the score, and queues the next poll 5000 ms later while the activity is resumed.
 * onResume and onPause start and stop both the polling and the match timer callbacks, and each
 * timer tick redraws the match state. All state is read from the application's selected match and
 * the last score response.
 */
package com.app.ui.main.basketball.mycontestduo;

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
import com.app.ui.main.basketball.contest.fragments.MyTeamsFragment;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.basketball.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener {
    /**
     * Views for the first two short-scorecard rows; the third row (player3) is filled with the
     * current bowler, not a batsman.
     */
    TextView iv_player1_name;
    ImageView iv_player1_bat;
    TextView iv_player1_run_ball;

    TextView iv_player2_name;
    ImageView iv_player2_bat;
    TextView iv_player2_run_ball;

    TextView iv_player3_name;
    ImageView iv_player3_bat;

    TextView iv_player3_run_ball;

    /**
     * Shows the balls of the running over; it is laid out horizontally and reversed in
     * initializeComponent.
     */
    RecyclerView recycler_view_running_over;
    LinearLayout ll_player1_bat_lay;
    LinearLayout ll_player2_bat_lay;
    LinearLayout ll_player3_bat_lay;
    LinearLayout ll_running_over_data;



    TextView tv_full_scoreboard;


    /**
     * Not cached: each call reads the application's current selected match, so callers null-check
     * it every time and a null match at startup makes the activity back out.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or "" when the intent has no extras or lacks that key.
     */
    public String getOpenFrom(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1",
                    "");
        }
        return "";
    }

    /**
     * Registers for timer ticks (onMatchTimeUpdate) and restarts polling; removing callbacks
     * before posting keeps one queued poll instead of stacking a second on one already queued.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Stops timer ticks and drops the queued poll; handleMatchScoreResponse also checks for
     * RESUMED, so a response that arrives after pausing does not restart the loop.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(
                    R.id.fragment_toolbar);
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



            // reverseLayout is true, so the adapter's first ball sits at the far end of the row
            // rather than at its start.
            recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

            // The small scorecard stays hidden until a score response carries a short scorecard
            // for a match in progress.
            updateViewVisibitity(rl_small_scorecard, View.GONE);


            ll_live = findViewById(R.id.ll_live);
            tv_match_progress = findViewById(R.id.tv_match_progress);
            ll_timer = findViewById(R.id.ll_timer);

            ll_completed_lay=findViewById(R.id.ll_completed_lay);
            completedIv=findViewById(R.id.completedIv);
            completeStatus=findViewById(R.id.completeStatus);

            rv_tabs = findViewById(R.id.rv_tabs);
            // The tab area and, below, the tab strip are hidden, although updateTabs still fills
            // the tab views.
            updateViewVisibitity(rv_tabs, View.GONE);



            tv_team1_name = findViewById(R.id.tv_team1_name);
            tv_team2_name = findViewById(R.id.tv_team2_name);

            iv_team1 = findViewById(R.id.iv_team1);
            iv_team2 = findViewById(R.id.iv_team2);

            tv_timer_time = findViewById(R.id.tv_timer_time);

            tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
            loadImage(MyContestActivityDuo.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(MyContestActivityDuo.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

            ll_dream_team = findViewById(R.id.ll_dream_team);

            // The first three calls draw from data already at hand; the posted runnable then
            // fetches the score, which later redraws the score card.
            setMatchData();
            setupScoreBoard();
            setDreamTeam();
            handler.removeCallbacks(runnable);
            handler.post(runnable);

            viewpager_match =  findViewById(
                    R.id.viewpager_match);


            mymatches_tabs = findViewById(
                    R.id.mymatches_tabs);
            updateViewVisibitity(mymatches_tabs, View.GONE);

            setupViewPager();
        } else {
            onBackPressed();
        }

    }

    /**
     * Pull-to-refresh polls the score at once and asks the visible page to reload through its
     * onPageSelected. The spinner is not cleared here; hideRefreshing has to be called to stop it.
     */
    private void setupSwipeLayout() {
        swipe_layout =  findViewById(
                R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(
                R.color.colorOrange,
                R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                // adapter1 stays null until setupViewPager runs, so a refresh before then only
                // polls the score.
                if (adapter1 != null) {
                    AppBaseFragment selectedFragment =
                            adapter1.getItem(viewpager_match.getCurrentItem());
                    selectedFragment.onPageSelected();
                }
            }
        });
    }
    /**
     * Returns null before setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Both refresh toggles do nothing before setupSwipeLayout has bound swipe_layout.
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


    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    SwipeRefreshLayout swipe_layout;

    /**
     * setup view pager with its adapter
     * Add the fragments to lists with proper title
     */
    private void setupViewPager() {
        // The adapter holds a single page, so getCount is 1 and the pager has one position.
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");

        // Forwards each page selection to that page's onPageSelected so the fragment can load its
        // data when shown.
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
        // -1 asks updateTabs to build the label of every tab, not just one.
        updateTabs(-1);
    }

    /**
     * Counts shown in brackets on the tab labels, set by the public setters below.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    /**
     * pos -1 updates every tab, any other value only the tab at that index. A tab's custom view is
     * inflated once and reused later; on the first full pass tab 0 is activated and the rest
     * deactivated. With the single page, updateTabs(1) matches no index and changes nothing.
     */
    private void updateTabs(int pos) {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (pos == -1 ||
                    pos == i) {


                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence pageTitle = adapter1.getPageTitle(i);

                TabLayout.Tab tabAt =  mymatches_tabs.getTabAt(i);
                if (tabAt != null) {
                    View view = tabAt.getCustomView();
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(
                                R.layout.include_create_teat_tab, null);
                        LinearLayout ll_tab_data_lay = view.findViewById(
                                R.id.ll_tab_data_lay);

                        if (pos == -1) {
                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type =
                            view.findViewById(R.id.tv_player_type);

                    TextView tv_player_type_count =
                            view.findViewById(R.id.tv_player_type_count);


                    tv_player_type.setText(pageTitle);

                    // Only pages of these two fragment types get a count; any other page gets an
                    // empty count label.
                    if (fragment instanceof MyRunningContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (fragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }

                    tabAt.setCustomView(view);
                }
            }



        }

    }

    TabLayout mymatches_tabs;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;

    LinearLayout ll_score_card;
    TextView tv_team1_score;
    TextView tv_team1_overs;
    TextView tv_team2_overs;
    TextView tv_team2_score;
    TextView tv_win;

    LinearLayout ll_live;
    TextView tv_match_progress;
    LinearLayout ll_timer;
    TextView tv_timer_time;
    LinearLayout ll_completed_lay;

    ImageView completedIv;
    TextView completeStatus;
    RelativeLayout rv_tabs;
    LinearLayout ll_dream_team;

    ImageView iv_team1;
    ImageView iv_team2;

    TextView tv_team1_name;
    TextView tv_team2_name;

    /**
     * Sets the header for three states. A fixture shows the countdown in tv_timer_time and hides
     * the live marker and score card. A live match shows the live marker, or the timer with
     * tv_match_progress text while in review. Any other match hides the completed layout and live
     * marker and shows the timer with tv_match_progress text. Each non-fixture state ends with the
     * score card visible. Called on every timer tick as well as at startup.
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

            }else {
                updateViewVisibitity(ll_completed_lay, View.GONE);
                updateViewVisibitity(ll_timer, View.VISIBLE);
                updateViewVisibitity(ll_live, View.GONE);
                tv_match_progress.setText(getMatchModel().getRemainTimeText());

                // The abandoned and other branches set the same remaining-time text.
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
     * Latest score from the server: null until the first successful response, replaced by each
     * non-error response, and kept as is after an error response.
     */
    ScoreModel scoreModel;
    // score api
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel == null) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {

                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2_score.setText(scoreModel.getTeam2().getScore());

                updateViewVisibitity(ll_score_card, View.VISIBLE);

                if(scoreModel.isValidString(scoreModel.getScore_board_notes())){
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                }else {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                setupShortScorecard(scoreModel.getShort_score());
            }
        }



    }

    /**
     * Shows the small scorecard only for a match in progress whose short score has at least one
     * batsman. Rows one and two take the first two batsmen as "runs (balls)", e.g. 34 runs off 21
     * balls reads "34 (21)". The bat icon marks the batsman whose id equals
     * running_over_batsman_id. Row three takes the first bowler whose id equals
     * running_over_bowler_id, as "wickets/runs (overs)", e.g. "2/18 (3.4)".
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = shortScorecardModal.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardRunningBallModal> running_over_balls = shortScorecardModal.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            // INVISIBLE rather than GONE keeps the space of the ball row, so the layout does not
            // shift when an over has no balls yet.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            // A new adapter is built from each response's ball list instead of updating the old
            // one.
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }


        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                // INVISIBLE keeps the name aligned with the striker's row when the icon is hidden.
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // With a single batsman in the list, row two is GONE and only row one shows.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(1);
            iv_player2_name.setText(scoreboardBatsmenModal.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        List<ScoreboardBowlerModal> bowlers = shortScorecardModal.getBowlers();
        // The loop stops at the first matching bowler; with no match, or no bowler list, the
        // bowler row is GONE.
        if (bowlers != null) {
            boolean found = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : bowlers) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    found = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, found ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);


    }

    /**
     * The dream-team entry shows only for matches that are not fixture, live or abandoned. When
     * hidden, its click listener is removed too, so it cannot open the preview. It is evaluated
     * only from initializeComponent, not on timer ticks.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() ||
                getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_dream_team) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1",
                    0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");
            openTeamPreviewDialog(bundle);

        } else if (id == R.id.tv_full_scoreboard) {
            if(getMatchModel()==null){
                return;
            }
            goToFullScoreboardActivity(null);
        }
    }

    /**
     * Copies the given bundle into the intent as extras when present, and does not start the
     * screen once this activity is finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle){
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if(isFinishing()){
            return;
        }
        startActivity(intent);
    }

    ToolbarFragment toolbarFragment;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity. The runnable only fetches; handleMatchScoreResponse queues the next run, so
     * polling goes on only while score responses keep arriving.
     */
    Handler handler = new Handler();
    // polls the match score
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };



    /**
     * Plays a fade transition as the activity closes, including the close when no match is
     * selected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * The dialog gets a null customer team and a listener whose profile, share and edit callbacks
     * do nothing here. It is shown under its class's simple name as the fragment tag.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(null);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String match_id) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Sends no request while finishing or for a fixture. A fixture poll therefore gets no
     * response, so nothing queues the next poll until onResume or a pull-to-refresh posts one
     * again.
     */
    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }
        if(getMatchModel()!=null && !getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }

    }

    /**
     * After the base handling, a 401 or 412 response stops here, so the polling loop is not
     * rescheduled.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);

        if (request.getResponseCode() == 401 || request.getResponseCode() == 412)
            return;

        // 48: match score request
        if (request.getWebRequestId() == 48) {
            handleMatchScoreResponse(request);
        }

    }

    /**
     * A missing body returns before rescheduling, which ends the polling loop. An error body keeps
     * the previous scoreModel but still queues the next poll. For example, a response handled
     * while resumed at time t queues the next request at about t + 5 s.
     */
    private void handleMatchScoreResponse(WebRequest request) {
        ScoreResponseModel responsePojo = request.getResponsePojo(
                ScoreResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            scoreModel = responsePojo.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }

        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.postDelayed(runnable, 5000);
        }

    }

    /**
     * Each timer tick redraws only the match state and countdown text, not the score, which
     * changes only with polling.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Supplies the layout that holds every view id bound in initializeComponent.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    /**
     * Stores the count and rebuilds only tab 0's label with it.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Stores the count and asks for tab 1's label, which the one-page pager does not have.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);

    }

    /**
     * Returns the last count given to setMy_team_size, or 0 if it was never set.
     */
    public long getMy_team_size() {
        return my_team_size;
    }
}
