/*
 * Shows the currently selected basketball match: team names, short names, logos, toss message and
 * a live countdown. Below it sits a two-page pager with "Contests" and "My Contests". The match is
 * read from the application singleton on every access rather than cached. While the screen is
 * resumed it receives match timer ticks, which refresh the countdown and show the expiry dialog
 * once the match time has passed. Child fragments report counts back through the size setters,
 * which redraw the matching tab's custom view.
 */
package com.app.ui.main.basketball.contestduo;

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
import com.app.ui.main.basketball.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.basketball.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {


    ToolbarFragment toolbarFragment;
    TextView tv_team1_name;
    TextView tv_team1_name_short;
    TextView tv_team2_name;
    ImageView iv_team1;
    ImageView iv_team2;
    TextView tv_win;
    TextView tv_team2_name_short;
    TextView tv_timer_time;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Shown in the "My Contests" tab label as "(n)". It stays 0 until a fragment calls
     * setMy_contest_size.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1_duo;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Registering here and unregistering in onPause keeps timer callbacks limited to when this
     * screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(ContestActivity1Duo.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(ContestActivity1Duo.this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, nothing is bound and the screen closes itself at once.
        if (getMatchModel() != null) {
            Fragment fragmentById = getFm().findFragmentById(R.id.fragment_toolbar);
            // The check is against AppBaseFragment but the cast is to ToolbarFragment, so the
            // fragment in that slot must be a ToolbarFragment.
            if (fragmentById instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragmentById;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(ContestActivity1Duo.this);
            }
            tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
            tv_team1_name_short = (TextView) findViewById(R.id.tv_team1_name_short);
            tv_team2_name_short = (TextView) findViewById(R.id.tv_team2_name_short);
            tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
            iv_team1 = (ImageView) findViewById(R.id.iv_team1);
            iv_team2 = (ImageView) findViewById(R.id.iv_team2);
            tv_win = (TextView) findViewById(R.id.tv_win);
            tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_win.setText(getMatchModel().getToss_message());

            loadImage(ContestActivity1Duo.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(ContestActivity1Duo.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            // Fills the countdown text straight away instead of waiting for the first timer tick.
            setMatchData();

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
            setupViewPager();

        } else {
            onBackPressed();
        }
    }

    /**
     * Page order sets the indexes used by updateTabs and the size setters: 0 is "Contests" and 1
     * is "My Contests".
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lets the page that just became visible refresh itself through its own
                // onPageSelected hook.
                AppBaseFragment appBaseFragment = adapter1.getItem(position);
                appBaseFragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager creates the tabs from the adapter's page titles. Only after that can
        // updateTabs give them custom views, so it runs last.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    /**
     * Passing -1 rebuilds every tab. Any other value rebuilds only the tab at that index, and an
     * index with no page changes nothing.
     */
    private void updateTabs(int position) {
        if (mymatches_tabs == null) {
            return;
        }
        int selectedPos;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (position != -1 && position != i) {
                continue;
            }
            AppBaseFragment appBaseFragment = adapter1.getItem(i);
            CharSequence pageTitle = adapter1.getPageTitle(i);
            TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                // A tab's custom view is inflated once and reused on later calls, so repeated
                // updates only change its text and activated state.
                if (customView == null) {
                    customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                }
                // getSelectedTabPosition gives -1 when no tab is selected yet. That case, like any
                // value above 2, falls back to tab 0, so the first tab is shown active on initial
                // setup.
                if (mymatches_tabs.getSelectedTabPosition() < 0 || mymatches_tabs.getSelectedTabPosition() > 2) {
                    selectedPos = 0;
                } else {
                    selectedPos = mymatches_tabs.getSelectedTabPosition();
                }
                if (i == selectedPos) {
                    customView.setActivated(true);
                } else {
                    customView.setActivated(false);
                }
                LinearLayout ll_tab_data_lay = (LinearLayout) customView.findViewById(R.id.ll_tab_data_lay);
                TextView tv_player_type = (TextView) customView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) customView.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(pageTitle);
                // Only the "My Contests" tab shows a count. For example, my_contest_size 5 gives
                // "(5)", while other tabs get an empty count.
                if (appBaseFragment instanceof MyContestsFragmentDuo) {
                    tv_player_type_count.setText("(" + my_contest_size + ")");
                } else {
                    tv_player_type_count.setText("");
                }

                tabAt.setCustomView(customView);
            }
        }
    }

    /**
     * Called with a new count, for example 5. This runs updateTabs(1), so only the "My Contests"
     * tab label changes, to "(5)".
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    /**
     * Runs on creation and on every timer tick. When the match time has expired, each call shows
     * the expiry dialog.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}
