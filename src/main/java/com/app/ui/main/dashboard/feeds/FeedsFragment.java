/*
 * Shows a paged feed of customer posts in a RecyclerView, with pull-to-refresh, load-on-scroll and
 * per-post reactions. At start-up it asks for the list of reaction types; when that answer is
 * handled successfully, the page counter is reset and page 1 of the feed is requested. Scrolling
 * near the end asks for the next page, and each feed response either replaces the list (page 1) or
 * appends to it. Tapping a reaction inside a post sends that reaction and then refreshes only that
 * row, using react_pos to remember which post was tapped. Responses are routed by request id: 78
 * goes to the feed handler, 67 to the reaction-type handler and 68 to the reaction-post handler.
 */
package com.app.ui.main.dashboard.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.ReactionsModel;
import com.app.model.UserDetailModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webresponsemodel.CustomerPostResponseModel;
import com.app.model.webresponsemodel.ReactionsResponseModel;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.posts.adapter.PostsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class FeedsFragment extends AppBaseFragment
{
    /*App Components*/
    RecyclerView recycler_view;
    /**
     * Empty-state view, shown only when a feed response leaves no posts in the list.
     */
    LinearLayout ll_no_item;
    TextView tv_no_item3;
    SwipeRefreshLayout swipe_layout;

    /**
     * Handed to the adapter at construction. The fragment only clears, fills or appends to it in
     * place and then notifies the adapter.
     */
    List<CustomerPostModel> customerPostModels = new ArrayList<>();
    List<ReactionsModel> reactionsModels = new ArrayList<>();
    PostsAdapter adapter;
    /**
     * Index of the post whose reaction was last tapped, or -1 before any tap.
     * handleReactsPoatResponse reads it to know which row to update.
     */
    private int react_pos = -1;

    /*Variables*/
    private int totalPages = 1000;
    /**
     * 0 means nothing is loaded yet. loadMoreData turns 0 into page 1, and otherwise advances
     * while below totalPages, which starts as a large ceiling until an empty page lowers it.
     */
    private int currentPages = 0;
    /**
     * Set while a feed request is in flight, so the scroll listener does not fire duplicate page
     * requests.
     */
    private boolean loadingNextData = false;

    /*Component Override*/
    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);


        tv_no_item3 = (TextView) getView().findViewById(R.id.tv_no_item3);
        tv_no_item3.setOnClickListener(this);
        // Hidden until a feed response decides whether the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        setupSwipeLayout();
        setupPagination();
        // The feed itself is not requested here. handleReactsResponse starts page 1 once the
        // reaction types have arrived.
        callGetReact();
    }
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_feeds;
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_no_item3:
                // The fragment may already be detached from its activity when the click arrives.
                if (getActivity()==null){
                    return;
                }
                ((DashboardActivityNew)getActivity()).addMyContestFragment();
                break;
        }
    }
    private void setupSwipeLayout()
    {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                swipe_layout.setRefreshing(true);
                // Resetting to 0 makes loadMoreData restart from page 1, so the response replaces
                // the list instead of appending.
                currentPages = 0;
                loadMoreData();
            }
        });
    }
    private void setupPagination()
    {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager()==null)
                {
                    return;
                }
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 20 items and the last visible position at 17, 20 <= 20 holds and
                // the next page is requested, unless a request is still pending.
                if (loadingNextData == false && totalItemCount <= (lastVisibleItem + 3))
                {
                    loadMoreData();
                }
            }
        });
    }
    public void loadMoreData()
    {
        if(currentPages==0)
        {
            currentPages=1;
            // Restores the ceiling so that an end-of-feed mark left by an earlier empty page does
            // not block the reload.
            totalPages=1000;
            getCustomerFeeds();
        }
        else if (totalPages>currentPages)/*currentPages starts from 1*/
        {
            currentPages+=1;
            getCustomerFeeds();
        }
    }
    private void setLoadingNextData(boolean loadingNextData)
    {
        // Only switches the spinner off if it is already showing. Passing true while it is not
        // refreshing does not start it, so scroll-triggered pages load without the spinner.
        this.loadingNextData = loadingNextData;
        if (swipe_layout.isRefreshing()) {
            swipe_layout.setRefreshing(loadingNextData);
        }
    }
    private void getCustomerFeeds()
    {
        // Without a user model nothing is requested, and loadingNextData stays as it was.
        if (getUserModel()==null)
        {
            return;
        }
        updateViewVisibitity(ll_no_item,View.GONE);
        setLoadingNextData(true);
        getWebRequestHelper().getCustomerFeeds(currentPages,this);
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only the reaction post (68) showed a progress bar, in callReactPost, so only its
        // response dismisses one.
        if (webRequest.getWebRequestId() == 68)
        {
            dismissProgressBar();
        }
        // Cleared on every response, including the non-feed ones, before any handler runs.
        setLoadingNextData(false);
        super.onWebRequestResponse(webRequest);
        // For these two codes the base class handling is the only processing; none of the handlers
        // below runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 78:
                handleCustomerFeedsResponse(webRequest);
                break;
            case 67:
                handleReactsResponse(webRequest);
                break;
            case 68:
                handleReactsPoatResponse(webRequest);
                break;
        }
    }
    private void handleReactsPoatResponse(WebRequest webRequest)
    {
        CustomerPostResponseModel responsePojo = webRequest.getResponsePojo(CustomerPostResponseModel.class);
        if (responsePojo == null)
        {
            return;
        }
        if (responsePojo.isError() == false) {//Request completely successfully.
            if (isFinishing()) {
                return;
            }
            // The first entry of the response data carries the updated reaction state for the
            // tapped post. Only that row is redrawn.
            customerPostModels.get(react_pos).setReactions(responsePojo.getData().get(0).getReactionDetailList());
            customerPostModels.get(react_pos).setReaction_detail_message(responsePojo.getData().get(0).getReaction_detail_message());
            customerPostModels.get(react_pos).setReaction_detail(responsePojo.getData().get(0).getReaction_detail());
            adapter.notifyItemChanged(react_pos);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }

    }
    private void handleCustomerFeedsResponse(WebRequest webRequest)
    {
        CustomerPostResponseModel responsePojo = webRequest.getResponsePojo(CustomerPostResponseModel.class);
        if (responsePojo==null){
            return;
        }
        if (responsePojo.isError() == false)
        {
            /*Request completely successfully.*/
            List<CustomerPostModel> list = responsePojo.getData();
            // An empty or missing page marks the end of the feed. Setting totalPages to the
            // current page stops loadMoreData from advancing.
            if (list==null || list.size()==0){
                totalPages=currentPages;
            }
            // Page 1 replaces the whole list; every later page is appended.
            if (currentPages==1)
            {
                addData(list);
            }
            else
            {
                updateData(list);
            }
        }
        else
        {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
        // Also runs after an error message, so the empty state reflects whatever posts are still
        // held.
        updateNoDataView();
    }
    private void handleReactsResponse(WebRequest webRequest)
    {

        ReactionsResponseModel responsePojo = webRequest.getResponsePojo(ReactionsResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError() == false)
        {
            List<ReactionsModel> list = responsePojo.getData();
            // Cleared first, so a repeated response replaces the reaction types instead of
            // duplicating them.
            reactionsModels.clear();
            if (list != null && list.size() > 0) {
                reactionsModels.addAll(list);
            }
            if (isFinishing()) {
                return;
            }
            // Starts the same page-1 reload as a manual pull-to-refresh, with the spinner shown.
            swipe_layout.setRefreshing(true);
            currentPages = 0;
            loadMoreData();
        }
        else
        {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }

    }
    private void addData(List<CustomerPostModel> list)
    {
        // Cleared even when list is null, which leaves the feed empty and lets updateNoDataView
        // show the empty state.
        customerPostModels.clear();
        if (list != null)
        {
            customerPostModels.addAll(list);
        }
        if (isFinishing()){
            return;
        }
        if (adapter!=null)
        {
            adapter.notifyDataSetChanged();
        }
    }
    private void updateData(List<CustomerPostModel> list)
    {
        if (list!=null)
        {
            int prevSize = customerPostModels.size();
            // Example: 20 posts held and 10 received gives prevSize 20, so the adapter is told
            // about 10 rows inserted at position 20.
            customerPostModels.addAll(list);
            int newSize = customerPostModels.size();
            if (isFinishing()){
                return;
            }
            // Nothing is notified when the page added no rows.
            if (adapter!=null && prevSize<newSize)
            {
                adapter.notifyItemRangeInserted(prevSize,list.size());
            }
        }

    }
    private void updateNoDataView()
    {
        if (customerPostModels.size()>0)
        {
            updateViewVisibitity(ll_no_item,View.GONE);
        }
        else
        {
            updateViewVisibitity(ll_no_item,View.VISIBLE);
        }
    }
    private void initializeRecyclerView()
    {
        // Forgets any tapped post from a previous setup of the view.
        react_pos=-1;
        adapter = new PostsAdapter(getActivity(), customerPostModels, reactionsModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view)
        {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parent, int adapterPosition, View view)
            {
                // parent is the index of the post and adapterPosition is the index of the reaction
                // inside it. react_pos is stored before the request so the response can find the
                // row.
                react_pos = parent;
                // Any exception here, such as an index outside either list, is caught, and the tap
                // sends nothing.
                try{
                    ReactionsModel reactionsModel=reactionsModels.get(adapterPosition);
                    CustomerPostModel customerPostModel1 = customerPostModels.get(parent);
                    callReactPost(reactionsModel.getId(), customerPostModel1.getId());
                }catch (Exception e){

                }


            }
        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view)
            {
                switch (view.getId())
                {
                    case R.id.iv_player_image:
                        UserDetailModel userDetailModel = customerPostModels.get(position).getUser_detail();
                        Bundle bundle=new Bundle();
                        // The profile screens receive the poster's id as a string under "DATA".
                        // goToUserProfile compares it with the logged-in user's id.
                        bundle.putString("DATA",String.valueOf(userDetailModel.getId()));
                        goToUserProfile(bundle);
                        break;
                    case R.id.ll_full:
                        // The team preview opens only for posts whose sport id is 0. Other posts
                        // ignore this tap.
                        if (customerPostModels.get(position).getSport().getSport_id()==0){
                            CustomerTeamModel  customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetailModel2 = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialog(customerTeamModel, userDetailModel2);
                        }
                        break;
                    case R.id.ll_react_like:
                        Bundle b=new Bundle();
                        // The reactions screen receives the post id under "DATA".
                        b.putString("DATA",customerPostModels.get(position).getId());
                        ((AppBaseActivity)getActivity()).goToReactionsActivity(b);
                        break;
                }
            }
        });
    }
    private void goToUserProfile(Bundle bundle)
    {
        UserModel userModel=getUserModel();
        // A missing key yields "", which never matches the user's id, so the following-user screen
        // opens.
        String userId=bundle.getString("DATA", "");
        if(userModel!=null&&userId.equals(String.valueOf(userModel.getId()))){
            ((AppBaseActivity)getActivity()).gotoMyProfileActivity(bundle);
        }
        else{
            ((AppBaseActivity)getActivity()).goToFollowingUserActivity(bundle);
        }
    }
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, UserDetailModel userDetailModel)
    {
        Bundle bundle = new Bundle();
        // The dialog title joins the poster's team name with the team's name in "(T…)" form.
        // "DATA9" carries the team owner's customer id.
        bundle.putString("DATA3",userDetailModel.getTeam_name()+"(T"+customerTeamModel.getName()+")");
        bundle.putString("DATA9",String.valueOf(customerTeamModel.getCustomer_id()));
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener( new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel)
            {

                Bundle b = new Bundle();
                // The edit screen receives both the team id and the whole team serialised to JSON
                // by Gson.
                b.putLong("DATA1", customerTeamModel.getId());
                b.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(b);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String customer_id) {
            }
        });

        // Shown through the fragment's child fragment manager, tagged with the dialog's class
        // name.
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }
    public void goToCreateTeamActivity(Bundle bundle){
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);

        if (bundle!=null){
            intent.putExtras(bundle);
        }
        // The intent is built first, but nothing starts if the host is finishing. Results come
        // back under request code 103.
        if (isFinishing()){
            return;
        }
        startActivityForResult(intent,103);
        getActivity().overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }
    private void callReactPost(String reactId, String post_id)
    {
        ReactsPostRequestModel requestModel = new ReactsPostRequestModel();
        requestModel.post_id = post_id;
        requestModel.reaction_id = reactId;
        // The progress bar stays up until onWebRequestResponse sees request id 68.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getReactPost(requestModel, this);
    }
    private void callGetReact()
    {
        // Asks for the reaction types. handleReactsResponse stores them and then starts the first
        // feed page.
        getWebRequestHelper().getGetReact(this);
    }
}
