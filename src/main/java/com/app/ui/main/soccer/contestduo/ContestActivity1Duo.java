/*
 * Shows a header for the currently selected match (team names, short names, logos, toss message
 * and countdown) above a two-page pager of contest lists. On initialization it reads the match
 * from the application singleton, fills the header and builds the pager with custom tab views. If
 * no match is selected, it backs out at once. While resumed it is registered as a match timer
 * listener, so each tick refreshes the countdown. Child fragments push counts back through the
 * size setters, which redraw the affected tab label.
 */
package com.app.ui.main.soccer.contestduo;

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
import com.app.ui.main.soccer.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.soccer.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_team1_name, tv_team2_name, tv_win, tv_timer_time, tv_team1_name_short, tv_team2_name_short;
    ImageView iv_team1, iv_team2;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Only my_contest_size appears in a tab label; my_team_size is only stored and returned by
     * getMy_team_size.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    public MatchModel getMatchModel() {
        // Reads the shared selection on every call instead of caching it, so callers always see
        // the current match; it can be null, which initializeComponent and setMatchData check.
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1_duo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer ticks reach this screen only while it is in
        // the foreground.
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
            // Must run after tv_timer_time is looked up above, because setMatchData writes to it.
            setMatchData();

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

            setupViewPager();
        } else {
            // With no selected match the screen closes before any header view or the pager is set
            // up, so those fields stay null.
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");
        // Tells the fragment on the newly selected page that it became visible; the cast holds for
        // both pages added above.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                ((AppBaseFragment) adapter1.getItem(position)).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Must follow setupWithViewPager, because getTabAt returns tabs only after the TabLayout
        // has created them from the adapter; -1 builds every tab's custom view.
        updateTabs(-1);
    }

    // selectIndex -1 refreshes every tab
    private void updateTabs(int selectIndex) {
        if (mymatches_tabs == null)
            return;

        for (int index = 0; index < adapter1.getCount(); index++) {
            if (selectIndex == index || selectIndex == -1) {
                AppBaseFragment fragment = (AppBaseFragment) adapter1.getItem(index);
                CharSequence charSequence = adapter1.getPageTitle(index);
                TabLayout.Tab tabLayout = mymatches_tabs.getTabAt(index);
                if (tabLayout != null) {
                    View view = tabLayout.getCustomView();
                    // An existing custom view is reused, so repeated updates change its texts
                    // instead of inflating a new layout.
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    }
                    // Clamps the selected position: -1 (nothing selected) or anything above 2
                    // becomes 0, and 0 to 2 stays as is. For example, -1 gives 0, so the first tab
                    // is drawn as activated.
                    final int tpos = mymatches_tabs.getSelectedTabPosition() < 0 ? 0 : (mymatches_tabs.getSelectedTabPosition() > 2 ? 0 : mymatches_tabs.getSelectedTabPosition());
                    if(index==tpos){
                        view.setActivated(true);
                    }else{
                        view.setActivated(false);
                    }
                    LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);
                    TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(charSequence);
                    // Only the My Contests page shows a count, e.g. my_contest_size 3 gives "(3)";
                    // the other page's count is blanked.
                    if (fragment instanceof MyContestsFragmentDuo) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    tabLayout.setCustomView(view);
                }
            }
        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Index 1 is the My Contests page because it was added second, so only that label is
        // redrawn.
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        // updateTabs(2) redraws only a tab at index 2; the two pages added in setupViewPager sit
        // at 0 and 1.
        updateTabs(2);
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // Runs at initialization and on every timer tick, so the expiry check repeats as long
            // as the match stays expired.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade once the activity has handled back.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick recomputes the remaining-time text from the shared match model.
        setMatchData();
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}
