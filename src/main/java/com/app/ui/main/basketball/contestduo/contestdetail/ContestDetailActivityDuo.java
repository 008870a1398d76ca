/*
 * Shows one contest of the match selected app-wide. The screen has a match header with team names,
 * logos, a timer or a live, review or finished state, and a short scorecard. Below it sit a
 * contest card with prize, entry and team-count figures and badges, and a tab pager whose pages
 * depend on whether the match is still a fixture. initializeComponent binds the views, draws every
 * section from the selected match, and requests contest detail. A successful detail response
 * stores the contest category, fills the card, builds the pager once and, for non-fixture matches,
 * requests the score, whose response redraws the scoreboard. Joining runs from a tapped player or
 * a created team through a confirmation dialog to a join request, with an add-cash detour on low
 * balance. A successful join refreshes the detail and tabs.
 */
package com.app.ui.main.basketball.contestduo.contestdetail;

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
import com.app.ui.main.basketball.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.basketball.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.basketball.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontestduo.fragments.MatchStatsFragmentDuo;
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

/**
 * The activity is its own click listener for the header views, the callback for its contest
 * detail, score and join requests, and a MatchTimerListener while it is resumed.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment   toolbarFragment;
    SwipeRefreshLayout  swipe_layout;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    /**
     * Latest score from a successful score response. While it is null, setupScoreBoard keeps the
     * score card hidden and leaves the short names in the score fields.
     */
    ScoreModel scoreModel;

    ImageView   completedIv;
    TextView    completeStatus;

    TextView    tv_team1_name,  tv_team2_name;
    ImageView   iv_team1,   iv_team2;

    TextView    tv_info;
    LinearLayout    cv_data;
    TextView    tv_price_pool_title,    tv_price_pool;
    ImageView   iv_discount_image;
    TextView    tv_more_entry,          tv_entry;
    ProgressBar pb_teams;
    TextView    tv_teams_left,          tv_total_teams;
    TextView    tv_teams_win;

    CardView    cv_team_score;
    LinearLayout    ll_score_card;
    TextView    tv_win;

    TextView    tv_winners;
    ImageView   iv_winners;
    TextView    tv_confirm_win;
    TextView    tv_single_multi;        TextView    tv_single_multi_text;
    TextView    cashbonus;      LinearLayout    ll_sbbonus_lay;
    TextView    tv_first_prize;

    LinearLayout    ll_wining;
    LinearLayout    ll_join;          LinearLayout    ll_winners_count;    LinearLayout    ll_teams_wing;
    LinearLayout    ll_confrim_win;
    LinearLayout    ll_teams_win;

    LinearLayout    ll_details;

    LinearLayout    ll_score_data;
    TextView    tv_team1_score,     tv_team2_score;
    LinearLayout    ll_live;    LinearLayout    ll_timer;       LinearLayout    ll_completed_lay;
    LinearLayout    ll_flexible;    LinearLayout    ll_dream_team;
    LinearLayout    ll_running_over_data;

    TextView    tv_timer_time;

    /**
     * Copied from the first contest in setContestData and passed to the leaderboard page as DATA2.
     * The detail handler calls setContestData before setupViewPager, so the value is set when the
     * pages are built. Because the pager is built only once, later changes to this value do not
     * reach pages that already exist.
     */
    long total_winners;
    /**
     * Assigned only from a successful detail response whose first category has at least one
     * contest. For that reason, code that checks this field for null and then calls
     * getContests().get(0) relies on that list being non-empty.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Detail part of the last successful contest response. The join click returns early while it
     * is null and uses its team count to choose between creating a team and choosing one.
     */
    MatchContestResponseModel.DetailBean detailBean;

    RelativeLayout  rl_small_scorecard;
    ImageView       iv_scorecard_small_bg;
    LinearLayout    ll_player1_bat_lay;     ImageView   iv_player1_bat;     TextView    iv_player1_name;    TextView    iv_player1_run_ball;
    LinearLayout    ll_player2_bat_lay;     ImageView   iv_player2_bat;     TextView    iv_player2_name;    TextView    iv_player2_run_ball;
    LinearLayout    ll_player3_bat_lay;     ImageView   iv_player3_bat;     TextView    iv_player3_name;    TextView    iv_player3_run_ball;
    RecyclerView recycler_view_running_over;
    TextView        tv_full_scoreboard;
    ImageView   iv_contest_share;
    TextView    tv_team1_overs,         tv_team2_overs;

    /**
     * Kept in a field so the join-success handler can dismiss the dialog that started the request,
     * and so the dialog's own low-balance callback can dismiss it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Read from the application on every call rather than cached, so each method sees the match
     * that is currently selected. initializeComponent leaves the screen when this is null.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }
    public ContestCategoryModel getContestCategoryModel(){
        return contestCategoryModel;
    }

    /**
     * The contest id comes from the long DATA1 extra. A missing bundle or key gives -1, and
     * initializeComponent treats any value that is not above zero as invalid.
     */
    public long getMatchContestId(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            return bundle.getLong("DATA1",-1);
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Registration is paired with removal in onPause, so onMatchTimeUpdate redraws views only
     * while this screen is in the foreground.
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
        // With no selected match or no positive contest id there is nothing to show. The screen
        // backs out and returns before binding any view.
        if(getMatchModel()==null||getMatchContestId()<=0){
            onBackPressed();
            return;
        }
        // The toolbar has to be bound here, before setMatchTime further down, because setMatchTime
        // calls toolbarFragment without a null check.
        Fragment fragment=getFm().findFragmentById(R.id.fragment_toolbar);
        if(fragment instanceof AppBaseFragment){
            toolbarFragment=(ToolbarFragment)fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        iv_contest_share=(ImageView)findViewById(R.id.iv_contest_share);
        tv_info=(TextView)findViewById(R.id.tv_info); updateViewVisibitity(tv_info,View.GONE);
        cv_data=(LinearLayout)findViewById(R.id.cv_data);
        tv_price_pool_title=(TextView)findViewById(R.id.tv_price_pool_title); tv_price_pool=(TextView)findViewById(R.id.tv_price_pool);
        iv_discount_image=(ImageView)findViewById(R.id.iv_discount_image);
        tv_more_entry=(TextView)findViewById(R.id.tv_more_entry);
        pb_teams=(ProgressBar)findViewById(R.id.pb_teams);
        tv_teams_left=(TextView)findViewById(R.id.tv_teams_left); tv_total_teams=(TextView)findViewById(R.id.tv_total_teams);
        tv_teams_win=(TextView)findViewById(R.id.tv_teams_win); ll_teams_wing=(LinearLayout)findViewById(R.id.ll_teams_wing);
        tv_single_multi=(TextView)findViewById(R.id.tv_single_multi);
        tv_single_multi_text=(TextView)findViewById(R.id.tv_single_multi_text);
        ll_sbbonus_lay=(LinearLayout)findViewById(R.id.ll_sbbonus_lay);
        ll_join=(LinearLayout)findViewById(R.id.ll_join);
        ll_wining=(LinearLayout)findViewById(R.id.ll_wining);
        cashbonus=(TextView)findViewById(R.id.cashbonus);
        tv_first_prize=(TextView)findViewById(R.id.tv_first_prize);
        tv_entry=(TextView)findViewById(R.id.tv_entry);

        tv_winners=(TextView)findViewById(R.id.tv_winners);
        iv_winners=(ImageView)findViewById(R.id.iv_winners);
        tv_confirm_win=(TextView)findViewById(R.id.tv_confirm_win);
        ll_confrim_win=(LinearLayout)findViewById(R.id.ll_confrim_win);
        ll_flexible=(LinearLayout)findViewById(R.id.ll_flexible);
        ll_winners_count=(LinearLayout)findViewById(R.id.ll_winners_count);
        ll_dream_team=(LinearLayout)findViewById(R.id.ll_dream_team);
        tv_team1_overs=(TextView)findViewById(R.id.tv_team1_overs); tv_team2_overs=(TextView)findViewById(R.id.tv_team2_overs);

        // The winners-count row, the score card and the score container start hidden. Later
        // contest and score handling decides what to reveal.
        updateViewVisibitity(ll_winners_count,View.GONE);
        ll_score_card=(LinearLayout)findViewById(R.id.ll_score_card); updateViewVisibitity(ll_score_card,View.GONE);
        cv_team_score=(CardView)findViewById(R.id.cv_team_score); updateViewVisibitity(cv_team_score,View.GONE);

        ll_score_data=(LinearLayout)findViewById(R.id.ll_score_data);
        tv_team1_score=(TextView)findViewById(R.id.tv_team1_score); tv_team2_score=(TextView)findViewById(R.id.tv_team2_score); tv_win=(TextView)findViewById(R.id.tv_win);
        ll_teams_win=(LinearLayout)findViewById(R.id.ll_teams_win);

        ll_details=(LinearLayout)findViewById(R.id.ll_details);
        // The details row is shown only once the match has left fixture state.
        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(ll_details,View.GONE);
        }else{
            updateViewVisibitity(ll_details,View.VISIBLE);
        }
        rl_small_scorecard=(RelativeLayout)findViewById(R.id.rl_small_scorecard); iv_scorecard_small_bg=(ImageView)findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay=(LinearLayout)findViewById(R.id.ll_player1_bat_lay); iv_player1_bat=(ImageView)findViewById(R.id.iv_player1_bat);
        iv_player1_name=(TextView)findViewById(R.id.iv_player1_name); iv_player1_run_ball=(TextView)findViewById(R.id.iv_player1_run_ball);
        ll_player2_bat_lay=(LinearLayout)findViewById(R.id.ll_player2_bat_lay); iv_player2_bat=(ImageView)findViewById(R.id.iv_player2_bat);
        iv_player2_name=(TextView)findViewById(R.id.iv_player2_name); iv_player2_run_ball=(TextView)findViewById(R.id.iv_player2_run_ball);
        ll_player3_bat_lay=(LinearLayout)findViewById(R.id.ll_player3_bat_lay); iv_player3_bat=(ImageView)findViewById(R.id.iv_player3_bat);
        iv_player3_name=(TextView)findViewById(R.id.iv_player3_name); iv_player3_run_ball=(TextView)findViewById(R.id.iv_player3_run_ball);
        ll_running_over_data=(LinearLayout)findViewById(R.id.ll_running_over_data);
        recycler_view_running_over=(RecyclerView)findViewById(R.id.recycler_view_running_over);
        tv_full_scoreboard=(TextView)findViewById(R.id.tv_full_scoreboard); tv_full_scoreboard.setOnClickListener(this);
        // With reverseLayout set to true, the first ball of the list is placed at the end edge of
        // the row and the following balls fill back toward the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live=(LinearLayout)findViewById(R.id.ll_live); ll_timer=(LinearLayout)findViewById(R.id.ll_timer);  ll_completed_lay=(LinearLayout)findViewById(R.id.ll_completed_lay);
        completedIv=(ImageView) findViewById(R.id.completedIv);
        completeStatus=(TextView)findViewById(R.id.completeStatus);

        tv_team1_name=(TextView)findViewById(R.id.tv_team1_name); tv_team2_name=(TextView)findViewById(R.id.tv_team2_name);
        iv_team1=(ImageView)findViewById(R.id.iv_team1); iv_team2=(ImageView)findViewById(R.id.iv_team2);
        tv_timer_time=(TextView)findViewById(R.id.tv_timer_time);

        // Short team names act as placeholders in the score fields until a score response
        // overwrites them with actual scores.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name()); tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name()); tv_team2_name.setText(getMatchModel().getTeam2().getName());
        tv_win.setText(getMatchModel().getToss_message());
        loadImage(this,iv_team1,null,getMatchModel().getTeam1().getImage(),R.mipmap.ic_launcher_round);
        loadImage(this,iv_team2,null,getMatchModel().getTeam2().getImage(),R.mipmap.ic_launcher_round);

        // At this point contestCategoryModel and scoreModel are still null. setContestData
        // therefore takes its reset branch and setupScoreBoard keeps the score card hidden; the
        // detail and score responses redraw both.
        setMatchData();
        setMatchTime();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();
        setDreamTeam();

        // The pager and tabs are looked up before the detail request goes out, because the detail
        // response builds the pages into them.
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

        getContestDetail();
    }

    /**
     * For a fixture, the toolbar shows the remaining time, so a remain text "X" becomes "X Left",
     * and the expiry dialog is requested whenever isMatchTimeExpire is true. Other match states
     * get the fixed title. The method runs on every timer tick as well as at start.
     */
    private void setMatchTime(){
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
     * Builds the tab pages once; later calls stop at the adapter check, so a detail refresh never
     * rebuilds them. A fixture gets three pages: player selection, prize breakup and leaderboard.
     * Other matches get breakup, leaderboard and stats, and open on index 1, the leaderboard.
     * Every page receives the contest id as DATA1, and the leaderboard also receives total_winners
     * as DATA2.
     */
    private void setupViewPager() {
        if (adapter1 != null) return;
        adapter1 = new ViewPagerAdapter(getFm());

        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bundle);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            bundle2.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle2);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        }else{
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            bundle2.putLong("DATA2", total_winners);
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle2);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
            adapter1.addFragment(new MatchStatsFragmentDuo(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }
        // The page listener is attached 200 ms later, so the selection made by setCurrentItem
        // above is not delivered to any page through it. Only swipes and taps after that point
        // call the chosen page's onPageSelected.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override public void onPageScrolled(int i, float v, int i1) { }
                    @Override public void onPageSelected(int i) {
                        adapter1.getItem(i).onPageSelected();
                    }
                    @Override public void onPageScrollStateChanged(int i) { }
                });
            }
        },200);
    }

    /**
     * Gives each tab an inflated custom view that shows the page title and an empty count text. It
     * does nothing if the tab layout is missing.
     */
    private void updateTabs(){
        if(mymatches_tabs==null) return;
        for(int i=0;i<adapter1.getCount();i++){
            Fragment fragment=adapter1.getItem(i);
            CharSequence tabTitle= adapter1.getPageTitle(i);
            TabLayout.Tab layoutTab= mymatches_tabs.getTabAt(i);
            if(layoutTab!=null){
                View view=layoutTab.getCustomView();
                // A custom view is inflated only when the tab has none, so calling this again
                // reuses the existing views. On first inflation only the tab at index 0 is marked
                // activated.
                if(view==null){
                    view= LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab,null);
                    LinearLayout ll_tab_data_lay=(LinearLayout)view.findViewById(R.id.ll_tab_data_lay);
                    if(i==0){
                        view.setActivated(true);
                    }else{
                        view.setActivated(false);
                    }
                }
                TextView tv_player_type=(TextView)view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count=(TextView)view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(tabTitle);
                tv_player_type_count.setText("");
                layoutTab.setCustomView(view);
            }
        }
    }

    /**
     * Returns null until the first successful detail response has built the pager.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if(adapter1==null) return null;
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }
    /**
     * The position is an index into the page order built in setupViewPager, so one index names a
     * different page for fixtures and other matches. For example, index 2 is the leaderboard for a
     * fixture but the stats page otherwise. The page is matched by type and told to reload through
     * onPageSelected.
     */
    private void callTabDataRefresh(int position){
        if(adapter1==null) return;
        Fragment fragment=adapter1.getItem(position);
        if (fragment instanceof SelectPlayerFragment) {
            ((SelectPlayerFragment) fragment).onPageSelected();
        }else if(fragment instanceof WinnerBreakupFragment){
            ((WinnerBreakupFragment) fragment).onPageSelected();
        }else if(fragment instanceof LeaderboardFragmentDuo){
            ((LeaderboardFragmentDuo) fragment).onPageSelected();
        }else if(fragment instanceof MatchStatsFragmentDuo){
            ((MatchStatsFragmentDuo) fragment).onPageSelected();
        }
    }

    /**
     * A pull re-requests contest detail and score and makes the visible page reload through
     * onPageSelected. The spinner is turned off when the detail response arrives.
     */
    private void setupSwipeLayout(){
        swipe_layout=(SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set to refreshing explicitly; getContestDetail sets it again
                // through showRefreshing, which does no harm.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if(adapter1!=null) {
                    Fragment selectedFragment = adapter1.getItem(viewpager_match.getCurrentItem());
                    if (selectedFragment instanceof SelectPlayerFragment) {
                        ((SelectPlayerFragment) selectedFragment).onPageSelected();
                    } else if (selectedFragment instanceof WinnerBreakupFragment) {
                        ((WinnerBreakupFragment) selectedFragment).onPageSelected();
                    } else if (selectedFragment instanceof LeaderboardFragmentDuo) {
                        ((LeaderboardFragmentDuo) selectedFragment).onPageSelected();
                    } else if (selectedFragment instanceof MatchStatsFragmentDuo) {
                        ((MatchStatsFragmentDuo) selectedFragment).onPageSelected();
                    }
                }
            }
        });
    }
    /**
     * Public switches for the pull gesture and the spinner. Each one does nothing until
     * setupSwipeLayout has bound the layout.
     */
    public void updateSwipeLayoutState(boolean is_enabled){
        if(swipe_layout==null) return;
        swipe_layout.setEnabled(is_enabled);
    }
    public void showRefreshing(){
        if(swipe_layout==null) return;
        swipe_layout.setRefreshing(true);
    }
    public void hideRefreshing(){
        if(swipe_layout==null) return;
        swipe_layout.setRefreshing(false);
    }

    /**
     * Picks the header state. A fixture shows the countdown and the contest card. A live match in
     * review shows the timer text in place of the live badge. A live match otherwise shows the
     * live badge. Any other match shows the timer text and fills the completion status with red
     * and the close icon when abandoned, or green and the fire icon otherwise.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_timer,View.VISIBLE);
                updateViewVisibitity(ll_live,View.GONE);
                updateViewVisibitity(ll_score_card,View.GONE);
                updateViewVisibitity(cv_data,View.VISIBLE);
                tv_timer_time.setText(getMatchModel().getRemainTimeText());
                // The cancel-adjust note appears only once contest data with that description has
                // loaded. Before the first response the category is null and the note stays
                // hidden.
                if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                    updateViewVisibitity(tv_info,View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_info,View.GONE);
                }
            } else {
                // The timer is hidden first, and the in-review and finished branches below turn it
                // back on.
                updateViewVisibitity(ll_timer,View.GONE);
                if (getMatchModel().isLiveMatch()) {
                    if (getMatchModel().isInReviewMatch()) {
                        updateViewVisibitity(ll_live,View.GONE);
                        updateViewVisibitity(ll_timer,View.VISIBLE);
                        updateViewVisibitity(ll_score_card,View.GONE);
                        tv_timer_time.setText(getMatchModel().getRemainTimeText());
                    } else {
                        updateViewVisibitity(ll_live,View.VISIBLE);
                        updateViewVisibitity(ll_score_card,View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_timer,View.VISIBLE);
                    tv_timer_time.setText(getMatchModel().getRemainTimeText());
                    updateViewVisibitity(ll_completed_lay,View.GONE);
                    completeStatus.setText(getMatchModel().getRemainTimeText());
                    if (getMatchModel().isAbondentMatch()) {
                        completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                        completedIv.setImageResource(R.drawable.ic_close_match);
                    } else {
                        completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                        completedIv.setImageResource(R.drawable.ic_fire);
                    }
                }
                // Outside fixture state, the score card, the contest card and the cancel note end
                // up hidden in every sub-state.
                updateViewVisibitity(ll_score_card,View.GONE);
                updateViewVisibitity(cv_data,View.GONE);
                updateViewVisibitity(tv_info,View.GONE);
            }
        }
    }

    /**
     * For non-fixture matches with a loaded score, this writes both team scores into the header
     * and shows the trimmed scoreboard note in tv_win, hiding tv_win when the note is blank. It
     * then draws the short scorecard. The score card container stays hidden on every path.
     */
    private void setupScoreBoard(){
        if(getMatchModel()!=null){
            if(getMatchModel().isFixtureMatch()){
                updateViewVisibitity(ll_score_card,View.GONE);
            }else{
                if(scoreModel!=null){
                    tv_team1_score.setText(scoreModel.getTeam1().getScore());
                    tv_team2_score.setText(scoreModel.getTeam2().getScore());
                    updateViewVisibitity(ll_score_card,View.GONE);
                    if(scoreModel.isValidString(scoreModel.getScore_board_notes())){
                        tv_win.setText(scoreModel.getScore_board_notes().trim());
                        updateViewVisibitity(tv_win,View.VISIBLE);
                    }else{
                        updateViewVisibitity(tv_win,View.GONE);
                    }
                    setupShortScorecard(scoreModel.getShort_score());
                }else{
                    updateViewVisibitity(ll_score_card,View.GONE);
                }
            }
        }
    }

    /**
     * Draws the compact live card only for an in-progress match that has at least one batsman. Any
     * other case hides the whole card. The card shows up to two batsmen and the bowler of the
     * running over.
     */
    private void setupShortScorecard(ShortScorecardModal scorecard) {
        if(scorecard==null|| getMatchModel()==null||!getMatchModel().isInProgressMatch()){
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmen= scorecard.getBatsmen();
        if(batsmen==null||batsmen.size()==0){
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardRunningBallModal> running_over_balls= scorecard.getRunning_over_balls();
        // An empty running over makes the ball strip INVISIBLE instead of GONE, so it keeps its
        // space and the card height stays the same.
        if(running_over_balls==null||running_over_balls.size()==0){
            updateViewVisibitity(ll_running_over_data,View.INVISIBLE);
        }else{
            RunningOverBallAdapter adapterRunningOverCell = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapterRunningOverCell);
            updateViewVisibitity(ll_running_over_data,View.VISIBLE);
        }
        if(batsmen.size()>0) {
            ScoreboardBatsmenModal batsmanModal = batsmen.get(0);
            iv_player1_name.setText(batsmanModal.getName());
            // Shows runs followed by balls faced in brackets, so 34 runs off 21 balls reads "34
            // (21)".
            iv_player1_run_ball.setText(batsmanModal.getRuns()+" ("+batsmanModal.getBalls_faced()+")");
            // A missing running-over batsman id reads as "". The bat icon is made
            // INVISIBLE, not GONE, to keep the name columns aligned.
            if(scorecard.getRunning_over_batsman_id().equals(batsmanModal.getBatsman_id())){
                updateViewVisibitity(iv_player1_bat,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player1_bat,View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay,View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player1_bat_lay,View.GONE);
        }
        // The second batsman row is shown only when the list has a second entry. With a single
        // batsman that row is GONE.
        if(batsmen.size()>1) {
            ScoreboardBatsmenModal batsmanModal = batsmen.get(1);
            iv_player2_name.setText(batsmanModal.getName());
            iv_player2_run_ball.setText(batsmanModal.getRuns()+" ("+batsmanModal.getBalls_faced()+")");
            if(scorecard.getRunning_over_batsman_id().equals(batsmanModal.getBatsman_id())){
                updateViewVisibitity(iv_player2_bat,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player2_bat,View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay,View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player2_bat_lay,View.GONE);
        }
        // Shows the first bowler whose id matches the running-over bowler id. If there is no
        // match, or the bowler list is null, the bowler row is hidden.
        List<ScoreboardBowlerModal> bowlers= scorecard.getBowlers();
        if(bowlers!=null) {
            boolean is_found=false;
            for (ScoreboardBowlerModal bowlerModal : bowlers) {
                if(scorecard.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())){
                    is_found=true;
                    iv_player3_name.setText(bowlerModal.getName());
                    // Shows wickets, then runs conceded, then overs in brackets, so 2 wickets for
                    // 18 runs in 3.4 overs reads "2/18 (3.4)".
                    iv_player3_run_ball.setText(bowlerModal.getWickets()+"/"+
                            bowlerModal.getRuns_conceded()+" ("+
                            bowlerModal.getOvers()+")");
                    break;
                }
            }
            if(is_found){
                updateViewVisibitity(ll_player3_bat_lay,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_player3_bat_lay,View.GONE);
            }
        }else{
            updateViewVisibitity(ll_player3_bat_lay,View.GONE);
        }
        // The card is revealed only after every row has been decided, so the early returns above
        // never leave a half-filled card on screen.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The contest card is shown only while the match is a fixture.
     */
    private void setupContestDetailView(){
        if(getMatchModel()!=null){
            if(getMatchModel().isFixtureMatch()){
                updateViewVisibitity(cv_data, View.VISIBLE);
            }else{
                updateViewVisibitity(cv_data, View.GONE);
            }
        }
    }

    private void setDreamTeam(){
        if(getMatchModel()!=null){
            if(getMatchModel().isFixtureMatch()||getMatchModel().isLiveMatch()||getMatchModel().isAbondentMatch()){
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }else{
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
        }
    }
    /**
     * Fills the contest card from the first contest of the stored category and wires the card's
     * click targets to onClick. Without a category it blanks the texts, hides the badges and
     * clears most listeners. Later steps overwrite earlier ones, for example the practice and
     * stagger rules replace text set above, so the order of the blocks matters.
     */
    private void setContestData(){
        if(contestCategoryModel!=null) {
            ContestModel contestModel=contestCategoryModel.getContests().get(0);
            if(contestModel!=null) {
                total_winners=contestModel.getTotal_winners();
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this); tv_single_multi.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                // A stagger bonus shows its own layout in place of the flat cash-bonus text.
                // Without one, the percentage text is hidden when the bonus string is exactly "0".
                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay,View.VISIBLE);
                    updateViewVisibitity(cashbonus,View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay,View.GONE);
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if(contestModel.getCashBonus().equalsIgnoreCase("0")){
                        updateViewVisibitity(cashbonus,View.GONE);
                    }else{
                        updateViewVisibitity(cashbonus,View.VISIBLE);
                    }
                }
                // The flexible badge needs at least 50 total spots, compression allowed, and no
                // confirmed win. A 40-spot contest or a confirmed-win contest hides it.
                if(contestModel.getTotal_team()>=50&&
                        contestModel.isCompressionAllow()&&!contestModel.isConfirmWin()){
                    updateViewVisibitity(ll_flexible,View.VISIBLE);
                }else{
                    updateViewVisibitity(ll_flexible,View.GONE);
                }
                tv_first_prize.setText(currency_symbol+contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol+contestModel.getTotalPriceText());
                tv_entry.setText(currency_symbol+contestModel.getEntryFeesText());
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
                if(contestModel.getTotal_winners()>0) {
                    updateViewVisibitity(iv_winners,View.VISIBLE);
                }else{
                    updateViewVisibitity(iv_winners,View.GONE);
                }
                // The bar measures filled spots. With 100 total and 30 left, the max is 100 and
                // the progress is 70. Both counts are cast to int.
                pb_teams.setMax((int) contestModel.getTotal_team());
                pb_teams.setProgress((int) (contestModel.getTotal_team() - contestModel.getTotal_team_left()));
                tv_teams_left.setText(""+contestModel.getTotal_team_left());
                tv_total_teams.setText(""+contestModel.getTotal_team());
                // A contest that is not full keeps share clickable at full opacity and dims the
                // entry fee when the user cannot join again. A full contest removes the share
                // listener and dims both.
                if(!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1.0f);
                    if(contestModel.isMoreJoinAvailable()){
                        tv_entry.setAlpha(1.0f);
                    }else{
                        tv_entry.setAlpha(0.2f);
                    }
                }else{
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }
                // Share is visible only for a fixture in which at least one team has joined. This
                // visibility is set separately from the clickability decided above.
                if(contestModel.isAtleastOneTeamJoin()&&getMatchModel().isFixtureMatch()){
                    updateViewVisibitity(iv_contest_share,View.VISIBLE);
                }else{
                    updateViewVisibitity(iv_contest_share,View.GONE);
                }
                if(contestModel.isConfirmWin()){
                    updateViewVisibitity(tv_confirm_win,View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);
                }else{
                    updateViewVisibitity(tv_confirm_win,View.GONE);
                    updateViewVisibitity(ll_confrim_win,View.GONE);
                }

                // A multi-join contest shows "M" with "Upto N", where N is the per-user team
                // limit. A single-join contest shows "S" with empty text, and both views stay
                // visible in either case.
                if(contestModel.isMultiJoinContest()){
                    tv_single_multi.setText("M");tv_single_multi_text.setText("Upto "+contestModel.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text,View.VISIBLE);
                }else{
                    tv_single_multi.setText("S");tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text,View.VISIBLE);
                }
                // The win-percentage block becomes INVISIBLE, keeping its space, for practice
                // contests or when no percentage string is present. Otherwise it shows the
                // percentage followed by "%".
                if(contestModel.isPracticeContest()||!isValidString(contestModel.getTeamWinningPercent())){
                    updateViewVisibitity(ll_teams_wing,View.INVISIBLE);
                }else{
                    updateViewVisibitity(ll_teams_wing,View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                }
                // When a higher original fee exists, it is shown with a strike-through next to the
                // charged fee, together with the discount image. Without one, both are hidden and
                // the text is cleared.
                String entryFee= contestModel.getMoreEntryFeesText();
                if(isValidString(entryFee)){
                    tv_more_entry.setText(currency_symbol+entryFee);
                    updateViewVisibitity(tv_more_entry,View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The contest supplies the image size as an array holding width first and
                    // height second. It is written into the existing RelativeLayout params before
                    // the image is loaded.
                    int[] imageSize= contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width=imageSize[0];
                    layoutParams.height=imageSize[1];
                    iv_discount_image.setLayoutParams(layoutParams);
                    loadImage(this, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image,View.VISIBLE);
                }else{
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image,View.GONE);
                    updateViewVisibitity(tv_more_entry,View.GONE);
                }
                // A total prize of 0 replaces the prize text set above with "Practice" and hides
                // the pool title and the winners row.
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title,View.GONE);
                    updateViewVisibitity(ll_winners_count,View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title,View.VISIBLE);
                }
                // Reads the bonus, bonusType and freeEntry fields for the next joined team. A
                // missing key or a null object ends the block through the catch, which leaves the
                // entry and bonus views as they were set above.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject staggerObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonusValue = staggerObject.getDouble("bonus");
                        String bonusType = staggerObject.getString("bonusType");
                        String freeEntryText = staggerObject.getString("freeEntry");
                        // A free next entry shows "FREE" and strikes through the normal fee. The
                        // struck fee is added only when no discounted fee is already showing, so
                        // an existing strike-through is not replaced.
                        if (freeEntryText.equals("Y")) {
                            tv_entry.setText("FREE");
                            if(tv_more_entry.getVisibility()!=View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry,View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            // A bonus of zero or less leaves the cash-bonus view unchanged. A
                            // positive bonus shows the formatted string with " Bonus" appended, or
                            // hides the view when formatting gives an empty string.
                            if (bonusValue > 0) {
                                String bonusString = contestModel.getCashBonusValueString2(bonusValue, bonusType);
                                if (isValidString(bonusString)) {
                                    cashbonus.setText(bonusString + " Bonus");
                                    updateViewVisibitity(cashbonus,View.VISIBLE);
                                } else {
                                    updateViewVisibitity(cashbonus,View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }else{
            // Reset branch used before any contest data has loaded: blanks the figures, zeroes the
            // progress bar and removes the listeners that would read the missing category.
            updateViewVisibitity(iv_contest_share,View.GONE);
            updateViewVisibitity(tv_confirm_win,View.GONE);
            updateViewVisibitity(ll_confrim_win,View.GONE);
            updateViewVisibitity(tv_single_multi,View.GONE);
            updateViewVisibitity(tv_single_multi_text,View.GONE);
            updateViewVisibitity(ll_teams_wing,View.INVISIBLE);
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
     * Extras are optional. The launch is skipped once the activity is finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle){
        Intent in=new Intent(this,FullScoreboardActivity.class);
        if(bundle!=null){
            in.putExtras(bundle);
        }
        if(isFinishing()){
            return;
        }
        startActivity(in);
    }

    /**
     * Every contest-dependent case re-reads the first contest of the stored category and returns
     * when no category has loaded. Most cases wrap their work in a try/catch that ignores any
     * failure.
     */
    @Override
    public void onClick(View v) {
        int clickId=v.getId();
        switch (clickId) {
            case R.id.tv_full_scoreboard:
                if (getMatchModel()==null) return;
                goToFullScoreboardActivity(null);
                break;
            // The share dialog receives the contest id as the string extra DATA.
            case R.id.iv_contest_share:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_confrim_win: {
                if (contestCategoryModel ==null) return;
                try{
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                }catch (Exception e){}
            }
            break;
            case R.id.ll_flexible: {
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                }catch (Exception e){}
            }
            break;
            // A join attempt stops when the contest is full, the user cannot add another entry,
            // detail has not loaded, or checkContestJoinAvailable refuses it.
            case R.id.ll_join:
                if (contestCategoryModel ==null) return;
                ContestModel contestModel=contestCategoryModel.getContests().get(0);
                if(contestModel.isContestFull()) return;
                if(!contestModel.isMoreJoinAvailable()) return;
                if(detailBean==null) return;
                if(!checkContestJoinAvailable(contestModel)) return;
                // A user with zero teams goes to team creation, with the contest id in DATA2, and
                // its result is handled under request 103. Otherwise team selection opens with the
                // id in DATA1, the joined teams in DATA2 and the multi-team flag in DATA9, and its
                // result is handled under request 104.
                if(detailBean.getTotal_teams()==0){
                    Bundle in2=new Bundle();
                    in2.putLong("DATA2",contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(in2);
                }else{
                    Bundle in1=new Bundle();
                    in1.putLong("DATA1",contestModel.getMatch_contest_id());
                    in1.putString("DATA2", contestModel.getJoined_teams());
                    in1.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                    goToChooseTeamActivity(in1);
                }
                break;
            // Opens the preview with fixed values: DATA1 0, DATA2 -1 and the title "TOP TEAM".
            case R.id.ll_dream_team:
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.ll_sbbonus_lay: {
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                    // The entry fee text is copied into the stagger model before the dialog opens,
                    // which the dialog then reads from that model.
                    if (contestModel1.getStagger_bonus() != null) {
                        contestModel1.getStagger_bonus().setEntryFee(contestModel1.getEntryFeesText());
                        goToContestStaggerBonus(contestModel1.getStagger_bonus());
                    }
                }catch (Exception e){}
            }
            break;
            case R.id.ll_teams_win:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModelTeamsWin = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, contestModelTeamsWin.getTotal_winners() + " teams wins in this contest");
                }catch (Exception e){}
                break;
            // Both winner views share this case, and the breakup dialog opens only when the
            // contest has at least one winner. It receives the contest id as DATA and the total
            // prize as DATA1.
            case R.id.ll_wining:
            case R.id.ll_winners_count:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModelWinners = contestCategoryModel.getContests().get(0);
                    if (contestModelWinners.getTotal_winners() > 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("DATA", contestModelWinners.getMatch_contest_id());
                        bundle1.putDouble("DATA1",contestModelWinners.getTotal_price());
                        goToContestWinnerBreakup(bundle1);
                    }
                }catch (Exception e){}
                break;
            // The wording depends on the multi-team flag: "entries" when multiple teams are
            // allowed, "entry" otherwise. The number is always the per-user team limit.
            case R.id.tv_single_multi:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModelMulti = contestCategoryModel.getContests().get(0);
                    if (contestModelMulti.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(v, "Max " + contestModelMulti.getPer_user_team_allowed() + " entries allowed\nin this contest");
                    } else {
                        showTobeEarnTooltip(v, "Max " + contestModelMulti.getPer_user_team_allowed() + " entry allowed\nin this contest");
                    }
                }catch (Exception e){}
                break;
            case R.id.tv_single_multi_text:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModelMultiText = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "Max " + contestModelMultiText.getPer_user_team_allowed() + " entries allowed\nin this contest");
                }catch (Exception e){}
                break;
            // Shows the first-prize amount with the currency symbol in a tooltip below the tapped
            // view.
            case R.id.tv_first_prize:
                if (contestCategoryModel ==null) return;
                try {
                    ContestModel contestModelFirst= contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModelFirst.getFirst_winning_breakup());
                }catch (Exception e){}
                break;
        }
    }

    /**
     * Request code 103 brings the created team back to onActivityResult, which may open the join
     * confirmation. The launch is skipped while the activity is finishing.
     */
    public void goToCreateTeamActivity(Bundle bundle){
        Intent intent=new Intent(this, CreateTeamActivity.class);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        if(isFinishing()){
            return;
        }
        startActivityForResult(intent,103);
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    /**
     * The dialog is created first, and showing it is skipped while the activity is finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle){
        SharePrivateContestDialog sharePrivateContestDialog=SharePrivateContestDialog.getInstance(bundle);
        if(isFinishing()){
            return;
        }
        sharePrivateContestDialog.show(getFm(),sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Tooltip below the anchor with an arrow, capped at 90% of the screen width, in white on the
     * primary color; the user can dismiss it.
     */
    private void showTobeEarnTooltip(View v, String message) {
        new Tooltip.Builder(v)
                .setMaxWidth((int) DeviceScreenUtil.getInstance().getWidth(0.9f))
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
     * Request code 104 returns here after a team is chosen, and a successful result refreshes the
     * detail and the leaderboard-side tab.
     */
    public void goToChooseTeamActivity(Bundle bundle){
        Intent intent=new Intent(this, ChooseTeamActivity.class);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,104);
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    /**
     * Plays the same fade transition used when this screen opens other activities.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }
    private void goToContestWinnerBreakup(Bundle bundle){
        WinnerBreakupDialog winnerBreakupDialog=WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getSupportFragmentManager(),winnerBreakupDialog.getClass().getSimpleName());
    }
    /**
     * The stagger model is handed over through a setter, not the bundle, so the dialog gets an
     * empty Bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel){
        StaggerBonusDialog staggerBonusDialog=StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(bonusModel);
        staggerBonusDialog.show(getFm(),staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The preview gets no customer team, and its edit, share and profile callbacks are left empty.
     */
    private void openTeamPreviewDialog(Bundle bundle){
        TeamPreviewDialog teamPreviewDialog=TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }
            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }
            @Override
            public void needGoToProfile(String user_id) {
            }
        });
        teamPreviewDialog.show(getFm(),teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Any -1 id cancels the confirmation. The dialog receives the contest id as DATA, the fee as
     * DATA4, the team id as a string in DATA3 and the combination id as DATA8. The parameters are
     * captured by the listener, so the join that follows uses exactly these values.
     */
    private void openConfirmJoinContest(String entry_fees,long match_contest_id,long team_id,int duo_comb_id){
        if(match_contest_id==-1||team_id==-1) return;
        Bundle bundle=new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4",entry_fees);
        bundle.putString("DATA3", String.valueOf(team_id));
        bundle.putInt("DATA8",duo_comb_id);
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, team_id,duo_comb_id);
            }
            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle=new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                bundle.putLong("DATA1",team_id);
                bundle.putLong("DATA2",match_contest_id);
                bundle.putString("DATA3",entry_fees);
                goToAddCashActivity(bundle,106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Score is requested only after the match has left fixture state. Its response arrives in
     * onWebRequestResponse.
     */
    private void getMatchScore(){
        if (getMatchModel() != null) {
            if (!getMatchModel().isFixtureMatch()) {
                getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(),this);
            }
        }
    }
    /**
     * Shows the spinner before requesting, and the detail branch of onWebRequestResponse hides it
     * again.
     */
    private void getContestDetail(){
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchContestDetail(getMatchContestId(),getMatchModel().getMatch_id(),this);
        }
    }

    /**
     * Builds the join request from the selected match, the contest, the team and the combination
     * id. An empty fee leaves the entry_fees field unset, which is the case on the player-tap
     * path.
     */
    private void callJoinContest(String entry_fees,long match_contest_id,long team_id,int duo_comb_id){
        if(getMatchModel()==null){
            return;
        }
        // The blocking progress bar is dismissed in onWebRequestResponse before the response code
        // is checked, so it closes for every outcome of this request.
        displayProgressBar(false);
        CustomerJoinContestRequestModel requestModel=new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(team_id);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = match_contest_id;
        requestModel.duo_comb_id = duo_comb_id;
        if(isValidString(entry_fees)) {
            requestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContestDuo(requestModel,this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The join request is the only one that raised the blocking progress bar, so it is
        // dismissed here before the base class handles the response.
        if(webRequest.getWebRequestId()==16){
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // After the base handling, responses with codes 401 and 412 go no further, so none of the
        // handlers below runs for them.
        if(webRequest.getResponseCode()==401||webRequest.getResponseCode()==412){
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
     * Stores a successful score and redraws the scoreboard. An error response or a missing body
     * changes nothing.
     */
    private void handleMatchScoreResponse(WebRequest webRequest){
        if (!getMatchModel().isFixtureMatch()){
            ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
            if(responseModel==null) return;
            if(!responseModel.isError()){
                scoreModel =responseModel.getData();
                // The score is stored before the finishing check, but views are touched only while
                // the activity is alive.
                if(isFinishing()) {
                    return;
                }
                setupScoreBoard();
            }
        }
    }

    /**
     * On success, stores the detail and the category, fills the card, builds the pager and
     * requests the score. On error it shows the server message.
     */
    private void handleContestDetailResponse(WebRequest webRequest){
        MatchContestResponseModel responseModel=webRequest.getResponsePojo(MatchContestResponseModel.class);
        if(responseModel==null){
            return;
        }
        if(!responseModel.isError()){
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> dataList=responseModel.getData();
            // A category whose contest list is null or empty is ignored, and the previous
            // category, if any, is kept. That keeps the get(0) calls elsewhere from meeting an
            // empty list.
            if(dataList!=null&&dataList.size()>0){
                if(dataList.get(0).getContests()!=null&&dataList.get(0).getContests().size()>0) {
                    contestCategoryModel = dataList.get(0);
                }
            }
            if(isFinishing()) {
                return;
            }
            // Order matters: setContestData sets total_winners, which setupViewPager puts into the
            // leaderboard arguments the first time it builds the pages.
            setContestData();
            setupViewPager();
            getMatchScore();
        }else{
            if(isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * A successful join shows the message, closes the confirmation if it is showing, updates the
     * stored wallet, and refreshes the detail and the pages at positions 0 and 2.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest){
        CustomerJoinContestResponseModel responseModel=webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if(responseModel==null){
            return;
        }
        if(!responseModel.isError()){
            if(isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            try{
                if (confirmationJoinContestDialog != null &&
                        confirmationJoinContestDialog.getDialog() != null &&
                        confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            }catch (Exception e){}
            // The wallet is replaced and persisted only when both the response wallet and the
            // local user exist. Otherwise the stored user is left unchanged.
            UserModel userModel = getUserModel();
            if (responseModel.getData() != null &&
                    responseModel.getData().getWallet() != null) {
                if (userModel != null) {
                    userModel.setWallet(responseModel.getData().getWallet());
                    updateUserInPrefs();
                }
            }
            getContestDetail();
            // Positions 0 and 2 refer to different pages depending on the match state, as built in
            // setupViewPager; callTabDataRefresh matches each page by type.
            callTabDataRefresh(0);callTabDataRefresh(2);
            showCongratulationDialog(true);
        }else{
            if(isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Called on each app-wide timer tick while the screen is resumed, to redraw the countdown, the
     * header state and the toolbar title.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
        setMatchTime();
    }

    /**
     * Handles the results of the three launches made from here: team creation (103), team
     * selection (104) and add cash (106).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created team comes back with the contest id in DATA2, the team id in DATA1, the fee in
        // DATA5 and a previous team id in DATA6.
        if(requestCode==103){
            if(resultCode==RESULT_OK){
                if(data!=null&&data.getExtras()!=null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id=bundle.getLong("DATA2",-1);
                    long team_id = bundle.getLong("DATA1", -1);
                    bundle.getString("DATA4", "");
                    String entry_fees=bundle.getString("DATA5","");
                    String preLastJoinTeamId=bundle.getString("DATA6","");
                    String isMultiJoin=bundle.getString("DATA7","");
                    String total_teams=bundle.getString("DATA8","");
                     // The confirmation opens when the fee or the previous team id is empty. The
                     // combination id comes from the first stored contest, and without a loaded
                     // category nothing happens.
                     if(!isValidString(entry_fees) || !isValidString(preLastJoinTeamId)) {
                         if (contestCategoryModel == null) return;
                         ContestModel contestModel = contestCategoryModel.getContests().get(0);
                         openConfirmJoinContest(entry_fees,match_contest_id, team_id,contestModel.getDuo_comb_id());
                     }
                }
            }
        }else if (requestCode == 104) {
            // A successful team selection only refreshes the detail and the page at position 1,
            // then shows the congratulation dialog. No confirmation is opened from here.
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }
        } else if (requestCode == 106) {
            // After adding cash, the confirmation reopens with the contest id from DATA, the team
            // id from DATA1 and the fee from DATA2. A missing result bundle or category ends the
            // flow.
            if (resultCode == RESULT_OK) {
                if(data==null||data.getExtras()==null) return;
                Bundle bundle=data.getExtras();
                long match_contest_id=bundle.getLong("DATA", -1);
                long team_id=bundle.getLong("DATA1", -1);
                String entry_fees=bundle.getString("DATA2", "");
                if (contestCategoryModel == null) return;
                ContestModel contestModel=contestCategoryModel.getContests().get(0);
                openConfirmJoinContest(entry_fees,match_contest_id,team_id,contestModel.getDuo_comb_id());
            }
        }
    }

    /**
     * Public hook that refreshes the contest detail and the page at position 1.
     */
    public void teamSwitchSuccessfully(){
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Public entry for joining with a player. It applies the same full, more-join and availability
     * checks as the join click, then opens the confirmation with an empty fee.
     */
    public void callContestJoin(PlayerModel playerModel){
        if (contestCategoryModel == null) return;
        ContestModel contestModel=contestCategoryModel.getContests().get(0);
        if(contestModel.isContestFull()) return;
        if(!contestModel.isMoreJoinAvailable()) return;
        if(!checkContestJoinAvailable(contestModel))   return;
        // The player id is parsed as the team id. A non-numeric id makes Long.parseLong throw a
        // NumberFormatException here.
        openConfirmJoinContest("",contestModel.getMatch_contest_id(), Long.parseLong(playerModel.getPlayer_id()),contestModel.getDuo_comb_id());
    }

}
