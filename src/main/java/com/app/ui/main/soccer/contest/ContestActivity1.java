/*
 * Shows the match currently selected in the application singleton, with team names, logos, the
 * toss message and a countdown, above three tabbed pages for contests, the user's contests and the
 * user's teams. initializeComponent reads that match and leaves the screen when there is none.
 * Timer ticks reach onMatchTimeUpdate only between onResume and onPause, and each tick refreshes
 * the countdown text. The pages report their counts through setMy_contest_size and
 * setMy_team_size, and each setter redraws only the badge of its own tab.
 */
package com.app.ui.main.soccer.contest;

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
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.contest.fragments.MyContestsFragment;
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {


    ToolbarFragment toolbarFragment;

    TextView tv_team1_name, tv_team1_name_short;
    TextView tv_team2_name, tv_team2_name_short;

    ImageView iv_team1, iv_team2;
    TextView tv_win,tv_timer_time;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }

    /**
     * The match is read again on every call rather than cached, so it can be null;
     * initializeComponent checks for that before touching any view.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication myApp = MyApplication.getInstance();
        // Registration here is paired with removal in onPause, so ticks are received only while
        // the screen is in the foreground.
        myApp.addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication myApp = MyApplication.getInstance();
        myApp.removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            Fragment fragment = getFm().
                    findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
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

            // Runs once before the first tick so the countdown is filled in straight away, and an
            // already expired match shows its dialog at once.
            setMatchData();

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else {
            // Without a selected match there is nothing to show, so the screen closes with the
            // same fade as a normal back press.
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragment(), "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The newly shown page is told it was selected, and the loop then marks only its
                // tab view as activated, so the tab styling follows swipes as well as taps.
                AppBaseFragment fragment = (AppBaseFragment) adapter1.getItem(i);
                fragment.onPageSelected();
                for (int t = 0; t < mymatches_tabs.getTabCount(); t++) {
                    TabLayout.Tab tab = mymatches_tabs.getTabAt(t);
                    if (tab != null && tab.getCustomView() != null) {
                        tab.getCustomView().setActivated(t == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // The tabs exist only after this binding, so the custom tab views are built after it, with
        // -1 so that every tab is drawn.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    // position -1 refreshes every tab, otherwise only the tab at that position
    private void updateTabs(int position) {
        // Returns early if the setters are called before setupViewPager has run, when neither the
        // tabs nor adapter1 exist yet.
        if (mymatches_tabs == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (position != -1 && position != i) {
                continue;
            }
            final AppBaseFragment fragment = adapter1.getItem(i);
            final CharSequence title_name = adapter1.getPageTitle(i);
            final TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }

            View tab_view = tab.getCustomView();
            if (tab_view == null) {
                // The tab view is inflated only the first time and is reused afterwards, so later
                // calls just update its text and state.
                tab_view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
            }
            // A selected position outside 0 to 2 falls back to 0, so on the first draw, when
            // getSelectedTabPosition returns -1, the first tab is drawn as active.
            int select = mymatches_tabs.getSelectedTabPosition() >= 0 &&
                    mymatches_tabs.getSelectedTabPosition() <= 2 ? mymatches_tabs.getSelectedTabPosition() : 0;
            if (i == select) {
                tab_view.setActivated(true);
            } else {
                tab_view.setActivated(false);
            }


            final LinearLayout ll_tab_data_lay = tab_view.findViewById(R.id.ll_tab_data_lay);
            final TextView tv_player_type = tab_view.findViewById(R.id.tv_player_type);
            final TextView tv_player_type_count = tab_view.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(title_name);
            // The badge shows the count in brackets, for example a size of 3 becomes "(3)", while
            // the Contests tab gets an empty badge.
            if (fragment instanceof MyContestsFragment) {
                tv_player_type_count.setText("(" + my_contest_size + ")");
            } else if (fragment instanceof MyTeamsFragment) {
                tv_player_type_count.setText("(" + my_team_size + ")");
            } else {
                tv_player_type_count.setText("");

            }
            tab.setCustomView(tab_view);
        }


    }

    /**
     * Both counts start at 0, so the badges read "(0)" until the pages report their sizes.
     */
    long my_contest_size = 0, my_team_size = 0;

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Index 1 is My Contests because it is the second page added in setupViewPager, so
        // reordering the pages means changing this index.
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        // Index 2 is the My Teams page, matching the order in setupViewPager.
        updateTabs(2);
    }

    public long getMy_team_size(){
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // This check runs on every call, including each timer tick, not only when the screen
            // is first set up.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade replaces the default transition and is applied after the activity starts to
        // finish.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}
