/*
 * Shows one duo contest of the currently selected match. The screen reads the contest id from the
 * launching intent and draws the header from the match alone: team names, timer or live state, and
 * toss text. It then requests the contest detail from the server. When that response arrives, it
 * stores the first contest category, fills the prize, entry, team-count and bonus views, builds
 * the tab pager once and, for non-fixture matches, requests the match score to draw the short
 * scorecard. Joins go from the header button or a selected player through a confirmation dialog to
 * a join request; on success the detail and tabs reload. A match timer listener, registered only
 * between onResume and onPause, keeps the countdown, status blocks and toolbar title current.
 */
package com.app.ui.main.cricket.contestduo.contestdetail;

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
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.cricket.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.cricket.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontestduo.fragments.MatchStatsFragmentDuo;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * Two paths write into the same view fields: timer ticks through MatchTimerListener and server
 * replies through onWebRequestResponse. Views must therefore be bound in initializeComponent
 * before either of them fires.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {
    /**
     * Detail block from the last successful contest-detail response, replaced on every success.
     * ll_join does nothing while this is null. Once it is set, its total team count decides
     * between creating a first team and choosing an existing one.
     */
    MatchContestResponseModel.DetailBean detailBean;
    ToolbarFragment toolbarFragment;
    /**
     * Holds the confirmation dialog opened last, so the low-balance callback and the join-success
     * handler can dismiss it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Copied from the first contest in setContestData and passed to the leaderboard tab as DATA2.
     * It stays 0 until a detail response has been handled, and setupViewPager reads it right after
     * setContestData in that handler.
     */
    long total_winners;
    /**
     * First category from the detail response. It is assigned only when that category holds at
     * least one contest, so every getContests().get(0) in this class reads an existing element
     * once this field is non-null.
     */
    ContestCategoryModel contestCategoryModel;

    /**
     * Tab adapter. setupViewPager creates it once and every later detail response reuses it, so
     * the tab set is fixed by the match state at the first response.
     */
    ViewPagerAdapter adapter1;
    RecyclerView recycler_view_running_over;
    LinearLayout ll_sbbonus_lay, ll_join, ll_wining, ll_confrim_win, ll_teams_win, ll_score_card, ll_score_data,
            ll_details, ll_dream_team, ll_live, ll_timer, ll_flexible, ll_winners_count, ll_teams_wing,
            ll_completed_lay, ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay, ll_running_over_data;
    TextView tv_entry, cashbonus, tv_first_prize, tv_winners, tv_teams_win, tv_teams_left,
            tv_total_teams, tv_single_multi, tv_single_multi_text, tv_confirm_win,
            tv_full_scoreboard, tv_info, tv_win, completeStatus, tv_team1_overs,
            tv_team2_overs, tv_timer_time, tv_more_entry,
            iv_player1_name, iv_player1_run_ball, iv_player2_name, iv_player2_run_ball,
            iv_player3_name, iv_player3_run_ball, tv_team2_name_short, tv_team1_name_short;
    ProgressBar pb_teams;
    TabLayout mymatches_tabs;
    CardView cv_team_score;
    ImageView iv_contest_share, iv_winners, iv_team1, iv_team2, completedIv, iv_discount_image,
            iv_scorecard_small_bg, iv_player1_bat, iv_player2_bat, iv_player3_bat;
    LinearLayout cv_data;

    TextView tv_price_pool_title, tv_price_pool;
    ViewPager viewpager_match;
    RelativeLayout rl_small_scorecard;
    TextView tv_team1_name, tv_team1_score, tv_team2_name, tv_team2_score;
    SwipeRefreshLayout swipe_layout;
    /**
     * Latest score from request 48. While it is null, setupScoreBoard leaves the score views
     * showing the team short names written in initializeComponent.
     */
    ScoreModel scoreModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Reads the match from the application singleton on every call instead of caching it, so each
     * timer tick and response sees whatever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns -1 when the intent has no extras or no DATA1 long. initializeComponent treats any
     * value of 0 or less as invalid and leaves the screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        } else {
            return -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits onMatchTimeUpdate calls to the time this
        // activity is resumed.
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
        // Both a selected match and a positive contest id are required. If either is missing, no
        // views are bound and the screen backs out through onBackPressed.
        if (getMatchModel() != null && getMatchContestId() > 0) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            // The toolbar fragment comes from the layout and is set up here, because setMatchTime,
            // called further down in this method, writes its title and visibility.
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            setupSwipeLayout();
            iv_contest_share = findViewById(R.id.iv_contest_share);
            tv_info = findViewById(R.id.tv_info);
            // tv_info starts hidden. setMatchData shows it only for fixture matches whose category
            // reports a cancel-adjust description.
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

            // The winners count, score card and team-score card start hidden. Later setters show
            // only what the loaded data supports.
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
            ll_details = findViewById(R.id.ll_details);
            // The details block is hidden for fixture matches and shown for every other match
            // state; this is decided once here and not on timer ticks.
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

            // Horizontal layout with reverseLayout set to true, so the running-over balls are laid
            // out starting from the right edge and the first list item sits rightmost.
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

            // The score views first hold the team short names. setupScoreBoard replaces them with
            // real scores once a score response has been stored.
            tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_win.setText(getMatchModel().getToss_message());
            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

            // Order matters. The status blocks and toolbar depend only on the match.
            // setContestData runs here while contestCategoryModel is still null, so it takes its
            // empty branch and blanks the contest card until the detail response fills it.
            setMatchData();
            setMatchTime();
            setupScoreBoard();
            setupContestDetailView();
            setContestData();
            setDreamTeam();
            // The pager and tab views are bound before getContestDetail, so setupViewPager, run
            // from the response handler, finds them set.
            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            getContestDetail();
        } else {
            onBackPressed();
        }
    }

    /**
     * For a fixture match the toolbar title is the remaining-time text with " Left" appended,
     * rewritten on each timer tick. Once the match time has expired, this method shows the expiry
     * dialog on each call. Other matches get the fixed title "Contest Detail".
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
     * Builds the tabs. A fixture match gets Select Player, Prize Breakup and Leaderboard; any
     * other match gets Prize Breakup, Leaderboard and Player Stats. Each contest fragment receives
     * the contest id as DATA1, and the leaderboard also gets total_winners as DATA2.
     */
    private void setupViewPager() {
        // This guard stops later detail responses, after a pull-to-refresh or a join, from adding
        // duplicate fragments to the adapter.
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            Bundle joinedListBundle = new Bundle();
            joinedListBundle.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(joinedListBundle);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            Bundle completedListBundle = new Bundle();
            completedListBundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(completedListBundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle3 = new Bundle();
            bundle3.putLong("DATA1", getMatchContestId());
            bundle3.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

        } else {
            Bundle completedListBundle = new Bundle();
            completedListBundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(completedListBundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle3 = new Bundle();
            bundle3.putLong("DATA1", getMatchContestId());
            bundle3.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            adapter1.addFragment(new MatchStatsFragmentDuo(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();
        // Non-fixture matches open on index 1, which in their tab list is the Leaderboard.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }
        // The page listener is attached only after 200 ms. The jump to index 1 above and the
        // initial tab setup therefore do not call onPageSelected; only page changes after the
        // delay notify the chosen fragment.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Lets the newly selected tab reload its own data each time the user
                        // switches to it.
                        adapter1.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }, 200);

    }

    /**
     * Gives each tab a custom view inflated from include_create_teat_tab, showing the page title
     * and an empty count. A freshly inflated view is activated only for tab 0, so the first tab
     * starts highlighted. Tabs that already carry a custom view keep their activated state and
     * only get their text rewritten.
     */
    private void updateTabs() {
        TabLayout tabLayout = mymatches_tabs;
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }
                TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(title);
                tv_player_type_count.setText("");
                tab.setCustomView(view);
            }

        }
    }

    /**
     * Returns null until setupViewPager has run, that is, until the first successful detail
     * response, so callers must handle that window.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Refreshes the tab at a fixed index. The same index means different tabs depending on the
     * match: index 2 is Leaderboard for a fixture match but Player Stats otherwise. Does nothing
     * before the adapter exists.
     */
    private void callTabDataRefresh(int position) {
        if (adapter1 == null) {
            return;
        }
        adapter1.getItem(position).onPageSelected();
    }

    /**
     * One pull refreshes three things: the contest detail, the match score (getMatchScore skips
     * fixture matches), and the currently shown tab. The spinner is turned off only when the
     * contest-detail response 28 is handled in onWebRequestResponse.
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
     * Public switch for pull-to-refresh. It is ignored if setupSwipeLayout has not yet bound the
     * view.
     */
    public void updateSwipeLayoutState(boolean isEnable) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(isEnable);
    }

    /**
     * getContestDetail calls this before every detail request. The matching hideRefreshing runs
     * when response 28 arrives.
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
     * Picks the status block from the match state. Fixture matches show the countdown and the
     * contest card. Live matches show the live badge, or the countdown again while the match is in
     * review. Any other state shows the countdown text and sets the completed text and icon: red
     * with the close icon for an abandoned match, green with the fire icon otherwise. This runs on
     * every timer tick through onMatchTimeUpdate.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_timer, View.VISIBLE);
                updateViewVisibitity(ll_live, View.GONE);
                updateViewVisibitity(ll_score_card, View.GONE);
                updateViewVisibitity(cv_data, View.VISIBLE);
                tv_timer_time.setText(getMatchModel().getRemainTimeText());
                // This reads contestCategoryModel, but setContestData does not call this method.
                // After the first detail response, tv_info can therefore appear only at the next
                // timer tick.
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
                // Whatever branch ran above, a non-fixture match always ends with the score card,
                // the contest card and the info line hidden.
                updateViewVisibitity(ll_score_card, View.GONE);

                updateViewVisibitity(cv_data, View.GONE);
                updateViewVisibitity(tv_info, View.GONE);
            }
        }
    }

    /**
     * For non-fixture matches with a stored score, writes both team scores and the trimmed
     * scoreboard notes, then passes the short score to setupShortScorecard. An invalid note hides
     * tv_win, which otherwise keeps the toss message from initializeComponent. Without a stored
     * score only the score card is hidden.
     */
    private void setupScoreBoard() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                if (scoreModel != null) {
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
        }
    }

    /**
     * The small scorecard appears only for an in-progress match whose short score has at least one
     * batsman. It fills up to two batsman rows and one bowler row and hides the rest.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmenModals = shortScorecardModal.getBatsmen();
        if ((batsmenModals == null) || (batsmenModals.size() == 0)) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardRunningBallModal> scoreboardRunningBallModalList = shortScorecardModal.getRunning_over_balls();
        // An empty or missing running-over list uses INVISIBLE rather than GONE, so the ball strip
        // keeps its space in the layout while showing nothing.
        if ((scoreboardRunningBallModalList == null) || (scoreboardRunningBallModalList.size() == 0)) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this,
                    scoreboardRunningBallModalList);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // Already guaranteed by the empty-list check above. Example: batsman A with 45 runs off 30
        // balls and a running batsman id equal to A's id gives row one "A" and "45 (30)" with its
        // bat icon visible; row two shows B with its icon INVISIBLE.
        if (batsmenModals.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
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

        // With a single batsman, row two is removed with GONE instead of left blank.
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

        // The bowler row uses the first bowler whose id equals the running bowler id and shows
        // wickets/runs (overs). Example: 2 wickets for 31 runs in overs value 4 reads "2/31 (4)".
        // If no bowler matches or the list is null, the row is hidden.
        List<ScoreboardBowlerModal> bowlerModalList = shortScorecardModal.getBowlers();
        if (bowlerModalList != null) {
            boolean isBowlerAvailable = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : bowlerModalList) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    isBowlerAvailable = true;
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    break;
                }
            }
            if (isBowlerAvailable) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        // Reached only after both guards passed, so the card shows even when the second batsman
        // and bowler rows are hidden.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The contest card is visible only for fixture matches; setMatchData reapplies the same rule
     * on every timer tick.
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
     * Every match state leads to ll_dream_team hidden with its click listener removed.
     */
    private void setDreamTeam() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
        }
    }

    /**
     * Fills the contest card from the first contest of the stored category, or blanks it when no
     * category has loaded yet. This is also where the info views get their click listeners, so
     * taps on prize, bonus and badge views do nothing until a detail response has been handled.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                total_winners = contestModel.getTotal_winners();
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);

                // A stagger bonus swaps the flat cash-bonus label for the stagger layout. Without
                // one, the label reads the cash bonus plus "% Bonus", for example "10" gives "10%
                // Bonus", and a value of exactly "0" hides it.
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
                // The flexible badge needs all three conditions: at least 50 total teams,
                // compression allowed, and no confirmed win. Example: 40 teams with compression
                // allowed stays hidden, while 50 with the same flags shows it.
                if ((contestModel.getTotal_team() >= 50) && contestModel.isCompressionAllow() && !contestModel.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }
                // Amount texts get currency_symbol prefixed as a plain string; the formatting of
                // each amount comes from the model's text getters.
                tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));

                if (contestModel.getTotal_winners() > 0) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // The bar's maximum is total teams and its progress is the joined count. Example:
                // 100 total with 35 left gives a progress of 65 out of 100.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText(contestModel.getTotal_team_left() + "");
                tv_total_teams.setText(contestModel.getTotal_team() + "");
                // A full contest dims share and entry to 0.2 alpha and removes the share click. An
                // open contest with isMoreJoinAvailable false dims only the entry fee and keeps
                // share active.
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
                // The share icon shows only for a fixture match with at least one joined team.
                // This sets visibility only; the click listener and alpha chosen above still
                // apply.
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
                // Multi-join shows "M" with "Upto N" from the per-user team limit. Single-join
                // shows "S" with empty text, and both badge views stay visible in either case.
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
                // Practice contests, and contests without a valid winning percent, leave
                // ll_teams_wing INVISIBLE so it keeps its space; otherwise the percent is shown
                // with "%" appended.
                if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // A valid more-entry fee text is shown struck through beside the entry fee. The
                // discount image is then sized from getDiscountImageSizeForContest, index 0 as
                // width and index 1 as height, before it loads. With no such text, the text, image
                // and label are cleared and hidden.
                String moreEntryFeeText = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFeeText)) {
                    tv_more_entry.setText(currency_symbol + moreEntryFeeText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // The bitwise OR adds strike-through while keeping the view's other paint
                    // flags.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] ints = contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = ints[0];
                    layoutParams.height = ints[1];
                    iv_discount_image.setLayoutParams(layoutParams);
                    loadImage(this, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A total prize of 0 is shown as "Practice": the pool title and winners count are
                // hidden, and the pool text set above is overwritten.
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }
                // With a stagger bonus, the next joining team's stagger data decides the display.
                // freeEntry "Y" shows FREE; otherwise a positive bonus replaces the cashbonus text
                // with the value from getCashBonusValueString2. Any exception while reading the
                // object, such as a missing key or a null object, is swallowed, and the views keep
                // what was set above.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            // Checked first so that a discount price already struck through by the
                            // more-entry block is not replaced with the plain entry fee.
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            String bon_val = contestModel.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(bon_val)) {
                                cashbonus.setText(bon_val + " Bonus");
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
            // No category loaded yet: values are blanked, badges hidden, and several click
            // listeners removed, so those taps cannot reach the contest list.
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
     * Each contest-based case reads the first contest of contestCategoryModel and returns early
     * while it is null. All of those cases except ll_join wrap their work in a try that drops any
     * exception, so a failed tooltip or dialog simply does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    // The share dialog receives the contest id as a String under DATA, while the
                    // other launchers here pass ids as longs.
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_single_multi:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // Only the wording changes: plural "entries" when multiple teams are allowed,
                    // singular "entry" otherwise.
                    if (contestModel.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    } else {
                        showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.tv_single_multi_text:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                } catch (Exception e) {

                }
                break;
            case R.id.tv_first_prize:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {

                }
                break;
            case R.id.ll_teams_win:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, contestModel.getTotal_winners() + " teams wins in this contest");
                } catch (Exception e) {

                }
                break;
            case R.id.ll_flexible:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {

                }
                break;
            case R.id.ll_dream_team:
                Bundle dreaTeambundle = new Bundle();
                // The preview opens with DATA1 0, DATA2 -1 and the title "TOP TEAM", and
                // openTeamPreviewDialog gives the dialog no team model.
                dreaTeambundle.putLong("DATA1", 0l);
                dreaTeambundle.putLong("DATA2", -1l);
                dreaTeambundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(dreaTeambundle);
                break;
            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // The entry fee text is copied into the stagger bonus model before the dialog
                    // opens, so the dialog reads it from the same object it is given.
                    if (contestModel.getStagger_bonus() != null) {
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {
                }
                break;

            case R.id.ll_confrim_win:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(view, "Guaranteed to take place regardless of spots");
                } catch (Exception e) {

                }
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
            // Both views open the same breakup dialog, and only when there is at least one winner.
            // The contest id goes in DATA and the total prize as a double in DATA1.
            case R.id.ll_wining:
            case R.id.ll_winners_count:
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
                } catch (Exception e) {

                }
                break;
            // Joining from the header is refused when the contest is full, no more joins are
            // available, the detail has not loaded, or checkContestJoinAvailable returns false.
            // With zero teams in the detail, the user goes to create a team (request 103).
            // Otherwise they choose from existing teams (request 104), passing the joined-team
            // list and the multi-team flag.
            case R.id.ll_join:
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                if (contestModel1.isContestFull()) {
                    return;
                }
                if (!contestModel1.isMoreJoinAvailable()) {
                    return;
                }
                if (detailBean == null) {
                    return;
                }
                if (!checkContestJoinAvailable(contestModel1)) {
                    return;
                }
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA2", contestModel1.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", contestModel1.getMatch_contest_id());
                    bundle.putString("DATA2", contestModel1.getJoined_teams());
                    bundle.putBoolean("DATA9", contestModel1.isMultiTeamAllowed());
                    goToChooseTeamActivity(bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request 103 returns to onActivityResult, which may open the join confirmation from the
     * values the create screen sends back. Nothing starts while the activity is finishing.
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
     * The dialog instance is created first but shown only if the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog fragment = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the tapped view, at most 90% of the screen width as
     * reported by DeviceScreenUtil, with white text on the primary color.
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

    /**
     * Request 104: a RESULT_OK return reloads the detail and tab 1 and shows the congratulation
     * dialog.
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
     * The scoreboard link passes null, so the scoreboard activity is started without extras from
     * this screen.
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
     * Applies the same fade transition used when opening screens. initializeComponent also routes
     * invalid launches through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog fragment = WinnerBreakupDialog.getInstance(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * The dialog's bundle is empty; the bonus model is handed over through the setter before show.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(contestStaggerBonusModel);
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Every preview listener callback is empty, so profile, share and edit requests raised inside
     * the preview have no effect here.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog fragment = TeamPreviewDialog.getInstance(bundle);
        fragment.setCustomerTeamModel(null);
        fragment.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel1) {
            }
        });
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Opens the join confirmation with the contest id (DATA), fee (DATA4), team id as a string
     * (DATA3) and duo combination id (DATA8). If either id argument is -1, which is the default
     * when a result bundle lacks it, nothing opens. Proceeding sends the join request; low balance
     * closes the dialog and opens add-cash with request 106, whose result reopens this dialog from
     * onActivityResult.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId, final int duo_comb_id) {
        if (match_contest_id == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));
        bundle.putInt("DATA8", duo_comb_id);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {

            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId, duo_comb_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                // The pre-join model is serialized to JSON with Gson so it can travel in the
                // bundle as a single string.
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Fixture matches have no score to fetch, so only other matches send request 48; the reply is
     * handled in handleMatchScoreResponse.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the refresh spinner, then sends request 28 with the contest id and match id; the
     * spinner is hidden when that reply is handled.
     */
    private void getContestDetail() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Builds the duo join request and shows the progress bar, which is dismissed when response 16
     * arrives. An invalid entry fee, such as the empty string from callContestJoin, leaves the
     * model's entry_fees field unset.
     */
    private void callJoinContest(final String entry_fees, final long match_contest_id, final long teamId, int duo_comb_id) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
            requestModel.customer_team_id = String.valueOf(teamId);
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.match_contest_id = match_contest_id;
            requestModel.duo_comb_id = duo_comb_id;
            if (isValidString(entry_fees)) {
                requestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContestDuo(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // 16: join contest, 28: contest detail, 48: match score
        if (request.getWebRequestId() == 16) {
            // The join progress bar is dismissed before the base handler runs and before the 401
            // and 412 check below, so it closes on those replies too.
            dismissProgressBar();
        }
        super.onWebRequestResponse(request);
        if ((request.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) || (request.getResponseCode() == 412)) {
            return;
        }
        switch (request.getWebRequestId()) {
            case 28:
                // Only response 28 ends the refresh spinner, even when a pull also started a score
                // request.
                hideRefreshing();
                handleContestDetailResponse(request);
                break;
            case 16:
                handleCustomerJoinContestResponse(request);
                break;
            case 48:
                handleMatchScoreResponse(request);
                break;
        }
    }

    /**
     * An error reply keeps the previous scoreModel. A successful reply stores the score even while
     * the activity is finishing, but redraws the scoreboard only when it is not.
     */
    private void handleMatchScoreResponse(WebRequest request) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel scoreResponseModel = request.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) {
            return;
        }
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * On success the detail block is replaced every time. The category is replaced only when the
     * first category holds at least one contest, so an empty list keeps the previous contest on
     * screen. Contest data is then redrawn, the tabs are built on the first response, and the
     * score is requested, so every detail refresh also triggers a score fetch.
     */
    private void handleContestDetailResponse(WebRequest request) {
        MatchContestResponseModel responseModel = request.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();

            List<ContestCategoryModel> contestCategoryModelList = responseModel.getData();
            if ((contestCategoryModelList != null) && (contestCategoryModelList.size() > 0) && (contestCategoryModelList.get(0).getContests() != null) && (contestCategoryModelList.get(0).getContests().size() > 0)) {
                contestCategoryModel = contestCategoryModelList.get(0);
            }
            if (isFinishing()) {
                return;
            }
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
     * After a successful join, the handler shows the server message as a toast and closes the
     * confirmation dialog if it is showing. It copies the returned wallet into the stored user,
     * reloads the contest detail, refreshes tabs 0 and 2, and shows the congratulation dialog. Any
     * exception while dismissing the dialog is ignored.
     */
    private void handleCustomerJoinContestResponse(WebRequest request) {
        CustomerJoinContestResponseModel responseModel = request.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ex) {
            }
            UserModel userModel = getUserModel();
            // The wallet is copied and saved to preferences only when the reply has data with a
            // wallet and a user is stored; otherwise the stored balance is left as it was.
            if ((responseModel.getData() != null) && (responseModel.getData().getWallet() != null) && (userModel != null)) {
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            // For a fixture match, indexes 0 and 2 are Select Player and Leaderboard; for other
            // matches they are Prize Breakup and Player Stats.
            callTabDataRefresh(0);
            callTabDataRefresh(2);

            showCongratulationDialog(true);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Each tick reapplies the status blocks and the toolbar time text only; contest and score data
     * are not touched.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
        setMatchTime();
    }

    /**
     * Request 103 (create team) reads the values returned by the new-team screen and may open the
     * join confirmation. Request 104 (choose team) reloads the detail and tab 1. Request 106 (add
     * cash) reopens the confirmation with the contest id, team id and fee it returns. Other codes
     * and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long team_id = bundle.getLong("DATA2", -1);
                    long user_id = bundle.getLong("DATA1", -1);
                    String name = bundle.getString("DATA4", "");
                    String entryFee = bundle.getString("DATA5", "");
                    String freeJoin = bundle.getString("DATA6", "");
                    String withDrawCash = bundle.getString("DATA7", "");
                    String doorId = bundle.getString("DATA8", "");

                    // The confirmation opens only when the entry fee or free-join text is missing
                    // or invalid; with both present nothing further happens. Longs read from the
                    // result default to -1, and openConfirmJoinContest shows nothing if either id
                    // argument is -1.
                    if (!isValidString(entryFee) || !isValidString(freeJoin)) {
                        if (contestCategoryModel == null) {
                            return;
                        }
                        ContestModel contestModel = contestCategoryModel.getContests().get(0);
                        openConfirmJoinContest(entryFee, team_id, user_id, contestModel.getDuo_comb_id());
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                getContestDetail();
                // Index 1 is Prize Breakup for a fixture match and Leaderboard for any other
                // match.
                callTabDataRefresh(1);

                showCongratulationDialog(true);
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long team_id = bundle.getLong("DATA1", -1);
                    String entryFee = bundle.getString("DATA2", "");
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    // Uses the duo combination id of the first contest in the current category,
                    // which may have changed if a detail refresh landed while add-cash was open.
                    openConfirmJoinContest(entryFee, match_contest_id, team_id, contestModel.getDuo_comb_id());
                }
            }
        }
    }

    /**
     * Public callback that reloads the contest detail and the tab at index 1.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Join path from a selected player. It makes the same full, availability and
     * checkContestJoinAvailable checks as ll_join but does not require the detail block. The
     * confirmation then opens with an empty fee and the player id, parsed as a long, in the
     * team-id slot. A non-numeric player id throws NumberFormatException, and this method does not
     * catch it.
     */
    public void callContestJoin(PlayerModel model) {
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
        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(model.getPlayer_id()), contestModel.getDuo_comb_id());

    }
}
