/*
 * Shows the user's live kabaddi matches in a pull-to-refresh list, backed by a live-match list
 * shared through MyApplication. Each fetch goes through the web request helper. A response with
 * request id 24 replaces that shared list under the application lock, refreshes the adapter and
 * shows or hides the empty-state view. Tapping a row stores the chosen match as the selected match
 * and opens either the duo or the regular contest screen. initializeComponent must create
 * swipe_layout before the first onPageSelected call, because onPageSelected does nothing while
 * that field is null.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.live;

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
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {

    private RecyclerView recycler_view;

    private SwipeRefreshLayout swipe_layout;
    private MyLiveAdapter adapter;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the root view already exists, it is returned as is, so the layout is not inflated a
        // second time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        // This has to run before onPageSelected below; otherwise swipe_layout is still null and
        // the first fetch is skipped.
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        // The empty-state view stays hidden until a successful response shows that the list is
        // empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();

        onPageSelected();

        iv_no_item2 = (ImageView) getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.img_kabbadi);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

   @Override
    public void onMatchTimeUpdate() {
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same fetch as page selection.
                onPageSelected();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_join_contest:
                // The join-contest button in the empty-state view just leaves this screen through
                // the activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }

    private void initializeRecyclerView() {
        // The adapter is built on the same shared list that handleCustomerLiveMatchesResponse
        // clears and refills, so notifyDataSetChanged alone shows new data.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatches()) {
            @Override
            public int getViewHeight() {

                // Row height is 26% of the list width plus 30dp, e.g. a 1000 px width gives 260,
                // and 30dp at density 3 adds 90, for 350 px.
                int projectHeight = Math.round(recycler_view.getWidth() * 0.26f);
                int dateTextViewHeight = DeviceScreenUtil.getInstance().convertDpToPixel(30);

                return (dateTextViewHeight + projectHeight ) ;
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try{
                            // position indexes the shared list directly; any exception here, such
                            // as an out-of-range index, is swallowed and the tap does nothing.
                            MatchModel matchModel = (MatchModel) MyApplication.getInstance().getMyLiveMatches().get(position);
                            if (matchModel == null) {
                                return;
                            }
                            MyApplication.getInstance().setSelectedMatch(matchModel);

                            Bundle bundle = new Bundle();
                            // DATA carries the match id and DATA1 the simple class name
                            // "MyLiveFragment".
                            bundle.putString("DATA", matchModel.getMatch_id());
                            bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                            // The duo screen opens only when the clicked child view is
                            // ll_duo_contest; any other part of the row opens the regular contest
                            // screen.
                            if (v.getId() == R.id.ll_duo_contest) {
                                goToMyContestActivityDuo(bundle);
                            } else {
                                goToMyContestActivity(bundle);
                            }
                        }catch (Exception e){

                        }
                    }
                });

    }

    private void goToMyContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MyContestActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);

        // The activity starts either way; only the fade transition is skipped if this screen is
        // finishing.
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
        if (swipe_layout == null) {
            return;
        }

        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches() {
        // The spinner is turned on here and turned off in onWebRequestResponse for every response,
        // including failures.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }

        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 are left entirely to the base class handling above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // Id 24 marks the live-matches request started in getCustoemrLiveMatches.
        if (webRequest.getWebRequestId() == 24) {
            handleCustomerLiveMatchesResponse(webRequest);
        }
    }

    private void handleCustomerLiveMatchesResponse(WebRequest webRequest) {

        UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {

            // The application lock guards the shared list while it is cleared and refilled.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> matchModels = responseModel.getData();

                // The list is always cleared on success, so null or empty data leaves it empty and
                // the empty-state view shown.
                MyApplication.getInstance().getMyLiveMatches().clear();
                if (matchModels != null && matchModels.size() > 0) {
                    MyApplication.getInstance().getMyLiveMatches().addAll(matchModels);
                }
                // The shared list is already updated at this point; only the adapter and view
                // updates are skipped.
                if (isFinishing()) {
                    //Activity is finishing. So can't show any error message.
                    return;
                }
                adapter.notifyDataSetChanged();

                updateNoDataView();

            }

        } else {
            if(isFinishing()){
                return;
            }

            // On an error response the previous list is kept and only the message is shown.
            showErrorMsg(responseModel.getMessage());
        }

    }

    private void updateNoDataView() {
        if (MyApplication.getInstance().getMyLiveMatches().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }
}
