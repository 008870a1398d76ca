/*
 * Shows one contest of the currently selected soccer match, with a header for match status and
 * teams, a contest summary card, a live score strip and tabs for prize breakup and leaderboard,
 * plus player stats once the match is no longer a fixture. initializeComponent binds the views,
 * draws what the selected match alone provides and requests the contest detail. A successful
 * detail response fills contestCategoryModel and detailBean, redraws the card, builds the tabs
 * once and then requests the score. A successful score response fills scoreModel and redraws the
 * score strip. Joining goes through the create-team or choose-team screens and returns via
 * onActivityResult, which may open a confirmation dialog, the add-cash screen and finally the join
 * request. A successful join reloads the contest detail. Match timer ticks redraw the header only
 * between onResume and onPause.
 */
package com.app.ui.main.soccer.contest.contestdetail;

import android.app.Activity;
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
import com.app.ui.main.soccer.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.soccer.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener and to the web request helper, so every click on this screen
 * ends in onClick and every response in onWebRequestResponse. Values such as currency_symbol,
 * updateViewVisibitity, loadImage and isValidString come from AppBaseActivity.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {

    //Fragments & Adapters
    ToolbarFragment toolbarFragment;

    /**
     * Reads the selected match from the application singleton on every call rather than caching
     * it, which is why most methods check it for null again before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Stays null until a successful contest detail response whose first category holds at least
     * one contest. A later response without contests keeps the previous value.
     */
    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    //Get intent data
    public long getMatchContestId() {
        // The contest id arrives as the "DATA1" long extra. A missing bundle or key gives -1, and
        // initializeComponent closes the screen for any value of zero or less.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    //UI
    ImageView iv_contest_share;
    TextView tv_more_entry;
    ImageView iv_discount_image;
    ProgressBar pb_teams;
    TextView tv_teams_left;
    TextView tv_total_teams;
    TextView tv_info;
    LinearLayout ll_teams_wing;
    TextView tv_teams_win;
    TextView tv_single_multi;
    TextView tv_single_multi_text;
    LinearLayout ll_sbbonus_lay;
    LinearLayout ll_join;
    LinearLayout ll_wining;
    TextView cashbonus;
    TextView tv_first_prize;
    TextView tv_price_pool_title;
    TextView tv_price_pool;
    TextView tv_entry;
    TextView tv_winners;
    ImageView iv_winners;
    TextView tv_confirm_win;
    LinearLayout ll_confrim_win;
    LinearLayout ll_winners_count;
    LinearLayout cv_data;
    LinearLayout ll_flexible;
    TextView tv_full_scoreboard;

    //Scoreboard
    CardView cv_team_score;
    LinearLayout ll_teams_win;
    TextView tv_win;
    TextView tv_team1_score;
    TextView tv_team2_score;
    TextView tv_team1_overs;
    TextView tv_team2_overs;

    TextView iv_player1_name;
    TextView iv_player1_run_ball;
    TextView iv_player2_name;
    TextView iv_player2_run_ball;
    LinearLayout ll_running_over_data;
    LinearLayout ll_player1_bat_lay;
    LinearLayout ll_player2_bat_lay;
    LinearLayout ll_player3_bat_lay;
    TextView iv_player3_name;
    TextView iv_player3_run_ball;
    LinearLayout ll_dream_team;

    /**
     * Shows the balls of the current over, fed by RunningOverBallAdapter in setupShortScorecard.
     */
    RecyclerView recycler_view_running_over;

    ImageView iv_scorecard_small_bg;
    ImageView iv_player1_bat;
    ImageView iv_player2_bat;
    ImageView iv_player3_bat;
    RelativeLayout rl_small_scorecard;
    LinearLayout ll_score_card;
    LinearLayout ll_score_data;


    //Match Status UI

    LinearLayout ll_live;
    LinearLayout ll_timer;
    LinearLayout ll_completed_lay;

    ImageView completedIv;
    TextView completeStatus;
    TextView tv_team1_name;
    TextView tv_team1_name_short;
    ImageView iv_team1;
    TextView tv_team2_name;
    TextView tv_team2_name_short;
    ImageView iv_team2;
    TextView tv_timer_time;

    //Viewpager Fragment
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    /**
     * Null until the first successful contest detail response, so every method that reads it
     * treats null as "tabs not built yet".
     */
    ViewPagerAdapter adapter1;

    //Swipe Layout
    SwipeRefreshLayout swipe_layout;
    /**
     * Copied from the first contest in setContestData. handleContestDetailResponse calls
     * setContestData before setupViewPager, so the leaderboard tab receives the loaded count
     * rather than 0.
     */
    long total_winners;
    ContestCategoryModel contestCategoryModel;
    /**
     * Replaced on every successful detail response. The join click needs it to be non-null and
     * uses its team total to choose between creating and choosing a team.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Null until a successful score response arrives. Fixture matches never request a score, so it
     * stays null for them.
     */
    ScoreModel scoreModel;

    /**
     * Request codes that onActivityResult matches to route the results of the create-team,
     * choose-team and add-cash screens.
     */
    private static final int REQUEST_CREATE_TEAM = 103;
    private static final int REQUEST_CHOOSE_TEAM = 104;
    private static final int REQUEST_ADD_CASH = 106;

    //Dialog

    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Pairs with the removal in onPause, so onMatchTimeUpdate reaches this screen only while it is
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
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

        // Nothing can be shown without a selected match or a positive contest id. onBackPressed
        // closes the screen, and the returns skip the view binding that later dereferences
        // getMatchModel().
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        if (getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }

        //Fragments & Adapters
        Fragment fragment1 = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar fragment is declared in the layout, so it already exists here and only needs
        // to be initialised and pointed at this activity.
        if (fragment1 instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment1;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // Binds the swipe layout before the first getContestDetail call, whose showRefreshing
        // needs the layout in order to show the spinner.
        setupSwipeLayout();

        //UI
        iv_contest_share = (ImageView) findViewById(R.id.iv_contest_share);
        tv_info = (TextView) findViewById(R.id.tv_info);
        // Hidden at start. setMatchData shows it only for a fixture match whose loaded category
        // reports a cancel or adjust description.
        updateViewVisibitity(tv_info, View.GONE);
        cv_data = (LinearLayout) findViewById(R.id.cv_data);
        tv_price_pool_title = (TextView) findViewById(R.id.tv_price_pool_title);
        tv_price_pool = (TextView) findViewById(R.id.tv_price_pool);
        iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);
        tv_more_entry = (TextView) findViewById(R.id.tv_more_entry);
        pb_teams = (ProgressBar) findViewById(R.id.pb_teams);
        tv_teams_left = (TextView) findViewById(R.id.tv_teams_left);
        tv_total_teams = (TextView) findViewById(R.id.tv_total_teams);
        tv_teams_win = (TextView) findViewById(R.id.tv_teams_win);
        ll_teams_wing = (LinearLayout) findViewById(R.id.ll_teams_wing);
        tv_single_multi = (TextView) findViewById(R.id.tv_single_multi);
        tv_single_multi_text = (TextView) findViewById(R.id.tv_single_multi_text);

        ll_sbbonus_lay = (LinearLayout) findViewById(R.id.ll_sbbonus_lay);
        ll_join = (LinearLayout) findViewById(R.id.ll_join);
        ll_wining = (LinearLayout) findViewById(R.id.ll_wining);
        cashbonus = (TextView) findViewById(R.id.cashbonus);
        tv_first_prize = (TextView) findViewById(R.id.tv_first_prize);
        tv_entry = (TextView) findViewById(R.id.tv_entry);
        tv_winners = (TextView) findViewById(R.id.tv_winners);
        iv_winners = (ImageView) findViewById(R.id.iv_winners);
        tv_confirm_win = (TextView) findViewById(R.id.tv_confirm_win);
        ll_winners_count = (LinearLayout) findViewById(R.id.ll_winners_count);
        ll_confrim_win = (LinearLayout) findViewById(R.id.ll_confrim_win);
        ll_flexible = (LinearLayout) findViewById(R.id.ll_flexible);
        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);
        tv_team1_overs = (TextView) findViewById(R.id.tv_team1_overs);
        tv_team2_overs = (TextView) findViewById(R.id.tv_team2_overs);

        // The winners row, the scorecard blocks and the short scorecard start hidden, and the
        // methods below decide later whether to show them.
        updateViewVisibitity(ll_winners_count, View.GONE);
        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        updateViewVisibitity(ll_score_card, View.GONE);
        cv_team_score = (CardView) findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);
        ll_score_data = (LinearLayout) findViewById(R.id.ll_score_data);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
        tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);
        ll_teams_win = (LinearLayout) findViewById(R.id.ll_teams_win);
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
        // The click on the full scoreboard link is handled in onClick, which opens
        // FullScoreboardActivity without extras.
        tv_full_scoreboard.setOnClickListener(this);

        // Horizontal with reverseLayout set to true, so the first item of the running-over list is
        // drawn at the right end and later items extend to the left.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this
                , LinearLayoutManager.HORIZONTAL, true));

        // Shown again only by setupShortScorecard, and only when the match is in progress and at
        // least one batsman is listed.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        //Match Status UI
        ll_live = (LinearLayout) findViewById(R.id.ll_live);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_completed_lay = (LinearLayout) findViewById(R.id.ll_completed_lay);
        completedIv = (ImageView) findViewById(R.id.completedIv);
        completeStatus = (TextView) findViewById(R.id.completeStatus);
        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);

        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        //Update Static Data
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        tv_win.setText(getMatchModel().getToss_message());

        loadImage(this, iv_team1, null
                , getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null
                , getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        /*Update Dynamic UI*/
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();
        setDreamTeam();

        //Viewpager
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

        // First network call of the screen. Its response, handled under id 28, loads the contest
        // and then triggers the score request.
        getContestDetail();
    }

    /**
     * Builds the tab adapter once, and the early return keeps later detail responses from adding
     * the same fragments again. Fixture matches get two tabs (prize breakup, leaderboard), and any
     * other match also gets player stats. Each fragment receives the contest id as "DATA1", and
     * the leaderboard also receives total_winners as "DATA2".
     */
    private void setupViewPager() {
        if (adapter1 != null) return;
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            bundle1.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle1);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            bundle1.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle1);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
            adapter1.addFragment(new MatchStatsFragment(), "Player Stats");
        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // Any match that is not a fixture opens on the leaderboard tab, index 1 in both layouts.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }
        // The page-change listener is attached 200 ms later, so the setCurrentItem above does not
        // call onPageSelected. Each later switch calls it on the newly selected fragment so that
        // the fragment can reload.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ((AppBaseFragment) adapter1.getItem(position)).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 200);
    }

    /**
     * Gives each tab a custom view that holds its title and an empty count text. A custom view is
     * inflated only when the tab has none, and only then is the first tab's view marked activated
     * and the others not.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) return;
        for (int i = 0; i < adapter1.getCount(); i++) {

            AppBaseFragment baseFragment = (AppBaseFragment) adapter1.getItem(i);
            CharSequence tab_title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view == null) {
                    view = LayoutInflater.from(this)
                            .inflate(R.layout.include_create_teat_tab, null);
                    LinearLayout ll_tab_data_lay = (LinearLayout) view.findViewById(R.id.ll_tab_data_lay);
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }

                // These lookups run on both new and reused views, so the title is refreshed each
                // time updateTabs runs.
                TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(tab_title);
                tv_player_type_count.setText("");
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Returns null before the pager is built. Otherwise it returns the fragment at the pager's
     * current index.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) return null;
        return (AppBaseFragment) adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Callers pass 1, the leaderboard in both tab layouts, to make it reload after a join or team
     * switch. It does nothing before the tabs exist.
     */
    private void callTabDataRefresh(int tab) {
        if (adapter1 == null) return;
        ((AppBaseFragment) adapter1.getItem(tab)).onPageSelected();
    }

    /**
     * A pull reloads the contest detail and the score, though the score is skipped for fixtures,
     * and then asks the visible tab to reload. The spinner is cleared when the detail response (id
     * 28) arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null) {
                    ((AppBaseFragment) adapter1.getItem(viewpager_match.getCurrentItem())).onPageSelected();
                }
            }
        });
    }

    /**
     * Public so that other code can enable or disable pull-to-refresh. The null check covers calls
     * made before initializeComponent bound the layout.
     */
    public void updateSwipeLayoutState(boolean state) {
        if (swipe_layout == null) return;
        swipe_layout.setEnabled(state);
    }

    /**
     * showRefreshing and hideRefreshing are called around the detail request. Both ignore calls
     * made before the layout is bound.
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
     * Chooses the header state from the match status. A fixture shows the countdown row and the
     * contest card. A live match in review shows the timer row with the remaining-time text, and
     * any other live match shows the live badge. Any other status shows the status text with a
     * colour and icon. Runs at start-up and on every timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_timer, View.VISIBLE);
                updateViewVisibitity(ll_live, View.GONE);
                updateViewVisibitity(ll_score_card, View.GONE);
                updateViewVisibitity(cv_data, View.VISIBLE);
                tv_timer_time.setText(getMatchModel().getRemainTimeText());

                // Depends on contestCategoryModel. Because this method runs at start-up, before
                // the detail arrives, the info line appears only on a timer tick after the detail
                // has loaded.
                if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                    updateViewVisibitity(tv_info, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_info, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_timer, View.GONE);

                if (getMatchModel().isLiveMatch()) {
                    // A match that is live and also in review shows the timer row with the
                    // remaining-time text instead of the live badge.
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
                    /*Show Status*/
                    updateViewVisibitity(ll_timer, View.VISIBLE);
                    tv_timer_time.setText(getMatchModel().getRemainTimeText());
                    updateViewVisibitity(ll_completed_lay, View.GONE);
                    completeStatus.setText(getMatchModel().getRemainTimeText());
                    // An abandoned match gets red text and the close icon, and any other finished
                    // status gets green text and the fire icon.
                    if (getMatchModel().isAbondentMatch()) {
                        completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                        completedIv.setImageResource(R.drawable.ic_close_match);
                    } else {
                        completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                        completedIv.setImageResource(R.drawable.ic_fire);
                    }
                }
                // Whatever the non-fixture status, the contest card and the info line are hidden.
                updateViewVisibitity(ll_score_card, View.GONE);
                updateViewVisibitity(cv_data, View.GONE);
                updateViewVisibitity(tv_info, View.GONE);
            }
        }
    }

    /**
     * Fixtures have no score. For other matches it does nothing until scoreModel is loaded, then
     * writes each team's soccer score and either shows the trimmed score board notes in tv_win or
     * hides tv_win, before drawing the short scorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                if (scoreModel != null) {
                    tv_team1_score.setText(scoreModel.getTeam1().getSoccerScore());
                    tv_team2_score.setText(scoreModel.getTeam2().getSoccerScore());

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
        }
    }

    /**
     * Hidden unless short score data exists, the match is in progress and at least one batsman is
     * listed. It fills up to two batsman rows, the current bowler row and the running-over balls,
     * then shows the block.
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

        // INVISIBLE rather than GONE keeps the space of the running-over row when it has no balls,
        // so the rows around it do not move.
        List<ScoreboardRunningBallModal> scoreboardRunningBallModals = shortScorecardModal.getRunning_over_balls();
        if (scoreboardRunningBallModals == null || scoreboardRunningBallModals.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, scoreboardRunningBallModals);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // Always true here, because an empty batsman list returned above. The first batsman fills
        // row one, and runs 34 from 21 balls prints "34 (21)".
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal bat1 = batsmen.get(0);
            iv_player1_name.setText(bat1.getName());
            iv_player1_run_ball.setText(bat1.getRuns() + " (" + bat1.getBalls_faced() + ")");
            // The bat icon marks the batsman whose id equals running_over_batsman_id. INVISIBLE
            // keeps both rows aligned whether or not the icon is shown.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(bat1.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // With only one batsman listed, the second row is removed from the layout.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal bat2 = batsmen.get(1);
            iv_player2_name.setText(bat2.getName());
            iv_player2_run_ball.setText(bat2.getRuns() + " (" + bat2.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(bat2.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // The bowler row shows the first bowler whose id equals running_over_bowler_id. For
        // example, 2 wickets for 18 runs with overs 4 prints "2/18 (4)". The row is removed when
        // no bowler matches or the list is null.
        List<ScoreboardBowlerModal> scoreboardBowlerModals = shortScorecardModal.getBowlers();
        if (scoreboardBowlerModals != null) {
            boolean avl = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : scoreboardBowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded()
                            + " (" + scoreboardBowlerModal.getOvers() + ")");
                    avl = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, avl ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        // Reached only with at least one batsman, after every sub-row has been set.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * Shows the contest card only for fixture matches. It runs once at start-up, and setMatchData
     * repeats the same decision on each tick.
     */
    private void setupContestDetailView() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(cv_data, View.VISIBLE);
            } else {
                updateViewVisibitity(cv_data, View.GONE);
            }
        }

    }

    /**
     * The top-team entry is shown only for matches that are not fixtures, not live and not
     * abandoned. The click listener is removed whenever the entry is hidden.
     */
    private void setDreamTeam() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch()
                    || getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_dream_team, View.VISIBLE);
                ll_dream_team.setOnClickListener(this);
            }
        }
    }

    /**
     * Draws the contest card from the first contest of the loaded category. It wires the card's
     * clicks, then sets the bonus badges, flexible badge, money texts, spots progress, share and
     * entry states, confirmed-win badge, single or multi entry label, winning percentage, discount
     * line, practice label and finally the stagger-bonus override. Without a category it clears
     * the card and removes the click listeners instead.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            // handleContestDetailResponse stores a category only when its contest list is
            // non-empty, so index 0 exists here. The null check covers a null element.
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

                // A contest with stagger bonus shows the stagger bonus row instead of the plain
                // cash bonus badge.
                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    // A cash bonus of "10" prints "10% Bonus". The badge is hidden when the value
                    // is exactly "0".
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if (contestModel.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }

                // The flexible badge needs at least 50 spots, compression allowed and no confirmed
                // win. With 100 spots, compression allowed and not confirmed, it shows. With 40
                // spots it is hidden.
                if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                // These three texts join the base activity's currency_symbol with the model's
                // preformatted texts. The prize pool text can be replaced by "Practice" further
                // down.
                tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());

                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());

                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());

                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
                if (contestModel.getTotal_winners() > 0) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }

                // The progress bar counts filled spots. With 100 spots and 30 left, max is 100 and
                // progress is 70, while the texts show "30" and "100".
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText("" + contestModel.getTotal_team_left());
                tv_total_teams.setText("" + contestModel.getTotal_team());

                // A full contest disables and dims the share icon and dims the entry fee. A
                // contest with spots left keeps sharing enabled and dims the fee only when the
                // user cannot join again.
                if (!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1.0f);
                    if (contestModel.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1.0f);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // Separate from the click state above: the share icon is visible only when the
                // user has at least one team in the contest and the match is still a fixture.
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

                // A multi-entry contest shows "M" with "Upto N", where N is the per-user team
                // limit. A single-entry contest shows "S" with empty text. Both views stay
                // visible.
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

                // Hidden with INVISIBLE, which keeps its space, for practice contests or when the
                // contest has no winning percentage.
                if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // When a higher original fee exists, it is shown with a strike-through next to the
                // actual fee. The discount image is then sized from the width and height pair the
                // model returns and loaded from the contest's image.
                String moreentry = contestModel.getMoreEntryFeesText();
                if (isValidString(moreentry)) {
                    tv_more_entry.setText(currency_symbol + moreentry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] disc_wh = contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams rl_disimg = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    rl_disimg.width = disc_wh[0];
                    rl_disimg.height = disc_wh[1];
                    iv_discount_image.setLayoutParams(rl_disimg);
                    loadImage(this, iv_discount_image, null
                            , contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                // Runs after the prize pool text was set, so a zero prize replaces it with
                // "Practice" and hides the pool title and the winners row.
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                // Reads the stagger data for the next team to join. A "freeEntry" of "Y" makes the
                // fee read "FREE" and shows the normal fee struck through, unless the discount
                // line is already visible. Otherwise a positive bonus replaces the cash bonus
                // badge text, hiding the badge when the formatted value is not a valid string. Any
                // exception, such as a missing key, is caught and leaves the texts set above.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject nextJoinedTeamStaggerData = contestModel.getNextJoinedTeamStaggerData();
                        double bonuddamt = nextJoinedTeamStaggerData.getDouble("bonus");
                        String bonustype = nextJoinedTeamStaggerData.getString("bonusType");
                        String freereentry = nextJoinedTeamStaggerData.getString("freeEntry");
                        if (freereentry.equals("Y")){
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility()!=View.VISIBLE){
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }
                        else if (bonuddamt > 0) {
                            String cashBonusValueString2 = contestModel.getCashBonusValueString2(bonuddamt, bonustype);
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
            // Without contest data the card is cleared, the badges are hidden and the click
            // listeners are removed, so the clicks in onClick that expect a contest cannot fire
            // from these views.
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
     * Opens the full scoreboard, adding the extras only when a bundle is given and starting
     * nothing if this screen is finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!isFinishing()) {
            startActivity(intent);
        }
    }

    /**
     * Dispatches clicks by view id. Most cases return at once without a loaded category, re-read
     * the first contest and catch any exception, so a failing branch does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            // Hands the contest id to the share dialog as a string under "DATA".
            case R.id.iv_contest_share: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {

                }
                break;
            }
            // The confirmed-win and flexible badges each show a fixed tooltip under the tapped
            // view.
            case R.id.ll_confrim_win: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                } catch (Exception e) {

                }
                break;
            }
            case R.id.ll_flexible: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {

                }
                break;
            }
            // Opens the team preview with the values 0 and -1 under "DATA1" and "DATA2", the
            // string "TOP TEAM" under "DATA3" and no customer team set.
            case R.id.ll_dream_team: {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle);
                break;
            }
            // Join is allowed only with loaded data, a contest that is not full, the user still
            // able to join, detailBean loaded and the base activity's checkContestJoinAvailable
            // passing. A user with zero teams goes to create a team, with the contest id under
            // "DATA2". Otherwise the user goes to choose a team, with the contest id, the joined
            // teams and the multi-team flag. Results come back in onActivityResult.
            case R.id.ll_join: {
                if (contestCategoryModel == null) return;
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.isContestFull()) return;
                if (!contestModel.isMoreJoinAvailable()) return;
                if (detailBean == null) return;

                if (!checkContestJoinAvailable(contestModel)) return;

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
            // Both rows open the winner breakup dialog with the contest id and total prize, but
            // only when the contest has at least one winner.
            case R.id.ll_wining:
            case R.id.ll_winners_count: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.getTotal_winners() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA", contestModel.getMatch_contest_id());
                        bundle.putDouble("DATA1", contestModel.getTotal_price());
                        goToContestWinnerBreakup(bundle);
                    }
                } catch (Exception e) {

                }
                break;
            }
            // The local total_winners hides the field of the same name. With 3 winners the tooltip
            // reads "3 teams wins in this contest".
            case R.id.ll_teams_win: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    long total_winners = contestModel.getTotal_winners();

                    showTobeEarnTooltip(v, total_winners + " teams wins in this contest");
                } catch (Exception e) {

                }
                break;
            }
            // Writes the entry fee text into the contest's stagger bonus model before handing that
            // same model to the dialog.
            case R.id.ll_sbbonus_lay: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    if (contestModel.getStagger_bonus() != null) {
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;
            }
            // The wording follows isMultiTeamAllowed: "entries" when several teams are allowed,
            // "entry" otherwise. The text label below always uses "entries".
            case R.id.tv_single_multi: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    if (contestModel.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    } else {
                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                    }
                } catch (Exception e) {

                }
                break;
            }
            case R.id.tv_single_multi_text: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                } catch (Exception e) {

                }
                break;
            }
            case R.id.tv_full_scoreboard: {
                if (getMatchModel() == null) return;
                goToFullScoreboardActivity(null);
                break;
            }
            // Shows the first prize with the currency symbol. Control then reaches the break that
            // closes the switch.
            case R.id.tv_first_prize: {
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {

                }


            }

            break;
        }
    }

    //Navigation Actions

    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!isFinishing()) {
            startActivityForResult(intent, REQUEST_CREATE_TEAM);
            overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    /**
     * The share dialog is shown only while the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (!isFinishing()) {
            sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
        }
    }

    /**
     * Unlike goToCreateTeamActivity, this starts the choose-team screen without checking
     * isFinishing. Its result arrives under REQUEST_CHOOSE_TEAM.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_CHOOSE_TEAM);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows a tooltip below the given view, with an arrow, white text on the primary colour, a
     * width of at most 90% of the screen, and dismissal by tap.
     */
    private void showTobeEarnTooltip(View p_view, String p_msg) {

        new Tooltip.Builder(p_view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(p_msg)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Also called by the guards in initializeComponent. It applies the same fade transition used
     * when opening the team screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog breakupDialog = WinnerBreakupDialog.getInstance(bundle);
        breakupDialog.show(getSupportFragmentManager(), breakupDialog.getClass().getSimpleName());
    }

    /**
     * The dialog gets an empty bundle, and the stagger bonus data goes in through the setter
     * instead.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The listener's callbacks are empty, so profile, edit and share actions chosen in the preview
     * have no effect on this screen.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog previewDialog = TeamPreviewDialog.getInstance(bundle);
        previewDialog.setCustomerTeamModel(null);
        previewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String squad_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        previewDialog.show(getFm(), previewDialog.getClass().getSimpleName());
    }

    /**
     * A -1 contest id or team id, which is what missing extras produce, makes it return without a
     * dialog. Proceeding sends the join request with the captured fee and ids. A low balance
     * closes the dialog and opens add-cash with the pre-join data as JSON and the ids and fee.
     * Add-cash reports back under REQUEST_ADD_CASH, which reopens this dialog.
     */
    private void openConfirmJoinContest(String entry_fees,
                                        final long match_contest_id, final long customer_team_id) {
        if (match_contest_id == -1 || customer_team_id == -1) return;
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(customer_team_id));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(
                new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                    @Override
                    public void onProceed() {
                        // entry_fees is not declared final but is never reassigned, so the
                        // anonymous class can capture it.
                        callJoinContest(entry_fees, match_contest_id, customer_team_id);
                    }

                    @Override
                    public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                        confirmationJoinContestDialog.dismiss();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("DATA", (new Gson()).toJson(preJoinedModel));
                        bundle1.putLong("DATA1", customer_team_id);
                        bundle1.putLong("DATA2", match_contest_id);
                        bundle1.putString("DATA3", entry_fees);
                        goToAddCashActivity(bundle1, REQUEST_ADD_CASH);
                    }
                });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    //WebRequest
    private void getMatchScore() {
        // Only matches that are not fixtures have a score. The response is routed by id 48 to
        // handleMatchScoreResponse.
        if (getMatchModel() == null) return;

        if (!getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Shows the spinner before the request. The id 28 branch of onWebRequestResponse hides it
     * again before the response is parsed.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) return;
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId()
                , getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the progress bar, which onWebRequestResponse dismisses for id 16. The entry fee is set
     * on the request only when it is a valid string, so an empty fee leaves that field at its
     * default.
     */
    private void callJoinContest(String entry_fees,
                                 long match_contest_id, long customer_team_id) {
        if (getMatchModel() == null) return;
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(customer_team_id);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }

    /**
     * The base class sees every response first. Responses with code 401 or 412 stop after it,
     * before any handler below runs.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        // 16: join contest, 28: contest detail, 48: match score
        if (request.getWebRequestId() == 16) {
            // Dismissed before the status-code check, so the join progress bar closes on every
            // join response, including 401 and 412.
            dismissProgressBar();
        }
        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401 ||
                request.getResponseCode() == 412) {
            return;
        }
        switch (request.getWebRequestId()) {
            case 48: {
                handleMatchScoreResponse(request);
                break;
            }
            case 28: {
                hideRefreshing();
                handleContestDetailResponse(request);
                break;
            }
            case 16: {
                handleCustomerJoinContestResponse(request);
                break;
            }
        }
    }

    /**
     * An unparsable response or an error response keeps the previous scoreModel. A successful one
     * replaces it and redraws the scores unless the screen is finishing.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) return;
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
    }

    /**
     * On success detailBean is always replaced, but the category is replaced only when the first
     * category has contests. Then the card is redrawn, the tabs are built on the first pass and
     * the score is requested, so the score request always follows a successful detail load. An
     * error response shows the server message.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(
                MatchContestResponseModel.class);
        if (matchContestResponseModel == null) {
            return;
        }
        if (!matchContestResponseModel.isError()) {
            detailBean = matchContestResponseModel.getDetail();
            List<ContestCategoryModel> models = matchContestResponseModel.getData();

            if (models != null && models.size() > 0) {
                if (models.get(0).getContests() != null
                        && models.get(0).getContests().size() > 0)
                    contestCategoryModel = models.get(0);
            }
            if (!isFinishing()) {
                setContestData();
                setupViewPager();

                getMatchScore();
            }
        } else {
            if (!isFinishing()) {
                showErrorMsg(matchContestResponseModel.getMessage());
            }
        }
    }

    /**
     * On success it shows the server message, closes the confirmation dialog if it is still
     * showing, stores the returned wallet in the saved user, reloads the contest detail, refreshes
     * the leaderboard tab and shows the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinResponseModel = webRequest.getResponsePojo(
                CustomerJoinContestResponseModel.class);
        if (customerJoinResponseModel == null) {
            return;
        }
        if (!customerJoinResponseModel.isError()) {
            if (!isFinishing()) {
                showCustomToast(customerJoinResponseModel.getMessage());
                try {
                    if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null
                            && confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                UserModel userModel = getUserModel();
                // The wallet is updated only when the response carries one and a user is stored.
                // Otherwise the saved wallet is left as it was.
                if (customerJoinResponseModel.getData() != null && customerJoinResponseModel.getData().getWallet() != null
                        && userModel != null) {
                    userModel.setWallet(customerJoinResponseModel.getData().getWallet());
                    updateUserInPrefs();
                }
                getContestDetail();
                callTabDataRefresh(1);

                showCongratulationDialog(true);
            }
        } else {
            if (!isFinishing()) {
                showErrorMsg(customerJoinResponseModel.getMessage());
            }
        }
    }

    /**
     * Each tick redraws only the header, through setMatchData. The contest card and scores change
     * only on web responses.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Routes the three child screens' results by request code. A RESULT_CANCELED or missing data
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CREATE_TEAM) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle1 = data.getExtras();
                // After creating a team, the contest and team ids come back under "DATA2" and
                // "DATA1". The confirmation opens only when the "DATA5" or "DATA6" fee string is
                // not valid. If "DATA5" is empty, the dialog opens with an empty fee and
                // callJoinContest then leaves the fee unset.
                long match_contest_id = bundle1.getLong("DATA2", -1);
                long customer_team_id = bundle1.getLong("DATA1", -1);
                String entry_rees = bundle1.getString("DATA4", "");
                String entry_fees = bundle1.getString("DATA5", "");
                String cons_entry_fees = bundle1.getString("DATA6", "");
                String bonus_percert = bundle1.getString("DATA7", "");
                String need_join_contest = bundle1.getString("DATA8", "");

                if (!isValidString(entry_fees) || !isValidString(cons_entry_fees)) {
                    openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
                }
            }
        } else if (requestCode == REQUEST_CHOOSE_TEAM) {
            // A successful choose-team result is handled as a finished join: the detail is
            // reloaded, the leaderboard tab is refreshed and the congratulation dialog is shown,
            // with no confirmation step.
            if (resultCode == Activity.RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }
        } else if (requestCode == REQUEST_ADD_CASH) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // Add-cash returns the contest id under "DATA", the team id under "DATA1" and the
                // fee under "DATA2", which are not the keys sent to it. A missing id defaults to
                // -1 and makes openConfirmJoinContest return.
                long match_contest_id = bundle.getLong("DATA", -1);
                long customer_team_id = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA2", "");
                openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
            }
        }
    }

    /**
     * Public entry point for a finished team switch. It reloads the contest detail and refreshes
     * the leaderboard tab, without the congratulation dialog.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }


}
