/*
 * Shows the matches the server returns for the "L" filter of the upcoming-matches call and keeps
 * them in the app-wide live list from MyApplication, which both the adapter and the tap handler
 * read. initializeComponent finds the views, builds the adapter over that shared list and starts
 * the first load through onPageSelected. Pull to refresh calls the same method. The reply comes
 * back through onWebRequestResponse, which stops the spinner, refills the shared list under the
 * application lock, refreshes the adapter and shows or hides the empty panel. A tapped row selects
 * the match app-wide and opens either the contest screen or the duo contest screen.
 */
package com.app.ui.main.cricket.dashboard.homenew.live;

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
import com.app.ui.main.cricket.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment {

    private TextView tv_no_item;
    private ImageView iv_no_item;
    private LinearLayout ll_no_item;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private LiveMatchAdapter adapter;

    /**
     * Returning the view that already exists skips a new inflate, so the view fields set in
     * initializeComponent keep pointing at the views still on screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();

        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        iv_no_item = (ImageView) getView().findViewById(R.id.iv_no_item);
        iv_no_item.setImageResource(R.drawable.ic_cricket_bat);
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // The empty panel starts hidden and is shown only by updateNoDataView once a reply has
        // been handled.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        // Starts the first load; it gets past the guard in onPageSelected only because
        // setupSwipeLayout has already set swipe_layout.
        onPageSelected();

    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes through the same path as selecting the page.
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter is given the app-wide live list, the same list that
        // handleUpcomingMatchesResponse clears and refills before calling notifyDataSetChanged.
        adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatches()) {
            @Override
            public int getViewHeight() {
                // Row height is 45% of the list width, rounded: a 1080 px wide list gives
                // round(486.0) = 486 px.
                return Math.round(recycler_view.getWidth() * 0.45f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        try {
                            // The position is looked up in the same shared list the adapter shows;
                            // an index out of range or any other exception in this block is caught
                            // below and the tap does nothing.
                            MatchModel matchModel = MyApplication.getInstance().getLiveMatches().get(position);
                            if (matchModel == null) {
                                return;
                            } else {
                                // The match is stored app-wide before navigating, and its id plus
                                // this class's simple name, "LiveFragment", travel as the DATA and
                                // DATA1 extras.
                                MyApplication.getInstance().setSelectedMatch(matchModel);
                                Bundle bundle = new Bundle();
                                bundle.putString("DATA", matchModel.getMatch_id());
                                bundle.putString("DATA1", LiveFragment.this.getClass().getSimpleName());

                                // A tap whose reported view is the duo contest area opens the duo
                                // screen; any other tap opens the regular contest screen.
                                if (view.getId() == R.id.ll_duo_contest) {
                                    goToMyContestActivityDuo(bundle);
                                } else {
                                    goToMyContestActivity(bundle);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                }
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns without navigating when isFinishing reports true, checked both before and after the
     * intent is built; the fade transition is applied only while getActivity is non-null.
     */
    private void goToMyContestActivity(Bundle bundle) {
        if (isFinishing()) {
            return;
        } else {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isFinishing()) {
                return;
            }
            startActivity(intent);

            if (getActivity() == null) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    /**
     * Same steps as goToMyContestActivity, but targets MyContestActivityDuo.
     */
    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing()) {
            return;
        } else {
            Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isFinishing()) {
                return;
            }
            startActivity(intent);

            if (getActivity() == null) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public void onPageSelected() {
        // This may run before initializeComponent has set swipe_layout; the guard skips the
        // request until then.
        if (swipe_layout == null) {
            return;
        }
        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        // Shows the spinner and hides the empty panel while the request runs; the "L" argument
        // picks live matches, and the reply arrives in onWebRequestResponse with this fragment as
        // listener.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);

        getWebRequestHelper().getUpcomingMatches("L",this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops on every reply, including the 401 and 412 ones that return early
        // below.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // After the base class has seen the reply, 401 and 412 codes end handling here.
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Request id 8 is the reply to the getUpcomingMatches call made above.
            case 8:
                handleUpcomingMatchesResponse(webRequest);
                break;
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responsePojo = webRequest.getResponsePojo(
                UpcomingMatchesResponseModel.class);
        // A missing parsed body is ignored, leaving the list and the empty panel as they were.
        if (responsePojo == null) {
            return;
        } else if (!responsePojo.isError()) {
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            // The shared live list is cleared and refilled while holding the application lock, so
            // other code synchronizing on that lock never sees it half filled; null or empty data
            // leaves it empty, which then shows the no-item panel.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> tempMatchList = responsePojo.getData();
                MyApplication.getInstance().getLiveMatches().clear();
                if (tempMatchList != null && tempMatchList.size() > 0) {
                    MyApplication.getInstance().getLiveMatches().addAll(tempMatchList);
                }
                // If isFinishing reports true the list stays refilled, but the adapter, empty
                // panel and timer are not touched.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
                MyApplication.getInstance().startTimer();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void updateNoDataView() {

        // The panel follows the shared list size: one or more rows hide it, zero rows set the
        // live-specific text and show it.
        if (MyApplication.getInstance().getLiveMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Live match available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

}
