/*
 * Shows the users who gave a post one given reaction, and lets the viewer follow or unfollow each
 * of them or open their profile. initializeComponent reads the reaction and post ids from the
 * arguments, sets up the list and sends the reaction request. onWebRequestResponse then routes
 * each reply by request id to the list handler or to the follow handler. usertReactionModels is
 * the list the adapter is built over, so both handlers change it and then notify the adapter.
 * current_follow_pos carries the tapped row from the click to the later follow reply.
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

public class ReactionsMoneyFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    TextView tv_reaction_total;
    /**
     * Index of the row whose follow button was tapped last, or -1 until a tap. The follow reply
     * reads it to know which row to update.
     */
    private int current_follow_pos = -1;
    /**
     * List handed to the adapter. Each reaction reply replaces its contents, and each follow reply
     * patches one row.
     */
    List<UsertReactionModel> usertReactionModels = new ArrayList<>();
    ReactionAllAdapter adapter;
    String Reaction_id, Post_id;

    /**
     * No-argument constructor, which the platform uses when it recreates the fragment. The ids
     * then come only from the saved arguments.
     */
    public ReactionsMoneyFragment() {
    }

    /**
     * Stores the reaction id under "DATA" and the post id under "DATA1". initializeComponent reads
     * them back under the same keys, so the keys must match.
     */
    public ReactionsMoneyFragment(String reaction_id, String post_id) {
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
        // getView() must be non-null here, so this runs only after the layout has been inflated.
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        tv_reaction_total = getView().findViewById(R.id.tv_reaction_total);
        initializeRecyclerView();
        // Sent last, after the adapter exists, so the reply finds an adapter to notify.
        callGetReact();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_reactions_money;
    }

    /**
     * Builds a new adapter over usertReactionModels with the logged-in user's id, attaches it with
     * a vertical layout and wires row clicks. It also resets current_follow_pos to -1.
     */
    private void initializeRecyclerView() {
        current_follow_pos = -1;
        UserModel userModel = getUserModel();
        adapter = new ReactionAllAdapter(getActivity(), usertReactionModels, userModel.getId());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The id of the clicked child view picks the action: the follow button or the
                    // avatar.
                    switch (v.getId()) {
                        case R.id.tv_follow: {
                            current_follow_pos = position;
                            String action = "FOLLOW";
                            // A flag of "Y", in any letter case, means the row's user is already
                            // followed, so the tap sends UNFOLLOW. Any other value sends FOLLOW.
                            if (usertReactionModels.get(position).getUser_detail().getIs_follow().equalsIgnoreCase("Y")) {
                                action = "UNFOLLOW";
                            }
                            callFollowUnfollowCustomer(String.valueOf(usertReactionModels.get(position).getUser_detail().getId()), action);
                            break;
                        }
                        case R.id.iv_player: {
                            long Customer_id = usertReactionModels.get(position).getUser_detail().getId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(Customer_id));
                            // For example, with a logged-in id of 42 and a row user id of 42, the
                            // tap opens the viewer's own profile; any other id opens that user's
                            // profile. Both screens get the id as a string under "DATA".
                            if (userModel.getId() == Customer_id) {
                                ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // Call get reactions
    private void callGetReact() {
        ReactsPostRequestModel requestModel = new ReactsPostRequestModel();
        requestModel.reaction_id = Reaction_id;
        requestModel.post_id = Post_id;
        getWebRequestHelper().getCustomerPostsUserReactionP(requestModel, this);
    }

    // Call Follow Unfollow
    private void callFollowUnfollowCustomer(String customer_id, String action) {
        FollowingfRequestModel requestModel = new FollowingfRequestModel();
        requestModel.following_id = customer_id;
        requestModel.type = action;
        // The progress bar shown here is hidden by onWebRequestResponse when the reply arrives.
        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(requestModel, this);
    }

    // Listener
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Runs first, so the bar is hidden for every reply, including the replies that return
        // early below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 reach only the superclass handler above and stop here, so
        // neither the list nor any row is touched.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Request id 70 is handled as the reaction list reply and 64 as the follow reply. Any
        // other id is ignored.
        switch (webRequest.getWebRequestId()) {
            case 70: {
                handleReactsResponse(webRequest);
                break;
            }
            case 64: {
                handleCustomerFollowResponse(webRequest);
                break;
            }
        }
    }

    // handleReactsResponse Response
    private void handleReactsResponse(WebRequest webRequest) {
        // A body that parses to null ends handling with no message.
        CustomerReactionPostResponseModel responseModel = webRequest.getResponsePojo(CustomerReactionPostResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // When the reply flags an error, the server's message is shown instead and the list is
        // left unchanged.
        if (!responseModel.isError()) {
            responseModel.getReactionsData();
            List<UsertReactionModel> usertReactionChildModels = responseModel.getData();
            // The list is cleared before it is refilled, so an empty or null data list leaves the
            // screen empty, and the total text then keeps its old value. With 3 entries, the total
            // reads "3 reactions".
            usertReactionModels.clear();
            if (usertReactionChildModels != null && usertReactionChildModels.size() > 0) {
                usertReactionModels.addAll(usertReactionChildModels);
                tv_reaction_total.setText(usertReactionModels.size() + " reactions");
            }
            // The list is already updated at this point. Only the adapter refresh is skipped when
            // isFinishing() is true.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    // Handle handleCustomerFollowResponse Response
    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel responseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            showCustomToast(responseModel.getMessage());
            // Replaces the tapped row's user detail with the returned profile. Its follow flag
            // then shows the server's state, so the next tap on that row sends the opposite
            // action.
            usertReactionModels.get(current_follow_pos).setUser_detail(responseModel.getData());
            if (isFinishing()) {
                return;
            }
            // Redraws only the tapped row rather than the whole list.
            adapter.notifyItemChanged(current_follow_pos);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }
}
