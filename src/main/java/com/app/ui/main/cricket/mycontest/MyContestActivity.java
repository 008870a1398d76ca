/*
 * Shows the selected match's header above a four-tab pager of contests, teams, scorecard and stats
 * fragments. The header holds team names and logos, a timer or live state, a score card, and a
 * short scorecard with two batsmen, the current bowler and the running-over balls. The match is
 * read from MyApplication on every access, and when it is null at setup the activity backs out. A
 * Handler runnable requests the score, and each response with id 48 redraws the score board and,
 * while resumed, queues the next request 5 seconds later. Match timer ticks re-run setMatchData,
 * and fragments report contest and team counts through setters that redraw only their own tab
 * title.
 */
package com.app.ui.main.cricket.mycontest;

import android.annotation.SuppressLint;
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
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.cricket.mycontest.fragments.ScorecardFragment;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    SwipeRefreshLayout swipe_layout;
    /**
     * Counts shown in brackets on the contests and teams tab titles; they start at zero, so those
     * tabs read "(0)" until a fragment calls the matching setter.
     */
    long my_contest_size = 0l;
    long my_team_size = 0l;

    LinearLayout ll_score_card, ll_live, ll_timer, ll_completed_lay, ll_dream_team;
    TextView tv_match_progress, completeStatus, tv_timer_time;
    ImageView iv_team1, iv_team2, completedIv;
    TextView tv_team1_name, tv_team2_name, tv_team1_score, tv_team1_overs,
            tv_team2_overs, tv_team2_score, tv_win;

    /**
     * Latest score data from a successful score response; it stays null until the first one
     * arrives, and while it is null setupScoreBoard hides the score card.
     */
    ScoreModel scoreModel;
    RelativeLayout rl_small_scorecard;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_scorecard_small_bg;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    LinearLayout ll_running_over_data;
    TextView tv_full_scoreboard;
    RecyclerView recycler_view_running_over;

    /**
     * Reads the application's shared selected match on each call instead of keeping a copy, so
     * callers check for null each time.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra of the starting intent, or an empty string when there are
     * no extras or that key is absent.
     */
    public String getOpenFrom() {
        String openfrom = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openfrom = bundle.getString("DATA1", "");
        }
        return openfrom;
    }

    /**
     * Extras are copied only when a bundle is given; nothing is started once the activity is
     * finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing()) return;

        startActivity(intent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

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
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            Fragment mFragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (mFragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) mFragment;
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
            // The activity itself is the click listener, so taps arrive in onClick below.
            tv_full_scoreboard.setOnClickListener(this);


            // Horizontal with reverseLayout true, so the first ball in the list is placed at the
            // end side of the row.
            recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
            // Kept hidden until setupShortScorecard finds in-progress batting data.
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

            loadImage(this, iv_team1, null,
                    getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null,
                    getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            ll_dream_team = findViewById(R.id.ll_dream_team);
            setMatchData();
            setupScoreBoard();
            setDreamTeam();

            // First request goes out at once; onResume posts again, but removeCallbacks leaves
            // only one pending.
            handler.removeCallbacks(runnable);
            handler.post(runnable);

            viewpager_match = findViewById(R.id.viewpager_match);

            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else
            onBackPressed();
    }

    /**
     * Picks the header state from the match. A fixture shows the timer with the remaining time and
     * hides the score card. A live match shows the live badge, or the timer when it is in review.
     * Any other match hides the completed layout and shows the timer. Fixtures write to
     * tv_timer_time, while the other cases write to tv_match_progress. This runs on every timer
     * tick, so it must stay cheap.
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
     * Fixtures always hide the score card. Otherwise the card shows only once scoreModel exists,
     * filling both team scores, the optional notes line and the short scorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        if (scoreModel != null) {
            tv_team1_score.setText(scoreModel.getTeam1().getScore());
            tv_team2_score.setText(scoreModel.getTeam2().getScore());
            updateViewVisibitity(ll_score_card, View.VISIBLE);

            // Notes are trimmed and shown only when isValidString accepts them; otherwise the line
            // is hidden so no empty gap remains.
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

    /**
     * The short card needs three things: an in-progress match, short score data and at least one
     * batsman. If any is missing, the whole card is hidden and the rows are left untouched.
     */
    private void setupShortScorecard(ShortScorecardModal scorecardModal) {
        if (scorecardModal == null
                || getMatchModel() == null
                || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> battingModals = scorecardModal.getBatsmen();
        if (battingModals == null || battingModals.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> ballModals = scorecardModal.getRunning_over_balls();

        // INVISIBLE rather than GONE keeps the row's space, so the card does not change height
        // between overs. A fresh adapter is built on each response, holding the new ball list.
        if (ballModals == null || ballModals.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter ballAdapter = new RunningOverBallAdapter(this, ballModals);
            recycler_view_running_over.setAdapter(ballAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        /*
         * player 1
         * */
        if (battingModals.size() > 0) {
            // First batsman row reads as runs then balls, e.g. 45 runs off 30 balls gives "45
            // (30)". The bat icon appears only when this batsman's id equals the running-over
            // batsman id. It uses INVISIBLE so the names stay aligned.
            ScoreboardBatsmenModal player1Modal = battingModals.get(0);
            iv_player1_name.setText(player1Modal.getName());
            iv_player1_run_ball.setText(player1Modal.getRuns()
                    + " (" + player1Modal.getBalls_faced() + ")");
            if (scorecardModal.getRunning_over_batsman_id()
                    .equals(player1Modal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        /*---- player 2 ----*/
        if (battingModals.size() > 1) {
            // Second batsman, filled the same way; the row is hidden when only one batsman is
            // listed.
            ScoreboardBatsmenModal player2Modal = battingModals.get(1);
            iv_player2_name.setText(player2Modal.getName());
            iv_player2_run_ball.setText(player2Modal.getRuns()
                    + " (" + player2Modal.getBalls_faced() + ")");

            if (scorecardModal.getRunning_over_batsman_id()
                    .equals(player2Modal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        /*---- player 3 ----*/
        List<ScoreboardBowlerModal> bowlerModals = scorecardModal.getBowlers();
        // Uses the first bowler whose id equals the running-over bowler id. It shows wickets/runs
        // (overs), so 2 wickets, 31 runs and 4 overs give "2/31 (4)". If no bowler matches, or the
        // list is null, the row is hidden.
        if (bowlerModals != null) {
            boolean playerAvaialbale = false;
            for (ScoreboardBowlerModal bowlerModal : bowlerModals) {
                if (scorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    iv_player3_name.setText(bowlerModal.getName());

                    iv_player3_run_ball.setText(bowlerModal.getWickets()
                            + "/" + bowlerModal.getRuns_conceded() + " ("
                            + bowlerModal.getOvers() + ")");


                    playerAvaialbale = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, playerAvaialbale ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        // The whole card is shown only after every row has been set.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

    }

    /**
     * The dream team link appears only for matches that are neither fixture, live nor abandoned.
     * Its click listener is cleared in the other cases, so the hidden view cannot fire.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()
                || getMatchModel().isLiveMatch()
                || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    /**
     * A pull re-posts the score request at once and asks the visible tab's fragment to reload
     * through onPageSelected. The spinner stops when a response with id 48 arrives or
     * hideRefreshing is called.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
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
        if (adapter1 == null)
            return null;
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Safe to call before setupSwipeLayout has bound the view; it does nothing then.
     */
    public void showRefreshing() {
        if (swipe_layout == null)
            return;
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null)
            return;
        swipe_layout.setRefreshing(false);
    }

    /**
     * Tab order is fixed: 0 contests, 1 teams, 2 scorecard, 3 stats. The count setters pass 0 and
     * 1 to updateTabs, so reordering the tabs means changing them too. updateTabs(-1) must run
     * after setupWithViewPager, because that call creates the tabs it decorates.
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        //Adding the Fragments
        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new ScorecardFragment(), "Scorecard");
        adapter1.addFragment(new MatchStatsFragment(), "Stats");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page loads when selected, through its fragment's onPageSelected.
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
     * With tabIndex -1 every tab is redrawn; any other value redraws only that index. Tabs without
     * a custom view get one inflated, and later calls reuse it and only rewrite the title and
     * count.
     */
    private void updateTabs(int tabIndex) {
        if (mymatches_tabs == null) return;
        AppBaseFragment fragment;
        CharSequence title;
        int displayWidth = DeviceScreenUtil.getInstance().getWidth();
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (tabIndex != -1 && tabIndex != i)
                continue;

            fragment = adapter1.getItem(i);
            title = adapter1.getPageTitle(i);

            TabLayout.Tab customTab = mymatches_tabs.getTabAt(i);
            if (customTab == null) continue;

            LinearLayout tab_item_layout = null;
            TextView tvTitle;
            View customView = customTab.getCustomView();

            if (customView == null) {
                @SuppressLint("InflateParams")
                View view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                tab_item_layout = view.findViewById(R.id.ll_tab_data_lay);

                // Only when there are exactly four tabs are minimum widths set. Indexes 0 and 1
                // (count minus 3) get 30% of the screen, and 2 and 3 get 20%. For example, a 1080
                // px screen gives 324 px and 216 px.
                if (adapter1.getCount() == 4) {
                    if (i == 0) {
                        tab_item_layout.setMinimumWidth((int) Math.round(displayWidth * 0.3));
                    } else if (i == (adapter1.getCount() - 3)) {
                        tab_item_layout.setMinimumWidth((int) Math.round(displayWidth * 0.3));
                    } else if (i == (adapter1.getCount() - 2)) {
                        tab_item_layout.setMinimumWidth((int) Math.round(displayWidth * 0.2));
                    } else {
                        tab_item_layout.setMinimumWidth((int) Math.round(displayWidth * 0.2));
                    }
                }
                // Only during the full first build is tab 0 marked activated as the initially
                // selected tab, and the rest are cleared.
                if (tabIndex == -1)
                    if (i == 0) {
                        view.setActivated(true);
                    } else
                        view.setActivated(false);
                customView = view;
                tvTitle = view.findViewById(R.id.tv_player_type);
            } else {
                tvTitle = customView.findViewById(R.id.tv_player_type);
            }

            TextView tvTitleCount = customView.findViewById(R.id.tv_player_type_count);
            tvTitle.setText(title);

            // The count is chosen by fragment type, giving e.g. "(3)" on the contests and teams
            // tabs and no text on the others.
            if (fragment instanceof MyRunningContestsFragment) {
                tvTitleCount.setText("(" + my_contest_size + ")");
            } else if (fragment instanceof MyTeamsFragment) {
                tvTitleCount.setText("(" + my_team_size + ")");
            } else
                tvTitleCount.setText("");
            customTab.setCustomView(customView);
        }
    }

    /**
     * Created when the activity is constructed, so it posts to the main thread. The runnable only
     * requests the score, and the chain continues from handleMatchScoreResponse.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            getMatchScore();
        }
    };

    @Override
    public void onClick(View v) {
        // The full scoreboard opens with no extras. The dream team link opens a team preview with
        // DATA1 0, DATA2 -1 and DATA3 "TOP TEAM".
        int id = v.getId();
        if (id == R.id.tv_full_scoreboard) {
            if (getMatchModel() == null)
                return;
            goToFullScoreboardActivity(null);
        } else if (id == R.id.ll_dream_team) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");
            openTeamPreviewDialog(bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default exit animation with a fade.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The preview gets no customer team, and its listener callbacks are empty, so edit, share and
     * profile actions do nothing from this screen. The dialog is tagged with its class's simple
     * name.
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
            public void needGoToProfile(String comeFrom) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Nothing is sent when finishing, without a match, or for a fixture. With no response, nothing
     * reschedules the runnable, so polling stays stopped until a resume or a pull-to-refresh. The
     * result returns to onWebRequestResponse with this activity as the callback.
     */
    private void getMatchScore() {
        if (isFinishing()) return;
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // For 401 and 412, only the base handling runs; the spinner is not cleared and the next
        // poll is not scheduled.
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.getResponseCode() == 412) return;
        // 48 is the match score request id
        if (webRequest.getWebRequestId() == 48) {
            // The spinner is stopped for any reply with this id, before the body is parsed.
            swipe_layout.setRefreshing(false);
            handleMatchScoreResponse(webRequest);
        }
    }

    /**
     * An unparseable body returns early without rescheduling, which ends the poll chain. An error
     * response keeps the previous scoreModel but still schedules the next poll.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) return;
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if (isFinishing()) return;
            setupScoreBoard();
        }
        // Rescheduling only while RESUMED keeps a reply that lands after onPause from restarting
        // polling; the next poll runs 5000 ms later.
        if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Redraws only the contests tab, index 0.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Redraws only the teams tab, index 1.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
