/*
 * Lists every user who reacted to one post, and lets the viewer open a reacting user's profile or
 * follow and unfollow them from the list. The post id travels in the fragment arguments under
 * DATA1. initializeComponent reads it, binds the list and sends the reactions request. The reply
 * refills reactionModels, which the adapter reads directly, and a follow reply replaces the user
 * detail of the row saved in current_follow_pos. Both replies arrive through onWebRequestResponse
 * and are told apart by request id.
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
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.model.webresponsemodel.CustomerReactionPostResponseModel;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.adapter.ReactionAllAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ReactionsAllFragment extends AppBaseFragment {


    private RecyclerView recycler_view;
    ReactionAllAdapter adapter;
    TextView tv_reaction_total;
    /**
     * Row index of the last follow button tapped, and -1 until a tap. The follow reply updates
     * this row, so it must still point at the tapped row when that reply arrives.
     */
    private int current_follow_pos=-1;

    /**
     * The adapter reads this same list. Responses change it in place and then notify the adapter.
     */
    List<UsertReactionModel> reactionModels=new ArrayList<>();
   String Post_id;

    /**
     * The system needs this no-argument constructor to recreate the fragment, and it then depends
     * on the saved arguments for the post id.
     */
    public ReactionsAllFragment() {
    }

    public ReactionsAllFragment(String post_id) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA1", post_id);
        setArguments(bundle);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The post id comes from the arguments, which the system keeps when it recreates the fragment.
        Post_id = getArguments().getString("DATA1");
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        tv_reaction_total = getView().findViewById(R.id.tv_reaction_total);
        initializeRecyclerView();
        callGetReact();
        // The request is still pending here, so the total shows the list's current size, which is
        // "0 reactions" on first creation. The reply sets the real count.
        tv_reaction_total.setText(reactionModels.size()+" reactions");
    }

    private void initializeRecyclerView() {
        current_follow_pos = -1;
        UserModel userModel = getUserModel();
        // The adapter receives the signed-in user's id along with the shared list.
        adapter = new ReactionAllAdapter(getActivity(),reactionModels, userModel.getId());

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(this.recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    switch (v.getId()) {
                        case R.id.iv_player:
                            // Tapping the avatar opens the viewer's own profile when the tapped
                            // user's id equals the signed-in user's id, and that user's profile
                            // otherwise. Both screens receive the id as the DATA string.
                            long clicked_player_id = reactionModels.get(position).getUser_detail().getId();
                            UserModel user_model = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(clicked_player_id));
                            if (user_model.getId() == clicked_player_id) {
                                ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                            }
                            break;
                        case R.id.tv_follow:
                            // The position is saved before the request so the follow reply knows
                            // which row to update. An is_follow value of Y, in any letter case,
                            // sends UNFOLLOW, and any other value sends FOLLOW.
                            current_follow_pos = position;
                            String type = "";
                            if (reactionModels.get(position).getUser_detail().getIs_follow().equalsIgnoreCase("Y")) {
                                type = "UNFOLLOW";
                            } else {
                                type = "FOLLOW";
                            }
                            callFollowUnfollowCustomer(String.valueOf(reactionModels.get(position).getUser_detail().getId()), type);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void callGetReact() {
        ReactsPostRequestModel reactsPostRequestModel = new ReactsPostRequestModel();
        reactsPostRequestModel.reaction_id = "-1";// -1 means all
        reactsPostRequestModel.post_id = Post_id;// post_id
        getWebRequestHelper().getCustomerPostsUserReactionP(reactsPostRequestModel, this);
    }

    private void callFollowUnfollowCustomer(String user_id, String type) {
        FollowingfRequestModel followingRequestModel = new FollowingfRequestModel();
        followingRequestModel.following_id = user_id;
        followingRequestModel.type = type;
        // Shows a progress bar for the follow request; onWebRequestResponse hides it when a reply
        // arrives.
        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(followingRequestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Replies with id 70 refill the list and replies with id 64 update one row. 401 and 412
        // replies stop after the base class has handled them.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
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
        CustomerReactionPostResponseModel authResponsePojo = webRequest.getResponsePojo(CustomerReactionPostResponseModel.class);
        if (authResponsePojo == null) {
            return;
        }
        if (!authResponsePojo.isError()) {
            //success
            authResponsePojo.getReactionsData();
            // The list is cleared before it is refilled, so a successful reply with no rows
            // empties the shown list. The total text changes only when at least one row came back.
            reactionModels.clear();
            // getReactionData
            List<UsertReactionModel> data = authResponsePojo.getData();
            if (data != null && data.size() > 0) {
                reactionModels.addAll(data);
                tv_reaction_total.setText(reactionModels.size() + " reactions");
            }
            if (isFinishing()) {
            }else {
                adapter.notifyDataSetChanged();
            }
        } else {
            //failure
            if (isFinishing()) {
                return;
            }
            showErrorMsg(authResponsePojo.getMessage());
        }
    }

    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel customerProfileResponseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (customerProfileResponseModel == null) {
            return;
        }
        if (!customerProfileResponseModel.isError()) {
            //success
            showCustomToast(customerProfileResponseModel.getMessage());
            // The reply's user detail replaces the one at the saved row, so that row's follow
            // state now comes from the server. Only that row is redrawn.
            reactionModels.get(current_follow_pos).setUser_detail(customerProfileResponseModel.getData());
            if (isFinishing()) {
            }else {
            adapter.notifyItemChanged(current_follow_pos);

            }
        } else {
            //failure
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerProfileResponseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_reactions_all;
    }

}
