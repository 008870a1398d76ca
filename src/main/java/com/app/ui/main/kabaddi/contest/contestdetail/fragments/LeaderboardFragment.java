/*
 * Shows a contest's leaderboard as a paged list of joined teams, with actions to preview, switch
 * or rename a team, open a player's profile and download the contest PDF. Each refresh resets the
 * page counters and fetches page one. Scrolling near the end fetches the next page, and responses
 * flow back through onWebRequestResponse into handlers that either replace or append to the list.
 * The list instance shared with the adapter is mutated in place and the adapter is notified
 * afterwards. The match comes from the application-wide selected match, and the contest category
 * comes from the hosting ContestDetailActivity.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.myteam.switchteam.SwitchTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.ConnectionDetector;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends AppBaseFragment{

     RecyclerView recycler_view;

     RelativeLayout rl_team_name_edit;
     TextView tv_team_name;
     ImageView iv_edit_team_name;

     LinearLayout ll_view_teams,ll_view_teams_download;

     TextView tv_all_rank_title,tv_all_teams_rank,
             tv_all_teams_title;

    ContestDetailAdapter adapter;
    /**
     * Backing list for the adapter; the same instance is passed to ContestDetailAdapter, so it
     * must be cleared and appended to in place rather than replaced, or the adapter would keep
     * showing the old list.
     */
    List<ContestTeamModel> contestTeamModels=new ArrayList<>();

    /**
     * Upper bound on pages. It starts at 1000 so paging is effectively unbounded until an empty
     * page arrives, which sets it to the current page and stops further loads.
     */
    private int totalPages = 1000;
    /**
     * Zero means no page has been requested since the last refresh; otherwise it holds the number
     * of the page last requested.
     */
    private int currentPages = 0;
    /**
     * True while a contest-teams request is in flight; checked by the scroll listener and
     * refreshData so the same page is not requested twice.
     */
    private boolean loadingNextData=false;

    /**
     * Lazily created pulse animation for the edit-team-name banner, reused across show and hide.
     */
    ObjectAnimator animation;

    public LeaderboardFragment() {
    }

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Match contest id from the fragment arguments under "DATA1", or -1 when there are no
     * arguments or no such key.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1",-1);
        }
        return -1;
    }

    /**
     * Winner count from "DATA2" in the arguments, -1 if absent; the adapter reads it through
     * getTotalWinner.
     */
    public long getTotalWinners() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2",-1);
        }
        return -1;
    }

    /**
     * Assumes the host is ContestDetailActivity; returns null once the fragment is detached.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) {
            return null;
        } else {
            return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the already inflated view when one exists, so the list, scroll position and
        // loaded pages survive the pager recreating this fragment's view.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        rl_team_name_edit= (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name= (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name= (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // The rename banner starts hidden and is only revealed by setupEditTeamNameView after the
        // first page arrives.
        updateViewVisibitity(rl_team_name_edit,View.GONE);

        ll_view_teams= (LinearLayout) getView().findViewById(R.id.ll_view_teams);

        ll_view_teams_download= (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);

        tv_all_teams_title= (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title= (TextView) getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank= (TextView) getView().findViewById(R.id.tv_all_teams_rank);
        setViewTeams();

        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);

        // Starts loading page one immediately; onPageSelected triggers another refresh when the
        // page is shown.
        refreshData();
        // Rank headers only make sense once the match has started, so they are hidden for fixture
        // matches and shown otherwise.
        if (getMatchModel()!=null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title, View.GONE);
                updateViewVisibitity(tv_all_teams_rank,View.GONE);
            }else {
                updateViewVisibitity(tv_all_rank_title,View.VISIBLE);
                updateViewVisibitity(tv_all_teams_rank,View.VISIBLE);
            }
        }
    }

    /**
     * Shows the rename banner only when the match is still a fixture, at least one team is loaded,
     * the first row belongs to the logged-in user, and the user has not already changed the team.
     * In every other case the banner is hidden, its listener removed and the pulse stopped. Any
     * exception is swallowed, leaving the banner as it was.
     */
    private void setupEditTeamNameView() {
        try
        {
            if (!(getMatchModel().isFixtureMatch() && contestTeamModels != null && contestTeamModels.size() !=0)) {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit,View.GONE);
                animateEditTeamNameView(false);
                return;
            }
            UserModel userModel = getUserModel();
            if (userModel == null) {
                return;
            }
            // Relies on the first row of the loaded list being the user's own team when the user
            // has joined.
            ContestTeamModel myTeam = contestTeamModels.get(0);
            /*If the first team is not the user's or the team was already changed then hide edit team name
            else show*/
            if (userModel.getId() !=myTeam.getCustomer_id() || userModel.isTeamChange()) {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit,View.GONE);
                animateEditTeamNameView(false);
            }/*Show edit team name view*/
            else {
                // Already visible means already set up, so the text, listener and animation are
                // not reset on every refresh.
                if (rl_team_name_edit.getVisibility()!=View.VISIBLE) {
                    tv_team_name.setText(userModel.getTeam_name());
                    iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToEditTeamNameActivity(null);
                        }
                    });
                    updateViewVisibitity(rl_team_name_edit,View.VISIBLE);
                    animateEditTeamNameView(true);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Passing true restarts a scaleX pulse to 1.1 that repeats forever, reversing every 1000 ms;
     * passing false ends it. Ending before restarting avoids a second start on a running animator.
     */
    private void animateEditTeamNameView(boolean isAnimate) {
        if (isAnimate) {
            if (animation != null) {
                animation.end();
            }
            // Built only once; later calls reuse the same animator on the same banner view.
            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(ValueAnimator.REVERSE);
            }
            animation.start();

        }else {
            if (animation != null) {
                animation.end();
            }
        }


    }

    /**
     * Opens the rename screen with request code 102; onActivityResult treats an OK result the same
     * as a team switch. Does nothing if the user has already changed the team, or if isFinishing()
     * reports true.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        //if team change then do nothing
        if (getUserModel().isTeamChange()) {
            return;
        }
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()){
            return;
        }
        // The transition override needs the activity, so it is skipped if the fragment has been
        // detached by then.
        startActivityForResult(intent, 102);
        if (getActivity() == null ) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * Skips the refresh only when page one itself is still loading. Otherwise it zeroes the
     * counters so loadMoreData starts again from page one, and the page-one handler then replaces
     * the list.
     */
    public void refreshData() {
        if (currentPages == 1 && loadingNextData)
            return;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // Anonymous adapter subclass that feeds live fragment state into the adapter: a 30 dp
        // bottom margin for the last item, the winner count from the arguments, the selected
        // match's progress, and the fragment's user.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public long getTotalWinner() {
                return getTotalWinners();
            }

            @Override
            public String getMatchProgress() {
                return getMatchModel()!=null?getMatchModel().getMatch_progress():super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragment.this.getUserModel();
            }
        };
        // Item animations are disabled, so paged inserts and full reloads appear without
        // animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Routes clicks by the id of the clicked child view: the switch-team icon, the player
        // image, or anywhere else on the row for a team preview. Exceptions, for example a stale
        // position, are swallowed.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try
                {
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    switch (view.getId()) {
                        case R.id.iv_switch_team:
                            if (getContestDetail() == null) {
                                return;
                            }
                            // Takes the first contest of the category as the contest being shown;
                            // its id and joined-teams value go to the switch screen together with
                            // the clicked team id.
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle);
                            break;
                        case R.id.rl_player_image:
                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;

                        default: {
                            MatchModel  matchModel= getMatchModel();
                            if (matchModel==null) {
                                return;
                            }
                            // Before the deadline, only the user's own team can be previewed;
                            // other rows show an error instead.
                            if (matchModel.isFixtureMatch() && !contestTeamModel.isMyTeam(adapter.getUserModel().getId())) {
                                showErrorMsg("You can't view the teams of other players before deadline.");
                                return;
                            }
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                            // The rank is passed only once the match has started, because fixture
                            // matches have no rank yet.
                            if (!matchModel.isFixtureMatch())
                                bundle.putLong("DATA2", contestTeamModel.getNew_rank());
                            bundle.putString("DATA3", contestTeamModel.getFullTeamName());
                            bundle.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));
                            openTeamPreviewDialog(bundle);
                        }
                    }
                }catch (Exception e){

                }
            }
        });
        setupPagination();
    }

    /**
     * Dims the team download area to half opacity before the deadline to signal that it is not
     * usable yet; handleViewTeamsClick enforces this with a message.
     */
    private void setViewTeams() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
        }
    }

    /**
     * Opens the user's own profile when the id in "DATA" matches the logged-in user's id, and the
     * other-user screen otherwise, including when no user is logged in.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String id = bundle.getString("DATA", "");
        if (userModel != null && id.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }/*Open following user activity*/
        else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);

        }
    }

    /**
     * On every scroll event, enables the host's swipe-to-refresh only while the top row is fully
     * visible or nothing is, and requests the next page when the last visible row is within three
     * rows of the end. For example, with 20 items and last visible index 17, 17 + 3 = 20 and 20 <=
     * 20, so loading starts.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                int firstVisiblePosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisiblePosition == 0 || firstVisiblePosition == RecyclerView.NO_POSITION) {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);
                }
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition() + 3;
                if (!loadingNextData) {
                    if (totalItemCount <= (lastVisibleItem)) {
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * The first call after a reset always fetches page one. Later calls advance one page only
     * while totalPages is above currentPages. After page 4 comes back empty, totalPages becomes 4
     * and no further request is made until the next refresh.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
            return;
        }
        if (totalPages > currentPages) {
            currentPages += 1;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more footer and the local in-flight flag in step.
     */
    private void setLoadingNextData(boolean loading) {
        if (adapter != null) {
            adapter.setLoadMore(loading);
        }
        loadingNextData = loading;
    }

    private void handleViewTeamsClick() {
        MatchModel  matchModel= getMatchModel();
        if (matchModel==null) {
            return;
        }
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        }/*Deadline has passed*/
        else {
            getContestPdf();
        }
    }

    /**
     * Shows the team preview with the given bundle and wires its callbacks. Edit and share
     * serialize the team to JSON under "DATA", and the edit path also passes the team id as
     * "DATA1". The profile callback goes through the same own-profile check as a row tap.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog myteamViewDialog = TeamPreviewDialog.getInstance(bundle);
        myteamViewDialog.setCustomerTeamModel(null);
        myteamViewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel team) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", team.getId());
                bundle.putString("DATA", new Gson().toJson(team));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel team) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(team));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", userId);
                goToUserProfile(bundle);
            }
        });
        myteamViewDialog.show(getChildFm(), myteamViewDialog.getClass().getSimpleName());
    }

    /**
     * Edit and share both use request code 103, which onActivityResult does not handle.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()){
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()){
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Request code 105; an OK result tells the host activity that the team was switched.
     */
    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }

    /**
     * Silently does nothing without a selected match or a request helper; in that case the loading
     * flag stays unchanged. Otherwise it marks loading and asks for the current page of the match
     * contest.
     */
    private void getContestTeams() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
            return;

        setLoadingNextData(true);
        helper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
            return;
        // The progress bar shown here is dismissed when a response with id 47 arrives.
        displayProgressBar(false);

        helper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

        @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }
        if (webRequest.getWebRequestId() == 47) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode()==412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 27:
                handleContestTeamsResponse(webRequest);
                break;
            case 47:
                handleContestPdfResponse(webRequest);
                break;
        }
    }

    /**
     * On a missing or error response, the page counter is stepped back so the next scroll retries
     * the same page; for example, if page 3 fails, currentPages goes back to 2 and the next load
     * asks for 3 again. Page one is never stepped back. An empty page caps totalPages. Page one
     * replaces the list, updates the total count title and re-evaluates the rename banner, while
     * later pages are appended.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null) {
            if (currentPages > 1)
                currentPages = currentPages - 1;
            return;
        }
        if (!responseModel.isError()) {
            List<ContestTeamModel> contestTeamModels = responseModel.getData();
            if (contestTeamModels == null || contestTeamModels.size() == 0) {
                totalPages = currentPages;
            }
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responseModel.getTotal_teams()) + ")");
                addData(contestTeamModels);
                setupEditTeamNameView();
            } else
                updateData(contestTeamModels);
        } else if (currentPages > 1) {
            currentPages = currentPages - 1;
        }
    }

    /**
     * Replaces the whole list in place. The recycler is hidden around the full notify so the
     * reload is not shown mid-change.
     */
    private void addData(List<ContestTeamModel> contestTeamModels) {
        this.contestTeamModels.clear();
        if (contestTeamModels != null) {
            this.contestTeamModels.addAll(contestTeamModels);
        }
        if (!isFinishing() && adapter != null) {
            updateViewVisibitity(recycler_view,View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view,View.VISIBLE);
        }
    }

    /**
     * Appends a page; nothing happens for a null or empty page. The former last row is re-bound
     * because it is no longer last, and then only the new range is inserted; for example, 20
     * existing plus 10 new re-binds position 19 and inserts positions 20 to 29.
     */
    private void updateData(List<ContestTeamModel> contestTeamModels) {
        if (contestTeamModels != null && contestTeamModels.size() > 0) {
            int existingCount = this.contestTeamModels.size();
            this.contestTeamModels.addAll(contestTeamModels);
            int newCount = this.contestTeamModels.size();
            if (!isFinishing() && adapter != null && existingCount < newCount) {
                adapter.notifyItemChanged(existingCount - 1);
                adapter.notifyItemRangeInserted(existingCount, contestTeamModels.size());
            }
        }
    }

    /**
     * Starts a download when the response carries a non-empty PDF URL; otherwise it shows the
     * server message, unless the fragment is finishing.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            ContestModel contestModel = responseModel.getData();
            if (isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            }else {
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(responseModel.getMessage());
            }
        }/*Invalid response*/
        else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 105 (switch team) and 102 (rename) both report success to the host only on
        // RESULT_OK; cancellations are ignored.
        switch (requestCode) {
            case 105:
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() != null) {
                        ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                    }
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() != null) {
                        ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
                    }
                }
                break;
        }
    }

    /**
     * Hands the URL to the system DownloadManager after a connectivity check. The last path
     * segment is used as the title and description, falling back to "File". The notification stays
     * visible and remains after completion, and the file is made visible to the media scanner.
     */
    private void startFileDownload(String url) {
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String name = uri.getLastPathSegment();
        /*name is null for some weird url*/
        if (name == null) {
            name = "File";
        }
        request.setDescription("Downloading - " + name);
        request.setTitle(name);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }
}
