/*
 * Builds the soccer dashboard's home screen. When initialized, it looks up its views and adds a
 * slider child fragment to the app bar container. It then fills a tabbed pager with upcoming, live
 * and completed match pages, and watches the app bar's collapse to set a margin in the hosting
 * dashboard activity. The views are cached in fields that the later setup steps and goToUpcoming
 * read.
 */
package com.app.ui.main.soccer.dashboard.homenew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.soccer.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.soccer.dashboard.mymatches.result.MyResultFragment;
import com.app.ui.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends AppBaseFragment {

    ViewPager viewpager_match;
    TabLayout home_tabs;
    ViewPagerAdapter adapter;

    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists, it is returned as is, which keeps the slider and pager already
        // built into it instead of inflating the layout again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Every lookup goes through getView(), so this must run only after onCreateView has
        // produced the view.
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        home_tabs = getView().findViewById(R.id.home_tabs);
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = getView().findViewById(R.id.app_bar_layout);
        // These three calls come after the lookups because each of them reads app_bar_layout,
        // viewpager_match or home_tabs.
        addSlider();
        setupViewPager();
        setAppbarOffsetListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    private void setupUi() {
    }

    private void setAppbarOffsetListener() {
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (getActivity() != null && getActivity() instanceof DashboardActivityNew) {
                    // Only a resumed fragment changes the activity's margin, so scroll callbacks
                    // from a paused fragment are ignored.
                    if (isResumed()) {
                        DashboardActivityNew mActivity = (DashboardActivityNew) getActivity();
                        // verticalOffset is 0 when the bar is fully expanded and falls to minus
                        // the total scroll range when it is collapsed. With a range of 200, an
                        // offset of -200 gives off 0 (collapsed), while -50 gives -150.
                        int off = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange();
                        // Fully collapsed app bar pulls the ground view up
                        if (off == 0) {
                            mActivity.setGroundViewMargin(-10f);
                        } else {
                            mActivity.setGroundViewMargin(30f);
                        }
                    }
                }
            }
        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        sliderFragment.setMainContainer(app_bar_layout);
        FragmentTransaction transaction = getChildFm().beginTransaction();
        transaction.add(R.id.container, sliderFragment);
        transaction.commit();
    }

    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getChildFm());
        adapter.addFragment(new FixtureFragment(), "Upcoming");
        adapter.addFragment(new LiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the page at the new position that it was selected. Swipes and tab taps
                // both arrive here, because the tabs are linked to this pager.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_match.setAdapter(adapter);
        // Linking creates one tab per adapter page, titled from getPageTitle, so the loop below
        // can fetch each tab by index and swap in a custom view.
        home_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence tabName = adapter.getPageTitle(i);
            TabLayout.Tab tabAt = home_tabs.getTabAt(i);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            LinearLayout ll_tab = tabView.findViewById(R.id.ll_tab);
            // Only the first tab starts activated, to match the pager's initial page 0; this loop
            // never updates activation later.
            if (i==0)
                tabView.setActivated(true);
            else
                tabView.setActivated(false);
            TextView tv_name = tabView.findViewById(R.id.tv_tab_name);
            tv_name.setText(tabName);
            tabAt.setCustomView(tabView);
        }

    }

    public void goToUpcoming(){
        // Returns without action if called before initializeComponent has built the pager and
        // adapter, or while no activity is attached.
        if(getActivity()==null || viewpager_match==null || adapter==null){
            return;
        }
        viewpager_match.setCurrentItem(0);
    }
}
