/*
 * Shows one contest of the currently selected match: a header with the match state, the countdown,
 * live badge or score, a card with the contest's prize pool, entry fee, spots and badges, and a
 * tabbed pager with prize breakup, leaderboard and, for non-fixture matches, player stats.
 * initializeComponent binds the views, draws what the match alone allows and requests the contest
 * detail. That response fills the contest card, builds the pager once and then requests the match
 * score, whose response fills the scoreboard. Joining runs through the create-team or choose-team
 * screens, a confirmation dialog and an optional add-cash screen, and the results come back
 * through onActivityResult and onWebRequestResponse. Contest and score data sit in activity fields
 * that every view-filling method reads, and a match timer listener registered from onResume to
 * onPause redraws the match state on each tick.
 */
package com.app.ui.main.kabaddi.contest.contestdetail;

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
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontest.fragments.MatchStatsFragment;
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
 * Registers itself as a MatchTimerListener only while resumed, so onMatchTimeUpdate redraws the
 * countdown only while the screen is in the foreground.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    /**
     * Holds the latest confirmation dialog so that the low-balance callback and the join success
     * handler can dismiss it after it has been shown.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    TextView tv_price_pool_title;
    TextView tv_single_multi;
    TextView tv_single_multi_text;
    LinearLayout ll_sbbonus_lay;
    LinearLayout ll_join;
    LinearLayout ll_wining;
    ImageView iv_winners;
    TextView cashbonus;
    TextView tv_first_prize;
    TextView tv_entry;
    LinearLayout ll_dream_team;
    TextView tv_winners;
    LinearLayout ll_confrim_win;
    LinearLayout ll_flexible;
    TextView tv_confirm_win;
    TextView tv_more_entry;
    TextView tv_price_pool;
    LinearLayout cv_data;
    ProgressBar pb_teams;
    TextView tv_teams_left;
    TextView tv_total_teams;
    LinearLayout ll_live;
    LinearLayout ll_timer;
    LinearLayout ll_completed_lay;
    TextView tv_timer_time;
    ImageView iv_contest_share;
    TextView tv_team1_name;
    TextView tv_team2_name;
    ImageView iv_team1;
    ImageView iv_team2;
    ImageView completedIv;
    TextView completeStatus;
    TextView tv_info;
    ImageView iv_discount_image;
    LinearLayout ll_winners_count;

    TextView tv_team1_score;
    TextView tv_team2_score;
    TextView tv_team1_name_short;
    TextView tv_team2_name_short;
    TextView tv_team1_overs;
    TextView tv_team2_overs;
    TextView tv_win;
    LinearLayout ll_score_card;
    CardView cv_team_score;

    //running card
    LinearLayout ll_score_data;
    LinearLayout ll_teams_win;
    TextView tv_teams_win;
    LinearLayout ll_teams_wing;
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
    TextView tv_full_scoreboard;
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;

    /**
     * Stays null until the first successful contest detail response. Its being non-null stops
     * setupViewPager from building the tabs a second time, and the tab refresh helpers check it
     * before touching any page.
     */
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    SwipeRefreshLayout swipe_layout;

    /**
     * Stays null until a contest detail response carries a first category with at least one
     * contest. setContestData and every click handler read the first contest of this category.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Replaced on every successful contest detail response. The join click reads its team count to
     * pick between creating a new team and choosing an existing one, and refuses to join while it
     * is null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Stays null until a score response succeeds. Fixture matches never fill it, because both the
     * request and the handler skip them.
     */
    ScoreModel scoreModel;
    /**
     * Copied from the first contest in setContestData and passed to the Leaderboard tab as DATA2.
     * setContestData must therefore run before setupViewPager, and the value stays 0 if no contest
     * has been loaded yet.
     */
    long total_winners;

    /**
     * Reads the match held by the application singleton on every call instead of caching it, so
     * each method sees whichever match is currently selected there, and each one checks it for
     * null on its own.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns -1 when the launching intent has no extras or no long under DATA1.
     * initializeComponent treats any value of zero or less as invalid and leaves the screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return -1l;
        return bundle.getLong("DATA1", -1l);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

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

        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
        } else {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            // The type check is against AppBaseFragment but the cast is to ToolbarFragment, so the
            // fragment in R.id.fragment_toolbar must be a ToolbarFragment. When the check fails,
            // toolbarFragment stays null.
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            //findViewById
            setupSwipeLayout();
            iv_contest_share = findViewById(R.id.iv_contest_share);
            tv_info = findViewById(R.id.tv_info);
            // Hidden here; setMatchData shows it only for a fixture match whose category has a
            // cancel or adjust description, which cannot be true before the contest detail
            // arrives.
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


            // Score areas start hidden and are only filled once a score response exists for a
            // non-fixture match.
            updateViewVisibitity(ll_winners_count, View.GONE);
            ll_score_card = findViewById(R.id.ll_score_card);
            updateViewVisibitity(ll_score_card, View.GONE);
            cv_team_score = findViewById(R.id.cv_team_score);
            updateViewVisibitity(cv_team_score, View.GONE);
            ll_score_data = findViewById(R.id.ll_score_data);
            tv_team1_score = findViewById(R.id.tv_team1_score);
            tv_team2_score = findViewById(R.id.tv_team2_score);
            tv_win = findViewById(R.id.tv_win);
            ll_teams_win = findViewById(R.id.ll_teams_win);

            //smallscorecard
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
            // This view is the only one bound here that gets a click listener at once; the contest
            // card listeners are attached or cleared by setContestData once its data is known.
            tv_full_scoreboard.setOnClickListener(this);

            // A horizontal layout with reverseLayout set to true places the first ball of the
            // running over at the end edge, so later items build toward the start.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
            recycler_view_running_over.setLayoutManager(layoutManager);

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

            //set team data
            tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_win.setText(getMatchModel().getToss_message());
            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage()
                    , R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage()
                    , R.mipmap.ic_launcher_round);

            // At this point contestCategoryModel and scoreModel are still null, so setContestData
            // takes its empty branch and setupScoreBoard hides the score card. Both run again when
            // their responses arrive.
            setMatchData();
            setupScoreBoard();
            setupContestDetailView();
            setContestData();
            setDreamTeam();

            // The pager and tab views must be bound before the contest detail response reaches
            // setupViewPager, which attaches the adapter to them.
            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            getContestDetail();
        }
    }

    /**
     * Builds the tabs only on the first call, because later contest detail responses also call it.
     * Fixture matches get Prize Breakup and Leaderboard; other matches also get Player Stats.
     * Leaderboard sits at index 1 in both cases, which callTabDataRefresh(1) relies on.
     */
    private void setupViewPager() {

        if (viewPagerAdapter != null) return;
        viewPagerAdapter = new ViewPagerAdapter(getFm());

        if (getMatchModel().isFixtureMatch()) {

            //Winning Breakup
            Bundle bundle1 = new Bundle();
            // Each breakup and leaderboard fragment receives the contest id under DATA1 from the
            // launching intent.
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            viewPagerAdapter.addFragment(winnerBreakupFragment, "Prize Breakup");

            //Leaderboard
            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            // Whatever total_winners holds at this moment is frozen into the arguments, so a
            // winner count that changes on a later refresh does not reach the already built
            // Leaderboard fragment.
            bundle2.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle2);
            viewPagerAdapter.addFragment(leaderboardFragment, "Leaderboard");

        } else {

            //Winning Breakup
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            viewPagerAdapter.addFragment(winnerBreakupFragment, "Prize Breakup");

            //Leaderboard
            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            bundle2.putLong("DATA2", total_winners);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle2);
            viewPagerAdapter.addFragment(leaderboardFragment, "Leaderboard");

            //Match Stats
            MatchStatsFragment playerStats = new MatchStatsFragment();
            // Player Stats gets no arguments here and is added only for non-fixture matches.
            viewPagerAdapter.addFragment(playerStats, "Player Stats");
        }

        viewpager_match.setAdapter(viewPagerAdapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Custom tab views can only be set once setupWithViewPager has created the tabs, so
        // updateTabs must follow it.
        updateTabs();
        if (!getMatchModel().isFixtureMatch()) {
            // For a non-fixture match the pager opens on Leaderboard (index 1) instead of Prize
            // Breakup.
            viewpager_match.setCurrentItem(1);
        }

        // The page listener is attached through a 200 ms post on the pager, so selections made
        // before it runs, including the jump to index 1 above, are not forwarded by it.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        /**
                         * Call Page Selected of Nested Fragment
                         */
                        viewPagerAdapter.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
        }, 200);

    }


    /**
     * Gives each tab a custom view showing the page title with an empty count. Returns at once
     * when the tab layout is not bound. A tab that already has a custom view keeps it and only has
     * its texts rewritten.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) return;

        View tabView;
        TextView tv_player_type, tv_player_type_count;
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            Fragment fragment = viewPagerAdapter.getItem(i);

            //here you can access the Tab views
            CharSequence charSequence = viewPagerAdapter.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            // Check if we'll be needing a custom layout
            if (tab != null) {
                tabView = tab.getCustomView();
                // Only freshly inflated views set the activated state: the first tab starts
                // activated and the others start deactivated.
                if (tabView == null) {
                    tabView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    LinearLayout ll_tab_data_lay = tabView.findViewById(R.id.ll_tab_data_lay);
                    if (i == 0) {
                        tabView.setActivated(true);
                    } else {
                        tabView.setActivated(false);
                    }

                }

                tv_player_type = tabView.findViewById(R.id.tv_player_type);
                tv_player_type_count = tabView.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(charSequence);
                // The count text is always cleared here, because these tabs carry only a title.
                tv_player_type_count.setText("");
                tab.setCustomView(tabView);

            }

        }
    }

    /**
     * Returns null before the pager has been built; otherwise returns the fragment at the pager's
     * current index.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (viewPagerAdapter == null) return null;
        return viewPagerAdapter.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Asks the fragment at the given index to reload as if it had just been selected. It does
     * nothing before the pager exists, and callers pass 1 for the Leaderboard tab.
     */
    private void callTabDataRefresh(int currentPosition) {
        if (viewPagerAdapter == null) return;
        AppBaseFragment fragmentbase = viewPagerAdapter.getItem(currentPosition);
        fragmentbase.onPageSelected();
    }


    /**
     * A pull reloads the contest detail and the match score and refreshes whichever tab is
     * showing. The spinner is switched off only by the contest detail response.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                // getMatchScore does nothing for fixture matches, so pulling on a fixture match
                // reloads only the contest and the tab.
                getMatchScore();
                if (viewPagerAdapter != null) {
                    AppBaseFragment fragmentbase = viewPagerAdapter.getItem(viewpager_match.getCurrentItem());
                    fragmentbase.onPageSelected();
                }
            }
        });

    }

    /**
     * Each of these three helpers is null-safe, so it may be called before setupSwipeLayout has
     * bound the layout.
     */
    public void updateSwipeLayoutState(boolean isEnabled) {
        if (swipe_layout == null) return;
        swipe_layout.setEnabled(isEnabled);
    }

    public void showRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(false);
    }


    /**
     * Redraws the match state area and runs on every timer tick as well as at startup. It chooses
     * among fixture (countdown), live in review (countdown), live (live badge) and any other
     * non-fixture state (countdown text plus completed status styling).
     */
    private void setMatchData() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {

            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.VISIBLE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // contestCategoryModel is read here and is only refreshed by the timer, so once the
            // contest detail arrives the info line can appear on the next tick rather than at
            // once.
            if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }

        } else {
            updateViewVisibitity(ll_timer, View.GONE);

            if (getMatchModel().isLiveMatch()) {
                // A live match still under review shows the countdown text instead of the live
                // badge.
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
                // Any non-fixture match that is not live lands here; the same remaining-time text
                // feeds both the countdown and the completed status label.
                updateViewVisibitity(ll_timer, View.VISIBLE);
                tv_timer_time.setText(getMatchModel().getRemainTimeText());

                updateViewVisibitity(ll_completed_lay, View.GONE);
                completeStatus.setText(getMatchModel().getRemainTimeText());

                // Abandoned matches get red text and a close icon; every other match in this
                // branch gets green text and a fire icon.
                if (getMatchModel().isAbondentMatch()) {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                    completedIv.setImageResource(R.drawable.ic_close_match);

                } else {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                    completedIv.setImageResource(R.drawable.ic_fire);

                }

            }
            // Every non-fixture branch ends here, hiding the score card, the contest card and the
            // info line whatever the sub-branch did.
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.GONE);
            updateViewVisibitity(tv_info, View.GONE);

        }
    }

    /**
     * Draws the score area from scoreModel. Fixture matches and a null scoreModel leave the score
     * card hidden and skip the short scorecard; otherwise it writes each team's kabaddi score, the
     * board notes and the short scorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }
        if (scoreModel == null) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            tv_team1_score.setText(scoreModel.getTeam1().getKabaddiScore());
            tv_team2_score.setText(scoreModel.getTeam2().getKabaddiScore());
            updateViewVisibitity(ll_score_card, View.GONE);
            // Notes are trimmed before display, and the win line is hidden when isValidString
            // rejects them.
            if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                tv_win.setText(scoreModel.getScore_board_notes().trim());
                updateViewVisibitity(tv_win, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_win, View.GONE);
            }
            ShortScorecardModal shortScorecardModal = scoreModel.getShort_score();
            setupShortScorecard(shortScorecardModal);
        }
    }

    /**
     * Draws the compact scorecard of two batsmen and the current bowler, and only for an
     * in-progress match. A null scorecard, a missing match or an empty batsmen list hides the
     * whole block.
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
        List<ScoreboardRunningBallModal> runningBallModals = shortScorecardModal.getRunning_over_balls();
        // A missing or empty running over list makes its row INVISIBLE rather than GONE, so the
        // block keeps its height. Each call builds a new adapter from the list it was given.
        if (runningBallModals != null && runningBallModals.size() != 0) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, runningBallModals);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        // Batsman rows read entries 0 and 1 only; a third entry in the list is ignored. Runs and
        // balls format as, for example, 34 and 20 giving "34 (20)".
        if (batsmenModals.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            // The bat marker goes to whichever shown batsman's id equals running_over_batsman_id;
            // INVISIBLE instead of GONE keeps the row aligned when the marker is off.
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
        // The bowler row shows the first bowler whose id equals running_over_bowler_id and hides
        // when there is no such bowler or the list is null.
        List<ScoreboardBowlerModal> bowlerModals = shortScorecardModal.getBowlers();
        if (bowlerModals != null) {
            boolean isFound = false;
            for (ScoreboardBowlerModal bowlerModal : bowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    iv_player3_name.setText(bowlerModal.getName());
                    // Builds wickets/runs (overs), so 2 wickets, 18 runs and 3.4 overs show as
                    // "2/18 (3.4)".
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/"
                            + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);

            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }

        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        // Reached only after both guards pass, so the block is shown whenever there is at least
        // one batsman for an in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);


    }

    /**
     * The contest card is shown for fixture matches and hidden for every other state.
     */
    private void setupContestDetailView() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(cv_data, View.VISIBLE);
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    /**
     * The top team entry is shown and clickable only for a match that is neither fixture, live nor
     * abandoned. Otherwise its listener is removed as well as the view hidden, so it cannot fire.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) return;
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch()
                || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);

        }

    }

    /**
     * Fills the contest card from the first contest of contestCategoryModel. With no category it
     * clears the texts, resets the progress and removes the click listeners so that taps do
     * nothing until data arrives.
     */
    private void setContestData() {
        if (contestCategoryModel == null) {
            //update views
            updateViewVisibitity(iv_contest_share, View.GONE);
            updateViewVisibitity(ll_confrim_win, View.GONE);
            updateViewVisibitity(tv_single_multi, View.GONE);
            updateViewVisibitity(tv_single_multi_text, View.GONE);
            // INVISIBLE keeps the space of the winning percentage row, so the card's layout does
            // not shift when the data arrives.
            updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

            //set data null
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

        } else {
            // handleContestDetailResponse only stores a category whose contest list is non-empty,
            // so index 0 exists here. If that first entry is null the rest of the card is left as
            // it was.
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel == null) return;
            total_winners = contestModel.getTotal_winners();
            // Listeners are attached on every call, so repeated refreshes set the same listener
            // again rather than adding more.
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

            // With a stagger bonus the flat cash bonus label is hidden; it may be shown again
            // further down with the next tier's bonus.
            if (contestModel.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                updateViewVisibitity(cashbonus, View.GONE);
            } else {
                updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                // Without a stagger bonus the label reads, for example, "10% Bonus", and is hidden
                // only when the bonus string equals "0" ignoring case.
                if (contestModel.getCashBonus().equalsIgnoreCase("0")) {
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(cashbonus, View.VISIBLE);
                }
            }

            //flexible prize pool
            if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow()
                    && !contestModel.isConfirmWin()) {
                updateViewVisibitity(ll_flexible, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_flexible, View.GONE);
            }

            // Money texts are prefixed with currency_symbol; the practice check below may then
            // overwrite the prize pool text.
            tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());
            tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
            tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());
            tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
            // The trophy icon next to the winner count appears only when at least one winner
            // exists.
            if (contestModel.getTotal_winners() > 0) {
                updateViewVisibitity(iv_winners, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_winners, View.GONE);
            }

            //progress bar
            pb_teams.setMax((int) contestModel.getTotal_team());
            pb_teams.setProgress( contestModel.getTotal_team() - (int) contestModel.getTotal_team_left());
            tv_teams_left.setText(contestModel.getTotal_team_left() + "");
            tv_total_teams.setText(contestModel.getTotal_team() + "");
            // A full contest dims the share icon and the entry fee and removes the share listener.
            // A contest that is not full dims only the entry fee, and only when no more joins are
            // available.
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

            //private contest
            if (contestModel.isAtleastOneTeamJoin() && getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(iv_contest_share, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_contest_share, View.GONE);
            }

            //confirm win
            if (contestModel.isConfirmWin()) {
                updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                updateViewVisibitity(ll_confrim_win, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_confirm_win, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);
            }

            // Multi-entry contests show M with "Upto " and the per-user team limit, such as "Upto
            // 6"; single-entry contests show S with an empty text.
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


            // Practice contests, or a winning percentage that fails isValidString, leave the row
            // INVISIBLE; otherwise it reads the value with a percent sign, such as "45%".
            if (contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
                updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
            } else {
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
            }
            /**
             * More entry fees
             */
            String moreText = contestModel.getMoreEntryFeesText();
            // When a higher original fee exists it is shown struck through beside the entry fee
            // together with the discount image; otherwise both are hidden and the text is cleared.
            if (isValidString(moreText)) {
                tv_more_entry.setText(currency_symbol + moreText);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The contest supplies width then height for the image. The cast requires the
                // image's parent to be a RelativeLayout.
                int[] discountImageSize = contestModel.getDiscountImageSizeForContest();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = discountImageSize[0];
                layoutParams.height = discountImageSize[1];
                iv_discount_image.setLayoutParams(layoutParams);

                loadImage(this, iv_discount_image, null, contestModel.getDiscount_image()
                        , R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);

            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(iv_discount_image, View.GONE);
                updateViewVisibitity(tv_more_entry, View.GONE);
            }

            /**
             * Practice Contest
             */
            if (contestModel.getTotal_price() == 0) {
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(ll_winners_count, View.GONE);
                tv_price_pool.setText("Practice");
            } else {
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
            }

            if (contestModel.getStagger_bonus() != null) {
                // Reads the next joining tier's bonus, bonus type and free-entry flag. Any
                // failure, such as a missing key or a null tier, is swallowed and leaves the fee
                // and bonus texts as set above.
                try {
                    JSONObject nextCriteria = contestModel.getNextJoinedTeamStaggerData();
                    double staggerBonus = nextCriteria.getDouble("bonus");
                    String bonusType = nextCriteria.getString("bonusType");
                    String freeEntry = nextCriteria.getString("freeEntry");
                    // A free tier shows FREE as the fee. The normal fee is struck through beside
                    // it only when no discounted original fee already occupies that view.
                    if (freeEntry.equals("Y")) {
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        }
                    } else {
                        // A paid tier with a positive bonus replaces the cash bonus label with the
                        // formatted tier bonus plus " Bonus", or hides it when the formatted text
                        // is rejected.
                        if (staggerBonus > 0) {
                            String cashBonusText = contestModel.getCashBonusValueString2(staggerBonus, bonusType);
                            if (isValidString(cashBonusText)) {
                                cashbonus.setText(cashBonusText + " Bonus");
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


    }


    /**
     * The intent is built first and dropped if the activity is already finishing.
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

    /**
     * Handles every tappable view on the screen. Each contest-based case re-reads the first
     * contest of contestCategoryModel at tap time, and a null category returns early, which ends
     * onClick as break would.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_first_prize:
                // Tooltip cases wrap their work in try/catch, so a failure while reading the
                // contest shows nothing instead of crashing.
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {
                }
                break;
            case R.id.ll_confrim_win:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Guaranteed to take place regardless of spots");

                } catch (Exception e) {
                }
                break;
            case R.id.ll_flexible:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {
                }
                break;
            case R.id.ll_teams_win:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, contestModel.getTotal_winners() + " teams wins in this contest");

                } catch (Exception e) {
                }
                break;
            case R.id.tv_single_multi:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed()
                                + " entries allowed\nin this contest");
                    } else {
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed()
                                + " entry allowed\nin this contest");
                    }

                } catch (Exception e) {
                }
                break;
            case R.id.tv_single_multi_text:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed()
                            + " entries allowed\nin this contest");
                } catch (Exception e) {
                }
                break;
            case R.id.ll_wining:
            case R.id.ll_winners_count:
                try {
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // The winner breakup dialog opens only when the contest has winners, receiving
                    // the contest id as DATA and the total prize as DATA1.
                    if (contestModel.getTotal_winners() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA", contestModel.getMatch_contest_id());
                        bundle.putDouble("DATA1", contestModel.getTotal_price());
                        goToContestWinnerBreakup(bundle);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.ll_join:
                // The guards run in order: category loaded, contest not full, more joins
                // available, detail present, then checkContestJoinAvailable; any failure returns
                // silently.
                if (contestCategoryModel == null) return;
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.isContestFull()) return;
                if (!contestModel.isMoreJoinAvailable()) return;
                if (detailBean == null) return;
                if (!checkContestJoinAvailable(contestModel))
                    return;
                // With a team count of zero in the detail the user must create a team first
                // (request 103, contest id under DATA2). Otherwise they choose one (request 104)
                // with the contest id, the already joined teams and whether multiple teams are
                // allowed.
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
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) return;
                goToFullScoreboardActivity(null);
                break;
            // Opens the preview with team id 0, a second id of -1 and the title TOP TEAM; this
            // case is reachable only when setDreamTeam attached the listener.
            case R.id.ll_dream_team:
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                    Bundle bundle2 = new Bundle();
                    // The share dialog receives the contest id as a string under DATA.
                    bundle2.putString("DATA", String.valueOf(contestModel1.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle2);


                } catch (Exception e) {
                }
                break;
            case R.id.ll_sbbonus_lay:
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                    if (contestModel1.getStagger_bonus() == null) return;
                    // The stagger model is given the current entry fee text before the dialog
                    // opens, so the dialog can show it alongside the tiers.
                    contestModel1.getStagger_bonus().setEntryFee(contestModel1.getEntryFeesText());
                    goToContestStaggerBonus(contestModel1.getStagger_bonus());
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * Result code 103 is handled in onActivityResult, where a returned team leads to the join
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

    /**
     * The dialog instance is created before the finishing check, but it is only shown on a live
     * activity.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Result code 104 is handled in onActivityResult, where success refreshes the contest and the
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
     * Shows a dismissible tooltip below the tapped view, at most 90% of the screen width wide,
     * with white text on the primary color.
     */
    private void showTobeEarnTooltip(View btn_tooltip, String text) {
        new Tooltip.Builder(btn_tooltip)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Also used by initializeComponent to leave when the match or contest id is missing, so that
     * exit uses the same fade transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getSupportFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());

    }


    /**
     * The bonus model is handed to the dialog directly instead of through its empty argument
     * bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());

    }

    /**
     * The preview is opened without a team model, and every callback of its listener is left
     * empty, so edit, profile and share taps from it do nothing here.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String user_id) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Does nothing when either id is the -1 sentinel. Proceeding sends the join request; a low
     * balance closes the dialog and opens add cash (request 106) with the pre-join data as JSON
     * plus the team id, contest id and fee, so the join can resume after topping up.
     */
    private void openConfirmJoinContest(final String entryFee, final long matchContestId, final long teamId) {
        if (matchContestId == -1 || teamId == -1) return;
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entryFee);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFee, matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", new Gson().toJson(model));
                bundle1.putLong("DATA1", teamId);
                bundle1.putLong("DATA2", matchContestId);
                bundle1.putString("DATA3", entryFee);
                goToAddCashActivity(bundle1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());

    }


    /**
     * Only non-fixture matches have a score to fetch; the reply is routed through
     * onWebRequestResponse to handleMatchScoreResponse.
     */
    private void getMatchScore() {
        if (getMatchModel() != null && !getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Shows the refresh spinner, which stays on until the response for request id 28 reaches
     * onWebRequestResponse.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) return;
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId()
                , getMatchModel().getMatch_id(), this);

    }

    /**
     * Shows the progress bar that onWebRequestResponse dismisses for request id 16. The entry fee
     * is copied into the request only when isValidString accepts it; otherwise the field keeps its
     * default.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() == null) return;
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }


    /**
     * Routes each reply by request id: 28 is contest detail, 48 is match score and 16 is join
     * contest. The join progress bar is dismissed before the base class handles the reply, so it
     * closes even when a 401 or 412 response code stops routing below.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == 16) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 end here after the base class has handled them, so none
        // of the handlers below run for them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;

        switch (webRequest.getWebRequestId()) {
            case 28:
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;

        }
    }

    /**
     * Stores the score only from a non-error response and redraws only while the activity is not
     * finishing; a null or error response leaves the previous score on screen.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) return;
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            scoreModel = responseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * A successful reply always replaces detailBean, but replaces contestCategoryModel only when
     * the first category has contests, so an empty reply keeps the previously shown contest.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();

            List<ContestCategoryModel> listdata = responseModel.getData();
            if (listdata != null) {
                if (listdata.size() > 0) {
                    if (listdata.get(0).getContests() != null && listdata.get(0).getContests().size() > 0) {
                        contestCategoryModel = listdata.get(0);
                    }
                }
            }
            if (isFinishing()) {
                return;
            }
            // The order matters: setContestData sets total_winners before setupViewPager passes it
            // to the Leaderboard tab, and the score request is chained after the contest data on
            // every refresh.
            setContestData();
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * On success it toasts the server message, closes the confirmation dialog if still showing,
     * saves the returned wallet, then refreshes the contest card and the Leaderboard tab before
     * the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            //show congratulation
            showCustomToast(responseModel.getMessage());
            // Dismissal is wrapped in try/catch so a dialog whose state no longer allows
            // dismissing does not stop the rest of the success path.
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null) {
                    if (confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            } catch (Exception e) {
            }
            UserModel userModel = getUserModel();
            // The wallet is copied only when the reply carries one and a user is loaded, and the
            // user is then saved back to preferences.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            callTabDataRefresh(1);
            showCongratulationDialog(true);


        } else {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Called on every match timer tick while resumed; it redraws only the match state area, not
     * the contest card or scoreboard.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Handles three results: 103 from create team, which may open the join confirmation; 106 from
     * add cash, which reopens the confirmation; and 104 from choose team, which refreshes after a
     * join. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Absent string extras fall back to the empty string given as the getString
                    // default, and absent ids fall back to -1, which openConfirmJoinContest
                    // rejects.
                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA4", "");
                    String pre_entry_fees = bundle.getString("DATA5", "");
                    String match_contest_entry = bundle.getString("DATA6", "");
                    String team_name = bundle.getString("DATA7", "");
                    String playing_xi = bundle.getString("DATA8", "");
                    // The confirmation opens only when either the pre entry fee or the contest
                    // entry text fails isValidString, and it passes the pre entry fee as the fee
                    // to confirm.
                    if (!isValidString(pre_entry_fees) || !isValidString(match_contest_entry)) {
                        openConfirmJoinContest(pre_entry_fees, match_contest_id, customer_team_id);
                    }

                }
            }
        } else if (requestCode == 106) {
            // The add-cash result carries the contest id under DATA, the team id under DATA1 and
            // the fee under DATA2, a different key layout from the one sent when add cash was
            // opened.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long match_contest_id = bundle.getLong("DATA", -1);
                long customer_team_id = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA2", "");
                openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }
        }
    }

    /**
     * Lets other screens or dialogs refresh this contest after a team switch; it reloads the
     * contest detail and the Leaderboard tab at index 1 without showing a dialog.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }
}
