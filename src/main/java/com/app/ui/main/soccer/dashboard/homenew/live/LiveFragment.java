/*
 * Shows the live matches held in a list on the application object, which the adapter and the click
 * handler both read. After the views are bound, onPageSelected (also run by pull-to-refresh) asks
 * the server for matches and turns the spinner on. The reply comes back to onWebRequestResponse,
 * which replaces the shared list under the application lock, refreshes the adapter and shows or
 * hides the empty view. Tapping a row stores that match as selected and opens the contest screen,
 * or the duo contest screen when the tapped child is the duo view.
 */
package com.app.ui.main.soccer.dashboard.homenew.live;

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
import com.app.ui.main.soccer.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment {


    private ImageView iv_no_item;
    private TextView tv_no_item;
    private LinearLayout ll_no_item;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LiveMatchAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }


    /**
     * Returns the view that already exists, so the layout is not built again; only the first call
     * goes to the base class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = getView();
        if (view != null) {
            return view;
        }

        view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * Order matters: the swipe layout must be bound before onPageSelected, because onPageSelected
     * does nothing while swipe_layout is null. getView() must already be non-null here.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        iv_no_item = (ImageView) getView().findViewById(R.id.iv_no_item);
        iv_no_item.setImageResource(R.drawable.my_teams_empty_soccer);
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // The empty view stays hidden until a response decides whether any match exists.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        onPageSelected();
    }



    /**
     * A pull-to-refresh reruns the same load path that runs when the page is selected.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        onPageSelected();
                    }
                }
        );
    }

    private void initializeRecyclerView() {

        // The adapter gets the application's list object itself, so the later clear and addAll on
        // that list, followed by notifyDataSetChanged, update the rows without building a new
        // adapter.
        adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatches()) {
            @Override
            public int getViewHeight() {
                // Row height is 45% of the list width, rounded. For example, a width of 1000 px
                // gives 450 px. The width is 0 until the RecyclerView has been laid out.
                return Math.round(recycler_view.getWidth() * 0.45f);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes the shared list directly. If the list has changed and
                    // the index is out of range, the exception is caught and the tap is dropped.
                    MatchModel matchDetails = (MatchModel) MyApplication.getInstance().getLiveMatches().get(position);
                    if (matchDetails != null) {
                        MyApplication.getInstance().setSelectedMatch(matchDetails);
                        Bundle bundle = new Bundle();
                        // The extras carry the match id under "DATA" and this class's simple name,
                        // "LiveFragment", under "DATA1".
                        bundle.putString("DATA", matchDetails.getMatch_id()); //matchId
                        bundle.putString("DATA1", LiveFragment.this.getClass().getSimpleName());

                        // The id of the tapped child view, not the row, decides which contest
                        // screen opens.
                        if (v.getId() == R.id.ll_duo_contest) {
                            goToMyContestActivityDuo(bundle);
                        }else{
                            goToMyContestActivity(bundle);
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

    /**
     * Exits before building or starting the intent if the host is finishing. The fade transition
     * is applied only when the fragment is still attached to an activity after startActivity.
     */
    private void goToMyContestActivity(Bundle matchDetailsBundle) {
        if (isFinishing()) {
            return;
        }
        Intent intent =
                new Intent(getActivity(), MyContestActivity.class);
        if (matchDetailsBundle != null) {
            intent.putExtras(matchDetailsBundle);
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

    private void goToMyContestActivityDuo(Bundle matchDetailsBundle) {
        if (isFinishing()) {
            return;
        }
        Intent intent =
                new Intent(getActivity(), MyContestActivityDuo.class);
        if (matchDetailsBundle != null) {
            intent.putExtras(matchDetailsBundle);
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

    @Override
    public void onPageSelected() {
        // This guard makes calls that arrive before initializeComponent has bound the views do
        // nothing.
        if (swipe_layout == null) {
            return;
        }

        getUpcomingMatches();
    }

    /**
     * Shows the spinner and hides the empty view before the request. The result arrives
     * asynchronously in onWebRequestResponse.
     */
    private void getUpcomingMatches() {
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        getWebRequestHelper().getUpcomingMatches("L", this);
    }


    /**
     * Stops the spinner first, whatever the outcome. For status 401 or 412 the method returns
     * after the base class has handled the request, and only request id 8 goes on to the match
     * handler.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        int webRequestId = webRequest.getWebRequestId();

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequestId) {
            // live matches request
            case 8:
                handleUpcomingMatchesResponse(webRequest);
                break;
        }

    }

    /**
     * A response that fails to parse is ignored; the spinner is already off.
     */
    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel upcomingMatchesResponseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (upcomingMatchesResponseModel == null) {
            return;
        }

        if (!upcomingMatchesResponseModel.isError()) {
            MyApplication.getInstance().setServerDate(upcomingMatchesResponseModel.getServer_date());
            // The list is cleared and refilled under the application lock, so other code that
            // holds the same lock never sees a half-replaced list. Null or empty data leaves the
            // list empty.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> upcomingMatches = upcomingMatchesResponseModel.getData();

                MyApplication.getInstance().getLiveMatches().clear();

                if (upcomingMatches != null && upcomingMatches.size() > 0) {

                    MyApplication.getInstance().getLiveMatches().addAll(upcomingMatches);
                }


                // Returning here also releases the lock, but the adapter refresh and the timer
                // start are skipped.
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


            // When the server marks an error, the previous list stays on screen and only the
            // message is shown.
            showErrorMsg(upcomingMatchesResponseModel.getMessage());
        }
    }

    /**
     * Reads the size of the shared list after the replacement: one or more matches hides the empty
     * view, and zero shows it with the fixed text.
     */
    private void updateNoDataView() {
        if (MyApplication.getInstance().getLiveMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Live match available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


}
