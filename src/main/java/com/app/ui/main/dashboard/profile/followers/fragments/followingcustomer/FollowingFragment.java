/*
 * Shows a paged list of the customers that the profile's user follows, loaded from the server, and
 * lets the viewer open a profile or follow and unfollow from a row. initializeComponent binds the
 * views, picks the empty-state text, wires the adapter, click handling and a scroll listener, then
 * requests page 1. Replies arrive in onWebRequestResponse, which dispatches on request id 63 for a
 * list page and 64 for a follow toggle. followersCustomerModels is shared by reference with the
 * adapter, so the handlers change it in place and then notify. current_follow_pos carries the
 * tapped row from the click to the follow reply, and loadingNextData keeps the scroll listener
 * from asking for another page while one is pending.
 */
package com.app.ui.main.dashboard.profile.followers.fragments.followingcustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.ui.main.dashboard.profile.followers.fragments.followingcustomer.adapter.FollowingAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class FollowingFragment extends AppBaseFragment {


    /**
     * Returns "0" when the fragment is detached; otherwise it casts the host to FollowersActivity
     * and reads the id of the user whose list is shown.
     */
    private String getUserId() {
        if (getActivity() == null) {
            return "0";
        } else {
            return ((FollowersActivity) getActivity()).getUserId_2();
        }
    }

    /**
     * Uses the same "0" fallback; the name fills the empty-state message when the list belongs to
     * someone else.
     */
    private String getUserName() {
        if (getActivity() == null) {
            return "0";
        } else {
            return ((FollowersActivity) getActivity()).getUserName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view that already exists instead of going through the base class's
        // onCreateView again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_following;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);

        updateViewVisibitity(ll_no_item, View.GONE);
        UserModel userModel = getUserModel();
        // Both ids are compared as strings. A match means the viewer is looking at their own list,
        // so they get the encouraging text and the second line; otherwise the message names the
        // other user.
        if ((userModel != null && (getUserId().equals(String.valueOf(userModel.getId()))))) {
            updateViewVisibitity(tv_no_item2, View.VISIBLE);
            tv_no_item.setText("Not following anyone? Follow the top performers and up your game!");
        } else {
            updateViewVisibitity(tv_no_item2, View.GONE);
            tv_no_item.setText(getUserName() + " is not following anyone");
        }
        tv_total_user = getView().findViewById(R.id.tv_total_user);


        initializeRecyclerView();
        setupPagination();
        // Starts loading through the same reset path that is used when the page is selected.
        onPageSelected();

    }

    @Override
    public void onPageSelected() {
        // Setting the page to 0 sends loadMoreData down its first-page branch. That branch
        // restores totalPages, and the page-1 reply then replaces the list rather than appending
        // to it.
        currentPages = 0;
        loadMoreData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initializeRecyclerView() {
        current_follow_pos = -1;
        UserModel userModel = getUserModel();
        // The adapter gets this fragment's list itself, so rows added here show up there after a
        // notify. The viewer's id lets the adapter hide the follow button on the viewer's own row.
        adapter = new FollowingAdapter(getActivity(), followersCustomerModels, userModel.getId());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport mItemClick = new ItemClickSupport(recycler_view);
        mItemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {

                    // The adapter forwards the tapped child view, so its id tells an avatar tap
                    // apart from a follow-button tap.
                    switch (v.getId()) {


                        case R.id.iv_player:
                            long cust_id = followersCustomerModels.get(position).getId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(cust_id));
                            // A tap on the viewer's own row opens their own profile, and any other
                            // row opens the other-user screen. Both get the id as a string under
                            // "DATA".
                            if (userModel.getId() == cust_id) {
                                ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                            }
                            break;

                        case R.id.tv_follow:
                            // The position is stored so that handleCustomerFollowResponse knows
                            // which row to update when the reply arrives.
                            current_follow_pos = position;
                            // A current state of "Y", in any case, means the user is already
                            // followed, so the request asks to unfollow; any other value asks to
                            // follow.
                            String type = followersCustomerModels.get(position).getIs_follow().equalsIgnoreCase("Y") ? "UNFOLLOW" : "FOLLOW";
                            callFollowUnfollowCustomer(String.valueOf(followersCustomerModels.get(position).getId()), type);
                            break;
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null) {
                    return;
                }
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                //close to the end of the list
                if (!loadingNextData && (totalItemCount <= (lastVisibleItem + 3))) {
                    // Prefetches when the last visible row is within three of the end. With 20
                    // items, last position 17 gives 20 <= 20 and loads the next page, while
                    // position 16 gives 20 <= 19 and does nothing.
                    loadMoreData();
                }
            }
        });
    }

    public void loadMoreData() {
        // The first call sets page 1 with an upper bound of 1000 pages. An empty page later sets
        // totalPages to currentPages, which makes the else-if stop advancing.
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getCustomerFollowing();
        } else if (totalPages > currentPages) {
            currentPages++;
            getCustomerFollowing();
        }
    }

    private void setLoadingNextData(boolean loadingNextData) {

        // The flag gates the scroll listener, and the adapter adds or removes its loader row to
        // match.
        this.loadingNextData = loadingNextData;
        adapter.setLoadMore(loadingNextData);
    }

    private void callFollowUnfollowCustomer(String following_id, String type) {
        FollowingfRequestModel requestModel = new FollowingfRequestModel();
        requestModel.following_id = following_id;
        requestModel.type = type;

        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(requestModel, this);
    }

    //region Private Methods

    private void getCustomerFollowing() {
        CustomerRequestModel customerRequestModel = new CustomerRequestModel();
        customerRequestModel.customer_id = getUserId();
        customerRequestModel.page_no = currentPages;
        customerRequestModel.type = "FI";
        // Set before sending so that scroll events during the request cannot trigger another page.
        setLoadingNextData(true);
        getWebRequestHelper().get_customers(customerRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Cleared for every reply, including errors and 401/412, so that paging and the loader row
        // recover.
        setLoadingNextData(false);
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // For 401 and 412 the base class has already handled the reply, so nothing more is done
        // here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {
            case 63:
                handleCustomerWalletHistoryResponse(webRequest);
                break;
            case 64:
                handleCustomerFollowResponse(webRequest);
                break;
        }
    }

    private void handleCustomerWalletHistoryResponse(WebRequest webRequest) {
        FollowersResponseModel followersResponseModel = webRequest.getResponsePojo(FollowersResponseModel.class);

        if (followersResponseModel == null)
            return;

        // An empty page marks the end of paging. Page 1 replaces the rows and later pages append
        // to them, and the empty-state view is refreshed on success and on error alike.
        if (!followersResponseModel.isError()) {
            List<FollowersCustomerModel> list = followersResponseModel.getData();
            if (list.size() == 0) {
                totalPages = currentPages;
            }
            if (currentPages == 1) {
                addData(list);
            } else {
                updateData(list);
            }
        } else {
            // The error message is shown only while the host activity is not finishing.
            if (isFinishing()) return;
            showErrorMsg(followersResponseModel.getMessage());
        }
        updateNoDataView(followersResponseModel.getMessage());
    }

    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel customerProfileResponseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (customerProfileResponseModel == null)
            return;

        if (!customerProfileResponseModel.isError()) {

            showCustomToast(customerProfileResponseModel.getMessage());
            // Writes the new follow state from the reply into the row recorded at click time and
            // redraws only that row.
            followersCustomerModels.get(current_follow_pos).setIs_follow(customerProfileResponseModel.getData().getIs_follow());
            adapter.notifyItemChanged(current_follow_pos);
            if (isFinishing()) return;
        } else {
            if (isFinishing()) return;
            showErrorMsg(customerProfileResponseModel.getMessage());
        }
    }


    private void addData(List<FollowersCustomerModel> list) {
        // Clearing first means that fetching page 1 again, as onPageSelected does, does not
        // duplicate rows.
        followersCustomerModels.clear();
        if (list != null)
            followersCustomerModels.addAll(list);
        if (!isFinishing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void updateData(List<FollowersCustomerModel> list) {
        if (list != null) {
            // The sizes before and after are compared so that an empty page notifies nothing. For
            // example, 10 existing rows plus 5 new ones inserts positions 10 to 14.
            int old_size = followersCustomerModels.size();
            followersCustomerModels.addAll(list);
            int new_size = followersCustomerModels.size();
            if (!isFinishing() && adapter != null) {
                if (old_size < new_size)
                    adapter.notifyItemRangeInserted(old_size, list.size());
            }
        }
    }

    private void updateNoDataView(String msg) {
        int size = followersCustomerModels.size();
        if (size > 0) {
            // The count covers only the rows loaded so far, across every fetched page, and is not
            // a server total.
            tv_total_user.setText("You are following " + followersCustomerModels.size() + " person");
            updateViewVisibitity(recycler_view, View.VISIBLE);
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(recycler_view, View.GONE);
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
    //endregion

    //region Private Fields

    private int totalPages = 1000;
    /**
     * Zero means nothing has been loaded yet, and loadMoreData treats it as the start.
     */
    private int currentPages = 0;
    private boolean loadingNextData = false;

    List<FollowersCustomerModel> followersCustomerModels = new ArrayList<>();

    FollowingAdapter adapter;
    private RecyclerView recycler_view;

    LinearLayout ll_no_item;
    TextView tv_no_item, tv_total_user, tv_no_item2;

    /**
     * Stays -1 until a follow button is tapped.
     */
    private int current_follow_pos = -1;

    //endregion
}
