/*
 * Screen for the selected kabaddi match, showing a header with team names, logos, the toss message
 * and a countdown above a two-page pager of "Contests" and "My Contests". The match is read from
 * the application singleton on each access, and the screen closes at once if none is selected.
 * Between onResume and onPause it is a match timer listener, so each tick refreshes the countdown
 * and shows the expiry dialog once the match time has passed. Pager fragments push counts back
 * through the setters, which rebuild the matching tab's custom label.
 */
package com.app.ui.main.kabaddi.contestduo;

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
import com.app.ui.main.kabaddi.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.kabaddi.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    ViewPagerAdapter adapter;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    TextView
            tv_team1_name,
            tv_team1_name_short,
            tv_team2_name_short,
            tv_team2_name,
            tv_win,
            tv_timer_time;
    ImageView
            iv_team1,
            iv_team2;
    /**
     * Counts supplied by the pager fragments. my_contest_size is rendered in the "My Contests" tab
     * label.
     */
    long my_contest_size = 0, my_team_size = 0;

    /**
     * There is no cached copy, so every call reflects the application's current selection and may
     * return null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1_duo;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so timer callbacks reach this screen only while it
        // is in the foreground.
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
        // With no selected match, no views are bound and the screen backs out immediately.
        if (getMatchModel() != null) {
            Fragment fragmentToolbar = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragmentToolbar instanceof AppBaseFragment) {
                toolbarFragment = ((ToolbarFragment) fragmentToolbar);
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

            loadImage(ContestActivity1Duo.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(ContestActivity1Duo.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);


            // Must run after tv_timer_time is looked up, because it writes the countdown into that
            // view.
            setMatchData();


            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);


            // Needs viewpager_match and mymatches_tabs to be assigned first.
            setupViewPager();
        } else {
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getFm());
        adapter.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter.addFragment(new MyContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the selection to the page fragment's own onPageSelected hook.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter);
        // Creates one tab per adapter page, so it must follow setAdapter. After that, updateTabs
        // can replace each tab's view with the custom layout.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // -1 builds the custom label for every tab on first setup.
        updateTabs(-1);
    }


    // updateIndex -1 refreshes every tab
    private void updateTabs(int updateIndex) {
        // This also covers a count arriving before setupViewPager has run, or when no match was
        // selected and setup was skipped.
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // For example, updateIndex 1 skips i = 0 and rebuilds only the second tab.
            if (updateIndex != -1 && updateIndex != i) {
                continue;
            }
            AppBaseFragment appBaseFragment = adapter.getItem(i);
            CharSequence title = adapter.getPageTitle(i);


            TabLayout.Tab tabAti = mymatches_tabs.getTabAt(i);
            if (tabAti != null) {

                View customView = tabAti.getCustomView();
                // An existing custom view is reused, so count updates only rewrite text and do not
                // re-inflate.
                if (customView == null) {
                    customView = LayoutInflater.from(ContestActivity1Duo.this).inflate(R.layout.include_create_teat_tab, null);
                }
                int active_position = mymatches_tabs.getSelectedTabPosition();
                // With no selection, getSelectedTabPosition gives -1. That value, and anything
                // above 2, falls back to the first tab being marked active.
                if (active_position < 0 || active_position > 2) {
                    active_position = 0;
                }
                if (i == active_position) {
                    customView.setActivated(true);
                } else {
                    customView.setActivated(false);
                }

                LinearLayout ll_tab_data_lay = customView.findViewById(R.id.ll_tab_data_lay);
                TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(title);
                // Only the "My Contests" tab shows a count, for example "(3)". Other tabs get an
                // empty count.
                if (appBaseFragment instanceof MyContestsFragmentDuo) {
                    tv_player_type_count.setText("(" + my_contest_size + ")");
                } else {
                    tv_player_type_count.setText("");
                }

                tabAti.setCustomView(customView);
            }
        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Index 1 is "My Contests", the second page added in setupViewPager.
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // This is checked on every timer tick as well as at setup, so expiry is noticed while
            // the screen stays open.
            if (getMatchModel().isMatchTimeExpire()) {

                showMatchExpireDialog();

            }


        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so the fade animations replace the default transition for this exit.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick re-renders the remaining-time text and repeats the expiry check.
        setMatchData();
    }
}
