/*
 * Shows one contest of the match that the application has selected: a header with team names,
 * logos and a timer, live or finished status; a contest card with prize, entry fee, spots and
 * badges; a mini scorecard; and tabs for prize breakup, leaderboard and, once the match has
 * started, player stats. initializeComponent closes the screen when there is no selected match or
 * no positive contest id. Otherwise it binds the views, draws everything it can from the match
 * model alone and requests the contest detail. That response fills contestCategoryModel and
 * detailBean, redraws the card, builds the tabs once and chains a score request, whose response
 * fills scoreModel and redraws the scoreboard. Joining runs through the create-team or choose-team
 * screens and their results, a confirmation dialog, an optional add-cash detour and a join
 * request; a successful join fetches the detail again. A match timer listener, registered in
 * onResume and removed in onPause, redraws the status header on each tick.
 */
package com.app.ui.main.cricket.contest.contestdetail;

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
import com.app.ui.main.cricket.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Web responses come back through onWebRequestResponse and are told apart by request id: 16 is a
 * join, 28 is the contest detail and 48 is the match score. Timer ticks come through
 * onMatchTimeUpdate.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    TextView tv_info, tv_price_pool_title, tv_price_pool, tv_winners, tv_entry, tv_teams_left, tv_total_teams;
    ImageView iv_contest_share, iv_winners;
    LinearLayout ll_join, ll_confrim_win, ll_winners_count, ll_wining;

    ProgressBar pb_teams;

    TextView tv_first_prize, tv_more_entry;
    ImageView iv_scorecard_small_bg, iv_discount_image;
    LinearLayout ll_live, ll_timer, cv_data, ll_flexible, ll_dream_team;
    LinearLayout ll_score_card, ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    LinearLayout ll_score_data, ll_completed_lay;
    RecyclerView recycler_view_running_over;
    RelativeLayout rl_small_scorecard;
    CardView cv_team_score;
    /**
     * Stays null until the first successful contest detail response. setupViewPager uses it as a
     * build-once guard, and getCurrentSelectedFragment, callTabDataRefresh and the swipe handler
     * do nothing while it is null.
     */
    ViewPagerAdapter adapter1;

    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Detail block of the last successful contest detail response. The join click returns while it
     * is null, and its team count chooses between creating a first team and choosing an existing
     * one.
     */
    MatchContestResponseModel.DetailBean detailBean;
    TextView tv_team1_name, tv_team2_name, iv_player1_name, iv_player1_run_ball,
            iv_player2_name, iv_player2_run_ball, iv_player3_name, iv_player3_run_ball, tv_team1_overs, tv_team2_overs
            , completeStatus;
    TextView tv_team1_name_short, tv_team2_name_short, tv_team1_score, tv_team2_score, tv_win;
    ImageView iv_team1, iv_team2, iv_player1_bat, iv_player2_bat, iv_player3_bat, completedIv;

    LinearLayout ll_teams_win, ll_teams_wing, ll_sbbonus_lay;
    TextView tv_teams_win;
    TextView cashbonus, tv_single_multi, tv_single_multi_text;

    LinearLayout ll_running_over_data;
    TextView tv_full_scoreboard;
    TextView tv_timer_time;
    /**
     * Set only when the response's first category holds at least one contest, so every later
     * getContests().get(0) finds an element. A response with no contests leaves the earlier
     * category in place.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Latest match score. It is null until a score response without error arrives, and while it is
     * null setupScoreBoard leaves the score texts alone.
     */
    ScoreModel scoreModel;
    /**
     * Copied from the contest in setContestData and passed to LeaderboardFragment as DATA2. It is
     * zero until a contest is shown.
     */
    long total_winners;


    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Reads the long extra DATA1. It gives -1 when there are no extras or no such key, and
     * initializeComponent treats any value of zero or less as invalid.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            long data1 = bundle.getLong("DATA1", -1);
            return data1;
        }
        return -1l;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer listener is registered only while the screen is resumed, so onMatchTimeUpdate
        // does not redraw views while the activity is paused.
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
        // With no selected match or no usable contest id there is nothing to show. The return
        // stops every view lookup below after the back press has started closing the screen.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        // The toolbar fragment declared in the layout is initialised and bound to this activity
        // before any other view is set up.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // The swipe layout is set up first, because getContestDetail at the end of this method
        // calls showRefreshing, which needs swipe_layout.
        setupSwipeLayout();

        iv_contest_share = findViewById(R.id.iv_contest_share);
        tv_info = findViewById(R.id.tv_info);
        // The info line starts hidden. setMatchData shows it only for an unstarted match whose
        // category has a cancel or adjust description.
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
        // The tv_confirm_win field is declared after setContestData, further down the class, but
        // it is bound here with the rest of the card.
        tv_confirm_win = findViewById(R.id.tv_confirm_win);
        ll_winners_count = findViewById(R.id.ll_winners_count);
        ll_confrim_win = findViewById(R.id.ll_confrim_win);
        ll_flexible = findViewById(R.id.ll_flexible);
        ll_dream_team = findViewById(R.id.ll_dream_team);

        tv_team1_overs = findViewById(R.id.tv_team1_overs);
        tv_team2_overs = findViewById(R.id.tv_team2_overs);

        updateViewVisibitity(ll_winners_count, View.GONE);


        ll_score_card = findViewById(R.id.ll_score_card);
        // The score card and the team score card start hidden, before any score data exists.
        updateViewVisibitity(ll_score_card, View.GONE);
        cv_team_score = findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);
        ll_score_data = findViewById(R.id.ll_score_data);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2_score = findViewById(R.id.tv_team2_score);

        tv_win = findViewById(R.id.tv_win);

        ll_teams_win = findViewById(R.id.ll_teams_win);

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
        // reverseLayout is true, so the horizontal list is laid out from the right edge. The first
        // ball in running_over_balls appears rightmost and later entries extend to the left.
        recycler_view_running_over.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));


        // Hidden until setupShortScorecard sees a match in progress that has at least one batsman.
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

        // The score texts start with the team short names, and setupScoreBoard replaces them with
        // scores once scoreModel arrives. tv_win starts with the toss message and may later be
        // replaced by scoreboard notes or hidden.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        tv_win.setText(getMatchModel().getToss_message());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);

        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);


        // The order matters. The header and scoreboard are drawn from the match model alone, then
        // the card visibility is set. setContestData runs with a null category, so it clears the
        // card and detaches its click listeners. The dream team row is set last.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();

        setDreamTeam();
        // The pager and tab views must be bound before getContestDetail, because its response
        // calls setupViewPager, which uses both.
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        getContestDetail();


    }


    /**
     * Read from the application on every call, so each status check follows whatever match is
     * currently selected there. Most methods return early when it is null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    private void setupViewPager() {


        // Tabs are built once. Later detail responses reuse the same fragments, and
        // pull-to-refresh reloads them through onPageSelected.
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        // An unstarted match gets two tabs: Prize Breakup at index 0 and Leaderboard at index 1. A
        // started match gets a third tab, Player Stats. Both layouts pass the contest id as DATA1,
        // and the leaderboard also gets total_winners as DATA2.
        if (getMatchModel().isFixtureMatch()) {
            Bundle mBundle = new Bundle();
            mBundle.putLong("DATA1",
                    getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment3 = new WinnerBreakupFragment();
            winnerBreakupFragment3.setArguments(mBundle);
            adapter1.addFragment(winnerBreakupFragment3, "Prize Breakup");

            mBundle = new Bundle();
            mBundle.putLong("DATA1",
                    getMatchContestId());
            mBundle.putLong("DATA2",
                    total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(mBundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

        } else {
            Bundle mBundle = new Bundle();
            mBundle.putLong("DATA1",
                    getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment3 = new WinnerBreakupFragment();
            winnerBreakupFragment3.setArguments(mBundle);
            adapter1.addFragment(winnerBreakupFragment3, "Prize Breakup");
            mBundle = new Bundle();
            mBundle.putLong("DATA1",
                    getMatchContestId());
            mBundle.putLong("DATA2",
                    total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(mBundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
            MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
            adapter1.addFragment(matchStatsFragment, "Player Stats");
        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();
        // A started match opens on index 1, the Leaderboard. An unstarted match stays on Prize
        // Breakup at index 0.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }
        // The page listener is attached 200 ms after setup, so the setCurrentItem(1) above runs
        // before any listener exists. Later page changes call onPageSelected on the fragment that
        // has just been shown.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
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
            }
        }, 200);
    }


    /**
     * Gives each tab a custom view that shows the adapter's page title and an empty count text.
     * Tabs that TabLayout does not report are skipped.
     */
    private void updateTabs() {

        if (mymatches_tabs == null)
            return;

        for (int i = 0; i < adapter1.getCount(); i++) {
            AppBaseFragment baseFragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null)
                continue;
            View tabVew = tab.getCustomView();
            if (tabVew == null) {
                tabVew = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                LinearLayout ll_tab_data_lay = (LinearLayout) tabVew.findViewById(R.id.ll_tab_data_lay);

                // Only index 0 is marked activated, and only when its custom view is first
                // inflated. A tab that already has a custom view keeps its activated state.
                if (i == 0) {
                    tabVew.setActivated(true);
                } else {
                    tabVew.setActivated(false);
                }
            }
            TextView tv_player_type = (TextView) tabVew.findViewById(R.id.tv_player_type);

            TextView tv_player_type_count = (TextView) tabVew.findViewById(R.id.tv_player_type_count);

            tv_player_type.setText(title);
            tv_player_type_count.setText("");
            tab.setCustomView(tabVew);
        }
    }

    /**
     * Returns the fragment on the visible page, or null before the tabs exist.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null)
            return null;
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Callers pass 1, which is the Leaderboard in both tab layouts, so that tab reloads after a
     * join or a team switch. Both layouts have at least two tabs, so index 1 exists.
     */
    private void callTabDataRefresh(int index) {
        if (adapter1 == null)
            return;
        adapter1.getItem(index).onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull starts a fresh detail request and a score request, and reloads the visible tab.
        // The spinner is cleared by hideRefreshing when the detail response (id 28) comes back.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null)
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
            }
        });
    }

    /**
     * The argument goes straight to setEnabled: true enables pull-to-refresh and false disables
     * it.
     */
    public void updateSwipeLayoutState(boolean disableSwipe) {
        if (swipe_layout == null)
            return;
        swipe_layout.setEnabled(disableSwipe);
    }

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
     * Chooses which status parts the header shows. An unstarted match shows the timer with its
     * remaining-time text and the contest card. A live match under review shows the timer. Any
     * other live match shows the live badge. Every other case shows the timer, colours the
     * completion text red with a close icon for an abandoned match and green with a fire icon
     * otherwise, and hides the card.
     */
    private void setMatchData() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.VISIBLE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // On the first call from initializeComponent the category is still null, so the info
            // line can only appear on a later call, such as the one onMatchTimeUpdate makes.
            if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);

            }
        } else {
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
            // Applies to every started match, whatever its state: the contest card and the info
            // line are hidden.
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.GONE);
            updateViewVisibitity(tv_info, View.GONE);
        }
    }

    /**
     * For a started match, writes both team scores over the short names and shows the scoreboard
     * notes in tv_win, or hides tv_win when the notes are not a valid string. It then hands the
     * short score to setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null)
            return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                updateViewVisibitity(ll_score_card, View.GONE);
                // When the notes are not valid, tv_win is hidden, and this also hides the toss
                // message that initializeComponent put there.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }
                // Receives the short score even when it is null; setupShortScorecard hides the
                // mini scorecard in that case.
                setupShortScorecard(scoreModel.getShort_score());

            } else {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }

    /**
     * The mini scorecard appears only for a match in progress, and only when at least one batsman
     * is present. Slots one and two show the first two batsmen, and slot three shows the bowler
     * whose id matches the running over bowler id. A batsman's bat icon shows when his id equals
     * the running over batsman id. These equals() calls are made on the ids from short_score, whose
     * getters give "" for a missing id, so it matches no player.
     */
    private void setupShortScorecard(ShortScorecardModal short_score) {
        // The mini scorecard is for matches in progress only. A null short score, a missing match
        // or any other match state hides it.
        if (short_score == null ||
                getMatchModel() == null ||
                (!getMatchModel().isInProgressMatch())) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        boolean show_short_score = false;
        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();
        if (batsmen != null && batsmen.size() != 0) {
            show_short_score = true;
        }
        if (!show_short_score) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        // With no balls, the strip is made INVISIBLE rather than GONE, so it keeps its space and
        // the scorecard layout does not shift.
        if (running_over_balls != null && (running_over_balls.size() != 0)) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }
        // The list has at least one entry at this point, because an empty list returned above.
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal batsmen0 = batsmen.get(0);
            iv_player1_name.setText(batsmen0.getName());
            // For example, 34 runs from 21 balls is shown as "34 (21)".
            iv_player1_run_ball.setText(batsmen0.getRuns() + " (" + batsmen0.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(batsmen0.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }
        // A second batsman slot appears only when the list has two or more entries; with a single
        // batsman the second slot is removed from the layout.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal batsmen0 = batsmen.get(1);
            iv_player2_name.setText(batsmen0.getName());
            iv_player2_run_ball.setText(batsmen0.getRuns() + " (" + batsmen0.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(batsmen0.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }
        // The bowler slot shows the first bowler whose id equals the running-over bowler id. For
        // example, with bowlers of ids "7" and "9" and a running id of "9", the second bowler is
        // shown as wickets/runs (overs), such as "2/30 (4.0)". With no match, or no bowler list,
        // the slot is gone.
        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if (bowlers != null) {
            boolean hasCurrentBowler = false;
            for (ScoreboardBowlerModal bowler : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(bowler.getBowler_id())) {
                    iv_player3_name.setText(bowler.getName());
                    iv_player3_run_ball.setText(bowler.getWickets() + "/" + bowler.getRuns_conceded() + " (" + bowler.getOvers() + ")");
                    hasCurrentBowler = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, hasCurrentBowler ? View.VISIBLE : View.GONE);

        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        // The container is shown only after every slot has been filled, so partly updated data is
        // never visible.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The contest card is visible only before the match starts.
     */
    private void setupContestDetailView() {
        if (getMatchModel() == null)
            return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(cv_data, View.VISIBLE);
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    /**
     * The top-team row and its click listener appear only when the match is none of unstarted,
     * live or abandoned. In those three states the listener is removed as well, so the preview
     * cannot open.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null)
            return;
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() ||
                getMatchModel().isAbondentMatch()) {

            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }


    /**
     * Draws the contest card from the first contest of the category. With no category it clears
     * the values and detaches most click listeners.
     */
    private void setContestData() {

        if (contestCategoryModel != null) {
            // A non-null category always holds at least one contest, because
            // handleContestDetailResponse stores only such categories.
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                total_winners = contestModel.getTotal_winners();
                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);

                // A stagger bonus replaces the plain bonus label. Without one, the label reads
                // value plus "% Bonus", for example "10% Bonus" for "10", and it is hidden when
                // the value is exactly "0".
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
                // The flexible badge needs at least 50 spots, compression allowed and no confirmed
                // win. For example, 100 spots with compression and no confirmed win shows it,
                // while 40 spots hides it.
                if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin())
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                else
                    updateViewVisibitity(ll_flexible, View.GONE);
                tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
                if (contestModel.getTotal_winners() > 0)
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                else
                    updateViewVisibitity(iv_winners, View.GONE);

                // The bar shows filled spots: its maximum is the total and its progress is the
                // total minus the spots left. For example, a total of 100 with 30 left gives
                // progress 70, with the texts "30" and "100".
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
                tv_teams_left.setText("" + contestModel.getTotal_team_left());
                tv_total_teams.setText("" + contestModel.getTotal_team());
                // A full contest has share disabled and dimmed and the entry fee dimmed. A contest
                // that is not full but allows no more joins keeps share active and dims only the
                // fee.
                if (!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (contestModel.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1f);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }
                // The share icon is visible only when at least one team has joined and the match
                // has not started. Otherwise it is gone, whatever its click listener.
                if (contestModel.isAtleastOneTeamJoin() &&
                        getMatchModel().isFixtureMatch()) {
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
                // Multi-entry contests show "M" and "Upto" followed by the per-user limit, for
                // example "Upto 6". Single-entry contests show "S" and an empty text, and both
                // views stay visible in both cases.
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
                // The win-percentage block is made INVISIBLE, keeping its space, for practice
                // contests or when no percentage is given. Otherwise it shows the value followed
                // by "%".
                if (contestModel.isPracticeContest()
                        || !isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

                } else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                }

                String moreEntryFees = contestModel.getMoreEntryFeesText();
                // When a higher fee exists, it is shown struck through beside the current fee,
                // together with a discount image. The image is sized from the model's array, where
                // index 0 is the width and index 1 is the height.
                if (isValidString(moreEntryFees)) {

                    this.tv_more_entry.setText(currency_symbol
                                    + moreEntryFees);
                    updateViewVisibitity(this.tv_more_entry,
                            View.VISIBLE);
                    this.tv_more_entry.setPaintFlags(this.tv_more_entry
                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] widthHeight = contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = widthHeight[0];
                    layoutParams.height = widthHeight[1];
                    iv_discount_image.setLayoutParams(layoutParams);
                    loadImage(this, iv_discount_image, null,
                            contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image,
                            View.VISIBLE);
                } else {
                    this.tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image,
                            View.GONE);
                    updateViewVisibitity(this.tv_more_entry,
                            View.GONE);
                }
                // A zero prize pool hides the pool title and the winner count, and the pool text
                // reads "Practice".
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }


                // Runs after all the blocks above, so it can override tv_entry and cashbonus. When
                // freeEntry is "Y", the fee reads "FREE", and if no struck-through fee is already
                // visible the normal fee is struck through instead. Otherwise a positive bonus
                // replaces the bonus label. A null object or a missing key throws inside the try,
                // and the texts set above are left as they are.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry,
                                        View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry
                                        .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            if (bonus > 0) {
                                String bouns_value = contestModel.getCashBonusValueString2(bonus, bonusType);
                                if (isValidString(bouns_value)) {
                                    cashbonus.setText(bouns_value + " Bonus");
                                    updateViewVisibitity(cashbonus, View.VISIBLE);
                                } else {
                                    updateViewVisibitity(cashbonus, View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // No contest loaded yet: the card values are emptied, the progress bar is reset and
            // the main click listeners are detached.
            updateViewVisibitity(iv_contest_share, View.GONE);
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
  * Declared here but bound in initializeComponent together with the other card views.
  */
 TextView tv_confirm_win;

    /**
     * The extras are copied only when a bundle is given, and nothing starts while the activity is
     * finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {


        // Most cases read contest index 0 and show a tooltip. Any exception inside a try is
        // swallowed, so a failure shows nothing.
        switch (view.getId()) {

            case R.id.iv_contest_share:

                if (contestCategoryModel == null)
                    return;
                try {


                    // The share dialog receives the contest id as a string under DATA.
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("DATA", contestModel.getMatch_contest_id() + "");
                    goToSharePrivateContestDialog(mBundle);


                } catch (Exception e) {

                }
                break;


            case R.id.tv_full_scoreboard:

                if (getMatchModel() == null)
                    return;
                goToFullScoreboardActivity(null);

                break;

            case R.id.tv_first_prize:

                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // Shows "First Prize = " followed by the currency symbol and the first-prize
                    // text taken from the contest.
                    showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {

                }
                break;


            case R.id.ll_flexible:
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {

                }
                break;


//SB_bonus

            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // The entry fee text is written into the stagger bonus model before the dialog
                    // gets that model.
                    if (contestModel.getStagger_bonus() != null) {
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {
                }

                break;

            case R.id.tv_single_multi:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.isMultiTeamAllowed())
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    else
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                } catch (Exception e) {

                }
                break;

            case R.id.tv_single_multi_text:
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                } catch (Exception e) {

                }
                break;

            // Opens the team preview with fixed values: DATA1 0, DATA2 -1 and DATA3 "TOP TEAM".
            case R.id.ll_dream_team: {
                Bundle mBundle = new Bundle();
                mBundle.putLong("DATA1", 0);
                mBundle.putLong("DATA2", -1);
                mBundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(mBundle);
            }
            break;

            case R.id.ll_confrim_win:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Guaranteed to take place regardless of spots");
                } catch (Exception e) {

                }
                break;

            case R.id.ll_teams_win:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    long winners_count = contestModel.getTotal_winners();
                    showTobeEarnTooltip(view, winners_count + " teams wins in this contest");
                } catch (Exception e) {

                }
                break;

            // Both ids run the same handler. The breakup dialog opens only when there are winners,
            // and it receives the contest id and the total prize.
            case R.id.ll_winners_count:

            case R.id.ll_wining:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.getTotal_winners() > 0) {
                        Bundle mBundle = new Bundle();
                        mBundle.putLong("DATA", contestModel.getMatch_contest_id());
                        mBundle.putDouble("DATA1", contestModel.getTotal_price());
                        goToContestWinnerBreakup(mBundle);

                    }
                } catch (Exception e) {

                }
                break;

            // The join checks run in order: a full contest, no more joins allowed, detail not
            // loaded yet, then the base class check. With zero teams the user goes to create a
            // team (request 103) with the contest id as DATA2. Otherwise the user goes to choose a
            // team (request 104) with the contest id as DATA1, the joined teams as DATA2 and the
            // multi-team flag as DATA9.
            case R.id.ll_join: {

                if (contestCategoryModel == null)
                    return;
                ContestModel contestModel = contestCategoryModel.getContests().get(0);

                if (contestModel.isContestFull()) {
                    return;
                }
                if (!contestModel.isMoreJoinAvailable()) {
                    return;
                }
                if (detailBean == null)
                    return;

                if (!checkContestJoinAvailable(contestModel))
                    return;
                if (detailBean.getTotal_teams() == 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("DATA2", contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(mBundle);

                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("DATA1", contestModel.getMatch_contest_id());
                    mBundle.putString("DATA2", contestModel.getJoined_teams());
                    mBundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());

                    goToChooseTeamActivity(mBundle);
                }
            }


        }

    }


    /**
     * Request code 103 routes the result to the created-team branch of onActivityResult.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog gets the bundle and is shown only while the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }


    /**
     * Shows a cancelable tooltip below the view, with an arrow and a width of at most 90% of the
     * screen, in white text on the primary colour.
     */
    private void showTobeEarnTooltip(View view, String message) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(message)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();

    }

    /**
     * Request code 104 routes the result to the chosen-team branch of onActivityResult.
     */
    public void goToChooseTeamActivity(Bundle mBundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (mBundle != null)
            intent.putExtras(mBundle);
        startActivityForResult(intent, 104);

        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is shown through getSupportFragmentManager, where the other dialogs use getFm.
     */
    private void goToContestWinnerBreakup(Bundle mBundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(mBundle);

        winnerBreakupDialog.show(getSupportFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The stagger bonus model reaches the dialog through a setter; the bundle it is created with
     * is empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel stagger_bonus) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(stagger_bonus);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The preview opens with no team model, and all three listener callbacks do nothing.
     */
    private void openTeamPreviewDialog(Bundle mBundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(mBundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }


            @Override
            public void needGoToProfile(String message) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Opens the join confirmation for one team and one contest. Proceeding sends the join request
     * with the same three values. On low balance the dialog closes and the user goes to add cash
     * (request 106) with the pre-join data and the ids. The 106 branch of onActivityResult then
     * reopens this dialog.
     */
    private void openConfirmJoinContest(String entryFees, long match_contest_id,
                                        long team_id) {
        // -1 is the default that the onActivityResult branches use for a missing extra, so a
        // missing contest id or team id shows no dialog.
        if (match_contest_id == -1 || team_id == -1)
            return;
        Bundle mBundle = new Bundle();
        mBundle.putLong("DATA", match_contest_id);
        mBundle.putString("DATA4", entryFees);
        mBundle.putString("DATA3", String.valueOf(team_id));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(mBundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFees, match_contest_id, team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle mBundle = new Bundle();
                // The pre-join model travels as a JSON string built by Gson.
                mBundle.putString("DATA", new Gson().toJson(preJoinedModel));
                mBundle.putLong("DATA1", team_id);
                mBundle.putLong("DATA2", match_contest_id);
                mBundle.putString("DATA3", entryFees);
                // 106: add cash, then come back to join
                goToAddCashActivity(mBundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    /**
     * A score is requested only for a match that has started. Its response comes back as id 48.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()
                ) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Turns the refresh spinner on. The spinner is cleared when the response with id 28 arrives.
     */
    private void getContestDetail() {
        if (getMatchModel() == null)
            return;
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(),
                getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the progress bar; onWebRequestResponse dismisses it for id 16. The entry fee is set on
     * the request only when it is a valid string; otherwise the request model keeps its own value.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long team_id) {
        if (getMatchModel() == null)
            return;
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(team_id);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees))
            customerJoinContestRequestModel.entry_fees = entry_fees;
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }


    /**
     * For a join, the progress bar is dismissed before anything else, so it closes even when the
     * response is then dropped as 401 or 412.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 16: join contest, 28: contest detail, 48: match score
        if (webRequest.getWebRequestId() == 16) {
            dismissProgressBar();

        }
        super.onWebRequestResponse(webRequest);
        // The base class has already seen the response. With 401 or 412 none of the handlers below
        // run.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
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
     * Scores are ignored while the match has not started. An error response keeps the previous
     * scoreModel.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null)
            return;
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();


            if (isFinishing())
                return;

            setupScoreBoard();


        }
    }

    /**
     * The order is needed. setContestData sets total_winners before setupViewPager passes it to
     * the leaderboard, and getMatchScore then chains the score request. An error response shows
     * its message and keeps the earlier data.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (matchContestResponseModel == null)
            return;
        if (!matchContestResponseModel.isError()) {
            detailBean = matchContestResponseModel.getDetail();

            List<ContestCategoryModel> dataList = matchContestResponseModel.getData();
            if (dataList != null && dataList.size() > 0 && dataList.get(0).getContests() != null && dataList.get(0).getContests().size() > 0) {
                contestCategoryModel = dataList.get(0);
            }
            if (isFinishing())
                return;
            setContestData();
            setupViewPager();
            getMatchScore();

        } else {
            if (isFinishing())
                return;
            showErrorMsg(matchContestResponseModel.getMessage());
        }

    }

    /**
     * On success: a toast is shown, the confirmation dialog is dismissed if it is still showing,
     * and the wallet from the response is stored in the user model and in prefs. Then the detail
     * is fetched again, the Leaderboard tab reloads and the congratulation dialog appears. On
     * error, the message is shown.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing())
                return;
            showCustomToast(customerJoinContestResponseModel.getMessage());
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }
            UserModel userModel = getUserModel();
            // The wallet is updated only when the response data, its wallet and the stored user
            // are all present.
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            callTabDataRefresh(1);
            showCongratulationDialog(true);
        } else {
            if (isFinishing())
                return;
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }

    }

    /**
     * Each tick redraws the header, so the remaining-time text and the status follow the clock.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Dispatches on the request codes set by goToCreateTeamActivity (103), goToChooseTeamActivity
     * (104) and the add-cash step (106). A result that is not OK is ignored in every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103: new team created, 104: team chosen, 106: cash added
        if (requestCode == 103) {
            if (resultCode != RESULT_OK || data == null || data.getExtras() == null)
                return;
            Bundle bundle = data.getExtras();
            // The created-team result carries the contest id in DATA2 and the team id in DATA1. A
            // missing key gives -1, and openConfirmJoinContest rejects -1.
            long match_contest_id = bundle.getLong("DATA2", -1);
            long team_id = bundle.getLong("DATA1", -1);
            String entryFees = bundle.getString("DATA4", "");
            String signUpBonusKey = bundle.getString("DATA5", "");
            String signUpBonus = bundle.getString("DATA6", "");
            String cashBonusKey = bundle.getString("DATA7", "");
            String cashBonus = bundle.getString("DATA8", "");
            if (!isValidString(signUpBonusKey) || !isValidString(signUpBonus)) {
                openConfirmJoinContest(signUpBonusKey, match_contest_id, team_id);
            }
        } else if (requestCode == 104) {
            // A chosen team opens no confirmation here. An OK result reloads the detail and the
            // Leaderboard tab, then shows the congratulation dialog.
            if (resultCode != RESULT_OK)
                return;
            getContestDetail();
            callTabDataRefresh(1);
            showCongratulationDialog(true);
        } else if (requestCode == 106) {
            // The add-cash result is read as contest id from DATA, team id from DATA1 and fee from
            // DATA2, and the confirmation dialog reopens with them.
            if (resultCode != RESULT_OK || data == null || data.getExtras() == null)
                return;
            Bundle bundle = data.getExtras();
            long match_contest_id = bundle.getLong("DATA", -1);
            long team_id = bundle.getLong("DATA1", -1);
            String entryFees = bundle.getString("DATA2", "");
            openConfirmJoinContest(entryFees, match_contest_id, team_id);
        }

    }

    @Override
    public int getLayoutResourceId() {
        // Layout inflated for this screen.
        return R.layout.activity_contest_detail;
    }


    /**
     * Reloads the detail and the Leaderboard tab at index 1, without the congratulation dialog
     * that a join shows.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }
}
