/*
 * Shows the header of the selected match (team names, short names, logos, toss message, countdown)
 * and a three-page pager of contests, joined contests and teams, each with a custom tab view. The
 * match is read from the application singleton on every use, and if none is selected at
 * initialization the screen backs out. While resumed, the activity is registered as a match timer
 * listener, so each tick refreshes the countdown and rechecks expiry. Child pages report their
 * counts through the size setters, which redraw only the badge of their own tab.
 */
package com.app.ui.main.cricket.contest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.contest.fragments.ContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    ToolbarFragment toolbarFragment;

    TextView tv_team1_name, tv_team2_name, tv_timer_time, tv_win;
    TextView tv_team1_name_short, tv_team2_name_short;
    ImageView iv_team1, iv_team2;
    /**
     * Counts shown in brackets on the My Contests and My Teams tabs; they read 0 until the setters
     * are called.
     */
    long my_contest_size = 0, my_team_size = 0;

    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;


    /**
     * Not cached: each call reads the singleton again, so it reflects the current selection and
     * may return null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer callbacks arrive only while this screen is
        // in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match, the header code below would dereference null, so the activity
        // backs out and leaves every view field unset.
        if(getMatchModel()!=null) {

            Fragment toolbarF = getFm().findFragmentById(R.id.fragment_toolbar);
            if (toolbarF instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) toolbarF;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            tv_team1_name = findViewById(R.id.tv_team1_name);
            tv_team1_name_short = findViewById(R.id.tv_team1_name_short);
            tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
            tv_team2_name = findViewById(R.id.tv_team2_name);


            iv_team1 = findViewById(R.id.iv_team1);
            iv_team2 = findViewById(R.id.iv_team2);
            tv_win = findViewById(R.id.tv_win);
            tv_timer_time = findViewById(R.id.tv_timer_time);

            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_win.setText(getMatchModel().getToss_message());

            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

            // Must stay after the lookup of tv_timer_time above, because setMatchData writes to
            // it.
            setMatchData();

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();

        }else
            onBackPressed();

    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragment(), "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly shown page it is selected and activates only the tab at this
                // position, keeping the highlight in step with swipes; each page is assumed to be
                // an AppBaseFragment.
                Fragment fragment = adapter1.getItem(position);
                ((AppBaseFragment)fragment).onPageSelected();
                for (int i = 0; i < mymatches_tabs.getTabCount(); i++) {
                    TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                    if (tab != null && tab.getCustomView() != null) {
                        tab.getCustomView().setActivated(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter1);
        // This creates one tab per adapter page, so updateTabs runs afterwards to attach custom
        // views to those tabs.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // -1 redraws every tab.
        updateTabs(-1);
    }

    /**
     * type is a tab index, or -1 for all tabs. For example, setMy_team_size(3) calls
     * updateTabs(2), so only index 2 is redrawn, showing "My Teams" with "(3)".
     */
    private void updateTabs(int type){
        /*
         * Add boxes in tabs
         */

        if (mymatches_tabs== null)
            return;

        // Guards against setter calls that arrive before setupViewPager has looked up the tab
        // layout.
        for (int tabindex = 0; tabindex < adapter1.getCount(); tabindex++) {

            if (type ==-1 || type == tabindex) {

                Fragment fr = adapter1.getItem(tabindex);
                CharSequence title = adapter1.getPageTitle(tabindex);

                TabLayout.Tab tabAt = mymatches_tabs.getTabAt(tabindex);
                if (tabAt != null){

                    View tabView = tabAt.getCustomView();
                    // An existing custom view is reused so repeated refreshes update it in place;
                    // a layout is inflated only on the first pass for each tab.
                    if (tabView == null)
                        tabView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab,
                                null);

                    int selected_index =0;
                    // A selected position of -1 (no selection) or one outside 0 to 2 falls back to
                    // 0, so the first tab is highlighted.
                    if (mymatches_tabs.getSelectedTabPosition() >=0 && mymatches_tabs.getSelectedTabPosition()<=2){
                        selected_index = mymatches_tabs.getSelectedTabPosition();
                    }

                    if(tabindex==selected_index) {
                        tabView.setActivated(true);
                    } else{
                        tabView.setActivated(false);
                    }

                    LinearLayout ll_data_lay =tabView.findViewById(R.id.ll_tab_data_lay);
                    TextView tv_player_type =tabView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count  =tabView.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(title);

                    // The badge is chosen by page type, and the Contests page gets empty text.
                    if(fr instanceof MyContestsFragment){
                        tv_player_type_count.setText("("+my_contest_size+")");
                    } else if(fr instanceof MyTeamsFragment){
                        tv_player_type_count.setText("("+my_team_size+")");
                    } else
                    {
                        tv_player_type_count.setText("");
                    }



                    tabAt.setCustomView(tabView);

                }
            }
        }
    }
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Index 1 matches the My Contests page only because of the addFragment order in
        // setupViewPager; reordering the pages means changing this index.
        updateTabs(1);
    }
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        // Index 2 is the My Teams page, again tied to the addFragment order.
        updateTabs(2);
    }
    public long getMy_team_size(){ return  this.my_team_size;    }


    //Match Data and Timer
    private void setMatchData(){
        if(getMatchModel()!=null){
            // Runs at setup and again on every timer tick, so the countdown text stays current.
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            // Expiry is checked on each call, including every tick, not just once.
            if (getMatchModel().isMatchTimeExpire())
                showMatchExpireDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animation replaces the default transition, and it also applies when
        // initializeComponent backs out for lack of a match.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called by the application timer only between onResume and onPause.
        setMatchData();
    }
}
