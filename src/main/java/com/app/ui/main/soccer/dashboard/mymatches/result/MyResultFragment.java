/*
 * Shows the user's completed matches, pulled to refresh with a swipe and also loaded when the
 * fragment is initialized. The list lives in the application object (getMyPastMatches) and is
 * shared with the adapter. A web response for request id 25 clears and refills it under the
 * application lock, then refreshes the adapter and the empty-state view. Tapping a row stores that
 * match as the selected match and opens its contest screen, using the duo variant when the duo
 * section was tapped. The empty-state button leads back to fixtures through the parent fragment.
 */
package com.app.ui.main.soccer.dashboard.mymatches.result;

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
import com.app.ui.main.soccer.dashboard.homenew.HomeFragment;
import com.app.ui.main.soccer.dashboard.mymatches.MyMatchesFragment;
import com.app.ui.main.soccer.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener {

    private RecyclerView recycler_view;
    private MyResultAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Returns the already created view, so the layout is not inflated again and existing
        // component state is kept.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // Order matters: swipe_layout must exist before onPageSelected below, which returns early
        // while it is null. The adapter must also exist before any response calls
        // notifyDataSetChanged on it.
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // Hidden until a response decides whether the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        onPageSelected();
        iv_no_item2 = getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.img_completed_soccer);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_join_contest) {
            gotoFixtureFragment();
        }
    }

    private void initializeRecyclerView() {
        // The adapter is given the same application list that handleCustomerPastMatchesResponse
        // clears and refills.
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatches()) {
            @Override
            public int getViewHeight() {
                // The row height is 26% of the list width plus 30dp converted to pixels. For
                // example, a 1000 px width gives 260 px plus that pixel amount.
                return Math.round(recycler_view.getWidth() * 0.26f) +
                        DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The match is read from the shared list at click time. Any exception, such as
                    // a position no longer in a refreshed list, is caught and the tap does
                    // nothing.
                    MatchModel matchModel = MyApplication.getInstance().getMyPastMatches().get(position);
                    if (matchModel != null) {
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        // DATA carries the match id and DATA1 the simple name of this fragment's
                        // class.
                        bundle.putString("DATA", matchModel.getMatch_id());
                        bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                        // v is the clicked child view, so a tap on the duo section opens the duo
                        // contest screen and any other tap opens the regular one.
                        if (v.getId() == R.id.ll_duo_contest) {
                            goToMyContestActivityDuo(bundle);
                        } else {
                            goToMyContestActivity(bundle);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    public void gotoFixtureFragment() {
        Fragment parentFragment = getParentFragment();
        // Requires both a parent and an activity. A MyMatchesFragment parent leads to a back
        // press, a HomeFragment parent switches to upcoming, and any other parent does nothing.
        if (parentFragment != null && getActivity() != null) {
            if (parentFragment instanceof MyMatchesFragment) {
                getActivity().onBackPressed();
            } else if (parentFragment instanceof HomeFragment) {
                ((HomeFragment) parentFragment).goToUpcoming();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void goToMyContestActivity(Bundle bundle) {
        Intent myContests = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null)
            myContests.putExtras(bundle);
        startActivity(myContests);
        // The activity has already been started, and only the transition animation is skipped when
        // the host is finishing. The same applies in the duo variant below.
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        Intent myContests = new Intent(getActivity(), MyContestActivityDuo.class);
        if (bundle != null)
            myContests.putExtras(bundle);
        startActivity(myContests);
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        // A null swipe_layout means initializeComponent has not run yet, so no request is sent.
        if (swipe_layout == null)
            return;
        getCustomerPastMatches();
    }

    private void getCustomerPastMatches() {
        // The spinner stays on until onWebRequestResponse clears it.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerPastMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is cleared for every response, including the 401 and 412 cases returned
        // below.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        // 401 and 412 are handled by the base class
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Only request id 25 reaches the past-matches handler. Other ids are ignored here.
        switch (webRequest.getWebRequestId()) {
            case 25: {
                handleCustomerPastMatchesResponse(webRequest);
            }
            break;
        }
    }

    private void handleCustomerPastMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responsePojo = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError() == false) {
            // The clear and refill run under the application lock, so other users of that lock
            // never see a half-filled list. A null or empty data list leaves it empty, which shows
            // the empty-state view.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = responsePojo.getData();
                MyApplication.getInstance().getMyPastMatches().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyPastMatches().addAll(list);
                }
                // If the host is finishing, the shared list is still updated, but the adapter and
                // views are not touched.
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
            // On an error response, the previous list and views are left as they were and only the
            // message is shown.
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void updateNoDataView() {
        // The empty state depends on the shared list size, not on the response, so it stays in
        // step with what the adapter shows.
        if (MyApplication.getInstance().getMyPastMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
    }

}
