/*
 * Shows the followers of the profile user named by the host FollowersActivity as a paged list,
 * with a follow or unfollow toggle on each row. initializeComponent wires the list, the
 * scroll-driven pagination and the empty-state text, then onPageSelected asks for page 1. Each
 * page request and each follow toggle goes through the web request helper, and the result comes
 * back through onWebRequestResponse, which routes it by request id. The shared
 * followersCustomerModels list backs the adapter, so every change to it is followed by an adapter
 * notify call. loadingNextData keeps the scroll listener from asking for a page while one is still
 * in flight.
 */
package com.app.ui.main.dashboard.profile.followers.fragments.followersCustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.FollowersCustomerModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerRequestModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.model.webresponsemodel.FollowersResponseModel;
import com.app.ui.main.dashboard.profile.followers.FollowersActivity;
import com.app.ui.main.dashboard.profile.followers.fragments.followersCustomer.adapter.FollowersAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class FollowersFragment extends AppBaseFragment {


    List<FollowersCustomerModel> followersCustomerModels = new ArrayList<>();
    FollowersAdapter adapter;
    LinearLayout ll_no_item;
    TextView tv_no_item,tv_no_item2,tv_total_user;
    /**
     * Starts as a large bound so paging keeps going until an empty page sets it to the last page
     * asked for.
     */
    private int totalPages = 1000;
    private int currentPages = 0;
    private boolean loadingNextData = false;

    /**
     * Falls back to "0" while the fragment is not attached, so the cast to FollowersActivity is
     * only made when an activity exists.
     */
    private String getUserId()
    {
        if(getActivity()==null)
            return "0";
        return ((FollowersActivity)getActivity()).getUserId_2();

    }
    private String getUserName()
    {
        if(getActivity()==null)
            return "0";
        return ((FollowersActivity)getActivity()).getUserName();

    }


    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns the view that already exists, so the fragment does not inflate its layout a
        // second time when it is shown again.
        if(getView()!=null)
            return getView();

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_followers;
    }


    private RecyclerView recycler_view;
    @Override
    public void initializeComponent() {
        super.initializeComponent();


        recycler_view= getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item= getView().findViewById(R.id.ll_no_item);
        tv_no_item= getView().findViewById(R.id.tv_no_item);
        tv_no_item2= getView().findViewById(R.id.tv_no_item2);

        updateViewVisibitity(ll_no_item,View.GONE);

        UserModel userModel=getUserModel();
        // When nobody is signed in, or the list belongs to someone else, the empty text names that
        // user and the second line is hidden; the "you" wording is used only for the viewer's own
        // list.
        if(userModel==null || (!getUserId().equals(String.valueOf(userModel.getId()))))
        {
            updateViewVisibitity(tv_no_item2,View.GONE);
            tv_no_item.setText(getUserName() +" has no followers");
        }
        else {
            updateViewVisibitity(tv_no_item2,View.VISIBLE);
            tv_no_item.setText("No one is following you yet");
        }

        tv_total_user= getView().findViewById(R.id.tv_total_user);

        initializeRecyclerView();
        setupPagination();
        onPageSelected();
    }



    @Override
    public void onPageSelected() {
        // Setting the page back to 0 makes loadMoreData restart at page 1, and the page-1 response
        // then replaces the list instead of adding to it.
        currentPages=0;
        loadMoreData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void initializeRecyclerView() {


        // No follow request is pending for the new adapter, so the row index is reset to -1.
        current_follow_pos=-1;
        UserModel userModel=getUserModel();
        // Passes 0 as the viewer id when there is no signed-in user.
        adapter=new FollowersAdapter(getActivity(),followersCustomerModels,userModel==null?0:userModel.getId());

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {

                try {
                    switch (v.getId()) {

                        case R.id.iv_player:
                            long id= followersCustomerModels.get(position).getId();

                            UserModel userModel=getUserModel();
                            Bundle bundle=new Bundle();
                            bundle.putString("DATA", String.valueOf(id));


                            // Opens the viewer's own profile when the tapped follower is the
                            // signed-in user, and that user's profile otherwise; both screens get
                            // the id as a string under "DATA".
                            if(userModel.getId()==id)
                                ((AppBaseActivity)getActivity()).gotoMyProfileActivity(bundle);
                            else ((AppBaseActivity)getActivity()).goToFollowingUserActivity(bundle);

                            break;

                        case R.id.tv_follow:
                            // The row index is kept so that the follow response can update this
                            // row once it arrives.
                            current_follow_pos=position;
                            // The request asks for the opposite of the current state: a row whose
                            // is_follow is "Y" in any case sends "UNFOLLOW", and any other value
                            // sends "FOLLOW".
                            String follow_status=followersCustomerModels.get(position).getIs_follow().equalsIgnoreCase("Y")?"UNFOLLOW":"FOLLOW";
                            callFollowUnfollowCustomer(String.valueOf(followersCustomerModels.get(position).getId()),follow_status);

                            break;
                    }
                }
                catch(Exception e)
                {

                }
            }
        });

    }

    int current_follow_pos=-1;
    private void callFollowUnfollowCustomer(String following_id,String type)
    {
        FollowingfRequestModel followingfRequestModel=new FollowingfRequestModel();
        followingfRequestModel.following_id=following_id;
        followingfRequestModel.type=type;

        // Passes false to displayProgressBar while the follow request runs; the bar is dismissed
        // in onWebRequestResponse.
        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(followingfRequestModel,this);
    }




    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (null == recycler_view.getLayoutManager())
                    return;

                int totalItems = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Stops a second page request while the current one is still loading, because
                // scroll events keep arriving during the load.
                if (loadingNextData == true)
                    return;

                // Loads the next page once the last visible row is within 3 of the end; for
                // example, with 20 rows and row 17 visible, 20 <= 20 triggers the load.
                if (totalItems <= (lastVisibleItem + 3)) {

                    loadMoreData();
                }
            }
        });
    }

    /**
     * Page 0 starts a fresh run at page 1. Later calls go up one page only while totalPages is
     * still above the current page, so after an empty page has set totalPages equal to
     * currentPages, no further request is made.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getCustomerFollowers();
        } else if (totalPages > currentPages) {
            currentPages = currentPages + 1;
            getCustomerFollowers();
        }
    }

    /**
     * The same flag blocks the scroll listener and makes the adapter show or hide its loader row
     * at the end of the list.
     */
    private void setLoadingNextData(boolean loading) {
        loadingNextData = loading;
        adapter.setLoadMore(loadingNextData);
    }



    private void getCustomerFollowers() {

        CustomerRequestModel customerRequestModel=new CustomerRequestModel();
        customerRequestModel.customer_id=getUserId();
        customerRequestModel.page_no=currentPages;
        // The request carries the profile user's id, the current page and the fixed type "FL".
        customerRequestModel.type="FL";


        setLoadingNextData(true);
        getWebRequestHelper().get_customers(customerRequestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag and the progress bar are cleared for every response, including the
        // follow response, before the base class handles it; 401 and 412 responses stop here once
        // the base class has seen them.
        setLoadingNextData(false);
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode()==401 || webRequest.getResponseCode()==412)
            return;

        // 63: followers list, 64: follow/unfollow
        switch (webRequest.getWebRequestId()) {

            case 63:


                handleCustomerWalletHistoryResponse(webRequest);
                break;

            case 64:

                handleCustomerFollowResponse(webRequest);
                break;

            default:
                break;
        }
    }

    private void handleCustomerWalletHistoryResponse(WebRequest webRequest) {

        FollowersResponseModel followersResponseModel = (FollowersResponseModel) webRequest.getResponsePojo(FollowersResponseModel.class);
        if (followersResponseModel == null)
            return;

        if (followersResponseModel.isError() == false) {

            List<FollowersCustomerModel> list = followersResponseModel.getData();

            // An empty page marks the current page as the last one, which stops loadMoreData from
            // asking for more.
            if(list.size()==0)
                totalPages=currentPages;

            // Page 1 replaces the whole list, and later pages are appended after the rows already
            // shown.
            if (currentPages == 1) {
                addData(list);
            } else {
                updateData(list);
            }

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(followersResponseModel.getMessage());
        }

        updateNoDataView(followersResponseModel.getMessage());

    }


    private void handleCustomerFollowResponse(WebRequest webRequest) {

        CustomerProfileResponseModel customerProfileResponseModel = (CustomerProfileResponseModel) webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (customerProfileResponseModel == null)
            return;

        if (customerProfileResponseModel.isError() == false) {

            showCustomToast(customerProfileResponseModel.getMessage());
            // Takes the new follow state from the response and applies it to the row stored when
            // the follow button was tapped, then redraws only that row.
            followersCustomerModels.get(current_follow_pos).setIs_follow(customerProfileResponseModel.getData().getIs_follow());
            adapter.notifyItemChanged(current_follow_pos);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerProfileResponseModel.getMessage());
        }

    }

    /**
     * Clears the list before refilling it, so a fresh start from page 1 does not keep rows from an
     * earlier load.
     */
    private void addData(List<FollowersCustomerModel> list) {

        followersCustomerModels.clear();
        if (list != null) {
            followersCustomerModels.addAll(list);
        }

        if (isFinishing()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateData(List<FollowersCustomerModel> list) {


        if (list != null) {

            int oldSize = followersCustomerModels.size();
            followersCustomerModels.addAll(list);
            int newSize = followersCustomerModels.size();

            if (isFinishing()) {
                return;
            }

            // Notifies only the appended range; for example, 10 old rows and a page of 10 gives an
            // insert at 10 with a count of 10.
            if (adapter != null && oldSize < newSize) {
                adapter.notifyItemRangeInserted(oldSize, list.size());
            }

        }
    }

    private void updateNoDataView(String msg)
    {

        // Shows the list and the follower count when there is at least one row, and shows the
        // empty-state block otherwise.
        if(followersCustomerModels.size()>0)
        {
            tv_total_user.setText("You are following "+followersCustomerModels.size()+" person");
            updateViewVisibitity(recycler_view,View.VISIBLE);
            updateViewVisibitity(ll_no_item,View.GONE);
        }
        else {
            updateViewVisibitity(recycler_view,View.GONE);
            updateViewVisibitity(ll_no_item,View.VISIBLE);

        }



    }

}
