/*
 * Fetches the customer's own live matches through getCustomerLiveMatches, answered as request id
 * 24, and stores them in MyApplication's my-live list, which both the adapter and the tap handler
 * read. initializeComponent finds the views, builds the adapter and starts the first load, then
 * wires the no-item image and the join-contest button. Replies stop the spinner, refill the list
 * under the application lock and show or hide the empty panel. Taps open the regular or duo
 * contest screen, and the join-contest button goes back. The timer callback is implemented but
 * does nothing.
 */
package com.app.ui.main.cricket.dashboard.mymatches.live;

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
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Lists the user's live cricket matches from the shared list held by MyApplication, and reloads
 * it on page select and on pull to refresh.
 */
public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private MyLiveAdapter adapter;

    private ImageView iv_no_item2;

    private TextView tv_join_contest;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view already built, so the fields keep pointing at the views on screen.
        if (getView() != null){
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // The empty panel stays hidden until a reply has been handled.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();

        // The first load starts before iv_no_item2 and tv_join_contest are looked up; only
        // swipe_layout must already be set for it to run.
        onPageSelected();

        iv_no_item2 = getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.ic_cricket_bat);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // The fragment itself is the click listener; onClick below acts only on the join-contest
        // id.
        tv_join_contest.setOnClickListener(this);
    }
    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_join_contest){
            // Tapping join contest acts as a back press on the host activity.
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView() {
        // The adapter and the click handler share the app-wide my-live list; the refill in
        // handleCustomerLiveMatchesResponse plus notifyDataSetChanged updates the rows.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatches()) {
            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width, rounded, plus 30dp converted to pixels: a
                // 1000 px list gives 260 px plus that converted amount.
                return Math.round(recycler_view.getWidth() * 0.26F) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // Index into the shared list; exceptions here, such as a stale position, are
                    // caught below and the tap does nothing.
                    MatchModel matchModel = MyApplication.getInstance().getMyLiveMatches().get(position);
                    if(matchModel != null){
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        // DATA holds the match id and DATA1 the simple name "MyLiveFragment".
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());

                        // A tap on the duo contest area opens the duo screen; any other tap opens
                        // the regular contest screen.
                        if(v.getId() == R.id.ll_duo_contest){
                            goToMyContestActivityDuo(bundle);
                        }else {
                            goToMyContestActivity(bundle);
                        }

                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Starts the contest screen first, then applies the fade transition only if isFinishing
     * reports false.
     */
    private void goToMyContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Same steps as goToMyContestActivity, for MyContestActivityDuo.
     */
    private void goToMyContestActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageSelected() {
        // Skips the request until setupSwipeLayout has set swipe_layout, since the request turns
        // its spinner on.
        if (swipe_layout == null) {
            return;
        }
        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches() {
        swipe_layout.setRefreshing(true);
        // The reply comes back to onWebRequestResponse with this fragment as listener; the empty
        // panel is left as it was while this request runs.
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The spinner stops for every reply, before the 401 and 412 early returns.
        if (swipe_layout != null){
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(request);

        if (request.getResponseCode() == 401){
           return;
        }
        if (request.getResponseCode() == 412){
            return;
        }

        // 24: customer live matches request
        if(request.getWebRequestId() == 24){
            handleCustomerLiveMatchesResponse(request);
        }
    }

    private void handleCustomerLiveMatchesResponse(WebRequest request) {
        UpcomingMatchesResponseModel upcomingMatchesResponseModel = (UpcomingMatchesResponseModel) request.getResponsePojo(UpcomingMatchesResponseModel.class);

        // A null parsed body ends handling with nothing changed.
        if (upcomingMatchesResponseModel == null) {
            return;
        }

        if(!upcomingMatchesResponseModel.isError()) {
            // The list is cleared and refilled under the application lock; null or empty data
            // leaves it empty, and the panel is then shown. No server date is stored and no timer
            // is started after this refill.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = upcomingMatchesResponseModel.getData();

                MyApplication.getInstance().getMyLiveMatches().clear();
                if(list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyLiveMatches().addAll(list);
                }

                // Returning here keeps the refilled list but skips the adapter and empty-panel
                // updates.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        }else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(upcomingMatchesResponseModel.getMessage());
        }
    }

    private void updateNoDataView() {
        // One or more rows hide the empty panel and zero rows show it; its text is not set here.
        if(MyApplication.getInstance().getMyLiveMatches().size() > 0){
            updateViewVisibitity(ll_no_item, View.GONE);
        }else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
    }
}
