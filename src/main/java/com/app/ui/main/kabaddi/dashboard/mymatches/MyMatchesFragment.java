/*
 * Shows the user's matches in three tabs, Upcoming, Live and Completed, using a ViewPager whose
 * tabs have custom views. While the fragment is resumed, it listens for application-wide match
 * timer ticks and passes them to the Upcoming tab only when that tab is on screen. It also changes
 * the dashboard activity's ground margin, setting it to 0 on resume and restoring it on destroy.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.GameModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.result.MyResultFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MyMatchesFragment extends AppBaseFragment implements MatchTimerListener {

	List<GameModel> gamesList;

	ViewPager viewpager_match;
	TabLayout mymatches_tabs;
	ViewPagerAdapter adapter;

	@Override
	public int getLayoutResourceId() {
		return R.layout.fargment_mymatches;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so timer ticks only arrive while
		// the fragment is resumed.
		MyApplication.getInstance().addMatchTimerListener(this);
		if (getActivity()!=null && getActivity() instanceof DashboardActivityNew) {
			DashboardActivityNew activity = (DashboardActivityNew) getActivity();
			activity.setGroundViewMargin(0);
		}
	}




	@Override
	public void onPause() {
		super.onPause();
		MyApplication.getInstance().removeMatchTimerListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity()!=null && getActivity() instanceof DashboardActivityNew) {
			DashboardActivityNew activity = (DashboardActivityNew) getActivity();
			// initPrevMargin is called before the margin is set back to 30, undoing the 0 set in
			// onResume.
			activity.initPrevMargin();
			activity.setGroundViewMargin(30);
		}
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		viewpager_match = (ViewPager)getView(). findViewById(R.id.viewpager_match);
		mymatches_tabs = (TabLayout)getView().findViewById(R.id.mymatches_tabs);
		setupViewPager();
	}

	private void setupViewPager() {
		adapter = new ViewPagerAdapter(getChildFragmentManager());
		// The order of these calls fixes the page indices 0 to 2; onMatchTimeUpdate casts index 0
		// to MyFixtureFragment, so Upcoming must stay first.
		adapter.addFragment(new MyFixtureFragment(), "Upcoming");
		adapter.addFragment(new MyLiveFragment(), "Live");
		adapter.addFragment(new MyResultFragment(), "Completed");


		viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Tells the newly shown page's fragment that it has been selected.
				adapter.getItem(i).onPageSelected();
			}

			@Override
			public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		viewpager_match.setAdapter(adapter);
		// setupWithViewPager creates one tab per adapter page from its titles, so the loop below
		// runs afterwards and finds a tab at every index.
		mymatches_tabs.setupWithViewPager(viewpager_match);
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
			View tab_title_view = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
			LinearLayout ll_tab = (LinearLayout) tab_title_view.findViewById(R.id.ll_tab);
			// Only the first tab view starts out activated, matching the pager's initial page 0.
			if (i == 0) {
				tab_title_view.setActivated(true);
			} else {
				tab_title_view.setActivated(false);
			}
			TextView tv_tab_name = (TextView) tab_title_view.findViewById(R.id.tv_tab_name);
			tv_tab_name.setText(title);
			tab.setCustomView(tab_title_view);
		}
	}

	@Override
	public void onMatchTimeUpdate() {
		// Ticks can arrive while the fragment is finishing, so they are ignored then.
		if (isFinishing()) {
			return;
		}
		// Ticks are forwarded only while the Upcoming tab is current; the Live and Completed tabs
		// never receive them.
		if (viewpager_match.getCurrentItem() == 0) {
			((MyFixtureFragment) (adapter.getItem(0))).onMatchTimeUpdate();
		}
	}
}
