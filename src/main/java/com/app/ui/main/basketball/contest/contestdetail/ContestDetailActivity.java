/*
 * Shows one contest of the selected basketball match: a header with the teams and the timer or
 * live/completed state, a short score panel, the contest card with prize, fee and spots, and tabs
 * for prize breakup, leaderboard and, once the match has started, player stats. The match comes
 * from the application's selected match and the contest id comes from the launching intent.
 * initializeComponent binds the views, draws what it can without contest data, then requests the
 * contest detail. That response fills contestCategoryModel and detailBean, redraws the card,
 * builds the tabs once and requests the score, which setupScoreBoard then draws. Joining goes
 * through the create-team or choose-team screens, a confirmation dialog and possibly an add-cash
 * screen, each returning through onActivityResult; a successful join refreshes the detail and the
 * leaderboard tab.
 */
package com.app.ui.main.basketball.contest.contestdetail;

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
import com.app.ui.main.basketball.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.basketball.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {
    /**
     * Views bound once in initializeComponent. Names follow the layout ids, so iv_player1_name,
     * iv_player1_run_ball and their neighbours are TextViews despite the prefix.
     */
    TextView tv_team1_name, tv_team2_name, tv_timer_time, tv_winners, tv_entry, tv_teams_left, tv_total_teams, tv_win,
            tv_confirm_win, iv_player1_name, iv_player1_run_ball, iv_player2_name, iv_player2_run_ball, iv_player3_name,
            iv_player3_run_ball, tv_more_entry, tv_price_pool, tv_single_multi, tv_single_multi_text, tv_team1_overs, tv_team2_overs,
            tv_team1_score, tv_team2_score, tv_info, tv_full_scoreboard, tv_price_pool_title, tv_teams_win,
            tv_first_prize, tv_team1_name_short, tv_team2_name_short, cashbonus, completeStatus;
    ImageView iv_team1, iv_team2, iv_winners, iv_player1_bat, iv_player2_bat, iv_player3_bat, iv_discount_image, iv_scorecard_small_bg,
            iv_contest_share, completedIv;
    /**
     * Tab adapter. It stays null until the first successful contest detail response, and once it
     * is set setupViewPager will not build the tabs again.
     */
    ViewPagerAdapter adapter1;
    ProgressBar pb_teams;
    /**
     * Latest live score from the score response. While it is null, setupScoreBoard leaves the
     * short team names in the score labels.
     */
    ScoreModel scoreModel;
    ToolbarFragment toolbarFragment;
    LinearLayout cv_data, ll_score_data, ll_score_card, ll_flexible, ll_winners_count, ll_teams_wing, ll_teams_win, ll_confrim_win, ll_live,
            ll_wining, ll_timer, ll_join, ll_running_over_data, ll_player1_bat_lay, ll_player2_bat_lay,
            ll_player3_bat_lay, ll_dream_team, ll_sbbonus_lay, ll_completed_lay;
    RelativeLayout rl_small_scorecard;
    RecyclerView recycler_view_running_over;
    CardView cv_team_score;
    /**
     * Winner count copied from the first contest in setContestData. It is passed to the
     * leaderboard tab as DATA2, so it has to be set before setupViewPager runs.
     */
    long total_winners;
    /**
     * Detail block of the contest detail response. The join click needs it non-null and uses its
     * total team count to choose between creating a team and picking an existing one.
     */
    MatchContestResponseModel.DetailBean detailBean;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    /**
     * Category holding the shown contest. Every contest read in this class takes
     * getContests().get(0), and the response handler stores only a category whose contest list is
     * non-empty.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Kept in a field so that the join response and the low-balance callback can dismiss the
     * dialog that started the join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    SwipeRefreshLayout swipe_layout;
    /**
     * Read from the application on every call, so each method sees the currently selected match
     * rather than a copy held by this screen.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Reads the contest id from the DATA1 long extra. It returns -1 when the intent has no extras
     * or no such key, and initializeComponent treats any value of zero or less as invalid.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        long match_contest_id = -1;
        if (bundle != null) {
            match_contest_id = bundle.getLong("DATA1", -1);
        }
        return match_contest_id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is in the foreground. onMatchTimeUpdate
        // then reruns setMatchData on each tick, so the countdown and the state rows stay current.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so timer ticks do not reach this screen while
        // it is paused.
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match or a positive contest id there is nothing to show. The screen
        // closes before any view is bound or any request is sent, and the return keeps the rest of
        // the setup from dereferencing the missing match.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is configured only when the fragment container actually holds a fragment of
        // the base type.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        iv_contest_share = findViewById(R.id.iv_contest_share);
        tv_info = findViewById(R.id.tv_info);
        // Starts hidden. setMatchData shows it only for a fixture match whose loaded category
        // reports a cancel/adjust description.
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
        ll_winners_count = findViewById(R.id.ll_winners_count);
        ll_confrim_win = findViewById(R.id.ll_confrim_win);
        ll_flexible = findViewById(R.id.ll_flexible);
        ll_dream_team = findViewById(R.id.ll_dream_team);
        tv_team1_overs = findViewById(R.id.tv_team1_overs);
        tv_team2_overs = findViewById(R.id.tv_team2_overs);
        updateViewVisibitity(ll_winners_count, View.GONE);
        ll_score_card = findViewById(R.id.ll_score_card);
        updateViewVisibitity(ll_score_card, View.GONE);
        cv_team_score = findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);
        ll_score_data = (LinearLayout) findViewById(R.id.ll_score_data);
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
        // Opens the full scoreboard through the tv_full_scoreboard branch of onClick.
        tv_full_scoreboard.setOnClickListener(this);

        // Horizontal layout with reverseLayout set to true, so the first running-over ball is
        // placed at the end edge and later items extend toward the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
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
        // The score labels start with the short team names. setupScoreBoard replaces them with the
        // basketball scores once a score response has been stored.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        // tv_win starts with the toss message. setupScoreBoard later overwrites it with the score
        // board notes, or hides it when there are none.
        tv_win.setText(getMatchModel().getToss_message());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // At this point contestCategoryModel and scoreModel are still null. These calls therefore
        // draw the match header, keep the score areas hidden, empty the contest card and set the
        // top-team row; the response handlers run the relevant ones again when data arrives.
        setMatchData();

        setupScoreBoard();

        setupContestDetailView();

        setContestData();

        setDreamTeam();

        // The pager and tab views must be bound before the detail request is sent, because its
        // response calls setupViewPager, which uses both.
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);

        // webservice request
        getContestDetail();
    }

    /**
     * Builds the tabs once per screen instance. A fixture match gets Prize Breakup and
     * Leaderboard; any other match also gets Player Stats and opens on Leaderboard. Both tabs
     * receive the contest id as DATA1 and the leaderboard also receives total_winners as DATA2.
     * The tab set reflects the match state at the first successful response and is not rebuilt
     * afterwards.
     */
    private void setupViewPager() {
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            // prize breakup
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winners_breakup_fragment = new WinnerBreakupFragment();
            winners_breakup_fragment.setArguments(bundle);

            adapter1.addFragment(winners_breakup_fragment, "Prize Breakup");

            // leaderboard
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            bundle1.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboard_fragment = new LeaderboardFragment();
            leaderboard_fragment.setArguments(bundle1);

            adapter1.addFragment(leaderboard_fragment, "Leaderboard");

        } else {
            // prize breakup
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winners_breakup_fragment = new WinnerBreakupFragment();
            winners_breakup_fragment.setArguments(bundle);

            adapter1.addFragment(winners_breakup_fragment, "Prize Breakup");
            // leaderboard
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            bundle1.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboard_fragment = new LeaderboardFragment();
            leaderboard_fragment.setArguments(bundle1);

            adapter1.addFragment(leaderboard_fragment, "Leaderboard");

            adapter1.addFragment(new MatchStatsFragment(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // Leaderboard is at index 1 in both layouts, so later refresh calls can always target
        // index 1. Only non-fixture matches open on it directly.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }
        // The page listener is attached only after a 200 ms delay, so the initial selection made
        // above is not passed to it. After that, each page the user selects gets onPageSelected
        // and can reload its own data.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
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
            }
        }, 200);
    }

    /**
     * Gives every tab the include_create_teat_tab custom view. A view is inflated only when the
     * tab has none, and among newly inflated views only the first is marked activated. The page
     * title goes into tv_player_type and the count label is cleared. The method returns early if
     * the tab layout is not bound yet.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        int count = adapter1.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab_item = mymatches_tabs.getTabAt(i);

            if (tab_item != null) {
                View tab_view = tab_item.getCustomView();
                if (tab_view == null) {
                    tab_view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    LinearLayout ll_tab_data_lay = tab_view.findViewById(R.id.ll_tab_data_lay);
                    if (i == 0) {
                        tab_view.setActivated(true);
                    } else {
                        tab_view.setActivated(false);
                    }
                }

                TextView tv_player_type = (TextView) tab_view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) tab_view.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(title);
                tv_player_type_count.setText("");
                tab_item.setCustomView(tab_view);

            }
        }
    }

    /**
     * Returns the fragment at the pager's current position, or null before the tabs exist. The
     * cast assumes that every page in the adapter is an AppBaseFragment.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return ((AppBaseFragment) adapter1.getItem(viewpager_match.getCurrentItem()));
    }

    /**
     * Asks the fragment at tab_index to reload through onPageSelected. Callers in this class pass
     * 1, which is the leaderboard in both tab layouts. The call does nothing before the tabs are
     * built.
     */
    private void callTabDataRefresh(int tab_index) {
        if (adapter1 == null) {
            return;
        }
        adapter1.getItem(tab_index).onPageSelected();
    }

    /**
     * A pull reloads the contest detail and the score, and tells the visible tab to reload.
     * getMatchScore skips fixture matches. The spinner is cleared only when the contest detail
     * response arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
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
     * Enables or disables the pull gesture. The null checks here and in the two methods below
     * cover calls made before setupSwipeLayout has bound the view.
     */
    public void updateSwipeLayoutState(boolean state) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(state);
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
     * Switches the header between three states. A fixture shows the countdown and the contest
     * card. A live match shows the live badge, or the timer row while it is in review. Any other
     * match shows the timer row with the remaining-time text and sets the completion status
     * colours. Because it runs on every timer tick, it also updates tv_info once contest data has
     * loaded.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_timer, View.VISIBLE);
                updateViewVisibitity(ll_live, View.GONE);
                updateViewVisibitity(ll_score_card, View.GONE);
                updateViewVisibitity(cv_data, View.VISIBLE);

                tv_timer_time.setText(getMatchModel().getRemainTimeText());
                // The info line depends on the loaded category, so it cannot appear before the
                // detail response. After the response it appears on the next timer tick.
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
                    // Completed or abandoned match. The same getRemainTimeText value fills both
                    // the timer row and completeStatus. An abandoned match gets red text and the
                    // close icon; any other finished match gets green text and the fire icon.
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
                // Every non-fixture state ends with the score card, the contest card and the info
                // line hidden, whichever branch ran above.
                updateViewVisibitity(ll_score_card, View.GONE);
                updateViewVisibitity(cv_data, View.GONE);
                updateViewVisibitity(tv_info, View.GONE);
            }
        }
    }

    /**
     * ll_score_card is hidden in every branch where a match exists. With a stored score for a
     * non-fixture match, each team's getBasketballScore replaces the short name in its label, the
     * trimmed notes go into tv_win, and the short scorecard is drawn.
     */
    private void setupScoreBoard() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                if (scoreModel != null) {
                    tv_team1_score.setText(scoreModel.getTeam1().getBasketballScore());
                    tv_team2_score.setText(scoreModel.getTeam2().getBasketballScore());

                    updateViewVisibitity(ll_score_card, View.GONE);

                    // When the notes are not a valid string, tv_win is hidden rather than left
                    // showing the toss message set during initialization.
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
     * Fills the small scorecard panel. The match must be in progress and the batsmen list must be
     * non-empty; otherwise the panel is hidden. The panel holds up to two batsmen, the current
     * bowler and the balls of the running over.
     */
    private void setupShortScorecard(ShortScorecardModal short_score) {
        if (short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmens = short_score.getBatsmen();
        if (batsmens == null || batsmens.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        // Becomes true once any section has content. The whole panel is shown only when this ends
        // true.
        boolean isValid = false;
        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            isValid = false;
            // With no running-over balls the strip is made INVISIBLE rather than GONE, so it still
            // takes up its space in the layout.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            isValid = true;
            RunningOverBallAdapter running_over_ball_adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(running_over_ball_adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // This condition is always true here, because an empty or null list returned earlier. The
        // first batsman row is therefore always filled and isValid always ends true whenever this
        // point is reached.
        if (batsmens.size() > 0) {
            ScoreboardBatsmenModal batsmen1 = batsmens.get(0);
            iv_player1_name.setText(batsmen1.getName());
            // Runs with balls faced in brackets. For example, 34 runs from 20 balls shows "34
            // (20)".
            iv_player1_run_ball.setText(batsmen1.getRuns() + " (" + batsmen1.getBalls_faced() + ")");
            // The bat marker is shown only on the batsman whose id equals running_over_batsman_id.
            // Otherwise it is INVISIBLE, so its space in the row stays reserved.
            if (short_score.getRunning_over_batsman_id().equals(batsmen1.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
            isValid = true;
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // The second batsman row is optional. With a single batsman in the list, the row is
        // removed with GONE.
        if (batsmens.size() > 1) {
            ScoreboardBatsmenModal batsmen2 = batsmens.get(1);
            iv_player2_name.setText(batsmen2.getName());
            iv_player2_run_ball.setText(batsmen2.getRuns() + " (" + batsmen2.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(batsmen2.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
            isValid = true;
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if (bowlers != null) {
            boolean is_bowler_valid = false;
            // Takes the first bowler whose id equals running_over_bowler_id. For example, 2
            // wickets for 25 runs over 4 overs shows "2/25 (4)". If no bowler matches, the bowler
            // row is removed.
            for (ScoreboardBowlerModal bowle : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(bowle.getBowler_id())) {
                    iv_player3_name.setText(bowle.getName());
                    iv_player3_run_ball.setText(bowle.getWickets() + "/" + bowle.getRuns_conceded() + " (" + bowle.getOvers() + ")");
                    is_bowler_valid = true;
                    break;
                }
            }

            if (is_bowler_valid) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                isValid = true;
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        if (isValid) {
            updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
        } else {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
        }
    }

    /**
     * The contest card is visible only before the match starts. setMatchData applies the same rule
     * on every timer tick.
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

    /**
     * The top-team entry is shown and clickable only for a match that is neither a fixture, nor
     * live, nor abandoned. The click listener is removed in the other states, so the view does no
     * work while hidden.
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

    /**
     * Draws the contest card from the first contest of the loaded category. When no category is
     * loaded yet, it clears the card and detaches its click listeners. It also copies
     * total_winners, which setupViewPager needs.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            ContestModel contest_model = null;
            contest_model = contestCategoryModel.getContests().get(0);
            if (contest_model != null) {
                total_winners = contest_model.getTotal_winners();

                // Listeners are attached only once contest data exists. The else branch below
                // detaches most of them again.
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
                // When the contest has a stagger bonus, the bonus row replaces the plain
                // percentage label. cashbonus may reappear further down with the bonus for the
                // next join.
                if (contest_model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(contest_model.getCashBonus() + "% Bonus");
                    // A cash bonus of "10" shows "10% Bonus". A value of "0" hides the label.
                    if(contest_model.getCashBonus().equalsIgnoreCase("0")){
                        updateViewVisibitity(cashbonus, View.GONE);
                    }else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }
                // The flexible badge needs at least 50 spots, compression allowed and no confirmed
                // win. For example, 60 spots with compression and no confirmation shows it, while
                // 40 spots hides it.
                if (contest_model.getTotal_team() >= 50 && contest_model.isCompressionAllow() && !contest_model.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }
                tv_first_prize.setText(currency_symbol + contest_model.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + contest_model.getTotalPriceText());
                tv_entry.setText(currency_symbol + contest_model.getEntryFeesText());
                tv_winners.setText(String.valueOf(contest_model.getTotal_winners()));
                // if winners count is available
                if (contest_model.getTotal_winners() > 0) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // The bar counts filled spots. With 100 spots and 30 left, max is 100 and progress
                // is 100 - 30 = 70.
                pb_teams.setMax(contest_model.getTotal_team());
                pb_teams.setProgress(contest_model.getTotal_team() - contest_model.getTotal_team_left());

                tv_teams_left.setText("" + contest_model.getTotal_team_left());
                tv_total_teams.setText("" + contest_model.getTotal_team());
                // For a full contest, share stops responding to clicks and both share and entry
                // fade to 0.2 alpha. For a contest with open spots, entry also fades when the user
                // cannot join any more teams.
                if (!contest_model.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (contest_model.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1f);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // Even when clickable, the share icon is visible only for a fixture in which at
                // least one team has already joined.
                if (contest_model.isAtleastOneTeamJoin() && getMatchModel().isFixtureMatch()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                if (contest_model.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // "M" with "Upto N" marks a multi-entry contest. "S" with an empty text marks a
                // single-entry contest. Both labels stay visible in either case.
                if (contest_model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contest_model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                }

                // For practice contests or a missing winning percentage, the percentage row is
                // made INVISIBLE, so the layout keeps its space.
                if (contest_model.isPracticeContest() || !isValidString(contest_model.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contest_model.getTeamWinningPercent() + "%");
                }

                // A valid old fee is shown struck through next to the current fee, together with
                // the discount icon. Without one, both are hidden.
                String more_entry_text = contest_model.getMoreEntryFeesText();
                if (isValidString(more_entry_text)) {
                    tv_more_entry.setText(currency_symbol + more_entry_text);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);

                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Element 0 becomes the width and element 1 the height, in pixels, of the
                    // discount icon's RelativeLayout parameters.
                    int image_icon_size[] = contest_model.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    param.width = image_icon_size[0];
                    param.height = image_icon_size[1];
                    iv_discount_image.setLayoutParams(param);

                    loadImage(this, iv_discount_image, null, contest_model.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A total prize of 0 replaces the pool amount with "Practice" and hides the pool
                // title and the winners count row.
                if (contest_model.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                if (contest_model.getStagger_bonus() != null) {
                    try {
                        // Reads the bonus, bonusType and freeEntry keys for the next team to join.
                        // Any failure while reading them is caught, and the entry and bonus labels
                        // keep the values set above.
                        JSONObject jsonObject = contest_model.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");
                        // A free entry shows "FREE". If no discounted fee was shown above, the
                        // normal fee is shown struck through, so the user still sees what the
                        // entry would cost.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contest_model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            String cashbonus1 = contest_model.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(cashbonus1)) {
                                cashbonus.setText(cashbonus1 + " Bonus");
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
            // No contest loaded yet, either on the first draw or because every detail response so
            // far lacked contests. The badges are hidden, the click listeners detached and the
            // numbers blanked.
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
     * Extras are copied only when a bundle is given; the click handler passes null. Nothing starts
     * if the activity is already finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent i = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        if (this.isFinishing()) {
            return;
        }
        startActivity(i);
    }

    /**
     * Dispatches by view id. Most branches read the first contest of the loaded category and
     * return when none is loaded. Tooltip branches catch any exception, so a failed read shows
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_contest_share) {
            if (contestCategoryModel == null) {
                return;
            }

            try {
                ContestModel contestModel = null;
                contestModel = contestCategoryModel.getContests().get(0);

                Bundle bundle = new Bundle();
                // The share dialog receives the contest id as a string under DATA.
                bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                goToSharePrivateContestDialog(bundle);
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.tv_single_multi_text) {
            if (contestCategoryModel == null) {
                return;
            }
            try {
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.tv_first_prize) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.ll_dream_team) {
            // Opens the top-team preview with DATA1 set to 0, DATA2 set to -1 and the title "TOP
            // TEAM" under DATA3. No customer team model is set.
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "TOP TEAM");

            openTeamPreviewDialog(bundle);
        } else if (v.getId() == R.id.ll_teams_win) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.ll_sbbonus_lay) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.getStagger_bonus() != null) {
                    contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                    goToContestStaggerBonus(contestModel.getStagger_bonus());
                }
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.ll_join) {
            // Joining stops silently if no category is loaded, the contest is full, the user
            // cannot join more teams, the detail block is missing, or the inherited
            // checkContestJoinAvailable rejects the contest.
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

            // A user with no team for this match goes to team creation, with the contest id under
            // DATA2. Otherwise the choose-team screen gets the contest id under DATA1, the already
            // joined teams under DATA2 and the multi-team flag under DATA9.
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
        } else if (v.getId() == R.id.ll_winners_count || v.getId() == R.id.ll_wining) {

            // Both winner rows open the breakup dialog, and only when the contest has at least one
            // winner. The dialog receives the contest id under DATA and the total prize under
            // DATA1.
            try {
                if (contestCategoryModel == null) {
                    return;
                }

                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.getTotal_winners() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA", contestModel.getMatch_contest_id());
                    bundle.putDouble("DATA1", contestModel.getTotal_price());
                    goToContestWinnerBreakup(bundle);
                }
            } catch (Exception ex) {

            }

        } else if (v.getId() == R.id.tv_single_multi) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                // Uses the plural "entries" for multi-team contests and the singular "entry"
                // otherwise. The limit number is the same in both cases.
                if (contestModel.isMultiTeamAllowed()) {
                    showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                } else {
                    showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                }

            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.tv_full_scoreboard) {
            if (getMatchModel() == null) {
                return;
            }

            goToFullScoreboardActivity(null);
        } else if (v.getId() == R.id.ll_confrim_win) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                // The confirmed-win and flexible tooltips show fixed text. The contest read before
                // them only makes the branch return early when there is no contest.
                showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.ll_flexible) {
            try {
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Starts team creation with request code 103. onActivityResult turns the returned team into a
     * join confirmation. Nothing starts if the activity is finishing.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (this.isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is built before the finishing check, but it is shown only while the activity is
     * still active.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (this.isFinishing()) {
            return;
        }
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Request code 104: a RESULT_OK from the choose-team screen refreshes the contest and the
     * leaderboard and shows the congratulation dialog.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Cancelable tooltip shown below the tapped view, with an arrow. Its width is capped at 90% of
     * the screen width, and it uses white text on the primary colour.
     */
    private void showTobeEarnTooltip(View view, String msg) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(msg)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    @Override
    public void onBackPressed() {
        // The fade transition is applied after super, so it also covers the close triggered from
        // initializeComponent when the input is invalid.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the breakup dialog with the bundle built in the click handler: the contest id under
     * DATA and the total prize under DATA1.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getSupportFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The dialog gets an empty bundle, and the bonus model is handed over through its setter. The
     * click handler has already copied the entry fee text into the model.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel stagger_bonus) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(stagger_bonus);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Opens the preview without a customer team model. All three listener callbacks are empty, so
     * edit, share and profile requests from the preview do nothing on this screen.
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
            public void needGoToProfile(String from_activity) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }
    /**
     * Opens the join confirmation, and only when both ids are set: -1 from a missing extra drops
     * the call. Despite its name, match_id receives the contest id and is sent as DATA. The dialog
     * is kept in a field so later steps can dismiss it.
     */
    private void openConfirmJoinContest(String entry_fees, long match_id, long customer_team_id) {
        if (match_id == -1 || customer_team_id == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(customer_team_id));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Confirming sends the join request with the same fee and ids the dialog was
                // opened with.
                callJoinContest(entry_fees, match_id, customer_team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel data) {

                // With too little balance, the dialog closes and the add-cash screen opens with
                // request code 106. The pre-join data is serialised to JSON, and the ids and fee
                // are passed along. onActivityResult uses them to reopen this confirmation.
                confirmationJoinContestDialog.dismiss();

                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", new Gson().toJson(data));
                bundle1.putLong("DATA1", customer_team_id);
                bundle1.putLong("DATA2", match_id);
                bundle1.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * The score request is skipped for fixtures, which have no score yet. Its response arrives as
     * web request 48.
     */
    private void getMatchScore() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch()) {
            return;
        }

        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        // Turns the pull spinner on. The contest detail response turns it off.
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * contest_id holds the match contest id passed through the confirmation dialog. The entry fee
     * goes into the request only when it is a valid string.
     */
    private void callJoinContest(String entry_fees, long contest_id, long customer_team_id) {
        if (getMatchModel() == null) {
            return;
        }
        // The blocking progress indicator opened here is dismissed when the join response arrives.
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(customer_team_id);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = contest_id;
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 16: join contest, 28: contest detail, 48: live score
        if (webRequest.getWebRequestId() == 16) {
            // The dismissal happens before the base handling and before the status checks, so the
            // progress indicator closes even for 401 and 412 responses.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        // Responses with status 401 or 412 get no further handling on this screen after the base
        // class has seen them.
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 28:
                // Clears the pull spinner, which getContestDetail turned on.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    /**
     * Ignored for fixtures. On success the score is stored before the finishing check, so only the
     * redraw is skipped while the activity is closing.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel contestDetailResponseModel = (ScoreResponseModel) webRequest.getResponsePojo(ScoreResponseModel.class);
        if (contestDetailResponseModel == null) {
            return;
        }

        if (!contestDetailResponseModel.isError()) {
            scoreModel = contestDetailResponseModel.getData();
            if (this.isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * On success, stores the detail block and, when usable, the first category. It then redraws
     * the card, builds the tabs on the first call, and requests the score. On an error, the server
     * message is shown.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel contestDetailResponseModel = (MatchContestResponseModel) webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (contestDetailResponseModel == null) {
            return;
        }

        if (!contestDetailResponseModel.isError()) {
            detailBean = contestDetailResponseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModelList = contestDetailResponseModel.getData();

            // The category is replaced only when the first one has at least one contest. Otherwise
            // the previously loaded category is kept, so get(0) elsewhere never sees an empty
            // contest list from this path.
            if (contestCategoryModelList != null && contestCategoryModelList.size() > 0 && contestCategoryModelList.get(0).getContests() != null && contestCategoryModelList.get(0).getContests().size() > 0) {
                contestCategoryModel = contestCategoryModelList.get(0);
            }

            if (this.isFinishing()) {
                return;
            }
            // setContestData runs before setupViewPager so that total_winners is already set when
            // the leaderboard arguments are built. The score request is chained here, so it runs
            // after every successful detail load.
            setContestData();
            setupViewPager();
            getMatchScore();
        } else {
            if (this.isFinishing()) {
                return;
            }
            showErrorMsg(contestDetailResponseModel.getMessage());
        }
    }

    /**
     * A successful join shows the server message, closes the confirmation dialog if it is open,
     * and copies the returned wallet into the stored user. It then reloads the contest and the
     * leaderboard and shows the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel _customerJoinContestResponseModel = (CustomerJoinContestResponseModel) webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (_customerJoinContestResponseModel == null) {
            return;
        }

        if (!_customerJoinContestResponseModel.isError()) {
            if (this.isFinishing()) {
                return;
            }
            showCustomToast(_customerJoinContestResponseModel.getMessage());
            try {
                // The dialog is dismissed only if it still has a visible dialog, and any exception
                // from the dismissal is caught.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel user = getUserModel();
            if (_customerJoinContestResponseModel.getData() != null) {
                if (_customerJoinContestResponseModel.getData().getWallet() != null) {
                    if (user != null) {
                        // The returned wallet replaces the one in the user model, and the model is
                        // then saved back to preferences so other screens read the new balance.
                        user.setWallet(_customerJoinContestResponseModel.getData().getWallet());

                        // update model to shared references
                        updateUserInPrefs();
                    }
                }
            }

            getContestDetail();
            // Index 1 is the leaderboard in both tab layouts. It reloads so the newly joined team
            // appears in it.
            callTabDataRefresh(1);
            // show congratulation dialog
            showCongratulationDialog(true);
        } else {
            if (this.isFinishing()) {
                return;
            }
            showErrorMsg(_customerJoinContestResponseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick redraws the header state and countdown, and re-evaluates the info line
        // once contest data exists.
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                // here create team for this match

                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // The create-team screen returns the contest id under DATA2 and the new team
                    // id under DATA1; a missing key gives -1, which openConfirmJoinContest
                    // rejects.
                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);

                    String match_id = bundle.getString("DATA4", "");

                    String team_name = bundle.getString("DATA5", "");
                    String team_abr = bundle.getString("DATA6", "");

                    String team1_name = bundle.getString("DATA7", "");
                    String team2_name = bundle.getString("DATA8", "");

                    // The confirmation opens only when DATA5 or DATA6 is missing or not a valid
                    // string. The DATA5 string is passed as the entry-fee argument.
                    if (!isValidString(team_name) || !isValidString(team_abr)) {
                        openConfirmJoinContest(team_name, match_contest_id, customer_team_id);
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                // A team was picked and joined from the choose-team screen. The contest and the
                // leaderboard reload, and the congratulation dialog is shown.
                getContestDetail();
                callTabDataRefresh(1);
                // show congratulation dialog
                showCongratulationDialog(true);
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // After adding cash, the contest id comes back under DATA, the team id under
                    // DATA1 and the fee string under DATA2. The same confirmation then opens again
                    // so the join can continue.
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);

                    String team_name = bundle.getString("DATA2", "");
                    openConfirmJoinContest(team_name, match_contest_id, customer_team_id);
                }
            }
        }
    }

    /**
     * Public entry point for a completed team switch. It reloads the contest detail and the
     * leaderboard tab, without the congratulation dialog.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }
}
