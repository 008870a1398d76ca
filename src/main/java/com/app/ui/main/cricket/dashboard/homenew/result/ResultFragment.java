/*
 * Lists finished matches: it requests the "R" filter of the upcoming-matches call and stores the
 * reply in the app-wide past-matches list from MyApplication. initializeComponent wires the views
 * and adapter, then loads through onPageSelected, which pull to refresh also calls. Replies with
 * request id 8 refill the shared list under the application lock and update the adapter and empty
 * panel. A tapped row selects the match and always opens the regular contest screen, with no duo
 * branch.
 */
package com.app.ui.main.cricket.dashboard.homenew.result;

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
import com.app.ui.main.cricket.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ResultFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private TextView tv_no_item;
    private ImageView iv_no_item;
    private ResultMatchAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view instead of inflating again, so the view fields set in
        // initializeComponent stay valid.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        iv_no_item = (ImageView) getView().findViewById(R.id.iv_no_item);
        iv_no_item.setImageResource(R.drawable.ic_cricket_bat);
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // The empty panel stays hidden until a reply decides whether the list has rows.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        // First load; swipe_layout is already set by setupSwipeLayout, so the guard in
        // onPageSelected lets it through.
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter is built over the app-wide past-matches list, the same list
        // handleUpcomingMatchesResponse clears and refills before notifyDataSetChanged.
        adapter = new ResultMatchAdapter(getActivity(), MyApplication.getInstance().getPastMatches()) {
            @Override
            public int getViewHeight() {
                // 45% of the list width, rounded: a 720 px wide list gives round(324.0) = 324 px
                // per row.
                int listHeight = Math.round(recycler_view.getWidth() * 0.45f);
                return listHeight;
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try{
                    // The tap position indexes the shared past list; any exception here, such as a
                    // position no longer in range, is caught and the tap is ignored.
                    MatchModel model = MyApplication.getInstance().getPastMatches().get(position);
                    if (model != null) {
                        MyApplication.getInstance().setSelectedMatch(model);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", model.getMatch_id());
                        // DATA1 carries "ResultFragment", this class's simple name, alongside the
                        // match id in DATA.
                        bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
                    }
                }catch (Exception e){}

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns without navigating if isFinishing reports true before or after the intent is built;
     * the fade transition runs only while getActivity is non-null.
     */
    private void goToMyContestActivity(Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        Intent myIntent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null) {
            myIntent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivity(myIntent);
        if (getActivity() == null)
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        // Skips the request until initializeComponent has set swipe_layout, since the request
        // turns its spinner on.
        if (swipe_layout == null) {
            return;
        }
        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // The "R" argument selects completed matches; the spinner stays on and the empty panel
        // hidden until the reply arrives.
        getWebRequestHelper().getUpcomingMatches("R", this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Stops the spinner for every reply, before any early exit.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // 401 and 412 are handled by the base fragment; 8 is the upcoming matches request
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412
                && webRequest.getWebRequestId() == 8) {
            handleUpcomingMatchesResponse(webRequest);
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responsePojo = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A null parsed body is ignored; an error body shows its message unless isFinishing
        // reports true.
        if (responsePojo != null) {
            if (!responsePojo.isError()) {
                MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
                // Clear and refill happen while holding the application lock; null or empty data
                // leaves the list empty, and updateNoDataView then shows the no-results panel.
                synchronized (MyApplication.getInstance().getLock()){
                    List<MatchModel> data = responsePojo.getData();
                    MyApplication.getInstance().getPastMatches().clear();
                    if (data != null && data.size() > 0) {
                        MyApplication.getInstance().getPastMatches().addAll(data);
                    }
                    // Returning here still leaves the refilled list in place; only the adapter,
                    // empty panel and timer calls are skipped.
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
    }

    private void updateNoDataView() {
        // One or more rows hide the panel; zero rows set the results text and show it.
        if (MyApplication.getInstance().getPastMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

}
