/*
 * Fetches past matches through the web request helper and shows them in a pull-to-refresh list,
 * with an empty-state panel when none come back. The rows come from the application-wide list
 * returned by MyApplication.getMyPastMatches(). The response handler clears and refills that list
 * under the application lock, and the adapter and the click handler read it by position. A load
 * starts from initializeComponent, from a swipe, or from onPageSelected, and the spinner runs
 * until onWebRequestResponse arrives. Tapping a row marks that match as selected and opens one of
 * two contest screens, chosen by which part of the row was tapped.
 */
package com.app.ui.main.cricket.dashboard.mymatches.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.cricket.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener {

    private RecyclerView recycler_view;

    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private TextView tv_join_contest;

    private MyResultAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already built instead of inflating again, so a returning fragment keeps
        // its existing views and the listeners set on them.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);

        // The swipe layout must be found before onPageSelected runs below, because onPageSelected
        // does nothing while swipe_layout is null.
        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // The empty-state panel stays hidden until the first response decides whether the list is
        // empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        onPageSelected();

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_contest) {
            gotoFixtureFragment();
        }
    }

    private void initializeRecyclerView() {
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatches()) {
            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width plus 30 dp converted to pixels; a 1000 px
                // wide list gives 260 px plus that amount. Before layout the width is 0, so only
                // the 30 dp part remains.
                return Math.round(recycler_view.getWidth() * 0.26f) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    // Reads the match from the shared past-match list by row position and marks it
                    // as the selected match. DATA carries the match id and DATA1 the simple name
                    // of this fragment class.
                    MatchModel matchPojo = MyApplication.getInstance().getMyPastMatches().get(position);
                    if (matchPojo != null) {
                        MyApplication.getInstance().setSelectedMatch(matchPojo);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchPojo.getMatch_id());
                        bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                        // A tap on the duo-contest block of a row opens the duo contest screen,
                        // and any other tap opens the regular one.
                        if (view.getId() == R.id.ll_duo_contest) {
                            goToMyContestActivityDuo(bundle);
                        } else {
                            goToMyContestActivity(bundle);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void gotoFixtureFragment() {
        // Does nothing when the fixture screen is already the latest fragment in the container, so
        // repeated taps do not stack copies.
        if (getLatestFragment(R.id.rl_fragment_container) instanceof FixtureFragment) {
            return;
        }

        FixtureFragment frg = new FixtureFragment();
        changeFragment(frg, true, true, 0, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void goToMyContestActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The fade transition is applied only while the host is not finishing.
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyContestActivityDuo(Bundle bundle) {

        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Follows the same steps as goToMyContestActivity, but targets the duo contest screen.
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {

    }


    @Override
    public void onPageSelected() {
        // A page selection that arrives before initializeComponent has found the swipe layout is
        // ignored. initializeComponent calls this method itself once the view is ready.
        if (swipe_layout == null) {
            return;
        }
        getCustomerPastMatches();
    }

    private void getCustomerPastMatches() {
        // The spinner is turned on here and turned off in onWebRequestResponse, whatever the
        // outcome.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerPastMatches(this);
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {

        // Stops the spinner first, so it also ends for error codes and for responses this screen
        // does not handle.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(request);

        // Responses with code 401 or 412 stop after the base class has handled them, and the list
        // is left unchanged.
        if (request.getResponseCode() == 401
                || request.getResponseCode() == 412) {
            return;
        }

        // Only request id 25 is parsed as the past-match list here.
        if (request.getWebRequestId() == 25) {
            handleCustomerPastMatchesResponse(request);
        }

    }

    private void handleCustomerPastMatchesResponse(WebRequest request) {
        UpcomingMatchesResponseModel responseModel = request.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A null response model leaves the current list and the empty-state panel as they were.
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {

            // The shared list is cleared and refilled under the application lock, so readers
            // holding that lock never see it half updated. Null or empty data leaves the list
            // empty, which shows the empty-state panel.
            synchronized (MyApplication.getInstance().getLock()) {

                List<MatchModel> matchList = responseModel.getData();
                MyApplication.getInstance().getMyPastMatches().clear();
                if (matchList != null && matchList.size() > 0) {
                    MyApplication.getInstance().getMyPastMatches().addAll(matchList);
                }
                // If the host is finishing, the list is still updated, but the adapter and the
                // panel are not touched.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateNoDataView() {
        if (MyApplication.getInstance().getMyPastMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

}
