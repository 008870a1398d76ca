/*
 * Builds the cricket home screen: a slider fragment inside the app bar, and a three-tab pager for
 * upcoming, live and completed matches with custom tab views. When the pager lands on a page, that
 * page's onPageSelected is called. Scrolling the app bar moves the ground view of
 * DashboardActivityNew while this fragment is resumed. goToUpcoming jumps back to the first tab
 * once the pager exists.
 */
package com.app.ui.main.cricket.dashboard.homenew;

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
import com.app.ui.main.cricket.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.cricket.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.cricket.dashboard.homenew.result.ResultFragment;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends AppBaseFragment

{
    ViewPager viewpager_match;
    TabLayout home_tabs;

    ViewPagerAdapter adapter;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists it is returned as it is, rather than being inflated again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return getView();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views are looked up through getView, so this must run after the view exists.
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        home_tabs = (TabLayout) getView().findViewById(R.id.home_tabs);
        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);

        // The slider is given the app bar as its main container before the pager is set up.
        addSlider();
        setupViewPager();

        setAppbarOffsetListener();
    }

    private void setAppbarOffsetListener() {
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if (getActivity() != null && getActivity() instanceof DashboardActivityNew) {

                    // Only a resumed fragment moves the ground view, which is shared with the
                    // dashboard.
                    if (isResumed()) {
                        DashboardActivityNew dashboardActivityNew = (DashboardActivityNew) getActivity();
                        // The offset is 0 when the bar is expanded and falls to minus the total
                        // range when it is fully collapsed. With a total of 300 and an offset of
                        // -300 the difference is 0, giving a margin of -10; any other offset gives
                        // 30.
                        int scrollRange = Math.abs(offset);
                        int totalRange = appBarLayout.getTotalScrollRange();

                        // fully collapsed app bar pulls the ground view up
                        if (scrollRange - totalRange == 0) {
                            dashboardActivityNew.setGroundViewMargin(-10f);
                        } else {
                            dashboardActivityNew.setGroundViewMargin(30f);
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

        // The child fragment manager makes the pages belong to this fragment.
        adapter = new ViewPagerAdapter(getChildFm());
        adapter.addFragment(new FixtureFragment(), "Upcoming");
        adapter.addFragment(new LiveFragment(), "Live");
        adapter.addFragment(new ResultFragment(), "Completed");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the page stored at that index; each page must be an
                // AppBaseFragment for this cast.
                AppBaseFragment appBaseFragment = (AppBaseFragment) adapter.getItem(position);
                appBaseFragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter);
        // setupWithViewPager makes one tab per page from the adapter's titles, and the loop below
        // then gives each tab a custom view.
        home_tabs.setupWithViewPager(viewpager_match);
        for (int position = 0; position < adapter.getCount(); position++) {
            CharSequence title = adapter.getPageTitle(position);
            TabLayout.Tab tab = home_tabs.getTabAt(position);
            // Inflated with no parent, then attached through setCustomView.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            LinearLayout ll_tab = (LinearLayout) tabView.findViewById(R.id.ll_tab);
            // Only the first tab starts activated, matching the pager's starting page.
            if (position == 0) {
                tabView.setActivated(true);
            } else {
                tabView.setActivated(false);
            }
            TextView tv_tab_name = (TextView) tabView.findViewById(R.id.tv_tab_name);
            tv_tab_name.setText(title);
            tab.setCustomView(tabView);
        }
    }

    public void goToUpcoming() {
        if (getActivity() == null) {
            return;
        }
        // Before initializeComponent has run, these fields are null and the call is ignored.
        if (viewpager_match == null || adapter == null) {
            return;
        }
        viewpager_match.setCurrentItem(0);
    }


}
