/*
 * Shows live kabaddi matches in a pull-to-refresh list backed by the application-wide live match
 * list. initializeComponent finds the views, builds the adapter over that shared list and calls
 * onPageSelected, which starts the spinner and sends the match request. The response handler
 * refills the shared list under the application lock, refreshes the adapter and empty-state panel,
 * and starts the application timer. Tapping a row selects that match and opens either the duo or
 * the regular contest screen with its id.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment {

	private RecyclerView recycler_view;
	private TextView tv_no_item;

	private LinearLayout ll_no_item;
	private ImageView iv_no_item;
	private SwipeRefreshLayout swipe_layout;
	private LiveMatchAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Returns the existing view when there is one, so the layout is not inflated again.
		if (null != this.getView())
			return this.getView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fargment_home;
	}

	@Override
	public void initializeComponent() {

		super.initializeComponent();

		// setupSwipeLayout must run before onPageSelected, because onPageSelected does nothing
		// while swipe_layout is still null.
		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		setupSwipeLayout();
		tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
		iv_no_item = (ImageView) getView().findViewById(R.id.iv_no_item);
		iv_no_item.setImageResource(R.drawable.img_kabbadi);
		ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
		updateViewVisibitity(ll_no_item, View.GONE);

		initializeRecyclerView();
		onPageSelected();
	}

	private void setupSwipeLayout() {
		swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				onPageSelected();
			}
		});
	}

	private void initializeRecyclerView() {

		// The adapter is given the shared live list that handleUpcomingMatchesResponse clears and
		// refills in place, and that handler then only calls notifyDataSetChanged.
		adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatches()) {
			@Override
			public int getViewHeight() {
				// Row height is 45% of the list width. For example, a width of 1000 px gives 450
				// px, and a width of 0 before layout gives 0.
				return Math.round(((float) (recycler_view.getWidth())) * 0.45f);
			}
		};
		recycler_view.setNestedScrollingEnabled(true);
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setAdapter(adapter);
		ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v) {

						try {
							// Position indexes the shared list directly, so an out-of-range index
							// or a failed cast falls into the empty catch and the tap does
							// nothing.
							MatchModel matchModel = (MatchModel) MyApplication.getInstance().getLiveMatches().get(position);
							if (null != matchModel) {
								MyApplication.getInstance().setSelectedMatch(matchModel);
								Bundle args = new Bundle();
								args.putString("DATA", matchModel.getMatch_id());
								// DATA carries the match id and DATA1 carries this fragment's
								// simple class name.
								args.putString("DATA1", LiveFragment.this.getClass().getSimpleName());
								// A tap on the ll_duo_contest view opens the duo screen, and a tap
								// on any other view opens the regular one.
								if(v.getId() == R.id.ll_duo_contest){
									goToMyContestActivityDuo(args);
								} else {
									goToMyContestActivity(args);
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void goToMyContestActivity(Bundle bundle) {
		// isFinishing is checked both before building the intent and before starting it. After
		// starting, getActivity is null-checked before the fade transition is applied.
		if(isFinishing()) {
			return;
		}
		Intent intent = new Intent(getActivity(), MyContestActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if(isFinishing()) {
			return;
		}
		startActivity(intent);
		if(getActivity() == null) {
			return;
		}
		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToMyContestActivityDuo(Bundle bundle) {
		if(isFinishing()) {
			return;
		}
		Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if(isFinishing()) {
			return;
		}
		startActivity(intent);
		if(getActivity() == null) {
			return;
		}
		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	@Override
	public void onPageSelected() {
		if (null == swipe_layout) return;
		getUpcomingMatches();
	}

	private void getUpcomingMatches() {
		swipe_layout.setRefreshing(true);
		updateViewVisibitity(ll_no_item, View.GONE);
		// The reply arrives in onWebRequestResponse, which sends request id 8 to
		// handleUpcomingMatchesResponse.
		getWebRequestHelper().getUpcomingMatches("L", this);
	}

	@Override
	public void onWebRequestResponse(final WebRequest webRequest) {
		// The spinner is stopped first, so every reply ends the refresh, including 401, 412 and
		// error replies.
		if (null != swipe_layout) {
			swipe_layout.setRefreshing(false);
		}

		super.onWebRequestResponse(webRequest);
		// These two codes return only after the base handler has processed the reply.
		if (webRequest.getResponseCode() == 401
				|| webRequest.getResponseCode() == 412) {
			return;
		}
		if (webRequest.getWebRequestId() == 8) {
			handleUpcomingMatchesResponse(webRequest);
		}
	}

	private void handleUpcomingMatchesResponse(
			final WebRequest webRequest) {

		UpcomingMatchesResponseModel responseModel = (UpcomingMatchesResponseModel) webRequest
				.getResponsePojo(UpcomingMatchesResponseModel.class);
		// When the body cannot be parsed, the list and the views are left unchanged.
		if (responseModel == null) {
			return;
		}

		if (!responseModel.isError()) {

			MyApplication.getInstance().setServerDate(responseModel.getServer_date());
			// The shared list is cleared and refilled while the application lock is held. A null
			// or empty data list leaves it empty.
			synchronized (MyApplication.getInstance().getLock()) {
				List<MatchModel> matchModels = responseModel.getData();
				MyApplication.getInstance().getLiveMatches().clear();
				if (matchModels != null && matchModels.size() > 0) {
					MyApplication.getInstance().getLiveMatches().addAll(matchModels);
				}

				// When finishing, the shared list is already replaced, but the adapter, the empty
				// view and the timer are not touched.
				if (isFinishing()) return;
				adapter.notifyDataSetChanged();
				updateNoDataView();
				MyApplication.getInstance().startTimer();
			}
		} else {
			// An error reply leaves the shared list as it was and shows the server's message.
			if (isFinishing()) return;
					showErrorMsg(responseModel
							.getMessage());
		}
	}

	private void updateNoDataView() {
		// An empty list shows the ll_no_item panel with fixed text, and otherwise the panel is
		// hidden.
		if (MyApplication.getInstance().getLiveMatches().size() > 0) {
			updateViewVisibitity(ll_no_item, View.GONE);
		} else {
			tv_no_item.setText("No Live match available");
			updateViewVisibitity(ll_no_item, View.VISIBLE);
		}
	}

}
