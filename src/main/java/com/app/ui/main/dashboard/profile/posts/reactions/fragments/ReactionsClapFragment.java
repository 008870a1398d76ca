/*
 * Lists the users who gave one post a single reaction kind, chosen by reaction id, and lets the
 * viewer open their profiles or follow and unfollow them. The reaction id and post id travel in
 * the fragment arguments under DATA and DATA1. initializeComponent reads both, binds the list and
 * sends the request for that reaction id. The reply refills usertReactionModels in place for the
 * adapter, and a follow reply replaces the user detail at current_follow_pos. Both replies arrive
 * through onWebRequestResponse and are told apart by request id.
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

public class ReactionsClapFragment extends AppBaseFragment{
    private RecyclerView recycler_view;
    ReactionAllAdapter adapter;
    TextView tv_reaction_total;
    /**
     * Row index of the last follow button tapped, and -1 until a tap. The follow reply writes into
     * this row, so the value must still match the tapped row when that reply arrives.
     */
    private int current_follow_pos=-1;
    /**
     * The adapter reads this same list, so replies change it in place and then notify the adapter
     * instead of replacing it.
     */
    List<UsertReactionModel> usertReactionModels=new ArrayList<>();
    String Reaction_id;
   String Post_id;

    /**
     * The system needs this no-argument constructor to recreate the fragment, and it then reads
     * both ids back from the saved arguments.
     */
    public ReactionsClapFragment() {
    }

    /**
     * ReactionsActivity passes the id of the reaction kind whose tab sits at the same index as
     * reaction_id, and the post id as post_id.
     */
    public ReactionsClapFragment(String reaction_id,String post_id) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", reaction_id);
        bundle.putString("DATA1", post_id);
        setArguments(bundle);
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The ids come from the arguments, which the system keeps when it recreates the fragment.
        Reaction_id = getArguments().getString("DATA");
        Post_id = getArguments().getString("DATA1");
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        tv_reaction_total = getView().findViewById(R.id.tv_reaction_total);
        initializeRecyclerView();
        // Unlike the all-reactions list, the total text is not set here. It is first set by a
        // reply that carries at least one row.
        callGetReact();
    }

    private void initializeRecyclerView() {
        current_follow_pos = -1;
        UserModel userModel = getUserModel();
        // The adapter receives the signed-in user's id along with the shared list.
        adapter = new ReactionAllAdapter(getActivity(), usertReactionModels, userModel.getId());

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(this.recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    switch (v.getId()) {
                        case R.id.iv_player:
                            // Tapping the avatar opens the viewer's own profile when the tapped id
                            // equals the signed-in user's id, and that user's profile otherwise.
                            // Both screens receive the id as the DATA string.
                            long clicked_player_id = usertReactionModels.get(position).getUser_detail().getId();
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
                            // The position is saved before the request so the follow reply can
                            // find the row. An is_follow value of Y, in any letter case, sends
                            // UNFOLLOW, and any other value sends FOLLOW.
                            current_follow_pos = position;
                            String type = "";
                            if (usertReactionModels.get(position).getUser_detail().getIs_follow().equalsIgnoreCase("Y")) {
                                type = "UNFOLLOW";
                            } else {
                                type = "FOLLOW";
                            }
                            callFollowUnfollowCustomer(String.valueOf(usertReactionModels.get(position).getUser_detail().getId()), type);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void callGetReact() {
        ReactsPostRequestModel reactsPostRequestModel = new ReactsPostRequestModel();
        // Sends this fragment's reaction id where the all-reactions list sends -1, so the request
        // names this single reaction kind.
        reactsPostRequestModel.reaction_id = Reaction_id;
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
            // getReactionData
            List<UsertReactionModel> data = authResponsePojo.getData();
            // The list is cleared even when the reply has no rows, which empties the shown list.
            // The total text is set only when rows came back.
            usertReactionModels.clear();
            if (data != null && data.size() > 0) {
                usertReactionModels.addAll(data);
                tv_reaction_total.setText(usertReactionModels.size() + " reactions");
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
            // The server's returned user detail replaces the one at the saved row. Only that row
            // is redrawn, so its follow button reflects the new state.
            usertReactionModels.get(current_follow_pos).setUser_detail(customerProfileResponseModel.getData());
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
        return R.layout.fragment_reactions_clap;
    }

}
