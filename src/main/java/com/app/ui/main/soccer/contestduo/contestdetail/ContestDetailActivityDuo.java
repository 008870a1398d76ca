/*
 * Shows one duo contest of the match held as selected by MyApplication. The screen has a match
 * header that moves between countdown, live and finished states, a short live scorecard, a contest
 * summary card and a tabbed pager. Startup checks the match and the contest id, binds the views,
 * fills what the match alone allows and requests the contest detail. That response fills
 * contestCategoryModel and detailBean, redraws the summary, builds the pager once and requests the
 * score. Joining runs through create-team or choose-team screens, a confirmation dialog and
 * possibly add-cash. Each returns via onActivityResult and ends in the join request, whose
 * response, like the others, is dispatched by request id.
 */
package com.app.ui.main.soccer.contestduo.contestdetail;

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
import com.app.ui.main.soccer.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontestduo.fragments.MatchStatsFragmentDuo;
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

public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {

    /**
     * Set only when the fragment in the toolbar slot passes the AppBaseFragment check;
     * setMatchTime uses it at startup and again on every timer tick.
     */
    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    /**
     * Latest score from the match-score response. It stays null until the first successful one,
     * and while it is null setupScoreBoard keeps the score card hidden and leaves the placeholder
     * texts.
     */
    ScoreModel scoreModel;
    TextView tv_info, tv_price_pool_title, tv_price_pool, tv_more_entry, tv_teams_left,
            tv_total_teams, tv_single_multi, tv_single_multi_text, tv_teams_win,
            cashbonus,tv_first_prize,tv_entry,tv_winners,tv_confirm_win;
    ProgressBar pb_teams;

    ImageView iv_contest_share,iv_discount_image,iv_winners;
    TextView tv_team1_score, tv_team2_score, tv_win, iv_player1_name, iv_player2_name, iv_player3_name,
            iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    ImageView iv_scorecard_small_bg, iv_player1_bat, iv_player2_bat, iv_player3_bat;
    RelativeLayout rl_small_scorecard;
    TextView tv_team1_name, tv_team2_name, tv_timer_time,tv_team1_overs, tv_team2_overs,tv_full_scoreboard;
    LinearLayout ll_live, ll_timer, cv_data, ll_score_card, ll_score_data,ll_dream_team, ll_details,ll_player1_bat_lay,ll_sbbonus_lay,
            ll_player2_bat_lay,ll_player3_bat_lay,ll_teams_wing,ll_teams_win,ll_wining,ll_join,ll_running_over_data,ll_flexible,ll_winners_count;
    CardView cv_team_score;

    ImageView iv_team1, iv_team2,completedIv;
    RecyclerView recycler_view_running_over;
    TextView completeStatus;
    LinearLayout ll_completed_lay,ll_confrim_win;


    /**
     * Header data from the last successful contest-detail response. The join click reads its team
     * count to choose between creating a team and choosing one, and does nothing while this is
     * null.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * First category of the contest-detail response, replaced only when that category has at least
     * one contest. Every lookup then takes getContests().get(0) as the one contest this screen
     * shows.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Copied from the contest in setContestData and passed to the leaderboard tab as DATA2, so
     * setContestData has to run before setupViewPager builds the tabs.
     */
    long total_winners;

    /**
     * Stays null until the first successful contest-detail response builds the pager. The refresh,
     * tab and current-fragment helpers all return early while it is null.
     */
    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    /**
     * Holds the most recent confirmation dialog so that both the low-balance callback and the join
     * response can dismiss it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;



    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Read from the application on every call, so each method sees whichever match is selected
     * there at that moment rather than a copy taken at startup.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel(){
        return contestCategoryModel;
    }

    /**
     * Returns -1 when the intent has no extras or no DATA1 key.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Registering here and unregistering in onPause means onMatchTimeUpdate only runs while this
     * screen is in the foreground.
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

    /**
     * Binding follows a fixed order. The early exit runs before any view is touched. The swipe
     * layout is set up first. Every view field is looked up before setMatchData and the other fill
     * methods read it. The pager views are looked up before getContestDetail, because its response
     * is what builds the pager.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Any value of 0 or below counts as missing. For example, an intent without DATA1 gives -1
        // and one with DATA1 = 0 gives 0; both close the screen before any view is bound.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment fm = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fm instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fm;
            // The toolbar fragment is initialised here and told which activity owns it, before
            // setMatchTime sets its title below.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();

        iv_contest_share=findViewById(R.id.iv_contest_share);
        tv_info=findViewById(R.id.tv_info);
        // Hidden at first; setMatchData decides later whether the info line is shown for upcoming
        // matches.
        updateViewVisibitity(tv_info, View.GONE);
        cv_data = findViewById(R.id.cv_data);
        tv_price_pool_title=findViewById(R.id.tv_price_pool_title);
        tv_price_pool = findViewById(R.id.tv_price_pool);
        iv_discount_image = findViewById(R.id.iv_discount_image);
        tv_more_entry=findViewById(R.id.tv_more_entry);
        pb_teams = (ProgressBar) findViewById(R.id.pb_teams);
        tv_teams_left = findViewById(R.id.tv_teams_left);
        tv_total_teams = findViewById(R.id.tv_total_teams);
        tv_teams_win=findViewById(R.id.tv_teams_win);
        ll_teams_wing=findViewById(R.id.ll_teams_wing);
        tv_single_multi=findViewById(R.id.tv_single_multi);
        tv_single_multi_text=findViewById(R.id.tv_single_multi_text);
        ll_sbbonus_lay=findViewById(R.id.ll_sbbonus_lay);
        ll_join=findViewById(R.id.ll_join);
        ll_wining=findViewById(R.id.ll_wining);
        cashbonus=findViewById(R.id.cashbonus);
        tv_first_prize=findViewById(R.id.tv_first_prize);
        tv_entry=findViewById(R.id.tv_entry);
        tv_winners=findViewById(R.id.tv_winners);
        iv_winners = findViewById(R.id.iv_winners);
        tv_confirm_win=findViewById(R.id.tv_confirm_win);
        ll_confrim_win=findViewById(R.id.ll_confrim_win);
        ll_flexible=findViewById(R.id.ll_flexible);
        ll_winners_count=findViewById(R.id.ll_winners_count);
        ll_dream_team=findViewById(R.id.ll_dream_team);
        tv_team1_overs = findViewById(R.id.tv_team1_overs);
        tv_team2_overs = findViewById(R.id.tv_team2_overs);
        // The winners-count row starts hidden; setContestData also hides it for zero-prize
        // contests.
        updateViewVisibitity(ll_winners_count,View.GONE);

        ll_score_card = findViewById(R.id.ll_score_card);
        updateViewVisibitity(ll_score_card, View.GONE);
        cv_team_score = findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);
        ll_score_data = findViewById(R.id.ll_score_data);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = findViewById(R.id.tv_win);
        ll_teams_win=findViewById(R.id.ll_teams_win);

        ll_details=findViewById(R.id.ll_details);
        // The details row is hidden for upcoming (fixture) matches and shown for every other
        // state.
        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(ll_details,View.GONE);
        }else{
            updateViewVisibitity(ll_details,View.VISIBLE);
        }

        rl_small_scorecard = findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay=findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = findViewById(R.id.iv_player1_bat);
        iv_player1_name = findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = findViewById(R.id.iv_player1_run_ball);
        ll_player2_bat_lay=findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = findViewById(R.id.iv_player2_bat);
        iv_player2_name = findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = findViewById(R.id.iv_player2_run_ball);
        ll_player3_bat_lay=findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = findViewById(R.id.iv_player3_bat);
        iv_player3_name = findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = findViewById(R.id.iv_player3_run_ball);

        ll_running_over_data = findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = findViewById(R.id.recycler_view_running_over);

        tv_full_scoreboard=findViewById(R.id.tv_full_scoreboard);
        tv_full_scoreboard.setOnClickListener(this);

        // reverseLayout=true lays the running-over balls out from the end of the row, so the first
        // item of the list sits at the far end rather than the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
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

        // The score views start with the team short names and tv_win starts with the toss message.
        // setupScoreBoard overwrites them with scores and scoreboard notes once a score response
        // has arrived.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        tv_win.setText(getMatchModel().getToss_message());

        // The launcher icon is the placeholder and fallback for each team image.
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // These methods fill the screen from the match alone. On a first run contestCategoryModel
        // is still null, so setContestData takes its empty branch and clears the summary until the
        // detail response arrives.
        setMatchData();
        setMatchTime();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();
        setDreamTeam();


        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        // First contest-detail request. Its response builds the pager and then requests the score.
        getContestDetail();


    }


    /**
     * For upcoming matches the toolbar shows the remaining-time text followed by " Left", and the
     * expiry dialog is asked for once the match time has passed. Other states show the fixed title
     * "Contest Detail". onMatchTimeUpdate calls this on each tick, so the title keeps updating.
     */
    private void setMatchTime(){
        if(getMatchModel()==null){
            return;
        }
        if(getMatchModel().isFixtureMatch()){
            toolbarFragment.setLeftTitle(getMatchModel().getRemainTimeText() + " Left");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);

            if(getMatchModel().isMatchTimeExpire()){
                showMatchExpireDialog();
            }

        }else{
            toolbarFragment.setLeftTitle("Contest Detail");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        }
    }



    /**
     * Builds the tabs only once; later calls stop at the adapter1 guard, so arguments such as
     * total_winners are fixed at first build. Upcoming matches get Select Player, Prize Breakup
     * and Leaderboard at indexes 0, 1 and 2. Other matches get Prize Breakup, Leaderboard and
     * Player Stats, so the same index names a different tab depending on the match state.
     */
    private void setupViewPager() {
        if(adapter1!=null){
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if(getMatchModel().isFixtureMatch()){
            // Each tab gets its own Bundle carrying the contest id under DATA1, the key the tab
            // fragments are given here.
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment=new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bundle1);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment=new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle2);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle3 = new Bundle();
            bundle3.putLong("DATA1", getMatchContestId());
            // DATA2 carries the winner count that setContestData stored just before this method
            // ran.
            bundle3.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment=new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        }else{

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment=new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle2);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle3 = new Bundle();
            bundle3.putLong("DATA1", getMatchContestId());
            bundle3.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment=new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            // The player stats tab is created without arguments.
            MatchStatsFragmentDuo matchStatsFragmentDuo=new MatchStatsFragmentDuo();
            adapter1.addFragment(matchStatsFragmentDuo, "Player Stats");
        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // Started matches open on index 1, which is the Leaderboard tab in that layout; upcoming
        // matches stay on index 0.
        if(!getMatchModel().isFixtureMatch()){
            viewpager_match.setCurrentItem(1);
        }

        // The listener is attached 200 ms later, after setCurrentItem above has already run, so
        // the initial selection does not reach onPageSelected through it. Only later swipes or tab
        // taps ask the newly selected fragment to load.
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
     * Gives each tab a custom view inflated from include_create_teat_tab, showing the page title
     * and an empty count. A tab that already has a custom view keeps it and only has its title and
     * count reset. Only the first tab's freshly inflated view is marked activated.
     */
    private void updateTabs() {

        if (mymatches_tabs == null) {
            return;
        }
        // adapter1 is non-null here, because setupViewPager assigns it before calling this method.
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence pageTitle = adapter1.getPageTitle(i);
            TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            View customView = tabAt.getCustomView();
            if (customView == null) {
                customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                LinearLayout ll_tab_data_lay = customView.findViewById(R.id.ll_tab_data_lay);
                if (i == 0) {
                    customView.setActivated(true);
                } else {
                    customView.setActivated(false);
                }
            }

            TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(pageTitle);


            tv_player_type_count.setText("");
            tabAt.setCustomView(customView);
        }
    }

    /**
     * Returns null before the pager exists; otherwise returns the fragment at the pager's current
     * index, cast to AppBaseFragment.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return (AppBaseFragment) adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Asks the tab at curPos to reload by calling its onPageSelected. The index is positional:
     * index 1 is Prize Breakup for an upcoming match and Leaderboard for a started one.
     */
    private void callTabDataRefresh(int curPos) {

        if (adapter1 == null) {
            return;
        }
        AppBaseFragment appBaseFragment = (AppBaseFragment) adapter1.getItem(curPos);
        appBaseFragment.onPageSelected();
    }





    /**
     * A pull reloads the contest detail, the score and the visible tab. The detail response also
     * calls getMatchScore, so on a started match a pull requests the score once directly and once
     * more after the detail arrives.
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

                if(adapter1!=null){
                    AppBaseFragment appBaseFragment= (AppBaseFragment) adapter1.getItem(viewpager_match.getCurrentItem());
                    appBaseFragment.onPageSelected();
                }
            }
        });
    }

    /**
     * Public switch for the pull gesture. The null guards here and in the next two methods cover
     * calls made before setupSwipeLayout has assigned swipe_layout.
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

    /**
     * Called when the contest-detail response (request 28) arrives, whatever that response
     * contains.
     */
    public void hideRefreshing() {
        if (swipe_layout == null) {
            return;
        }

        swipe_layout.setRefreshing(false);
    }


    /**
     * Chooses the header for the match state. Upcoming: countdown and contest card. Live: the live
     * badge, or the countdown text while the match is in review. Neither upcoming nor live: the
     * countdown row shows the remaining-time text, and the completed row stays hidden with its
     * label and icon set (red with the close icon when abandoned, green with the fire icon
     * otherwise). The score card, contest card and info line end up hidden for every match that is
     * not upcoming.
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

            // contestCategoryModel is null until the detail response, so the info line stays
            // hidden at first. It is checked again on each timer tick, so it can appear on the
            // next tick after the detail arrives.
            if(contestCategoryModel!=null && contestCategoryModel.isCancelAdjutDescriptionAvl()){
                updateViewVisibitity(tv_info,View.VISIBLE);
            }else{
                updateViewVisibitity(tv_info,View.GONE);
            }

        } else {
            updateViewVisibitity(ll_timer, View.GONE);
            // isLiveMatch is checked before isInReviewMatch, so the review layout applies only to
            // matches that also count as live.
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
                if(getMatchModel().isAbondentMatch()){
                    completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                    completedIv.setImageResource(R.drawable.ic_close_match);
                }
                else {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                    completedIv.setImageResource(R.drawable.ic_fire);
                }
            }
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.GONE);
            updateViewVisibitity(tv_info,View.GONE);
        }
    }

    /**
     * Shows the scores for started matches once scoreModel is set. Before the first score response
     * it only hides the card and leaves the short names and toss text set in initializeComponent.
     * The score card ends hidden on every path, and the short scorecard is drawn from the same
     * model.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel == null) {
                updateViewVisibitity(ll_score_card, View.GONE);
                return;
            }
            tv_team1_score.setText(scoreModel.getTeam1().getScore());
            tv_team2_score.setText(scoreModel.getTeam2().getScore());

            updateViewVisibitity(ll_score_card, View.GONE);
            // Valid notes are trimmed and replace the toss text; invalid or empty notes hide the
            // line altogether.
            if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                tv_win.setText(scoreModel.getScore_board_notes().trim());
                updateViewVisibitity(tv_win, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_win, View.GONE);
            }
            setupShortScorecard(scoreModel.getShort_score());
        }
    }

    /**
     * Draws the mini scorecard only while the match is in progress and at least one batsman is
     * listed. Otherwise the whole block is hidden and none of its rows are touched. It shows up to
     * two batsmen and the bowler of the running over.
     */
    private void setupShortScorecard(ShortScorecardModal short_score) {

        if (short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        // INVISIBLE rather than GONE keeps the balls row's space in the layout when the over has
        // no balls yet.
        if (running_over_balls == null || running_over_balls.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            // A new adapter is built on each score update and replaces the previous ball list.
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // Always true after the empty-list check above, so the first batsman row is always shown
        // when this method gets this far.
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(0);
            iv_player1_name.setText(batsmenModal.getName());
            // Runs are followed by balls faced in brackets; for example, 45 runs off 30 balls
            // reads "45 (30)".
            iv_player1_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            // The getter gives "" for a missing id, which matches no batsman. The bat icon marks
            // the batsman on strike.
            if (short_score.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id()))
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            else
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // With only one batsman listed, the second row is hidden.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(1);
            iv_player2_name.setText(batsmenModal.getName());
            iv_player2_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id()))
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            else
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // Looks for the bowler whose id equals the running-over bowler id and stops at the first
        // match. The figures read wickets/runs conceded (overs), e.g. "2/31 (4)". No match, or a
        // null list, hides the bowler row.
        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if (bowlers != null) {
            boolean is_visible = false;
            for (ScoreboardBowlerModal bowlerModal : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    iv_player3_name.setText(bowlerModal.getName());
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    is_visible = true;
                    break;
                }
            }
            if (is_visible) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        // Reached only when at least one batsman is listed, so the block never shows empty batsman
        // rows.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }



    /**
     * The contest card is visible only for upcoming matches, the same rule setMatchData applies to
     * cv_data.
     */
    private void setupContestDetailView() {

        if (getMatchModel() == null) {
            return;
        }

        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(cv_data,View.VISIBLE);
        }else{
            updateViewVisibitity(cv_data,View.GONE);
        }
    }

    /**
     * Both branches hide ll_dream_team and clear its click listener, so it stays hidden and
     * untappable whatever the match state.
     */
    private void setDreamTeam(){
        if(getMatchModel()==null){
            return;
        }

        if(getMatchModel().isFixtureMatch()||getMatchModel().isLiveMatch()||getMatchModel().isAbondentMatch()){
            updateViewVisibitity(ll_dream_team,View.GONE);
            ll_dream_team.setOnClickListener(null);
        }else{
            updateViewVisibitity(ll_dream_team,View.GONE);
            ll_dream_team.setOnClickListener(null);
        }

    }

    /**
     * Fills the summary from the first contest of contestCategoryModel, or clears it while there
     * is no category. Later steps overwrite earlier ones, so their order matters. The pool text
     * becomes "Practice" for a zero pool. The stagger step at the end can replace the entry text
     * and bonus label set above.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            // contestCategoryModel is only stored when its contest list is non-empty, so get(0)
            // has an element.
            ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                total_winners = contestModel.getTotal_winners();

                // Listeners are attached on every call; setting the same listener again replaces
                // the previous one.
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);

                // A stagger bonus hides the flat cash-bonus label here; the stagger step at the
                // end may show it again with the bonus for the next joined team.
                if(contestModel.getStagger_bonus()!=null){
                    updateViewVisibitity(ll_sbbonus_lay,View.VISIBLE);
                    updateViewVisibitity(cashbonus,View.GONE);
                }else{
                    updateViewVisibitity(ll_sbbonus_lay,View.GONE);
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    // Only the exact string "0", compared ignoring case, hides the label; any
                    // other value is shown as "<value>% Bonus".
                    if(contestModel.getCashBonus().equalsIgnoreCase("0")){
                        updateViewVisibitity(cashbonus,View.GONE);
                    }else{
                        updateViewVisibitity(cashbonus,View.VISIBLE);
                    }
                }

                // The flexible tag needs all three conditions: at least 50 teams, compression
                // allowed and not confirmed-win. For example, 50 teams with compression and no
                // confirm shows it, while 49 teams hides it.
                if(contestModel.getTotal_team()>=50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin()){
                    updateViewVisibitity(ll_flexible,View.VISIBLE);
                }else{
                    updateViewVisibitity(ll_flexible,View.GONE);
                }

                // currency_symbol is prefixed to the first prize, the pool and the entry fee
                // texts.
                tv_first_prize.setText(currency_symbol + contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                tv_entry.setText(String.valueOf(currency_symbol + contestModel.getEntryFeesText()));
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));

                if(contestModel.getTotal_winners()>0){
                    updateViewVisibitity(iv_winners,View.VISIBLE);
                }else{
                    updateViewVisibitity(iv_winners,View.GONE);
                }


                // Progress counts the teams already joined: 100 teams with 35 left gives max 100
                // and progress 65.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
                tv_teams_left.setText(contestModel.getTotal_team_left() + "");
                tv_total_teams.setText(contestModel.getTotal_team() + "");

                // A full contest dims the share icon and the entry text to 0.2 and removes the
                // share click. Otherwise the entry text is dimmed only when isMoreJoinAvailable is
                // false.
                if (contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry .setAlpha(0.2f);

                } else {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1);

                    if (contestModel.isMoreJoinAvailable()) {
                        tv_entry .setAlpha(1);
                    } else {
                        tv_entry .setAlpha(0.2f);
                    }

                }

                // Visibility is decided separately from the alpha and listener above. The share
                // icon only appears for upcoming matches where at least one team has joined.
                if(contestModel.isAtleastOneTeamJoin() && getMatchModel().isFixtureMatch()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                }else{
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                if (contestModel.isConfirmWin()) {

                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);

                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // Multi-join shows "M" with "Upto N", where N is the number of teams allowed per
                // user. Single-join shows "S" with empty text. Both texts are made visible in
                // either case.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto "+contestModel.getPer_user_team_allowed());

                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                } else {

                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");

                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                }

                // Practice contests, and contests without a valid winning percent, keep the row's
                // space but hide it.
                if(!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())){
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent()+"%");
                }else{
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // A valid higher fee is shown struck through next to the entry fee, beside a
                // discount image sized from getDiscountImageSizeForContest (width from index 0,
                // height from index 1). Otherwise both are hidden and the text is cleared.
                String moreEntryFeesText = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFeesText)) {
                    tv_more_entry.setText(currency_symbol + moreEntryFeesText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    int[] discountImageSizeForContest = contestModel.getDiscountImageSizeForContest();
                    // The cast requires the discount image's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width=discountImageSizeForContest[0];
                    layoutParams.height=discountImageSizeForContest[1];
                    iv_discount_image.setLayoutParams(layoutParams);

                    loadImage(this, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero total price replaces the pool text set above with "Practice" and hides
                // the pool title and the winners count.
                if(contestModel.getTotal_price() == 0 ) {

                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                }
                else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }


                // Reads the stagger data for the next joined team from the JSON keys bonus,
                // bonusType and freeEntry. getDouble and getString throw JSONException for a
                // missing key, and the catch then leaves the entry and bonus texts as set above.
                if(contestModel.getStagger_bonus()!=null){
                    try {
                        JSONObject nextJoinedTeamStaggerData = contestModel.getNextJoinedTeamStaggerData();
                        double abl_bonus = nextJoinedTeamStaggerData.getDouble("bonus");
                        String getOfferBonusType = nextJoinedTeamStaggerData.getString("bonusType");
                        String getFreeEntry = nextJoinedTeamStaggerData.getString("freeEntry");
                        // Free entry sets the entry text to "FREE". Unless a struck-through higher
                        // fee is already showing, the normal fee is shown struck through in that
                        // slot instead.
                        if (getFreeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if(tv_more_entry.getVisibility()!=View.VISIBLE){
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            // A bonus of zero or less leaves the cash-bonus label exactly as the
                            // earlier step set it.
                            if (abl_bonus > 0) {
                                String cashBonusValueString = contestModel.getCashBonusValueString2(abl_bonus, getOfferBonusType);
                                if(isValidString(cashBonusValueString)) {
                                    cashbonus.setText(cashBonusValueString + " Bonus");
                                    updateViewVisibitity(cashbonus, View.VISIBLE);
                                }else{
                                    updateViewVisibitity(cashbonus, View.GONE);
                                }
                            }
                        }
                    }catch (Exception e){}
                }

            }
        } else {
            // With no contest yet, badges are hidden, some listeners are dropped and numbers are
            // cleared. The handlers of the listeners still attached all return early while
            // contestCategoryModel is null.
            updateViewVisibitity(iv_contest_share, View.GONE);
            updateViewVisibitity(tv_confirm_win, View.GONE);
            updateViewVisibitity(ll_confrim_win, View.GONE);
            updateViewVisibitity(tv_single_multi,View.GONE);
            updateViewVisibitity(tv_single_multi_text,View.GONE);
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
     * Opens the full scoreboard, adding extras only when a bundle is given. Nothing starts if the
     * activity is already finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivity(intent);
    }


    /**
     * Every handler reads the first contest of contestCategoryModel again at click time, so taps
     * use the latest detail response. Most tooltip handlers wrap that in try/catch and return
     * quietly when there is no category.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A join goes ahead only if, in this order: a category exists, the contest is not
            // full, isMoreJoinAvailable is true, detailBean is loaded and
            // checkContestJoinAvailable passes.
            case R.id.ll_join:
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel joinContestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                if (joinContestModel.isContestFull()) {
                    return;
                }
                if (!joinContestModel.isMoreJoinAvailable()) {
                    return;
                }

                if (detailBean == null) {
                    return;
                }

                if (!checkContestJoinAvailable(joinContestModel)){
                    return;
                }

                // With no teams yet, the user goes to create one (request 103, contest id as
                // DATA2). Otherwise the user goes to choose one (request 104) with the contest id
                // as DATA1, the joined-teams string as DATA2 and the multi-team flag as DATA9.
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA2", joinContestModel.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", joinContestModel.getMatch_contest_id());
                    bundle.putString("DATA2", joinContestModel.getJoined_teams());
                    bundle.putBoolean("DATA9", joinContestModel.isMultiTeamAllowed());
                    goToChooseTeamActivity(bundle);
                }
                break;
            case R.id.tv_single_multi_text:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    // Always uses the plural wording; for example, 6 allowed teams gives "Max 6
                    // entries allowed" over two lines.
                    showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");

                } catch (Exception e) {
                }
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    // The share dialog receives the contest id as a string under DATA.
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                }

                break;
            case R.id.ll_winners_count:
            case R.id.ll_wining:

                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    // The breakup dialog opens only for contests with at least one winner; it
                    // receives the contest id and the total price.
                    if (contestModel.getTotal_winners() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA", contestModel.getMatch_contest_id());
                        bundle.putDouble("DATA1", contestModel.getTotal_price());
                        goToContestWinnerBreakup(bundle);
                    }
                    break;
                } catch (Exception e) {
                }
                break;
            case R.id.tv_single_multi:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    // The wording switches between "entries" and "entry" by isMultiTeamAllowed,
                    // not by the number shown.
                    if(contestModel.isMultiTeamAllowed()){
                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    }else{
                        showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.ll_dream_team:
                // Fixed arguments for the top-team preview. The dialog gets no customer team, and
                // every listener callback is empty.
                Bundle bundle9 = new Bundle();
                bundle9.putLong("DATA1", 0);
                bundle9.putLong("DATA2", -1);
                bundle9.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle9);
                break;
            case R.id.ll_confrim_win:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                } catch (Exception e) {}
                break;
            case R.id.ll_flexible:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                } catch (Exception e) {}
                break;
            case R.id.tv_first_prize:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                } catch (Exception e) {}
                break;
            case R.id.ll_teams_win:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, contestModel.getTotal_winners()+" teams wins in this contest");
                } catch (Exception e) {}
                break;
            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    if(contestModel.getStagger_bonus()!=null){
                        // Copies the entry fee text into the stagger model before the dialog is
                        // given that model.
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {}
                break;
        }
    }

    /**
     * Request code 103 brings the created team back through onActivityResult to the join
     * confirmation.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        // The same fade pair is used for every screen opened from here and for leaving this one.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is built first and shown only while the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below v, at most 90% of the screen width wide, with white text on
     * the primary colour.
     */
    private void showTobeEarnTooltip(View v, String msg) {
        new Tooltip.Builder(v)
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
     * Request code 104. On RESULT_OK, onActivityResult reloads the detail and tab 1.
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
     * initializeComponent also leaves through here when the match or contest id is missing, so
     * that exit gets the fade too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * This dialog is shown on getSupportFragmentManager, while the other dialogs here use getFm.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getSupportFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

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
            public void needGoToProfile(String customerId) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Returns without a dialog when either id is -1, the default of the bundle reads that feed it.
     * Proceed sends the same four values to callJoinContest. Low balance closes the dialog and
     * opens add-cash with request 106, carrying the pre-join model as Gson JSON under DATA plus
     * the team id, contest id and fee under DATA1, DATA2 and DATA3.
     */
    private void openConfirmJoinContest(String entryFee1, long match_contest_id1, long team_id1,int duo_comb_id1) {
        if (match_contest_id1 == -1 || team_id1 == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id1);
        bundle.putString("DATA4", entryFee1);
        bundle.putString("DATA3", String.valueOf(team_id1));
        bundle.putInt("DATA8",duo_comb_id1);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // The values are captured from this call, so a later confirmation sends them even
                // if contestCategoryModel has changed in the meantime.
                callJoinContest(entryFee1, match_contest_id1, team_id1,duo_comb_id1);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", team_id1);
                bundle.putLong("DATA2", match_contest_id1);
                bundle.putString("DATA3", entryFee1);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void getMatchScore() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        // Scores are requested only for started matches; the response comes back as request 48.
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        // Shows the refresh spinner; the response (request 28) hides it whatever its content.
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    private void callJoinContest(String entry_fee1, long match_contest_id1, long team_id1,int duo_comb_id1) {
        if(getMatchModel() == null){
            return;
        }
        // The progress bar stays up until onWebRequestResponse dismisses it when the join response
        // (request 16) arrives.
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinTeamRequestModel = new CustomerJoinContestRequestModel();
        customerJoinTeamRequestModel.customer_team_id =String.valueOf(team_id1);
        customerJoinTeamRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinTeamRequestModel.match_contest_id = match_contest_id1;
        customerJoinTeamRequestModel.duo_comb_id=duo_comb_id1;
        // entry_fees is left unset when the fee string is not valid, as with the empty fee that
        // callContestJoin passes; the team id is sent as a string.
        if (isValidString(entry_fee1)) {
            customerJoinTeamRequestModel.entry_fees = entry_fee1;
        }
        getWebRequestHelper().customerJoinContestDuo(customerJoinTeamRequestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 16: join contest, 28: contest detail, 48: match score
        if (webRequest.getWebRequestId() == 16) {
            // Dismissed before super and before the 401/412 return, so it is also dismissed for
            // those codes.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // skip unauthorized (401) and precondition-failed (412) responses
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case 48:
                handleMatchScoreResponse(webRequest);
                break;
            case 28:
                // The spinner is hidden before parsing, so it also stops when the body is missing
                // or reports an error.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
        }
    }

    /**
     * Stores the score before the isFinishing check and redraws only while the activity is alive.
     * Error or unparsable responses leave the previous score in place.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {

        if (getMatchModel().isFixtureMatch()) {
            return;
        }

        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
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



    private void handleContestDetailResponse(WebRequest webRequest) {

        MatchContestResponseModel contestDetailResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (contestDetailResponseModel == null) {
            return;
        }

        if (!contestDetailResponseModel.isError()) {
            // detailBean is replaced on every successful response, even when the category list is
            // empty.
            detailBean=contestDetailResponseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModels = contestDetailResponseModel.getData();

            if (contestCategoryModels != null && contestCategoryModels.size() > 0 &&
                    contestCategoryModels.get(0).getContests() != null &&
                    contestCategoryModels.get(0).getContests().size()>0 ) {
                // Without a non-empty first category the previous contestCategoryModel is kept,
                // which is null before any successful load.
                contestCategoryModel = contestCategoryModels.get(0);
            }

            if (isFinishing()) {
                return;
            }

            // setContestData stores total_winners before setupViewPager hands it to the
            // leaderboard tab. The score request is chained here so it follows each detail load.
            setContestData();
            setupViewPager();
            getMatchScore();

        } else {
            if (isFinishing()) {
                return;
            }

            // Error messages are shown only while the activity is not finishing.
            showErrorMsg(contestDetailResponseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {

        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            // On success the order is: toast, close the confirmation dialog if it is open, store
            // the returned wallet, reload the detail, refresh tabs and show the congratulation
            // dialog.
            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                // The dialog may already be closed, for example after the low-balance path. These
                // checks and the catch keep the rest of the success path running.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null
                        && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null &&
                    userModel != null) {
                // The returned wallet goes into the user model and is then written to prefs, but
                // only when the response has wallet data and a user model exists.
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            // Tabs are refreshed by position: 0 and 2 are Select Player and Leaderboard for an
            // upcoming match, and Prize Breakup and Player Stats otherwise. Both calls return
            // early if the pager was never built.
            callTabDataRefresh(0);
            callTabDataRefresh(2);
            showCongratulationDialog(true);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }




    /**
     * Called on each timer tick while the screen is resumed. Both methods read getMatchModel
     * again, so a change of match state there shows up in the header and title on the next tick.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
        setMatchTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the create-team result. The new team id comes from DATA1 and the contest id from
        // DATA2, with the fee and joined-team strings under DATA5 and DATA6.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle1 = data.getExtras();
                long match_contest_id = bundle1.getLong("DATA2", -1);
                long team_id = bundle1.getLong("DATA1", -1);
                String playType = bundle1.getString("DATA4", "");
                String entryFee = bundle1.getString("DATA5", "");
                String joinedTeam = bundle1.getString("DATA6", "");
                String total_teams = bundle1.getString("DATA7", "");
                String totalSelectVC = bundle1.getString("DATA8", "");
                // The confirmation opens only when at least one of entryFee or joinedTeam fails
                // isValidString. The duo combination id is taken from the contest currently shown.
                if (!isValidString(entryFee) || !isValidString(joinedTeam)) {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                    openConfirmJoinContest(entryFee, match_contest_id, team_id,contestModel.getDuo_comb_id());
                }
            }
        } else if (requestCode == 104) {
            // 104 is the choose-team result. On RESULT_OK this screen only reloads the detail,
            // refreshes tab 1 and shows the congratulation dialog; it sends no join request.
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }
        }else if (requestCode == 106) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle1 = data.getExtras();
                long match_contest_id = bundle1.getLong("DATA", -1);
                long team_id = bundle1.getLong("DATA1", -1);
                String entryFee = bundle1.getString("DATA2", "");
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
                openConfirmJoinContest(entryFee, match_contest_id, team_id,contestModel.getDuo_comb_id());
            }
        }
    }


    /**
     * Public hook that reloads the contest detail and refreshes the tab at index 1.
     */
    public void teamSwitchSuccessfully(){
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Applies the same guards as the join click, then opens the confirmation with an empty fee.
     * The player's id, parsed with Long.parseLong, fills the team-id slot; a non-numeric id throws
     * NumberFormatException.
     */
    public void callContestJoin(PlayerModel playerModel1){
        if (contestCategoryModel == null) {
            return;
        }
        ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);
        if (contestModel.isContestFull()) {
            return;
        }
        if (!contestModel.isMoreJoinAvailable()) {
            return;
        }

        if (!checkContestJoinAvailable(contestModel)){
            return;
        }
        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(playerModel1.getPlayer_id()),contestModel.getDuo_comb_id());
    }


}
