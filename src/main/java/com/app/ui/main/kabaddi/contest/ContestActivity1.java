/*
 * Shows the contest screen for the selected match. A header holds both teams' names, logos, the
 * toss message and a countdown, above a three-page pager of contests, the user's contests and the
 * user's teams. The match is read from the application-wide selection on every access, and with no
 * match selected the activity closes itself during setup. It listens to the application's match
 * timer only between onResume and onPause, and each tick rewrites the countdown. Callers pass the
 * contest and team counts through two setters, and each setter redraws only the label of its own
 * tab.
 */
package com.app.ui.main.kabaddi.contest;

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
import com.app.ui.main.kabaddi.contest.fragments.ContestsFragment;
import com.app.ui.main.kabaddi.contest.fragments.MyContestsFragment;
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    /**
     * Nothing is cached here, so the header and the timer always follow whichever match the
     * application has selected at the moment of the call.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter1;
    ToolbarFragment toolbarFragment;
    // maintain all controller for toolbar
    TextView tv_team1_name, tv_team1_name_short;
    TextView tv_team2_name, tv_team2_name_short;
    TextView tv_win, tv_timer_time;
    ImageView iv_team1, iv_team2;

    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;
    /**
     * These counts appear in brackets on the My Contests and My Teams tabs and stay at zero until
     * their setters are called.
     */
    long my_contest_size = 0;
    long my_team_size = 0;


    @Override
    public void onResume() {
        super.onResume();
        // This listener is removed again in onPause, so timer ticks reach the activity only while
        // it is in the foreground.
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

        // Without a selected match the header cannot be filled, so the else branch leaves through
        // onBackPressed and never builds the pager.
        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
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

            // This fills the countdown at once instead of waiting for the first timer tick.
            setMatchData();

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            // setupViewPager uses both views found just above, so those lookups must come first.
            setupViewPager();
        } else {
            onBackPressed();
        }

    }


    private void setupViewPager() {
        // The order in which the fragments are added sets the tab indices: 0 is Contests, 1 is My
        // Contests and 2 is My Teams. The setters below pass 1 and 2 to updateTabs based on this
        // order.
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
                // The newly shown page is told it was selected, and each tab's custom view is
                // activated only when its index equals the new position. Exactly one tab therefore
                // looks selected.
                AppBaseFragment baseFragment = adapter1.getItem(position);
                baseFragment.onPageSelected();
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
        // setupWithViewPager builds the tabs from the adapter's titles, so the custom views can
        // only be attached afterwards, which updateTabs(-1) does for all three tabs.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    // status -1 refreshes every tab, otherwise only the tab at that index
    private void updateTabs(int status) {

        // This guards calls that arrive before setupViewPager has run, for example a count setter
        // used before the tabs exist.
        if (mymatches_tabs == null) return;

        for (int i = 0; i < adapter1.getCount(); i++) {

            if (status == -1 || status == i) {

                AppBaseFragment baseFragment = adapter1.getItem(i);
                CharSequence pageTitle = adapter1.getPageTitle(i);


                TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);

                if (tabAt != null) {
                    View customView = tabAt.getCustomView();

                    // An existing custom view is reused and include_create_teat_tab is inflated
                    // only on the first pass, so count updates change labels instead of rebuilding
                    // views.
                    if (customView == null) {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        //On below line passing our layout to inflate
                        customView = inflater.inflate(R.layout.include_create_teat_tab, null);
                    }


                    // getSelectedTabPosition returns -1 when no tab is selected. Any value outside
                    // 0..2 falls back to tab 0, so the first tab is drawn as active during the
                    // initial setup.
                    int tabPosition = 0;
                    if (mymatches_tabs.getSelectedTabPosition() >= 0 && mymatches_tabs.getSelectedTabPosition() <= 2) {
                        tabPosition = mymatches_tabs.getSelectedTabPosition();
                    }

                    if (i == tabPosition) {
                        customView.setActivated(true);
                    } else {
                        customView.setActivated(false);
                    }

                    LinearLayout ll_tab_data_lay = customView.findViewById(R.id.ll_tab_data_lay);
                    TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(pageTitle);
                    // For example, my_team_size 4 shows "(4)" on My Teams, while the Contests tab
                    // gets an empty count label.
                    if (baseFragment instanceof MyContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (baseFragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    // This attaches a freshly inflated view and re-sets a reused one after its
                    // labels change.
                    tabAt.setCustomView(customView);

                }
            }
        }
    }


    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;

        // Index 1 is My Contests in adapter order, so only that tab is redrawn.
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;

        // Index 2 is My Teams in adapter order, so only that tab is redrawn.
        updateTabs(2);
    }


    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // This check runs on every timer update, so showMatchExpireDialog is called on each
            // tick for which isMatchTimeExpire returns true.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This swaps the default exit transition for the alpha fade and runs after super has
        // handled the back press.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

}
