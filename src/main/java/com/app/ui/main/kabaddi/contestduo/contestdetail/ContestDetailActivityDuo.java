/*
 * Shows the detail screen for one duo contest of the match currently selected in MyApplication,
 * identified by the long "DATA1" intent extra. initializeComponent binds the views, fills the
 * match header and the empty contest card, and then requests the contest detail. The detail
 * response (request id 28) stores detailBean and contestCategoryModel, fills the contest card,
 * builds the tab pager once, and requests the live score (id 48) for non-fixture matches, whose
 * response fills the scoreboard. Join paths from onClick, callContestJoin and returning activities
 * all meet in openConfirmJoinContest, which sends the join request (id 16); a successful join
 * updates the wallet and reloads the detail. While resumed, the activity is a MatchTimerListener,
 * so each tick redraws the timer and the toolbar title.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ScoreboardRunningBallModal;
import com.app.model.ShortScorecardModal;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontestduo.fragments.MatchStatsFragmentDuo;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Views are handed `this` as their click listener, so onClick below receives every tap on them;
 * the MatchTimerListener callback only arrives between onResume and onPause.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {


    ToolbarFragment toolbarFragment;
    /**
     * Stays null until a score response without an error arrives; setupScoreBoard uses a null
     * value to keep only the team short names set in initializeComponent.
     */
    ScoreModel scoreModel;
    /**
     * Replaced by every successful contest-detail response, including when its data list is empty.
     * The ll_join case needs it non-null and uses its team count to choose between creating and
     * choosing a team.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Only replaced when the response has at least one category whose contests list is non-empty;
     * otherwise the previous value is kept. That is why every reader here can call
     * getContests().get(0) after a null check alone.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Kept as a field so the low-balance callback and a successful join response can dismiss the
     * same dialog instance.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    SwipeRefreshLayout swipe_layout;
    TextView tv_info, tv_price_pool, tv_price_pool_title, tv_more_entry, cashbonus, tv_entry, tv_winners, completeStatus,
            tv_teams_left, tv_total_teams, tv_single_multi, tv_single_multi_text, tv_confirm_win, tv_first_prize, tv_team1_name, tv_timer_time,
            tv_team2_name, tv_team1_name_short, tv_team2_name_short, tv_full_scoreboard, tv_team1_score, tv_team1_overs, tv_team2_score, tv_team2_overs, tv_win, tv_teams_win, iv_player1_name,
            iv_player1_run_ball, iv_player2_name, iv_player2_run_ball, iv_player3_name, iv_player3_run_ball;
    LinearLayout ll_join, ll_teams_win, cv_data, ll_score_data, ll_winners_count, ll_live, ll_timer, ll_completed_lay, ll_sbbonus_lay, ll_dream_team, ll_confrim_win, ll_teams_wing, ll_score_card, ll_details, ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay, ll_running_over_data, ll_flexible;
    ProgressBar pb_teams;
    CardView cv_team_score;
    ImageView iv_winners, iv_contest_share, iv_team1, iv_team2, completedIv, iv_discount_image, iv_scorecard_small_bg, iv_player1_bat, iv_player2_bat, iv_player3_bat;
    /**
     * Copied from the first contest in setContestData and passed to the leaderboard tab as
     * "DATA2". The pager is built right after setContestData in the response handler, so the tab
     * receives the value from the first successful response.
     */
    long total_winners;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    LinearLayout ll_wining;
    /**
     * Null until the first successful contest-detail response builds the pager. setupViewPager
     * returns early once it is set, so the tabs are created only once; refresh helpers and the
     * swipe handler test it for null.
     */
    ViewPagerAdapter adapter1;
    RelativeLayout rl_small_scorecard;
    RecyclerView recycler_view_running_over;

    /**
     * Reads the shared selected match on every call and does not cache it, so each method
     * re-checks it for null instead of relying on an earlier check.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }


    /**
     * Returns -1 both when the intent has no extras and when the "DATA1" key is absent;
     * initializeComponent treats any value of zero or less as invalid and leaves the screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so onMatchTimeUpdate never touches views while the
        // activity is in the background.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without a match or a positive contest id nothing on this screen can be filled, so the
        // activity is closed through onBackPressed (which also plays the fade transition) and view
        // binding is skipped entirely.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The fragment is cast and initialized only when it is an AppBaseFragment; otherwise
        // toolbarFragment stays null.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // The swipe layout has to exist before getContestDetail runs at the end of this method,
        // because that call shows the refresh spinner through showRefreshing.
        setupSwipeLayout();
        iv_contest_share = findViewById(R.id.iv_contest_share);

        tv_info = findViewById(R.id.tv_info);
        // Hidden at the start; setMatchData shows it again only for fixture matches whose category
        // has a cancel-adjust description, which can only be true after the detail response has
        // arrived.
        updateViewVisibitity(tv_info, View.GONE);

        cv_data = findViewById(R.id.cv_data);
        tv_price_pool_title = findViewById(R.id.tv_price_pool_title);
        tv_price_pool = findViewById(R.id.tv_price_pool);
        iv_discount_image = findViewById(R.id.iv_discount_image);

        tv_more_entry = findViewById(R.id.tv_more_entry);
        pb_teams = findViewById(R.id.pb_teams);
        tv_teams_left = findViewById(R.id.tv_teams_left);
        tv_total_teams = findViewById(R.id.tv_total_teams);
        tv_teams_win = findViewById(R.id.tv_teams_win);
        ll_teams_wing = findViewById(R.id.ll_teams_wing);
        tv_single_multi = findViewById(R.id.tv_single_multi);
        tv_single_multi_text = findViewById(R.id.tv_single_multi_text);
        ll_sbbonus_lay = findViewById(R.id.ll_sbbonus_lay);
        ll_join = findViewById(R.id.ll_join);
        ll_wining = findViewById(R.id.ll_wining);
        cashbonus = findViewById(R.id.cashbonus);
        tv_first_prize = findViewById(R.id.tv_first_prize);
        tv_entry = findViewById(R.id.tv_entry);
        tv_winners = findViewById(R.id.tv_winners);
        iv_winners = findViewById(R.id.iv_winners);
        tv_confirm_win = findViewById(R.id.tv_confirm_win);
        ll_confrim_win = findViewById(R.id.ll_confrim_win);
        ll_flexible = findViewById(R.id.ll_flexible);


        ll_winners_count = findViewById(R.id.ll_winners_count);

        ll_dream_team = findViewById(R.id.ll_dream_team);
        tv_team1_overs = findViewById(R.id.tv_team1_overs);
        tv_team2_overs = findViewById(R.id.tv_team2_overs);
        // The winners-count row starts hidden; setContestData can set its listener but never makes
        // it visible, and it hides it again for zero-prize contests.
        updateViewVisibitity(ll_winners_count, View.GONE);

        ll_score_card = findViewById(R.id.ll_score_card);
        // The score card and team score card start hidden; setMatchData and setupScoreBoard keep
        // ll_score_card GONE in every branch.
        updateViewVisibitity(ll_score_card, View.GONE);
        cv_team_score = findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);

        ll_score_data = findViewById(R.id.ll_score_data);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = findViewById(R.id.tv_win);
        ll_teams_win = findViewById(R.id.ll_teams_win);
        ll_details = findViewById(R.id.ll_details);

        // The details block is shown only once the match has left the fixture state.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_details, View.GONE);
        } else {
            updateViewVisibitity(ll_details, View.VISIBLE);
        }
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

        // The third argument turns on reverse layout, so the first ball in the list is drawn at
        // the right-hand end of the horizontal strip.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // Hidden until setupShortScorecard finds an in-progress match with at least one batsman.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live = findViewById(R.id.ll_live);
        ll_timer = findViewById(R.id.ll_timer);

        ll_completed_lay = findViewById(R.id.ll_completed_lay);
        completedIv = findViewById(R.id.completedIv);
        completeStatus = findViewById(R.id.completeStatus);
        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);

        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);

        tv_timer_time = findViewById(R.id.tv_timer_time);

        // Before any score arrives the score views show the teams' short names; setupScoreBoard
        // overwrites them with the score strings once a score response is stored.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getName());

        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());

        tv_win.setText(getMatchModel().getToss_message());


        // The launcher icon is the placeholder used when a team image is missing or still loading.
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // These run before any network reply, so contestCategoryModel is still null here:
        // setContestData takes its empty branch and clears the card, and setMatchData keeps
        // tv_info hidden. The response handler later calls setContestData again with real data.
        setMatchData();
        setMatchTime();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();
        setDreamTeam();
        // The pager and tab views must be looked up before getContestDetail, because its response
        // handler calls setupViewPager, which uses both.
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        getContestDetail();
    }

    /**
     * Fixture matches show a countdown title such as "<remaining time> Left" and check for expiry
     * on each call, which includes every timer tick; other matches get a fixed "Contest Detail"
     * title.
     */
    private void setMatchTime() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                toolbarFragment.setLeftTitle(getMatchModel().getRemainTimeText() + " Left");
                toolbarFragment.setCenterVisibility(View.GONE);
                toolbarFragment.setLeftVisibility(View.VISIBLE);
                if (getMatchModel().isMatchTimeExpire()) {
                    showMatchExpireDialog();
                }

            } else {
                toolbarFragment.setLeftTitle("Contest Detail");
                toolbarFragment.setCenterVisibility(View.GONE);
                toolbarFragment.setLeftVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the tabs once. A fixture match gets Select Player, Prize Breakup and Leaderboard at
     * positions 0, 1 and 2; any other match gets Prize Breakup, Leaderboard and Player Stats. Each
     * fragment gets the contest id as "DATA1", and the leaderboard also gets total_winners as
     * "DATA2".
     */
    private void setupViewPager() {

        if (adapter1 != null) {
            return;
        }

        adapter1 = new ViewPagerAdapter(getFm());

        if (getMatchModel().isFixtureMatch()) {

            Bundle bund3 = new Bundle();
            bund3.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bund3);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            Bundle bund = new Bundle();
            bund.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bund);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundL = new Bundle();
            bundL.putLong("DATA1", getMatchContestId());
            bundL.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundL);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

        } else {

            Bundle bund = new Bundle();
            bund.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bund);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundL = new Bundle();
            bundL.putLong("DATA1", getMatchContestId());
            bundL.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundL);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            MatchStatsFragmentDuo matchStatsFragmentDuo = new MatchStatsFragmentDuo();
            // Player Stats gets no arguments bundle, unlike the other tabs.
            adapter1.addFragment(matchStatsFragmentDuo, "Player Stats");

        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // Must run after setupWithViewPager, because the tabs that receive custom views only exist
        // once the TabLayout is linked to the pager.
        updateTabs();

        if (!getMatchModel().isFixtureMatch()) {
            // For a started match, position 1 is the Leaderboard, so the screen opens on it
            // instead of Prize Breakup.
            viewpager_match.setCurrentItem(1);
        }

        // The listener is added 200 ms later, so the setCurrentItem jump above does not reach it;
        // only later page changes call onPageSelected on the fragment at the new position.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float if1, int ic) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        adapter1.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int if1) {
                    }
                });
            }
        }, 200);
    }

    /**
     * Gives each tab a custom view showing the page title, with the count text cleared. A layout
     * is inflated only when the tab has none, so repeated calls reuse the existing view.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {
            AppBaseFragment appBaseFragment = adapter1.getItem(i);
            CharSequence pageTitle = adapter1.getPageTitle(i);
            TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);

            if (tabAt != null) {
                View selectedLayout = tabAt.getCustomView();
                if (selectedLayout == null) {
                    selectedLayout = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    LinearLayout ll_tab_data_lay = selectedLayout.findViewById(R.id.ll_tab_data_lay);
                    // Only the first tab starts in the activated state, matching the pager's
                    // default position 0.
                    if (i == 0) {
                        selectedLayout.setActivated(true);
                    } else {
                        selectedLayout.setActivated(false);
                    }
                }

                TextView tv_player_type = selectedLayout.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = selectedLayout.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(pageTitle);

                tv_player_type_count.setText("");

                tabAt.setCustomView(selectedLayout);
            }
        }

    }


    /**
     * Returns null until the pager has been built by the first successful detail response.
     */
    public AppBaseFragment getCurrentSelectedFragment() {

        if (adapter1 == null) {
            return null;
        }

        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * The index is a pager position, so its meaning depends on the match state. For a fixture
     * match, 0 is Select Player, 1 Prize Breakup and 2 Leaderboard; for other matches, 0 is Prize
     * Breakup, 1 Leaderboard and 2 Player Stats. A null adapter means no tabs exist yet and
     * nothing is refreshed.
     */
    private void callTabDataRefresh(int index) {
        if (adapter1 == null) {
            return;
        }

        AppBaseFragment appBaseFragment = adapter1.getItem(index);
        appBaseFragment.onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull reloads the contest detail and the score (getMatchScore skips fixture matches)
        // and asks the visible tab to reload its data. Only the detail response hides the spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Each of these three helpers does nothing until setupSwipeLayout has bound the swipe layout.
     */
    public void updateSwipeLayoutState(boolean isEnable) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(isEnable);
    }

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
     * Sets the header for three states. A fixture match shows the timer and the contest card. A
     * live match shows the live badge, or the timer when it is in review. Any other match shows
     * the timer and sets the status text red with a close icon when abandoned, green with a fire
     * icon otherwise. Runs at start and on every timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.VISIBLE);

            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            // On the first call from initializeComponent the category is still null, so the info
            // text can appear only on timer ticks after the detail response.
            if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }
        } else {
            // The timer is hidden first and then shown again by the in-review and completed
            // branches below, so only a plain live match ends without it.
            updateViewVisibitity(ll_timer, View.GONE);
            if (getMatchModel().isLiveMatch()) {
                if (getMatchModel().isInReviewMatch()) {
                    updateViewVisibitity(ll_live, View.GONE);
                    updateViewVisibitity(ll_timer, View.VISIBLE);
                    updateViewVisibitity(ll_score_card, View.GONE);
                    tv_timer_time.setText(getMatchModel().getRemainTimeText());
                } else {
                    updateViewVisibitity(ll_live, View.VISIBLE);
                    updateViewVisibitity(ll_score_card, View.GONE);
                }

            } else {
                updateViewVisibitity(ll_timer, View.VISIBLE);

                tv_timer_time.setText(getMatchModel().getRemainTimeText());
                // The completed layout stays hidden even though its status text and icon are
                // filled in below.
                updateViewVisibitity(ll_completed_lay, View.GONE);
                completeStatus.setText(getMatchModel().getRemainTimeText());

                if (getMatchModel().isAbondentMatch()) {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                    completedIv.setImageResource(R.drawable.ic_close_match);
                } else {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                    completedIv.setImageResource(R.drawable.ic_fire);
                }


            }
            // Every non-fixture state ends with the score card, contest card and info text hidden,
            // whatever the branch above did.
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.GONE);
            updateViewVisibitity(tv_info, View.GONE);
        }
    }

    /**
     * Writes the two team scores and the score-board notes from the last score response, then
     * builds the small scorecard. The notes are trimmed, and tv_win is hidden when the notes are
     * not a valid string. ll_score_card is set GONE in all three branches.
     */
    private void setupScoreBoard() {

        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else if (scoreModel != null) {
            tv_team1_score.setText(scoreModel.getTeam1().getScore());
            tv_team2_score.setText(scoreModel.getTeam2().getScore());
            updateViewVisibitity(ll_score_card, View.GONE);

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
     * Shows the compact batting and bowling strip only for an in-progress match whose score has a
     * non-empty batsmen list; every other case hides the whole block and returns.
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
        // An empty or missing ball list uses INVISIBLE rather than GONE, so the strip keeps its
        // height and the player rows below do not shift.
        if (running_over_balls != null && running_over_balls.size() != 0) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        // Up to two batsmen are shown, taken from list positions 0 and 1; a third entry is
        // ignored.
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(0);

            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            // Prints runs with balls faced in brackets, for example 45 runs off 30 balls becomes
            // "45 (30)".
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            // getRunning_over_batsman_id() gives "" for a missing id, which matches no batsman.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                // INVISIBLE keeps the bat icon's space, so the names in both rows stay aligned
                // whichever batsman is on strike.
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
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // A linear search finds the bowler whose id equals the running-over bowler id and stops at
        // the first match. The line reads wickets/runs (overs), for example "2/30 (4.0)". If no
        // bowler matches or the list is null, the bowler row is removed.
        List<ScoreboardBowlerModal> bowlers = shortScorecardModal.getBowlers();
        if (bowlers != null) {
            boolean isBowlerFound = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : bowlers) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBowlerModal.getName());

                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    isBowlerFound = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, isBowlerFound ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        // Reached only after both guards above have passed, so the block becomes visible only when
        // at least one batsman row is filled.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }


    /**
     * The contest card is visible only for fixture matches, the same rule setMatchData applies to
     * cv_data.
     */
    private void setupContestDetailView() {

        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(cv_data, View.VISIBLE);
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    private void setDreamTeam() {

        if (getMatchModel() == null) {
            return;
        }
        // In every branch the top-team row is hidden and has no click listener.
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        }

    }

    /**
     * Fills the contest card from the first contest of the stored category. With no category it
     * blanks the card and removes the listeners set here. Several later steps override earlier
     * ones, for example the practice label and the stagger data, so the order of blocks matters.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {

            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                total_winners = contestModel.getTotal_winners();

                // Listeners are attached on every call; ll_join is not among them, while the empty
                // branch clears it.
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);

                // When a stagger bonus exists, its layout replaces the flat cash-bonus label.
                // Otherwise the label reads, for example, "10% Bonus" for "10", and it is hidden
                // when the bonus string equals "0".
                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if (contestModel.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }

                }

                // The flexible badge needs all three conditions. A 100-team contest that allows
                // compression and is not confirmed shows it; a 40-team one, or any confirmed
                // contest, does not.
                if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                // update value
                tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));

                if (contestModel.getTotal_winners() > 0) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }

                // The bar counts filled spots. With 100 teams in total and 30 left, the maximum is
                // 100 and the progress is 70.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText(contestModel.getTotal_team_left() + "");
                tv_total_teams.setText(contestModel.getTotal_team() + "");

                // A full contest disables and dims the share icon and dims the entry fee. An open
                // contest enables sharing but still dims the fee when the user cannot join with
                // more teams.
                if (!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1);
                    if (contestModel.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // The share icon's visibility is decided separately: it shows only when the user
                // has joined at least one team and the match is still a fixture, whatever the
                // alpha set above.
                if (contestModel.isAtleastOneTeamJoin() && getMatchModel().isFixtureMatch()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                if (contestModel.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }
                // "M" with "Upto N" marks a multi-entry contest, for example "Upto 6"; a
                // single-entry contest shows "S" with empty text.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contestModel.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                }

                // INVISIBLE instead of GONE keeps the space of the win-percentage row for practice
                // contests or when no percentage is given.
                if (contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                }

                // A discounted contest shows the undiscounted fee struck through next to the entry
                // fee. The discount image is sized from the model's two-element array, index 0 as
                // width and index 1 as height in pixels, before the image loads.
                String moreEntryFeesText = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFeesText)) {
                    tv_more_entry.setText(currency_symbol + moreEntryFeesText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    int[] discountImageSizeForContest = contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = discountImageSizeForContest[0];
                    layoutParams.height = discountImageSizeForContest[1];
                    iv_discount_image.setLayoutParams(layoutParams);

                    loadImage(this, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);

                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero total prize relabels the pool as "Practice", replacing the currency
                // amount written earlier, and hides the pool title and winners row.
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }


                // Reads the stagger terms for the user's next team from a JSON object with the
                // keys bonus, bonusType and freeEntry. A missing key makes the org.json getters
                // throw, and the empty catch leaves the values already set above in place.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String isFreeEntry = jsonObject.getString("freeEntry");

                        // A free entry replaces the fee with "FREE". The normal fee is then shown
                        // struck through, unless a discount already filled that view, in which
                        // case the discounted text is kept.
                        if (isFreeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            String cashBonusValueString2 = contestModel.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(cashBonusValueString2)) {
                                cashbonus.setText(cashBonusValueString2 + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);
                            } else {
                                updateViewVisibitity(cashbonus, View.GONE);
                            }
                        }

                    } catch (Exception e) {
                    }
                }

            }
        } else {
            updateViewVisibitity(iv_contest_share, View.GONE);
            updateViewVisibitity(tv_confirm_win, View.GONE);
            updateViewVisibitity(ll_confrim_win, View.GONE);
            updateViewVisibitity(tv_single_multi, View.GONE);
            updateViewVisibitity(tv_single_multi_text, View.GONE);
            updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
            ll_join.setOnClickListener(null);
            ll_winners_count.setOnClickListener(null);
            ll_wining.setOnClickListener(null);
            iv_contest_share.setOnClickListener(null);
            tv_single_multi_text.setOnClickListener(null);
            ll_sbbonus_lay.setOnClickListener(null);

            tv_price_pool.setText("");
            tv_winners.setText("");
            tv_entry.setText("");

            pb_teams.setProgress(0);
            tv_teams_left.setText("");
            tv_total_teams.setText("");

        }
    }

    /**
     * The bundle is optional; the screen is not started when this activity is already finishing.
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
    public void onClick(View v) {
        // Most cases read the first contest of the stored category inside an empty try/catch, so
        // an error such as an empty contests list simply ends the tap with no feedback.
        switch (v.getId()) {
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    // The share dialog receives the contest id as a String under "DATA", while
                    // other screens receive it as a long.
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_confrim_win:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                } catch (Exception e) {

                }
                break;
            case R.id.tv_first_prize:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {

                }
                break;
            case R.id.ll_teams_win:

                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                } catch (Exception e) {

                }
                break;
            case R.id.ll_flexible:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {

                }
                break;

            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    if (contestModel.getStagger_bonus() != null) {
                        // Writes the contest's entry fee text into the stagger bonus model itself
                        // before showing the dialog, so the dialog reads it from that model.
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.ll_dream_team:
                Bundle bundle1 = new Bundle();
                // Opens the team preview with fixed values: 0 and -1 as ids and "TOP TEAM" as the
                // title.
                bundle1.putLong("DATA1", 0);
                bundle1.putLong("DATA2", -1);
                bundle1.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle1);
                break;

            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;

            case R.id.tv_single_multi_text:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                } catch (Exception e) {

                }
                break;
            case R.id.tv_single_multi:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    // Only the wording changes: "entries" when several teams are allowed, "entry"
                    // otherwise, with the same per-user count.
                    if (contestModel.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    } else {

                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.ll_winners_count:
            case R.id.ll_wining:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // The breakup dialog opens only when the contest has winners; it receives the
                    // contest id as "DATA" and the total prize as "DATA1".
                    if (contestModel.getTotal_winners() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA", contestModel.getMatch_contest_id());
                        bundle.putDouble("DATA1", contestModel.getTotal_price());
                        goToContestWinnerBreakup(bundle);
                    }
                } catch (Exception e) {

                }
                break;

            // Every guard must pass in order: a stored category, a contest that is not full, room
            // for another team, a loaded detailBean, and the base class's join check. A user with
            // no teams is sent to create one (request 103); otherwise the user chooses from
            // existing teams (request 104), with the joined-team ids and the multi-team flag.
            case R.id.ll_join:
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);

                if (contestModel.isContestFull()) {
                    return;
                }

                if (!contestModel.isMoreJoinAvailable()) {
                    return;
                }

                if (detailBean == null) {
                    return;
                }

                if (!checkContestJoinAvailable(contestModel)) {
                    return;
                }
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                    bundle.putString("DATA2", contestModel.getJoined_teams());
                    bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                    goToChooseTeamActivity(bundle);
                }

                break;
        }
    }

    /**
     * Request code 103 brings the created team back to onActivityResult, which opens the join
     * confirmation.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * The tooltip appears below the tapped view, at most 90% of the screen width, with an arrow,
     * and is dismissed by touch.
     */
    private void showTobeEarnTooltip(View view, String value) {
        Tooltip tooltip = new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(value)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104 makes onActivityResult reload the contest and refresh tab 1 when a team was
     * chosen and joined.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onBackPressed() {
        // The same fade pair is used for opening team screens and for leaving, including the early
        // exit in initializeComponent.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getSupportFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel data) {
        // The dialog is built with an empty bundle and takes all its data from the model set on
        // the next line.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(data);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);

        // No team is passed in and the three callbacks are empty, so the preview offers no edit,
        // share or profile action here.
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
     * A -1 contest or team id means the calling screen returned no valid id, so nothing is shown.
     * The same four values are captured for both callbacks: proceed sends the join directly, and
     * low balance dismisses the dialog and opens the add-cash screen with request code 106,
     * passing the pre-join data as JSON.
     */
    private void openConfirmJoinContest(String entryFee, long match_contest_id, long customer_team_id, int duo_comb_id) {
        if (match_contest_id == -1 || customer_team_id == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entryFee);
        bundle.putString("DATA3", String.valueOf(customer_team_id));
        bundle.putInt("DATA8", duo_comb_id);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFee, match_contest_id, customer_team_id, duo_comb_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", customer_team_id);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entryFee);
                goToAddCashActivity(bundle, 106);
            }
        });

        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Scores exist only once a match has started, so fixture matches never request one; the
     * response arrives as request id 48.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * The spinner shown here is hidden when the response with request id 28 reaches
     * onWebRequestResponse.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * The blocking progress bar shown here is dismissed when the join response (id 16) arrives.
     * The entry fee is set only when it is a valid string, so the empty fee passed by
     * callContestJoin leaves the field unset in the request.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id, int duo_comb_id) {
        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(customer_team_id);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        customerJoinContestRequestModel.duo_comb_id = duo_comb_id;
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContestDuo(customerJoinContestRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The join progress bar is dismissed before the base handler and before the 401/412
        // return, so it closes whatever the response code.
        if (webRequest.getWebRequestId() == 16) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // For 401 or 412 the switch below is skipped, so none of the handlers run and
        // hideRefreshing is not called from here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
            case 28:
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    /**
     * The fixture check is repeated because the match state comes from the shared selected match
     * and may have changed since the request was sent. An error response keeps the previous
     * scoreModel.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel response = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            scoreModel = response.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * setContestData must run before setupViewPager so total_winners is already copied when the
     * leaderboard tab's bundle is built; getMatchScore then follows so a score is requested after
     * every detail reload.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel response = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (response == null) {
            return;
        }

        if (response.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        } else {
            // detailBean is replaced even when the data list is empty, while the category keeps
            // its previous value in that case.
            detailBean = response.getDetail();
            List<ContestCategoryModel> data = response.getData();
            if (data != null && data.size() > 0 && data.get(0).getContests() != null && data.get(0).getContests().size() > 0) {
                contestCategoryModel = data.get(0);

            }
            if (isFinishing()) {
                return;
            }
            setContestData();
            setupViewPager();
            getMatchScore();

        }
    }

    /**
     * After a successful join it dismisses the confirmation dialog, copies the returned wallet
     * into the stored user and saves it, reloads the contest, and refreshes tabs 0 and 2 before
     * the congratulation dialog. Exceptions from dismissing the dialog are swallowed.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel response = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (response == null) {
            return;
        }

        if (response.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        } else {
            if (isFinishing()) {
                return;
            }
            showCustomToast(response.getMessage());
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }

            UserModel userModel = getUserModel();
            if (response.getData() != null && response.getData().getWallet() != null) {
                if (userModel != null) {
                    userModel.setWallet(response.getData().getWallet());
                    updateUserInPrefs();
                }
            }
            getContestDetail();

            // For a fixture match, positions 0 and 2 are Select Player and Leaderboard, the two
            // tabs that list joined entries.
            callTabDataRefresh(0);
            callTabDataRefresh(2);
            showCongratulationDialog(true);

        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
        setMatchTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the result of team creation. The team id comes from "DATA1" and the contest id
        // from "DATA2". The confirmation opens only when either the "DATA5" or the "DATA6" string
        // is empty, and it takes the duo combination id from the stored contest.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA4", "");
                    String maxBonus = bundle.getString("DATA5", "");
                    String bonusType = bundle.getString("DATA6", "");
                    String freeEntry = bundle.getString("DATA7", "");
                    String cashbonus = bundle.getString("DATA8", "");
                    if (!isValidString(maxBonus) || !isValidString(bonusType)) {
                        if (contestCategoryModel == null) {
                            return;
                        }
                        ContestModel contestModel = contestCategoryModel.getContests().get(0);
                        openConfirmJoinContest(maxBonus, match_contest_id, customer_team_id, contestModel.getDuo_comb_id());
                    }

                }
            }

        } else if (requestCode == 104) {
            // A chosen team means the join happened on that screen, so this only reloads the
            // detail, refreshes tab 1 and shows the congratulation.
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }

        } else if (requestCode == 106) {
            // Returning from the add-cash screen reopens the join confirmation with the ids and
            // fee sent back, so the user can proceed after topping up.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA2", "");
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id, contestModel.getDuo_comb_id());
                }
            }
        }
    }

    /**
     * Public so other code can report a team switch; it reloads the contest and refreshes pager
     * position 1.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Uses the same full and more-join guards as the ll_join case, without the detailBean check.
     * The player id is parsed as a long and sent as the team id, so a non-numeric id throws
     * NumberFormatException. The empty fee keeps entry_fees out of the join request.
     */
    public void callContestJoin(PlayerModel playerModel) {
        if (contestCategoryModel == null) {
            return;
        }
        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        if (contestModel.isContestFull()) {
            return;
        }

        if (!contestModel.isMoreJoinAvailable()) {
            return;
        }

        if (!checkContestJoinAvailable(contestModel)) {
            return;
        }

        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(playerModel.getPlayer_id()), contestModel.getDuo_comb_id());
    }
}
