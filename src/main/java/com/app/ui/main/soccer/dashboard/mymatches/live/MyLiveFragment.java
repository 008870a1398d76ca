/*
 * Shows the customer's live soccer matches in a pull-to-refresh list and opens a contest screen
 * for the match that is tapped. The list is backed by the live-match collection shared through
 * MyApplication. A web request refills that collection under the application lock, then the
 * adapter is notified and the empty-state panel is toggled. Loading starts from
 * initializeComponent and from the swipe gesture, both through onPageSelected, which needs
 * swipe_layout to be set first. A tapped row becomes the selected match, and its id and this
 * class's simple name are passed to the next screen.
 */
package com.app.ui.main.soccer.dashboard.mymatches.live;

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
import com.app.ui.main.soccer.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener
{
    private RecyclerView recycler_view;
    private MyLiveAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the view this fragment already holds, so the layout is not inflated a second
        // time.
        if (getView() != null)
        {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        this.recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // The empty-state panel stays hidden until a response shows the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();

        // Runs after setupSwipeLayout and initializeRecyclerView, because the load and its
        // response handler use both swipe_layout and adapter.
        onPageSelected();
        iv_no_item2=getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.my_teams_empty_soccer);
        tv_join_contest=getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout()
    {
        this.swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pulling down reruns the same load as a page selection.
                onPageSelected();
            }
        });
    }


    @Override
    public void onClick(View v)
    {

        if (v.getId()==R.id.tv_join_contest){
            // The empty-state button only hands control back to the activity's back handling.
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView()
    {
        // The adapter is given the shared list object itself, so the clear and addAll in the
        // response handler change its contents directly and only a notify is needed afterwards.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatches())
        {
            @Override
            public int getViewHeight()
            {
                // Row height is 26% of the list width plus 30 dp; a 1000 px wide list at 3x
                // density gives 260 + 90 = 350 px.
                return Math.round(recycler_view.getWidth() * 0.26f) + DeviceScreenUtil.getInstance().convertDpToPixel(30);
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
                    // Looks the match up in the shared list by adapter position; an index out of
                    // range is swallowed by the empty catch, so the tap does nothing.
                    MatchModel matchModel = MyApplication.getInstance().getMyLiveMatches().get(position);
                    if (matchModel != null)
                    {
                        MyApplication.getInstance().setSelectedMatch(matchModel);

                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        // The clicked child view picks the target: the duo contest area opens the
                        // duo screen, and any other part of the row opens the standard one.
                        if (v.getId() == R.id.ll_duo_contest)
                        {
                            goToMyContestActivityDuo(bundle);
                        }
                        else
                            {
                            goToMyContestActivity(bundle);
                        }


                    }

                }
                catch (Exception e)
                {
                }
            }
        });
    }

    private void goToMyContestActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The transition is applied only if the host is still running after startActivity.
        if (isFinishing())
        {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    private void goToMyContestActivityDuo(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinishing())
        {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageSelected()
    {
        // Before initializeComponent has set up the swipe layout, a page selection is ignored.
        if (swipe_layout == null)
        {
            return;
        }
        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches()
    {
        // The spinner stays on until onWebRequestResponse clears it, which happens for every
        // response, including the 401 and 412 ones that are otherwise dropped.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        if (swipe_layout != null)
        {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // Responses with 401 or 412 stop here after the base class has handled them, so the list
        // keeps its previous contents.
        if (webRequest.getResponseCode() == 401)
        {
            return;
        }
        if(webRequest.getResponseCode()==412){
            return;
        }
        // 24: request id of the customer live matches call
        if (webRequest.getWebRequestId() == 24)
        {
            handleCustomerLiveMatchesResponse(webRequest);
        }
    }

    private void handleCustomerLiveMatchesResponse(WebRequest webRequest)
    {
        UpcomingMatchesResponseModel upcomingMatchesResponseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A body that cannot be turned into the response model leaves both the list and the views
        // unchanged.
        if (upcomingMatchesResponseModel == null)
        {
            return;
        }
        if (!upcomingMatchesResponseModel.isError())
        {
            // Clearing and refilling happen under the application lock, so code that takes the
            // same lock never sees the list half-replaced.
            synchronized (MyApplication.getInstance().getLock())
            {
                List<MatchModel> responseList = upcomingMatchesResponseModel.getData();
                // Clearing first means a null or empty data list leaves no matches, which later
                // shows the empty-state panel.
                MyApplication.getInstance().getMyLiveMatches().clear();

                if (responseList != null && responseList.size() > 0)
                {
                    MyApplication.getInstance().getMyLiveMatches().addAll(responseList);
                }

                // While the fragment is finishing, the shared list is still replaced but the views
                // are not touched.
                if (isFinishing())
                {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        }
        else
        {
            if (isFinishing())
            {
                return;
            }
            // When the server flags an error, its message is shown and the existing list is kept.
            showErrorMsg(upcomingMatchesResponseModel.getMessage());
        }
    }

    private void updateNoDataView()
    {
        // The panel is shown only when the shared list holds no matches.
        if (MyApplication.getInstance().getMyLiveMatches().size() > 0)
        {
            updateViewVisibitity(ll_no_item, View.GONE);
        }
        else
        {
            updateViewVisibitity(ll_no_item, View.VISIBLE);

        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fargment_my_live;
    }

    @Override
    public void onMatchTimeUpdate()
    {
    }
}
