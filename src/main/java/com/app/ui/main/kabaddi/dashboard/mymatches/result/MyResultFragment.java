/*
 * Shows the customer's finished kabaddi matches in a swipe-to-refresh list that is backed by the
 * application-wide past-matches list in MyApplication. initializeComponent finds the views, builds
 * the adapter on that shared list and calls onPageSelected. That call turns the spinner on and
 * sends the past-matches request; a pull-to-refresh repeats it. onWebRequestResponse passes
 * request id 25 to a handler that, under the application lock, replaces the shared list's
 * contents, notifies the adapter and shows or hides the empty view. Tapping a row stores that
 * match as the selected match and opens the contest screen, or its duo variant when the tap landed
 * on ll_duo_contest.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.dashboard.homenew.HomeFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.MyMatchesFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener
{
	private SwipeRefreshLayout swipe_layout;
	private ImageView iv_no_item2;
	private LinearLayout ll_no_item;
	private TextView tv_join_contest;
	private RecyclerView recycler_view;
	private MyResultAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// When the fragment already has a view, that view is returned as it is, so the layout is
		// not inflated a second time.
		if (getView() != null)
			return getView();

		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public int getLayoutResourceId(){ return R.layout.fargment_my_result; }

	@Override
	public void initializeComponent()
	{
		super.initializeComponent();
		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		setupSwipeLayout();
		ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
		// The empty view stays hidden until a response arrives; updateNoDataView decides its state
		// then.
		updateViewVisibitity(ll_no_item, View.GONE);
		initializeRecyclerView();
		// swipe_layout was assigned just above, so this call passes its null check and the first
		// load starts here.
		onPageSelected();
		iv_no_item2 = (ImageView) getView().findViewById(R.id.iv_no_item2);
		iv_no_item2.setImageResource(R.drawable.img_kabbadi);
		tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
		tv_join_contest.setOnClickListener(this);
	}

	private void setupSwipeLayout()
	{
		swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				onPageSelected();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.tv_join_contest)
			gotoFixtureFragment();
	}

	private void initializeRecyclerView()
	{
		// The adapter is given the application's past-matches list, and the response handler
		// refills that same list before calling notifyDataSetChanged.
		adapter = new MyResultAdapter(getActivity(),MyApplication.getInstance().getMyPastMatches())
		{
			@Override
			public int getViewHeight()
			{
				// Item height scales with the list width, plus a fixed extra
				int height = 0;
				// For example, a list 1000 px wide gives 260 px here, plus 30 dp converted to
				// pixels below.
				height += Math.round(recycler_view.getWidth()* 0.26f);
				height += DeviceScreenUtil.getInstance().convertDpToPixel(30);

				return height;
			}
		};

		recycler_view.setNestedScrollingEnabled(true);
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setAdapter(adapter);

		ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
		{
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v)
			{
				try
				{
					// The position indexes the shared list directly. Any exception here, such as
					// an out-of-range index after the list changed, is swallowed and the tap does
					// nothing.
					MatchModel matchModel = MyApplication.getInstance().getMyPastMatches()
							.get(position);

					if(matchModel != null)
					{
						// The selected match is set on the application before either contest
						// screen is started.
						MyApplication.getInstance().setSelectedMatch(matchModel);

						Bundle bundle= new Bundle();
						// "DATA" carries the match id and "DATA1" the simple class name of this
						// fragment.
						bundle.putString("DATA", matchModel.getMatch_id());
						bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());

						// v is the view reported with the click: a tap on ll_duo_contest opens the
						// duo screen, and any other tap opens the normal one.
						if( v.getId() == R.id.ll_duo_contest)
							goToMyContestActivityDuo(bundle);
						else
							goToMyContestActivity(bundle);
					}
				}
				catch(Exception e)
				{

				}
			}
		});
	}

	public void gotoFixtureFragment()
	{
		// Nothing happens without a parent fragment or an activity. Inside MyMatchesFragment a
		// back press leaves this screen; inside HomeFragment it switches to the upcoming list.
		Fragment fragment = getParentFragment();
		if(fragment == null || getActivity() == null)
			return;

		if(fragment instanceof MyMatchesFragment)
			getActivity().onBackPressed();
		else if(fragment instanceof HomeFragment)
			((HomeFragment)fragment).goToUpcoming();
	}

	@Override
	public void onMatchTimeUpdate()
	{
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void goToMyContestActivity(Bundle bundle)
	{
		Intent intent = new Intent(getActivity(), MyContestActivity.class);
		if (bundle != null)
			intent.putExtras(bundle);

		startActivity(intent);

		if(isFinishing())
			return;

		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToMyContestActivityDuo(Bundle bundle)
	{
		Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
		if (bundle != null)
			intent.putExtras(bundle);

		startActivity(intent);

		if(isFinishing())
			return;

		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	@Override
	public void onPageSelected()
	{
		// Calls that arrive before initializeComponent has created swipe_layout are ignored, so no
		// request is sent yet.
		if (swipe_layout == null)
			return;

		getCustomerPastMatches();
	}

	private void getCustomerPastMatches()
	{
		swipe_layout.setRefreshing(true);
		getWebRequestHelper().getCustomerPastMatches( this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest)
	{
		// The spinner is stopped for every response, before the 401/412 early return, so it does
		// not keep spinning on those codes either.
		if(swipe_layout != null)
			swipe_layout.setRefreshing(false);

		super.onWebRequestResponse(webRequest);

		// Responses with code 401 or 412 go no further than the base class call.
		if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
			return;

		switch (webRequest.getWebRequestId())
		{
			case 25:
				handleCustomerPastMatchesResponse(webRequest);
				break;

		}
	}


	private void handleCustomerPastMatchesResponse(WebRequest webRequest)
	{
		UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
		if (responseModel != null)
		{
			if (!responseModel.isError())
			{
				// The shared list is cleared and refilled while holding the application lock, so
				// other code that takes the same lock never sees it half-updated.
				synchronized (MyApplication.getInstance().getLock())
				{
					List<MatchModel> list = responseModel.getData();

					// The list is cleared even when the response data is null or empty, so such a
					// result ends with the empty view shown.
					MyApplication.getInstance().getMyPastMatches().clear();

					if (list != null && list.size() > 0)
					{
						MyApplication.getInstance().getMyPastMatches().addAll(list);
					}

					// When finishing, the shared list is still updated, but the adapter and the
					// empty view are left untouched.
					if(isFinishing())
						return;

					adapter.notifyDataSetChanged();
					updateNoDataView();
				}
			}
			else
			{
				if(isFinishing())
					return;

				showErrorMsg(responseModel.getMessage());
			}
		}
	}

	private void updateNoDataView()
	{
		if(MyApplication.getInstance().getMyPastMatches().size() > 0)
		{
			updateViewVisibitity(ll_no_item, View.GONE);
		}
		else
		{
			updateViewVisibitity(ll_no_item, View.VISIBLE);
		}
	}


}
