/*
 * Shows the paged team leaderboard of one contest for the currently selected match, inside a
 * ContestDetailActivityDuo host. refreshData and loadMoreData advance the page counters and call
 * getContestTeams. The reply comes back through onWebRequestResponse, which routes by request id:
 * page 1 replaces contestTeamModels and later pages append to it. A scroll listener asks for the
 * next page near the end of the list, and the loading flag keeps it from sending overlapping
 * requests. Row clicks open switch-team, profile or player stats screens, and a header row
 * downloads the contest PDF. Fixture matches turn off rank, stats and download and allow a pulsing
 * team-name edit banner instead.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail.fragment;

import android.animation.ObjectAnimator;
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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.kabaddi.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class LeaderboardFragmentDuo extends AppBaseFragment {

    /**
     * Reads the match from the application-wide selection rather than from arguments, so each call
     * reflects whatever is selected now. Callers null-check it because no match may be selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Contest id from argument key "DATA1", or -1 when there are no arguments or no such key. It
     * is sent unchanged with both the team-list request and the PDF request.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getLong("DATA1", -1);

        return -1;
    }

    /**
     * Winner count from argument key "DATA2" with the same -1 fallback. Its only reader here is
     * the adapter's getTotalWinner override.
     */
    public long getTotalWinners() {
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getLong("DATA2", -1);

        return -1;
    }

    /**
     * Returns null while detached. When attached, it casts the host to ContestDetailActivityDuo,
     * so hosting this fragment in any other activity type would throw ClassCastException.
     */
    public ContestCategoryModel getContestDetail(){
        if(getActivity() == null)
            return null;

        ContestDetailActivityDuo contestDetailActivity = (ContestDetailActivityDuo) getActivity();

        return contestDetailActivity.getContestCategoryModel();
    }

    RecyclerView recycler_view;
    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;
    TextView tv_all_teams_rank;
    TextView tv_all_teams_title;
    TextView tv_all_rank_title;
    ContestDetailAdapter adapter;
    /**
     * Rows shown by the list. addData and updateData change this list in place and then notify the
     * adapter built over it. Item-click positions index straight into it.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    /**
     * Starts at the sentinel 1000 as an open upper bound. An empty page sets it to that page
     * number, which makes loadMoreData stop advancing.
     */
    private int totalPages = 1000;
    /**
     * 0 means no page has been requested yet. It is incremented before each request and moved back
     * by one when a later page fails.
     */
    private int currentPages = 0;
    /**
     * True from just before getContestTeams sends until the reply for id 27 arrives. While true,
     * the scroll listener asks for nothing more.
     */
    private boolean loadingNextData=false;

    RelativeLayout rl_team_name_edit;
    ImageView iv_edit_team_name;
    TextView tv_team_name;

    /**
     * One animator is created lazily and reused each time the edit banner is shown.
     */
    ObjectAnimator animation;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Returns the view that already exists, if any, so a second call does not inflate a fresh
     * layout and leave the bound fields pointing at the old views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getView() != null)
            return getView();

        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        // Binds the views, then builds the adapter and the scroll listener before refreshData
        // runs. addData skips notifying when adapter is null, so that order is needed for the
        // first page to appear.
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = getView().findViewById(R.id.iv_edit_team_name);
        // Hidden until the first page loads, because setupEditTeamNameView decides from the first
        // row.
        updateViewVisibitity(rl_team_name_edit,View.GONE);

        ll_view_teams = getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = getView().findViewById(R.id.tv_all_teams_rank);

        setViewTeams();

        initializeRecyclerView();
        ll_view_teams_download.setOnClickListener(this);
        refreshData();

        // Rank column is hidden for fixture matches and shown otherwise. With no selected match,
        // both keep their layout visibility.
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title,View.GONE);
                updateViewVisibitity(tv_all_teams_rank,View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title,View.VISIBLE);
                updateViewVisibitity(tv_all_teams_rank,View.VISIBLE);
            }
        }
    }

    /**
     * The banner appears only when the match is a fixture, the first loaded row's customer id
     * equals the user's id, and the user model's isTeamChange is false. Only row 0 is checked. Any
     * exception is swallowed, so a missing match leaves the views unchanged.
     */
    private void setupEditTeamNameView() {

        try {
            if (getMatchModel().isFixtureMatch() && contestTeamModels != null && contestTeamModels.size() != 0) {

                UserModel userModel = getUserModel();
                if (userModel == null)
                    return;

                ContestTeamModel contestTeamModel = contestTeamModels.get(0);

                if (userModel.getId() == contestTeamModel.getCustomer_id() && !userModel.isTeamChange()) {

                    // Only the first showing sets the text, the listener and the pulse. Later
                    // page-1 reloads leave a running banner alone instead of restarting its
                    // animation.
                    if (rl_team_name_edit.getVisibility() != View.VISIBLE) {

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

                } else {
                    // Clearing the listener means a hidden banner can no longer open the edit
                    // screen.
                    iv_edit_team_name.setOnClickListener(null);

                    updateViewVisibitity(rl_team_name_edit, View.GONE);

                    animateEditTeamNameView(false);
                }
            } else {
                iv_edit_team_name.setOnClickListener(null);

                updateViewVisibitity(rl_team_name_edit, View.GONE);

                animateEditTeamNameView(false);
            }

        }catch (Exception ignored){}

    }

    /**
     * true ends any running pulse and then starts a scaleX pulse to 1.1 that lasts 1000 ms per leg
     * and repeats forever in reverse. false only ends it.
     */
    private void animateEditTeamNameView(boolean flag) {

        if(flag){
            // Ending first means start() on the reused animator begins a fresh cycle and does not
            // collide with a run already in progress.
            if(animation != null)
                animation.end();

            if (animation == null){
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);

                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }

            animation.start();
        }else {

            if(animation != null)
                animation.end();
        }
    }

    /**
     * Does nothing when the user model's isTeamChange is true, matching the condition that hides
     * the banner. The result returns as request code 102, which onActivityResult passes to the
     * host.
     */
    private void goToEditTeamNameActivity(Bundle bundle){

        if (getUserModel().isTeamChange())
            return;

        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        startActivityForResult(intent, 102);
        if (getActivity() == null)
            return;
        // The transition override is skipped once detached, because getActivity() would be null.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * Skips only when the page-1 request is still in flight, so repeated page selections do not
     * double-fetch. In every other case it resets to page 0 with the open bound, and loadMoreData
     * then requests page 1.
     */
    public void refreshData() {
        if (currentPages == 1 && loadingNextData)
            return;

        currentPages = 0;
        totalPages = 1000;

        loadMoreData();
    }

    private void initializeRecyclerView() {

        // The anonymous subclass supplies a 30 dp bottom margin for the last item, and reads the
        // winner count, match progress and user model live from this fragment. Match progress
        // falls back to the adapter's default when no match is selected.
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
                return LeaderboardFragmentDuo.this.getMatchModel() != null ? LeaderboardFragmentDuo.this.getMatchModel().getMatch_progress() : super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };
        // With no item animator, the notifyItemChanged call in updateData redraws the row without
        // a change animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Dispatch is by the id of the clicked child view: the switch icon, the player image, or
        // anything else for stats. Exceptions, such as a position that no longer exists after a
        // reload, are swallowed.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    final ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    switch (v.getId()) {
                        case R.id.iv_switch_team:
                            //need to switch team
                            if(getContestDetail() == null)
                                return;

                            // Uses the first contest of the host's category. The bundle keys are
                            // DATA for match id, DATA1 for match contest id, DATA2 for joined
                            // teams and DATA3 for the clicked row's team id.
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle bundle5 = new Bundle();
                            bundle5.putString("DATA", getMatchModel().getMatch_id());
                            bundle5.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle5.putString("DATA2", contestModel.getJoined_teams());
                            bundle5.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle5);
                            break;
                        case R.id.rl_player_image:
                            // Passes the row's customer id as a string, which goToUserProfile
                            // compares with the current user's id.
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA",String.valueOf(contestTeamModel.getCustomer_id()));

                            goToUserProfile(bundle);
                            break;
                        default:
                            // Stats are fetched only once the match has left the fixture stage.
                            // For fixtures, a message is shown instead.
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) {
                                break;
                            }

                            if (matchModel.isFixtureMatch()){
                                showErrorMsg("Player stats not available.");
                                break;
                            }

                            getPlayerStats(contestTeamModel);
                            break;
                    }
                }catch (Exception ignored){}
            }
        });
        // Attached after the adapter so the scroll listener always finds a layout manager with
        // items.
        setupPagination();
    }

    /**
     * Dims the download row to half alpha for fixture matches. It stays clickable, and
     * handleViewTeamsClick shows a wait message instead of downloading.
     */
    private void setViewTeams() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                ll_view_teams.setAlpha(0.5f);
            } else {
                ll_view_teams.setAlpha(1.0f);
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
     * Ids are compared as strings. A match opens the user's own profile, while a different id or a
     * null user opens the other-user screen. Both routes cast the host to AppBaseActivity.
     */
    private void goToUserProfile(Bundle bundle) {

        UserModel userModel = getUserModel();
        String userId = bundle.getString("DATA", "");
        if (userModel == null || !userId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }
    }

     private void setupPagination() {
        // Each scroll event does two jobs. It enables the host's swipe refresh only while the list
        // is at its top. It also loads the next page once the last visible position plus 3 reaches
        // the item count: with 20 items and position 17 visible, 17 + 3 = 20 triggers a load.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                if (recycler_view.getLayoutManager() == null) return;
                if (getActivity() == null) return;

                int firstCompletelyVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                // NO_POSITION, which covers an empty list or no fully visible row, is treated like
                // the top so the user can still pull to refresh.
                if(firstCompletelyVisibleItem != 0 && firstCompletelyVisibleItem != RecyclerView.NO_POSITION){
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(false);
                }else {
                    ((ContestDetailActivityDuo)getActivity()).updateSwipeLayoutState(true);
                }

                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // load the next page when within 3 items of the end
                if (!loadingNextData && (lastVisibleItem + 3) >= totalItemCount) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * From page 0, it jumps to page 1 and reopens the bound. Otherwise it advances only while
     * totalPages exceeds currentPages. For example, once an empty page 3 sets totalPages to 3,
     * further calls do nothing until refreshData resets the counters.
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
     * Keeps the adapter's load-more footer and the flag in step, so the footer shows exactly while
     * a page request is pending.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null)
            adapter.setLoadMore(loadingNextData);
        this.loadingNextData = loadingNextData;
    }

    private void handleViewTeamsClick() {
        // Nothing happens without a selected match. Fixture matches get a wait message, and all
        // other matches request the PDF link.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        if (matchModel.isFixtureMatch())
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        else
            getContestPdf();
    }

    /**
     * The dialog gets no team model, and its listener routes actions out. Edit opens
     * CreateTeamActivity with the team id under DATA1 and the team as Gson JSON under DATA. Share
     * opens ShareTeamActivity with the JSON. Profile goes through goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog playerInfoDialog = TeamPreviewDialog.getInstance(bundle);
        playerInfoDialog.setCustomerTeamModel(null);
        playerInfoDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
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
            public void needGoToProfile(String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA",userId);

                goToUserProfile(bundle);
            }
        });
        playerInfoDialog.show(getChildFm(),playerInfoDialog.getClass().getSimpleName());
    }

    /**
     * Request code 103 is also used for sharing, and onActivityResult takes no action for it.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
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
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Unlike the other launchers, this one starts without a finishing check. A RESULT_OK reply on
     * code 105 makes onActivityResult notify the host.
     */
    private void goToSwitchTeamActivity(Bundle bundle){
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }

    //to get all contest teams
    private void getContestTeams() {
        // If there is no match or no helper, nothing is sent and the loading flag is left as it
        // was. currentPages has already been advanced by loadMoreData at this point.
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();

        if(helper == null)
            return;

        // The flag is raised before sending, so scroll events that arrive while the reply is
        // pending do not send the same page again.
        setLoadingNextData(true);
        helper.getContestTeamsDuo(getMatchModel().getMatch_id(), getMatchContestId(),currentPages, this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();

        if(helper == null)
            return;

        // The progress bar shown here is dismissed in onWebRequestResponse when the reply with id
        // 47 arrives.
        displayProgressBar(false);
        helper.getMatchContestPdf(getMatchContestId(),getMatchModel().getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The loading flag and progress bar are reset before super runs and before the 401/412
        // exit. A reply with those codes therefore does not leave paging blocked or the spinner
        // showing.
        if (webRequest.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }

        if (webRequest.getWebRequestId() == 47 || webRequest.getWebRequestId() == 89){
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        // No handler runs for these two codes. Only the resets above apply.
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
        }

    }

    /**
     * A null body, or an error on page 2 or later, moves currentPages back one so the next scroll
     * retries the same page: a failed page 3 leaves 2, and the next load asks for 3 again. An
     * empty page stops paging. Page 1 replaces the rows, sets the title and re-evaluates the edit
     * banner, while later pages append.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {

        ContestTeamsResponseModel responsePojo = webRequest.getResponsePojo(ContestTeamsResponseModel.class);

        if (responsePojo == null) {
            if (currentPages > 1)
                currentPages = currentPages - 1;
            return;
        }

        if (!responsePojo.isError()) {

            List<ContestTeamModel> contestTeamModelList = responsePojo.getData();

            if (contestTeamModelList == null || contestTeamModelList.size() == 0) {
                totalPages = currentPages;
            }

            if (currentPages == 1) {
                // The title shows the server's total team count, not the number of rows loaded so
                // far.
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responsePojo.getTotal_teams()) + ")");
                addData(contestTeamModelList);
                setupEditTeamNameView();
            } else {
                updateData(contestTeamModelList);
            }

        } else if (currentPages > 1) {
            currentPages = currentPages - 1;
        }
    }

    /**
     * Clears even when the new list is null, so a failed or empty first page shows an empty
     * leaderboard. The list is hidden while the full refresh is notified and then shown again.
     */
    private void addData(List<ContestTeamModel> contestTeamModelList) {
        contestTeamModels.clear();
        if (contestTeamModelList != null)
            contestTeamModels.addAll(contestTeamModelList);
        if (isFinishing())
            return;
        if (adapter != null) {
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }

    }

    private void updateData(List<ContestTeamModel> contestTeamModelList) {
        if (contestTeamModelList != null && contestTeamModelList.size() > 0) {
            // The positions before and after the append give the inserted range: with 20 rows and
            // 10 new ones, 10 inserts start at 20.
            int startPos = contestTeamModels.size();
            contestTeamModels.addAll(contestTeamModelList);
            int endPos = contestTeamModels.size();

            if (isFinishing())
                return;

            if (adapter != null && startPos < endPos){
                // Rebinds the row that was last before the append, since it is no longer the last
                // item.
                adapter.notifyItemChanged(startPos - 1);
                adapter.notifyItemRangeInserted(startPos, contestTeamModelList.size());
            }
        }
    }

    /**
     * A non-empty PDF link starts a download. A missing link or an error shows the server's
     * message, unless the screen is finishing.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responsePojo = webRequest.getResponsePojo(ContestPdfResponseModel.class);

        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError() && responsePojo.getData() != null) {
            ContestModel contestModel = responsePojo.getData();

            if (isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            } else {
                if (isFinishing())
                    return;
                showErrorMsg(responsePojo.getMessage());
            }

        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }

    }

    /**
     * Only the first stats entry is shown. Failures while opening the dialog are swallowed, and an
     * error reply shows the server's message.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);

        if (responsePojo == null)
            return;
        if (!responsePojo.isError()) {

            List<PlayerStatsModel> playerStatsModels = responsePojo.getData();

            try {
                if (playerStatsModels != null && playerStatsModels.size() > 0) {
                    openPlayerEventsDialog(playerStatsModels.get(0));
                }
            } catch (Exception ignored) {
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * A RESULT_OK reply from either the switch-team screen (105) or the edit-name screen (102)
     * makes the host call teamSwitchSuccessfully. Other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        if(requestCode == 105){
            if(resultCode == Activity.RESULT_OK){

                if(getActivity() == null)
                    return;

                ((ContestDetailActivityDuo)getActivity()).teamSwitchSuccessfully();
            }
        }else if(requestCode == 102){
            if(resultCode == Activity.RESULT_OK){

                if(getActivity() == null)
                    return;

                ((ContestDetailActivityDuo)getActivity()).teamSwitchSuccessfully();
            }
        }
    }

    /**
     * Stops with the host's network error message when offline. Otherwise it queues the file with
     * DownloadManager and notifies both during the download and when it finishes.
     */
    private void startFileDownload(String url){
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity)getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");

        Uri uri= Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The title is the last path segment: a link ending in /abc.pdf is titled abc.pdf. It
        // becomes "File" when the link has no path.
        String fileName = uri.getLastPathSegment();

        if(fileName == null){
            fileName = "File";
        }

        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        manager.enqueue(request);

    }

    /**
     * Requests stats for the clicked row's player id. The reply with id 89 dismisses the progress
     * bar and opens the events dialog.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();

        if(helper == null)
            return;

        displayProgressBar(false);
        helper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()),this);
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // Marks the stats as opened from the duo flow before handing them to the dialog.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(),playerEventsDialog.getClass().getSimpleName());
    }

}
