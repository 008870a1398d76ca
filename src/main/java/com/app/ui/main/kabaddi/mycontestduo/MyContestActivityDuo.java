/*
 * Shows the header for the match currently selected in the application: team names and logos, a
 * countdown or live state, a score card, and a small scorecard listing the first two batsmen and
 * the current bowler. Below the header sits a view pager holding a single contests fragment. While
 * the activity is resumed, a Handler runnable requests the match score; each usable response
 * redraws the score card and schedules the next request five seconds later, so polling stops on
 * pause and restarts on resume or pull-to-refresh. The application's match timer calls
 * onMatchTimeUpdate to refresh the status area. Fragments report contest and team counts through
 * the setters, which refresh the tab labels.
 */
package com.app.ui.main.kabaddi.mycontestduo;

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
import com.app.ui.main.kabaddi.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.kabaddi.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements View.OnClickListener, MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_live, ll_timer, ll_score_card, ll_dream_team;
    TextView tv_team1_name, tv_team2_name, tv_team1_score;
    ImageView iv_team1, iv_team2, completedIv;
    TextView tv_team1_overs;
    TextView tv_team2_score;
    TextView tv_team2_overs, tv_timer_time;
    TextView tv_win, tv_match_progress, completeStatus;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay;
    ImageView iv_player1_bat;
    TextView iv_player1_name, iv_player1_run_ball;
    LinearLayout ll_player2_bat_lay;
    ImageView iv_player2_bat;
    TextView iv_player2_name, iv_player2_run_ball;
    LinearLayout ll_player3_bat_lay;
    ImageView iv_player3_bat;
    TextView iv_player3_name, iv_player3_run_ball, tv_full_scoreboard;
    LinearLayout ll_running_over_data, ll_completed_lay;
    RecyclerView recycler_view_running_over;

    /**
     * Latest score from a successful response. It stays null until the first one arrives, and
     * setupScoreBoard hides the score card while it is null.
     */
    ScoreModel scoreModel;
    /**
     * Counts shown in brackets in the tab labels. They change only through setMy_contest_size and
     * setMy_team_size.
     */
    long my_contest_size = 0, my_team_size = 0;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    RelativeLayout rv_tabs;
    /**
     * Stays null until setupViewPager runs, which is why the refresh listener and
     * getCurrentSelectedFragment check it first.
     */
    ViewPagerAdapter adapter1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    /**
     * The match is read again from the application singleton on every call, so each method sees
     * the current selection, and the result can be null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns an empty string both when the intent has no extras and when the DATA1 key is absent.
     */
    public String getOpenFrom() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DATA1", "");
    }

    /**
     * The runnable only starts a score request. Every place that posts it first removes pending
     * copies, so at most one poll is queued at a time.
     */
    Handler handler = new Handler();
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
        // Without a selected match nothing below can be drawn, so the activity closes through
        // onBackPressed and skips all setup.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        Fragment toolbarFrag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFrag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarFrag;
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

        // With reverseLayout set to true on a horizontal list, item 0 of the running-over balls is
        // laid out at the end edge, and later items extend back toward the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // The small scorecard stays hidden until setupShortScorecard receives usable batsmen data
        // for an in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live = (LinearLayout) findViewById(R.id.ll_live);
        tv_match_progress = (TextView) findViewById(R.id.tv_match_progress);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_completed_lay = (LinearLayout) findViewById(R.id.ll_completed_lay);
        completedIv = (ImageView) findViewById(R.id.completedIv);
        completeStatus = (TextView) findViewById(R.id.completeStatus);

        rv_tabs = (RelativeLayout) findViewById(R.id.rv_tabs);
        // The tab container and, further down, the tab strip are hidden. The pager still shows its
        // single page.
        updateViewVisibitity(rv_tabs, View.GONE);
        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);

        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        //show team names
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        // On this first pass scoreModel is still null, so setupScoreBoard hides the score card
        // until a response arrives.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        // The posted poll runs on a later message-loop pass, after this method has finished
        // binding the remaining views.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        updateViewVisibitity(mymatches_tabs, View.GONE);

        setupViewPager();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        // A pull restarts polling immediately and asks the visible page to reload through
        // onPageSelected. The spinner is not cleared here; showRefreshing and hideRefreshing are
        // public so other code can drive it.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                if (adapter1 != null) {
                    AppBaseFragment fragment = adapter1.getItem(viewpager_match.getCurrentItem());
                    fragment.onPageSelected();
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
     * Does nothing if called before setupSwipeLayout has bound the layout.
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
     * Only one page is added. The page-change listener forwards each selection to that page's
     * fragment, and updateTabs(-1) builds the custom views for every tab.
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
     * A position of -1 updates every tab; any other value updates only that index. For example,
     * updateTabs(1) with one page runs the loop only for i = 0, skips it, and changes nothing.
     */
    private void updateTabs(int tabPosition) {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (tabPosition != -1 && tabPosition != i) {
                continue;
            }
            AppBaseFragment fragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // A tab's custom view is inflated once and then reused. The activated state is set
            // only when it is first built during a full pass, which marks tab 0 as activated.
            View convertView = tab.getCustomView();
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                LinearLayout ll_tab_data_lay = (LinearLayout) convertView.findViewById(R.id.ll_tab_data_lay);
                if (tabPosition == -1) {
                    if (i == 0) {
                        convertView.setActivated(true);
                    } else {
                        convertView.setActivated(false);
                    }
                }
            }
            TextView tv_player_type = (TextView) convertView.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = (TextView) convertView.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(title);
            // The count suffix is chosen by the fragment's type. For example, my_contest_size 3 on
            // a MyRunningContestsFragment page gives "(3)", and any other fragment type gets an
            // empty suffix.
            if (fragment instanceof MyRunningContestsFragment) {
                tv_player_type_count.setText("(" + my_contest_size + ")");
            } else if (fragment instanceof MyTeamsFragment) {
                tv_player_type_count.setText("(" + my_team_size + ")");
            } else {
                tv_player_type_count.setText("");
            }
            tab.setCustomView(convertView);
        }
    }

    /**
     * Chooses what the status area shows. A fixture gets the timer with the remaining time and no
     * score card. A live match shows the live marker, or the timer with progress text while in
     * review. Any other match shows the timer with progress text. Called at setup and on every
     * timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel() == null) {
            return;
        }
        // Fixtures have no score, so the score card is hidden in this branch and getMatchScore
        // never requests one.
        if (getMatchModel().isFixtureMatch() == true) {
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
            // Every non-fixture branch ends with the score card shown. setupScoreBoard hides it
            // again when no score has arrived yet.
            updateViewVisibitity(ll_score_card, View.VISIBLE);
        }
    }

    /**
     * Runs once at setup and again after each successful score response. It fills both team scores
     * and the optional note, then delegates the batsmen and bowler rows to setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch() == true) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel == null) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                updateViewVisibitity(ll_score_card, View.VISIBLE);
                // Notes are trimmed before display. A note that isValidString rejects hides the
                // line entirely instead of leaving an empty row.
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
     * Draws the small scorecard only for an in-progress match that has at least one batsman;
     * otherwise the whole card is hidden. Only the first two batsmen are shown, and the bat icon
     * appears only beside the batsman whose id equals getRunning_over_batsman_id().
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {

        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmenModals = shortScorecardModal.getBatsmen();
        if (batsmenModals == null || batsmenModals.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardRunningBallModal> running_over_balls = shortScorecardModal.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            // INVISIBLE rather than GONE keeps the ball strip's space, so the rows around it do
            // not shift when balls appear or disappear.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        if (batsmenModals.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(0);

            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            // Shows runs and balls faced, so 45 runs off 30 balls reads "45 (30)".
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        if (batsmenModals.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(1);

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

        // The bowler row shows the first bowler whose id equals getRunning_over_bowler_id(),
        // formatted as wickets/runs (overs); for example, 2 wickets for 18 runs in 3.4 overs reads
        // "2/18 (3.4)". With no match, or a null list, the row is hidden.
        List<ScoreboardBowlerModal> bowlerModals = shortScorecardModal.getBowlers();
        if (bowlerModals != null) {
            boolean isShowBowler = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : bowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    isShowBowler = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, isShowBowler ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The entry is shown only when the match is neither a fixture, live, nor abandoned. Clearing
     * the listener when it is hidden keeps clicks from opening the dialog. This runs only at
     * setup, so the entry does not change while the screen is open.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch() == true || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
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
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");
            this.openTeamPreviewDialog(bundle);
        } else if (id == R.id.tv_full_scoreboard) {
            if (getMatchModel() == null) {
                return;
            }
            this.goToFullScoreboardActivity(null);
        }
    }

    /**
     * Extras are attached only when a bundle is given. No activity is started if this one is
     * already finishing.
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
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog receives no customer team model, and its edit, share and profile callbacks are
     * empty, so those requests have no effect from this screen. The fragment tag is the dialog's
     * simple class name.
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
            public void needGoToProfile(String userId) {
            }
        });

        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * When no request is sent (the activity is finishing, no match is selected, or the match is a
     * fixture), no response comes back to reschedule. The polling chain then ends until onResume
     * or a pull-to-refresh posts the runnable again.
     */
    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch() == true) {
            return;
        }

        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 48 is the match score request id
        if (webRequest.getWebRequestId() == 48) {
            handleMatchScoreResponse(webRequest);
        }
    }

    /**
     * A response that cannot be parsed returns without rescheduling. An error response keeps the
     * previous scoreModel but still schedules the next poll, as long as the activity is resumed.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) {
            return;
        }
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }
        // The RESUMED check keeps a late response from restarting polling after onPause. For
        // example, a response received while resumed queues the next request 5000 ms later.
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5 * 1000);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Refreshes only the label of tab 0.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Refreshes only the label at position 1, which the single-page pager does not have, so only
     * the stored count changes.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
