/*
 * Shows the paged leaderboard of teams in a duo contest and the actions a row or header offers.
 * initializeComponent binds the views, builds the adapter over the shared contestTeamModels list,
 * installs the scroll pager and asks for page 1. Each request goes through WebRequestHelper with
 * this fragment as callback, and onWebRequestResponse routes replies by request id: 27 for team
 * pages, 47 for the contest PDF and 89 for player stats. Paging state lives in currentPages,
 * totalPages and loadingNextData, which refreshData, loadMoreData, the scroll listener and the
 * team-page handler all read and change. The host must be a ContestDetailActivityDuo, since
 * several paths cast getActivity() to it.
 */
package com.app.ui.main.basketball.contestduo.contestdetail.fragment;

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
import com.app.model.PlayerStatsModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.basketball.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.basketball.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.myteam.switchteam.SwitchTeamActivity;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.ConnectionDetector;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    /**
     * The adapter holds this same list. It is only cleared, filled and appended in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;
    private int totalPages = 1000, currentPages = 0;
    /**
     * True from the moment a page is requested until reply 27 arrives. While true, the scroll
     * listener starts no further loads.
     */
    private boolean loadingNextData = false;

    LinearLayout ll_view_teams,ll_view_teams_download;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name,tv_all_teams_title,tv_all_rank_title,tv_all_teams_rank;
    ImageView iv_edit_team_name;
    /**
     * Created on first use and kept, so later calls restart the same animator.
     */
    ObjectAnimator animation;

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the long under "DATA1" in the arguments, or -1 when there are no arguments or no
     * such key. The team-page request and the PDF request both use it.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Returns the long under "DATA2", or -1. The adapter reads it through getTotalWinner.
     */
    public long getTotalWinners() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Returns null once the fragment is detached. Otherwise it reads the category from the host
     * activity.
     */
    public ContestCategoryModel getContestDetail(){
        if (getActivity() == null)
            return null;
        return ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view the fragment already holds, so the layout is inflated only when there
        // is none yet.
        return (getView() != null) ? getView() : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Relies on the root view existing, which onCreateView guarantees first.
        recycler_view = getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = getView().findViewById(R.id.iv_edit_team_name);
        // Stays hidden until the first page shows that the top row is the user's own team.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = getView().findViewById(R.id.tv_all_teams_rank);

        // Must run before the calls below, while the match model is checked only for alpha.
        setViewTeams();

        initializeRecyclerView();
        ll_view_teams_download.setOnClickListener(this);
        // Starts loading page 1. The reply fills the list and sets up the team-name banner.
        refreshData();

        // The rank title and value are hidden for fixture matches and shown otherwise. Nothing
        // changes when no match is selected.
        if(getMatchModel()!=null){
            if(getMatchModel().isFixtureMatch()){
                updateViewVisibitity(tv_all_rank_title, View.GONE);
                updateViewVisibitity(tv_all_teams_rank, View.GONE);
            }
            else{
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(tv_all_teams_rank, View.VISIBLE);
            }
        }
    }

    /**
     * Shows the pulsing team-name banner only when the match is a fixture, the list is not empty,
     * its first row belongs to the current user and that user's isTeamChange is false. In every
     * other case it clears the click listener, hides the banner and stops the pulse. Any
     * exception, such as one from a missing match model, is swallowed and the banner is left as it
     * was.
     */
    private void setupEditTeamNameView(){

        try{

            if(getMatchModel().isFixtureMatch()){

                if(contestTeamModels == null || contestTeamModels.size() == 0){
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                    return;
                }
            } else{
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
                return;
            }

            UserModel userModel = getUserModel();
            if(userModel == null){
                return;
            }
            // Only the first row is checked, so the banner depends on the user's team being at the
            // top of page 1.
            ContestTeamModel contestTeamModel = contestTeamModels.get(0);

            if(userModel.getId() == contestTeamModel.getCustomer_id() && !userModel.isTeamChange()){
                // Skipped when the banner is already visible, so repeated refreshes neither rebind
                // the listener nor restart the pulse.
                if(rl_team_name_edit.getVisibility() != View.VISIBLE){
                    tv_team_name.setText(userModel.getTeam_name());
                    iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToEditTeamNameActivity(null);
                        }
                    });
                    updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
                    animateEditTeamNameView(true);
                }
            }
            else{
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
                return;
            }
        } catch(Exception e){

        }

    }

    /**
     * With true, it ends any running pulse and then starts it again from the beginning. With
     * false, it only ends it. The pulse scales the banner horizontally to 1.1 and back, taking
     * 1000 ms each way, and repeats until ended.
     */
    private void animateEditTeamNameView(boolean animated) {

        if (animated) {

            if (animation != null) {
                animation.end();
            }

            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1F);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ValueAnimator.REVERSE);
            }

            animation.start();

        } else {

            if (animation != null) {
                animation.end();
            }
        }
    }

    private void goToEditTeamNameActivity(Bundle bundle) {
        // Does nothing for users whose isTeamChange is set, which matches the condition that hides
        // the banner.
        if(getUserModel().isTeamChange()) return;
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) return;
        // Request code 102 sends the result to onActivityResult, which tells the host that the
        // team changed.
        startActivityForResult(intent, 102);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        // The leaderboard reloads from page 1 each time its page is selected in the host.
        refreshData();
    }


    /**
     * Ignored while page 1 itself is still loading, which avoids a second first-page request. If a
     * later page is in flight, the counters are still reset. For example, with currentPages at 3
     * and loading, currentPages becomes 0 and loadMoreData requests page 1 at once.
     */
    public void refreshData() {
        if (currentPages == 1 && loadingNextData)
            return;
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // The anonymous subclass supplies a 30 dp bottom margin for the last item, the winner
        // count from the arguments, the match progress and the user model. When no match is
        // selected, match progress falls back to the adapter's default.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public long getTotalWinner() {
                return LeaderboardFragmentDuo.this.getTotalWinners();
            }

            @Override
            public String getMatchProgress() {
                if (LeaderboardFragmentDuo.this.getMatchModel() != null) {
                    return LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };
        // With no item animator, the notifyItemChanged and range-insert calls made while appending
        // pages redraw without animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Clicks are handled by the id of the view that was hit. The position indexes
        // contestTeamModels directly, and any exception, such as a stale position, is swallowed.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {

                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);

                    switch (v.getId()) {
                        case R.id.rl_player_image: {
                            Bundle bundle = new Bundle();
                            // The customer id is passed as a string under "DATA", which
                            // goToUserProfile compares with the current user's id.
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;
                        }
                        // Uses the first contest of the host's category. It passes the match id,
                        // match contest id, joined teams and this row's team id as DATA to DATA3.
                        // The reply comes back under request code 105.
                        case R.id.iv_switch_team:
                            if (getContestDetail() == null) {
                                return;
                            }
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle);
                            break;
                        // A tap anywhere else on the row asks for player stats. For fixture
                        // matches it only shows a message.
                        default:
                            MatchModel matchModel = getMatchModel();
                            if(matchModel == null){
                                return;
                            }

                            if (matchModel.isFixtureMatch()) {
                                showErrorMsg("Player stats not available.");
                                return;
                            }
                            getPlayerStats(contestTeamModel);

                            break;
                    }
                } catch (Exception e) {
                }
            }
        });

        setupPagination();
    }

    /**
     * The view-teams block is drawn at half opacity for fixture matches. It is left unchanged when
     * no match is selected.
     */
    private void setViewTeams() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In this class, only the download control has this fragment set as its click listener.
        if (v.getId() == R.id.ll_view_teams_download) {
            handleViewTeamsClick();
        }
    }

    /**
     * Opens the user's own profile when "DATA" equals their id as a string, and the other-user
     * screen otherwise. That includes the case where the key is missing, because the default is
     * "".
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String contestTeamId = bundle.getString("DATA", "");
        if (userModel != null && contestTeamId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * On every scroll, the host's swipe refresh is allowed only when row 0 is fully visible or no
     * row is. After that, the next page loads once the last visible row is within three rows of
     * the end.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null) {
                    return;
                }

                if (getActivity() == null) return;

                int firstCompletePos = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                if (firstCompletePos == 0 || firstCompletePos == RecyclerView.NO_POSITION) {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(false);
                }

                int itemCount = recycler_view.getLayoutManager().getItemCount();
                // Example: with 20 items and last visible position 17, visibleCount is 20 and 20
                // <= 20 triggers a load. At position 16 it is 19, so no load is started.
                int visibleCount = 3 + ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                if (!loadingNextData) {
                    if (itemCount <= visibleCount) {
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * From 0 it requests page 1 and resets the bound. Otherwise it requests the next page only
     * while totalPages exceeds currentPages. After page 4 comes back empty, totalPages becomes 4
     * and further scrolling requests nothing.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages = currentPages + 1;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more indicator in step with the flag that gates paging.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
        this.loadingNextData = loadingNextData;
    }

    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        // For fixture matches it shows a message; otherwise it requests the contest PDF, which
        // reply 47 handles.
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            getContestPdf();
        }
    }

    /**
     * The dialog gets no customer team model. Its callbacks open team editing with the team id
     * under "DATA1" and its JSON under "DATA", open sharing with the JSON, or open a profile
     * through goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customerId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customerId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) return;
        // The creation screen and the share screen both use request code 103.
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) return;
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 105 lets onActivityResult report a successful switch to the host.
        startActivityForResult(intent, 105);
    }

    /**
     * Sets the loading flag before sending, and reply 27 clears it. The page number sent is
     * currentPages, which loadMoreData has already advanced.
     */
    private void getContestTeams() {
        if (getMatchModel() == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        setLoadingNextData(true);
        webRequestHelper.getContestTeamsDuo(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        // The progress bar shown here is dismissed when reply 47 arrives.
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag and the progress bar are cleared before the base handling and before
        // the 401/412 return, so neither stays on after those codes.
        if (webRequest.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }
        if (webRequest.getWebRequestId() == 47 ||
                webRequest.getWebRequestId() == 89) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // For 401 and 412, only the base class handles the reply; none of the handlers below run.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case 27:
                handleContestTeamsResponse(webRequest);
                break;
            case 47:
                handleContestPdfResponse(webRequest);
                break;
            case 89:
                handlePlayerStatsResponse(webRequest);
                break;
            default:
                break;
        }
    }

    /**
     * On a missing or error reply, the page counter steps back so the same page is asked for
     * again. Page 1 replaces the list, shows the total team count in the title and updates the
     * banner. Later pages are appended.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel contestTeamsResponseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (contestTeamsResponseModel == null || contestTeamsResponseModel.isError()) {
            // The page that did not arrive is asked for again on the next load.
            if (currentPages > 0) currentPages = currentPages - 1;
        } else {
            List<ContestTeamModel> contestTeamModels = contestTeamsResponseModel.getData();
            if (contestTeamModels == null || contestTeamModels.size() == 0) {
                // Example: page 3 returns no rows, so totalPages becomes 3 and loadMoreData stops
                // asking.
                totalPages = currentPages;
            }
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams ("+String.valueOf(contestTeamsResponseModel.getTotal_teams())+")");
                addData(contestTeamModels);
                setupEditTeamNameView();
            } else {
                updateData(contestTeamModels);
            }
        }
    }

    /**
     * Clears the list and then copies the new rows, so a null page leaves it empty. The list is
     * updated even when the fragment is finishing; only the adapter notification is skipped.
     */
    private void addData(List<ContestTeamModel> contestTeamModels) {
        this.contestTeamModels.clear();
        if (contestTeamModels != null) {
            this.contestTeamModels.addAll(contestTeamModels);
        }
        if (isFinishing()) return;
        if (adapter != null) {
            // The recycler is hidden around the full rebind and shown again afterwards.
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }
    }

    /**
     * Appends a non-empty page and notifies only the new range, plus the row that was last before.
     * Example: 20 rows plus 20 new gives a change at 19 and an insert of 20 items from 20.
     */
    private void updateData(List<ContestTeamModel> contestTeamModels) {
        if (contestTeamModels != null && contestTeamModels.size() > 0) {
            int previousSize = this.contestTeamModels.size();
            this.contestTeamModels.addAll(contestTeamModels);
            int currentSize = this.contestTeamModels.size();
            if (isFinishing()) return;
            if (adapter != null) {
                if (previousSize < currentSize) {
                    adapter.notifyItemChanged(previousSize - 1);
                    adapter.notifyItemRangeInserted(previousSize, contestTeamModels.size());
                }
            }
        }
    }

    /**
     * A reply that cannot be parsed is ignored without a message. An error or missing data shows
     * the server message. A usable URL starts a download, and a blank one shows the message.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel contestPdfResponseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (contestPdfResponseModel == null) return;
        if (contestPdfResponseModel.isError() || contestPdfResponseModel.getData() == null) {
            if (isFinishing()) return;
            showErrorMsg(contestPdfResponseModel.getMessage());
        } else {
            ContestModel contestModel = contestPdfResponseModel.getData();
            String contest_pdf = contestModel.getContest_pdf();
            if (isValidString(contest_pdf)) {
                startFileDownload(contest_pdf);
            } else {
                if (isFinishing()) return;
                showErrorMsg(contestPdfResponseModel.getMessage());
            }
        }
    }

    /**
     * Only the first entry of a non-empty stats list opens the dialog. Parse failures are ignored,
     * and errors show the server message.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null) return;
        if (playerStatsResponseModel.isError()) {
            if (isFinishing()) return;
            showErrorMsg(playerStatsResponseModel.getMessage());
        } else {
            List<PlayerStatsModel> playerStatsModels = playerStatsResponseModel.getData();
            if (playerStatsModels != null) {
                try {
                    if (playerStatsModels.size() > 0) {
                        openPlayerEventsDialog(playerStatsModels.get(0));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the switch-team result (105) and the edit-name result (102) make the host run
        // teamSwitchSuccessfully, but only on RESULT_OK.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
            }
        }else if(requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
            }
        }
    }

    /**
     * Without a connection it shows the host's network error and enqueues nothing. Otherwise the
     * last path segment of the URL, or "File" when there is none, becomes the title and
     * description. A notification stays visible after the download completes.
     */
    private void startFileDownload(String url) {
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
        } else {
            showCustomToast("Contest pdf downloading...");
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            String lastSegment = uri.getLastPathSegment();
            if (lastSegment == null) {
                lastSegment = "File";
            }
            request.setDescription("Downloading - " + lastSegment);
            request.setTitle(lastSegment);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
    }

    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        // The player id is sent as a string, and the progress bar is dismissed when reply 89
        // arrives.
        webRequestHelper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()), this);
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The model is marked as opened from a duo contest before the dialog reads it. The dialog
        // is shown in the child fragment manager.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }
}
