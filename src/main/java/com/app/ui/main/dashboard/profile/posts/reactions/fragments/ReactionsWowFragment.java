/*
 * Shows the users who gave one reaction on one post, and lets the viewer open their profiles or
 * follow and unfollow them. initializeComponent reads the reaction and post ids, builds the list
 * and adapter, then sends the reactions request. That reply, and the reply to any follow toggle,
 * come back through onWebRequestResponse and are routed by request id. The fragment and its
 * adapter share one list, so the handlers edit that list in place and then notify the adapter. A
 * follow toggle remembers the tapped row in current_follow_pos so the reply can update just that
 * row.
 */
package com.app.ui.main.dashboard.profile.posts.reactions.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.UsertReactionModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.model.webresponsemodel.CustomerReactionPostResponseModel;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.adapter.ReactionAllAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ReactionsWowFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    /**
     * Row whose follow button was tapped last; -1 means none. It is read back when the follow
     * reply arrives.
     */
    private int current_follow_pos = -1;
    TextView tv_reaction_total;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled rather than
     * replaced.
     */
    List<UsertReactionModel> usertReactionModels = new ArrayList<>();
    ReactionAllAdapter adapter;
    String Reaction_id, Post_id;

    public ReactionsWowFragment() {
    }

    /**
     * The reaction and post ids are kept in the arguments, and every request this fragment sends
     * uses them.
     */
    public ReactionsWowFragment(String reaction_id, String post_id) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", reaction_id);
        bundle.putString("DATA1", post_id);
        setArguments(bundle);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_reactions_wow;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The ids come from the arguments, which the system keeps when it recreates the fragment.
        Reaction_id = getArguments().getString("DATA");
        Post_id = getArguments().getString("DATA1");
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        tv_reaction_total = (TextView) getView().findViewById(R.id.tv_reaction_total);
        initializeRecyclerView();
        callGetReact();
    }

    private void initializeRecyclerView() {
        // Any pending follow position is dropped along with the old adapter.
        current_follow_pos = -1;
        UserModel userModel = getUserModel();
        // The current user's id lets the adapter hide the follow button on that user's own row.
        adapter = new ReactionAllAdapter(getActivity(), usertReactionModels, userModel.getId());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickHelper = new ItemClickSupport(recycler_view);
        itemClickHelper.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {


                    // The adapter passes the tapped child view, so its id picks the action for the
                    // row at position.
                    switch (v.getId()) {
                        case R.id.iv_player:
                            long id = usertReactionModels.get(position).getUser_detail().getId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(id));
                            // Tapping one's own avatar opens the own-profile screen; any other
                            // user opens the followed-user screen. Both receive the user id as a
                            // string under DATA.
                            if (userModel.getId() == id) {
                                ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);


                            }
                            break;
                        case R.id.tv_follow:
                            current_follow_pos = position;
                            // Example: is_follow of "y" or "Y" sends UNFOLLOW; any other value,
                            // such as "N", sends FOLLOW.
                            String type = usertReactionModels.get(position).getUser_detail().getIs_follow().equalsIgnoreCase("Y") ? "UNFOLLOW" : "FOLLOW";
                            callFollowUnfollowCustomer(String.valueOf(usertReactionModels.get(position).getUser_detail().getId()), type);
                            break;

                    }
                } catch (Exception error) {

                }

            }
        });

    }

    private void callGetReact() {

        ReactsPostRequestModel requestModel = new ReactsPostRequestModel();
        requestModel.reaction_id = Reaction_id;
        requestModel.post_id = Post_id;
        // Passing this as the listener sends the reply to onWebRequestResponse; no progress bar is
        // shown for this load.
        getWebRequestHelper().getCustomerPostsUserReactionP(requestModel, this);

    }

    private void callFollowUnfollowCustomer(String following_id, String type) {
        FollowingfRequestModel requestModel = new FollowingfRequestModel();
        requestModel.following_id = following_id;
        requestModel.type = type;
        // The bar shown here is dismissed at the start of onWebRequestResponse.
        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before any check, so it goes away even for replies that return early.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 stop here after the base class has seen them, so neither
        // handler runs.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        // Id 70 carries the reaction list and id 64 the follow toggle; replies with other ids are
        // ignored.
        switch (webRequest.getWebRequestId()) {
            case 70:
                handleReactsResponse(webRequest);
                break;

            case 64:
                handleCustomerFollowResponse(webRequest);
                break;
        }
    }

    private void handleReactsResponse(WebRequest webRequest) {
        CustomerReactionPostResponseModel responseModel = webRequest.getResponsePojo(CustomerReactionPostResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            responseModel.getReactionsData();
            List<UsertReactionModel> data = responseModel.getData();
            // Cleared before adding so a reload never duplicates rows; an empty or null reply
            // leaves the list empty.
            usertReactionModels.clear();
            if (data != null && data.size() > 0) {


                usertReactionModels.addAll(data);
                // Example: three entries give "3 reactions". With no entries the label keeps its
                // earlier text.
                tv_reaction_total.setText(usertReactionModels.size() + " reactions");


            }
            // The list is already updated at this point; only the adapter refresh is skipped once
            // the host is finishing.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();

        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel responseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            showCustomToast(responseModel.getMessage());
            CustomerProfileModel customerProfileModel = responseModel.getData();
            // The returned profile replaces the row's user detail, so its follow state and button
            // label change when the row is rebound.
            usertReactionModels.get(current_follow_pos).setUser_detail(customerProfileModel);
            if (isFinishing())
                return;
            // Only the tapped row is redrawn.
            adapter.notifyItemChanged(current_follow_pos);
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }
}
