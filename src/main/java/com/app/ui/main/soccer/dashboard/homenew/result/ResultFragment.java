/*
 * Shows a swipe-refreshable list of matches held in an application-wide list. On setup, on swipe
 * and on page selection it starts a match request. When the response arrives it replaces the
 * shared list under the application lock, refreshes the adapter, toggles the empty-state view and
 * starts the application timer. Tapping a row stores that match as the selected one and opens the
 * contest screen with the match id and this fragment's class name.
 */
package com.app.ui.main.soccer.dashboard.homenew.result;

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
import com.app.ui.main.basketball.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ResultFragment extends AppBaseFragment {
    private RecyclerView recycler_view;
    private ResultMatchAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private TextView tv_no_item;
    private ImageView iv_no_item;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view that was already built when this instance is asked again, so the layout
        // is not inflated twice and the cached fields stay valid.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();

        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        iv_no_item = (ImageView) getView().findViewById(R.id.iv_no_item);
        iv_no_item.setImageResource(R.drawable.my_teams_empty_soccer);
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // The empty-state view starts hidden; updateNoDataView decides whether it shows once data
        // arrives.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();
        // Called last because onPageSelected returns early while swipe_layout is still null.
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter is handed the shared list from getPastMatches(), which the response handler
        // clears and refills in place rather than reassigning.
        adapter = new ResultMatchAdapter(getActivity(), MyApplication.getInstance().getPastMatches()) {
            @Override
            public int getViewHeight() {
                // Row height is 45% of the list's width; for example, a 1080 px wide list gives
                // Math.round(486.0f) = 486 px.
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
                    // The position indexes the same shared list the adapter draws from; any
                    // exception during lookup or navigation is caught, and the click then does
                    // nothing.
                    MatchModel model = MyApplication.getInstance().getPastMatches().get(position);
                    if (model != null) {
                        MyApplication.getInstance().setSelectedMatch(model);
                        Bundle bundle = new Bundle();
                        // DATA carries the match id and DATA1 carries the simple name of this
                        // class, for the opened activity to read.
                        bundle.putString("DATA", model.getMatch_id());
                        bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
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
        // isFinishing is checked both before and after the intent is built, and a null activity
        // skips only the transition animation, after the activity has been started.
        if (isFinishing())
            return;
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        startActivity(intent);
        if (getActivity() == null)
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onPageSelected() {
        // swipe_layout stays null until initializeComponent has run setupSwipeLayout, so calls
        // made earlier are ignored.
        if (swipe_layout == null)
            return;
        getUpcomingMatches();

    }

    private void getUpcomingMatches() {
        // The spinner shows and the empty view hides while loading; onWebRequestResponse stops the
        // spinner.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        getWebRequestHelper().getUpcomingMatches("R", this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops first for every response, including error codes and other request ids.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);

        super.onWebRequestResponse(webRequest);
        // After the base class has seen the response, status 401 or 412 ends handling here, so the
        // list keeps its old contents.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only this request id is handled; responses with other ids are ignored here.
            case 8:
                handleUpcomingMatchesResponse(webRequest);
                break;
        }

    }


    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // An unparseable body leaves both the list and the views unchanged.
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            // The shared list is cleared and refilled while holding the application lock, so other
            // code locking on it does not see a half-replaced list; a null or empty data list
            // leaves it empty.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> lstUpcomingMatches = responseModel.getData();
                MyApplication.getInstance().getPastMatches().clear();
                if (lstUpcomingMatches != null && lstUpcomingMatches.size() > 0) {
                    MyApplication.getInstance().getPastMatches().addAll(lstUpcomingMatches);
                }
                // Returning here keeps the refilled list but skips the adapter refresh, the
                // empty-state update and the timer start.
                if (isFinishing())
                    return;
                adapter.notifyDataSetChanged();

                updateNoDataView();
                // The timer starts after each successful refresh, while the lock is still held.
                MyApplication.getInstance().startTimer();
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    private void updateNoDataView() {
        // The empty-state text and view appear only when the refilled list has no entries.
        if (MyApplication.getInstance().getPastMatches().size() >
                0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}
