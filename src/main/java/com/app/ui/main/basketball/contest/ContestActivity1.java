/*
 * Shows the match that the application singleton has selected: a header with both teams' names,
 * short names, logos, the toss message and a countdown, above a ViewPager with three tabs whose
 * custom views carry counts. With no selected match, initializeComponent leaves at once through
 * onBackPressed. Between onResume and onPause the activity is registered as a MatchTimerListener,
 * so each timer tick redraws the countdown and calls showMatchExpireDialog once the match time has
 * expired. setMy_contest_size and setMy_team_size store counts and redraw only the tab at index 1
 * or index 2.
 */
package com.app.ui.main.basketball.contest;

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
import com.app.ui.main.basketball.contest.fragments.ContestsFragment;
import com.app.ui.main.basketball.contest.fragments.MyContestsFragment;
import com.app.ui.main.basketball.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    /**
     * Reads the singleton on every call instead of caching, so null means that no match is
     * currently selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    ViewPagerAdapter adapter1;

    ToolbarFragment toolbarFragment;

    TextView tv_team1_name, tv_team1_name_short, tv_team2_name_short, tv_team2_name, tv_win, tv_timer_time;
    ImageView iv_team1, iv_team2;

    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;

    /**
     * These counts appear in brackets on the My Contests and My Teams tabs and stay 0 until the
     * setters are called.
     */
    long my_contest_size = 0, my_team_size = 0;


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so timer updates arrive only while the activity is
        // resumed.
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

        // Every header binding below needs a selected match, and getTeam1 and getTeam2 must also
        // be non-null.
        if (getMatchModel() != null) {

            Fragment fragmentTop = getFm().findFragmentById(R.id.fragment_toolbar);

            if (fragmentTop instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragmentTop;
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

            // This must follow the findViewById calls, because setMatchData writes to
            // tv_timer_time.
            setMatchData();

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);

            // Runs after viewpager_match and mymatches_tabs are found, because setupViewPager uses
            // both.
            setupViewPager();

        } else {
            onBackPressed();
        }

    }


    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        // The order in which fragments are added fixes the tab indexes: 0 Contests, 1 My Contests,
        // 2 My Teams. The setters rely on these when they call updateTabs(1) and updateTabs(2).
        ContestsFragment contestsFragment = new ContestsFragment();
        adapter1.addFragment(contestsFragment, "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly shown fragment it was selected, then activates only that page's
                // custom tab view and deactivates the rest.
                adapter1.getItem(position).onPageSelected();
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
        // The adapter must be set before setupWithViewPager, because the tabs are created from its
        // pages; updateTabs(-1) then gives every tab its custom view.
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }


    // -1 refreshes every tab, otherwise only the tab at the given position
    private void updateTabs(int calledUpdateTabPosition) {

        // mymatches_tabs is assigned just before setupViewPager creates adapter1, so a null here
        // means the pager is not built yet and the loop, which uses adapter1, is skipped.
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (calledUpdateTabPosition == -1 || calledUpdateTabPosition == i) {
                AppBaseFragment frag = adapter1.getItem(i);
                CharSequence pageTitle = adapter1.getPageTitle(i);
                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View v = tab.getCustomView();
                    // On a refresh the existing custom view is reused, so include_create_teat_tab
                    // is inflated only the first time a tab is set up.
                    if (v == null) {
                        v = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    }

                    int tab_selected = 0;
                    // A selected position outside 0..2, such as the -1 returned when no tab is
                    // selected yet, falls back to 0, so the first tab starts out activated.
                    if (mymatches_tabs.getSelectedTabPosition() >= 0 && mymatches_tabs.getSelectedTabPosition() <= 2) {
                        tab_selected = mymatches_tabs.getSelectedTabPosition();
                    } else {
                        tab_selected = 0;
                    }
                    if (i == tab_selected) {
                        v.setActivated(true);
                    } else {
                        v.setActivated(false);
                    }

                    LinearLayout ll_tab_data_lay = v.findViewById(R.id.ll_tab_data_lay);
                    TextView tv_player_type = v.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = v.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(pageTitle);
                    // The count text depends on the fragment type: my_contest_size 3 shows "(3)"
                    // on My Contests, while the Contests tab gets an empty count.
                    if (frag instanceof MyContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (frag instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }

                    tab.setCustomView(v);

                }
            }
        }
    }

    /**
     * Stores the count and redraws only the My Contests tab at index 1.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    /**
     * Stores the count and redraws only the My Teams tab at index 2.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }
    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            // Refreshes the countdown text and, once the match time has expired, shows the expiry
            // dialog; this can happen on any tick after expiry.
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
        // Called through the listener registered in onResume, so the header updates only while the
        // activity is resumed.
        setMatchData();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }
}
