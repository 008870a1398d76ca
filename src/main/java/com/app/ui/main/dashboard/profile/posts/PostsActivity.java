/*
 * Shows one user's posts. On start it requests the reaction list, and only after that succeeds
 * does it request the posts for the user id passed as "DATA". The two lists are filled in place
 * and shared by reference with PostsAdapter, which draws each post and sends clicks back here.
 * Choosing a reaction in a row sends a react request, and that response rewrites only the chosen
 * post's reaction fields and redraws only its row. Tapping a team card opens a preview dialog,
 * whose edit action launches team creation.
 */
package com.app.ui.main.dashboard.profile.posts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.ReactionsModel;
import com.app.model.UserDetailModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webrequestmodel.SharePostRequestModel;
import com.app.model.webresponsemodel.CustomerPostResponseModel;
import com.app.model.webresponsemodel.ReactionsResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.profile.posts.adapter.PostsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PostsActivity extends AppBaseActivity {
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    RecyclerView recycler_view;
    PostsAdapter adapter;
    /**
     * Filled in place and never reassigned, because PostsAdapter and every row's ReactAdapter hold
     * these same list objects; a new list would leave them drawing the old one.
     */
    List<CustomerPostModel> customerPostModels = new ArrayList<>();
    List<ReactionsModel> reactionsModels = new ArrayList<>();
    ToolbarFragment toolbarFragment;
    TextView tv_no_item3;
    /**
     * Row index of the post whose reaction was last tapped. The react response is applied to this
     * row, so it must still index the same post when that response arrives; -1 means none.
     */
    private int react_pos = -1;

    /**
     * Id of the user whose posts are shown, from the "DATA" extra. It is compared with the
     * signed-in user's id and sent as customer_id; it is an empty string when there are no extras.
     */
    private String getPostsUserId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA");
        } else {
            return "";
        }
    }
    /**
     * Display name from "DATA1", used in the empty-state text and the toolbar title; empty when
     * there are no extras.
     */
    private String getUserName() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA1");
        } else {
            return "";
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_posts;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is a fragment in the layout and is set up only when found here;
        // updateToolName later calls into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) findViewById(R.id.tv_no_item2);
        tv_no_item3 = (TextView) findViewById(R.id.tv_no_item3);
        tv_no_item3.setOnClickListener(this);

        // The empty-state panel starts hidden and is shown only by the posts response, when that
        // list comes back empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        UserModel userModel = getUserModel();
        // The owner sees a personal message plus tv_no_item2, and anyone else sees the name from
        // "DATA1". For example, signed-in user 42 opening "DATA" "42" takes the first branch.
        if (userModel != null && getPostsUserId().equals(String.valueOf(userModel.getId()))) {
            updateViewVisibitity(tv_no_item2, View.VISIBLE);
            updateViewVisibitity(tv_no_item3, View.GONE);
            tv_no_item.setText("Hi," + userModel.getFullName() + "! You haven't posted anything yet");
        } else {
            updateViewVisibitity(tv_no_item2, View.GONE);
            updateViewVisibitity(tv_no_item3, View.GONE);
            tv_no_item.setText(getUserName() + " hasn't posted anything yet");
        }

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        // Starts the load chain: reactions first, then handleReactsResponse requests the posts.
        callGetReact();
        updateToolName();

    }

    private void updateToolName() {
        toolbarFragment.setLeftTitle(getUserName());
    }

    private void initializeRecyclerView() {
        // Reset so a row index left from an earlier react is not reused.
        react_pos = -1;
        adapter = new PostsAdapter(PostsActivity.this, customerPostModels, reactionsModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int position, int childPosition, View v) {
                react_pos = position;
                try {
                    ReactionsModel reaction = reactionsModels.get(childPosition);
                    CustomerPostModel post = customerPostModels.get(position);
                    callReactPost(reaction.getId(), post.getId());
                } catch (Exception e) {
                }
            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Clicks arrive here from the row's onClick only while its reaction picker is
                // hidden. cv_data clicks match neither branch and do nothing.
                int id = v.getId();
                if (id == R.id.iv_player_image || id == R.id.ll_full) {
                    // only the first sport opens the team preview
                    if (customerPostModels.get(position).getSport().getSport_id() == 0) {
                        CustomerTeamModel customePostTeam = customerPostModels.get(position).getCustomePostTeam();
                        UserDetailModel user_detail = customerPostModels.get(position).getUser_detail();
                        openTeamPreviewDialog(customePostTeam, user_detail);
                    }
                } else if (id == R.id.ll_react_like) {
                    // The post id goes as "DATA" to the reactions screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", customerPostModels.get(position).getId());
                    goToReactionsActivity(bundle);
                }

            }
        });
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, UserDetailModel user_detail) {
        Bundle bundle = new Bundle();
        // The dialog title joins the poster's team name with the team's name after "T"; for
        // example, team "Kings" and name "2" give "Kings(T2)". "DATA9" carries the team owner's
        // customer id.
        bundle.putString("DATA3", user_detail.getTeam_name() + "(T" + customerTeamModel.getName() + ")");
        bundle.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerTeamModel);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String result) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Nothing is launched once the activity is closing; the intent built above is simply
        // dropped.
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void callGetCustomerPost() {
        // An empty post_id together with the shown user's id as customer_id asks for that
        // customer's posts.
        SharePostRequestModel post = new SharePostRequestModel();
        post.post_id = "";
        post.customer_id = getPostsUserId();
        // The progress bar shown here is dismissed at the top of onWebRequestResponse.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getCustomerPosts(post, this);
    }

    private void callReactPost(String reaction_id, String post_id) {
        ReactsPostRequestModel react = new ReactsPostRequestModel();
        react.post_id = post_id;
        react.reaction_id = reaction_id;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getReactPost(react, this);
    }

    private void callGetReact() {
        // No progress bar is shown here, though onWebRequestResponse dismisses one for every
        // response.
        getWebRequestHelper().getGetReact(this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with HTTP 401 or 412 get only the base-class handling. All others are routed
        // by request id to the handler that parses that payload type.
        if (webRequest.getResponseCode() != 401 &&
                webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {

                case 67:
                    handleReactsResponse(webRequest);
                    break;

                case 66:
                    handleCustomerTeamsResponse(webRequest);
                    break;
                case 68:
                    handleReactsPoatResponse(webRequest);
                    break;
            }
        }
    }

    /**
     * Applies a react result to the post at react_pos. The first element of the returned data
     * supplies the new reaction list, the summary message and the current reaction, and only that
     * row is redrawn. This relies on the data list being non-empty and react_pos still indexing
     * the same post.
     */
    private void handleReactsPoatResponse(WebRequest webRequest) {
        CustomerPostResponseModel response = (CustomerPostResponseModel) webRequest.getResponsePojo(CustomerPostResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            if (isFinishing()) {
                return;
            }
            customerPostModels.get(react_pos).setReactions(response.getData().get(0).getReactionDetailList());
            customerPostModels.get(react_pos).setReaction_detail_message(response.getData().get(0).getReaction_detail_message());
            customerPostModels.get(react_pos).setReaction_detail(response.getData().get(0).getReaction_detail());
            adapter.notifyItemChanged(react_pos);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerPostResponseModel response = (CustomerPostResponseModel) webRequest
                .getResponsePojo(CustomerPostResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            List<CustomerPostModel> list = response.getData();
            // The old posts are cleared before the size check, so an empty or null data list
            // leaves the screen empty with the no-item panel shown.
            customerPostModels.clear();
            if (list != null && list.size() > 0) {
                updateViewVisibitity(ll_no_item, View.GONE);
                customerPostModels.addAll(list);
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
            }
            // The list is already updated at this point; when closing, only the redraw is skipped.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Replaces the shared reaction list and then requests the posts. The posts request therefore
     * follows only a successful reaction response; an error or a null parsed response leaves the
     * post list unloaded.
     */
    private void handleReactsResponse(WebRequest webRequest) {
        ReactionsResponseModel response = (ReactionsResponseModel) webRequest.getResponsePojo(ReactionsResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            List<ReactionsModel> respReacts = response.getData();
            // Cleared even when the response list is empty, which leaves every row's picker with
            // no items.
            reactionsModels.clear();
            if (respReacts != null && respReacts.size() > 0) {
                reactionsModels.addAll(respReacts);
            }
            if (isFinishing()) {
                return;
            }
            callGetCustomerPost();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

}
