/*
 * Hosts three tabbed pages of the user's matches, upcoming, live and completed, in a ViewPager
 * whose adapter holds one child fragment per page. Selecting a page calls that child's
 * onPageSelected so it reloads. While resumed it listens to the app-wide match timer and passes
 * ticks on only to the upcoming page, and only while that page is showing. It also sets a margin
 * on the dashboard activity when resumed and resets it when destroyed.
 */
package com.app.ui.main.cricket.dashboard.mymatches;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.cricket.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.cricket.dashboard.mymatches.result.MyResultFragment;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.google.android.material.tabs.TabLayout;

public class MyMatchesFragment extends AppBaseFragment implements MatchTimerListener
{
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter;

    /**
     * @see AppBaseFragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so timer ticks reach this fragment only while it
        // is resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
        if(getActivity() != null && getActivity() instanceof DashboardActivityNew){
            DashboardActivityNew activity = (DashboardActivityNew) getActivity();
            // While this screen is shown the dashboard's ground view margin is set to 0.
            activity.setGroundViewMargin(0);
        }
    }

    /**
     * @see AppBaseFragment#onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null && getActivity() instanceof DashboardActivityNew){
            DashboardActivityNew activity = (DashboardActivityNew) getActivity();
            // On destroy the dashboard first restores its previous margin state, then sets the
            // margin to 30.
            activity.initPrevMargin();
            activity.setGroundViewMargin(30.0F);
        }
    }

    /**
     * @see AppBaseFragment#initializeComponent()
     */
    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) getView().findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupViewPager()
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Page order fixes the indexes used below: 0 is upcoming, 1 live, 2 completed.
        adapter.addFragment(new MyFixtureFragment(), "Upcoming");
        adapter.addFragment(new MyLiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // Each page change tells the newly shown child to reload; the cast expects every page
            // to be an AppBaseFragment.
            @Override
            public void onPageSelected(int position)
            {
                ((AppBaseFragment) adapter.getItem(position)).onPageSelected();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter titles, so it must run before the
        // loop reads them with getTabAt.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++)
        {
            CharSequence title = adapter.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            View tabView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            LinearLayout ll_tab = (LinearLayout) tabView.findViewById(R.id.ll_tab);
            // Only the first tab starts activated, matching the page the pager opens on.
            if (i == 0)
            {
                tabView.setActivated(true);
            } else
            {
                tabView.setActivated(false);
            }
            TextView tv_tab_name = (TextView) tabView.findViewById(R.id.tv_tab_name);
            tv_tab_name.setText(title);
            tab.setCustomView(tabView);
        }
    }

    /**
     * @see MatchTimerListener#onMatchTimeUpdate()
     */
    @Override
    public void onMatchTimeUpdate()
    {
        if (isFinishing())
            return;

        // Only the upcoming page, at index 0, receives timer ticks, and only while it is the
        // current page.
        if (viewpager_match.getCurrentItem() == 0)
        {
            ((MyFixtureFragment) adapter.getItem(0)).onMatchTimeUpdate();
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fargment_mymatches;
    }
}
