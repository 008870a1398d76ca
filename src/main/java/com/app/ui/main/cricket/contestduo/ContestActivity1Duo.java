/*
 * Shows the lobby for the match currently selected in MyApplication. It fills a header with team
 * names, short names, logos, the toss message and a countdown, then builds a two-page ViewPager of
 * contest fragments with custom tab views. If no match is selected, it leaves the screen at once.
 * While resumed it is registered as a match-timer listener, so each tick refreshes the countdown
 * and checks for expiry. Fragments report their contest count through the size setters, which
 * redraw the affected tab label.
 */
package com.app.ui.main.cricket.contestduo;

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
import com.app.ui.main.cricket.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.cricket.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {

    TextView tv_team1_name ;
    TextView tv_team1_name_short;
    TextView tv_team2_name_short ;
    TextView tv_team2_name ;
    ImageView iv_team1;
    ImageView iv_team2;
    TextView tv_win;
    TextView tv_timer_time;

    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ToolbarFragment toolbarFragment;
    ViewPagerAdapter  adapter1;
    /**
     * The contest count is shown in brackets on the tab whose fragment is a MyContestsFragmentDuo;
     * the team count is kept only for getMy_team_size.
     */
    long my_contest_size =0L;
    long my_team_size =0L;

    /**
     * Read from the application on every call rather than cached, so each use sees the current
     * selection.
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
        // Registering only between onResume and onPause keeps timer ticks from touching a hidden
        // screen; the removal in onPause must stay paired with this call.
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
        // Without a selected match no views are filled and no pager is built; the screen just goes
        // back.
        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                // Hands this activity to the toolbar fragment after initializing it, so the
                // toolbar can bind to this screen.
                toolbarFragment.setToolbarView(this);
            }



         tv_team1_name = findViewById(R.id.tv_team1_name);
         tv_team1_name_short = findViewById(R.id.tv_team1_name_short);
         tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
         tv_team2_name = findViewById(R.id.tv_team2_name);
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

        // Must run after tv_timer_time is looked up, since setMatchData writes the remaining time
        // into it.
        setMatchData();
        viewpager_match =  findViewById(R.id.viewpager_match);
        mymatches_tabs =  findViewById(R.id.mymatches_tabs);
        setupViewPager();

        } else {
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");

        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");
        // Forwards each page selection to that fragment's onPageSelected hook, so a page can react
        // when it is shown.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager creates one tab per adapter page from the page titles; updateTabs
        // runs after it so getTabAt returns real tabs, and -1 asks it to redraw every tab.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    private void updateTabs(int index) {

        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            // With index -1 every tab is redrawn; with any other index only the tab at that
            // position is.
            if (index != -1 && index != i) {
                continue;
            }
            AppBaseFragment selectedFragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view == null) {
                    // An existing custom view is reused, so the layout is inflated only on the
                    // first pass for each tab.
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                }
                // Positions outside 0..2 fall back to 0; for example, getSelectedTabPosition
                // returns -1 when nothing is selected, so the first tab is drawn as activated.
                int selectedPosition = mymatches_tabs.getSelectedTabPosition() >= 0  && mymatches_tabs.getSelectedTabPosition() <= 2 ?  mymatches_tabs.getSelectedTabPosition() : 0;
                if (i == selectedPosition) {
                    view.setActivated(true);
                } else {
                    view.setActivated(false);
                }
                LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);
                TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(title);

                  // Only the My Contests page shows a count; with my_contest_size 3 its label
                  // reads "(3)", and every other tab gets an empty count.
                  if (selectedFragment instanceof MyContestsFragmentDuo) {
                      tv_player_type_count.setText("(" + my_contest_size + ")");
                  } else {
                      tv_player_type_count.setText("");
                  }

                tab.setCustomView(view);
            }
        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Position 1 is the My Contests page, the second fragment added in setupViewPager.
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
     * Called once at start-up and again on each timer tick, so the countdown text follows the
     * application's timer and the expiry check repeats each time.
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
        // Applies the fade transition whenever this screen closes, including the early exit when
        // no match is selected.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}
