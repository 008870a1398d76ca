/*
 * Shows the ranked list of teams in one duo contest, loading it page by page from the server and
 * adding each later page as the user scrolls near the bottom. Server replies come back through
 * onWebRequestResponse, which routes them by request id to the handlers for teams, the contest PDF
 * and player stats. currentPages, totalPages and loadingNextData are shared by refreshData,
 * loadMoreData, the scroll listener and the teams handler, and together they decide which page is
 * asked for next. Tapping a row opens team switching, a user profile or player stats, and a button
 * downloads the contest PDF. Whether the selected match is a fixture match decides several things:
 * rank columns are hidden, stats and download are refused, and only then can the team-name edit
 * banner appear.
 */
package com.app.ui.main.soccer.contestduo.contestdetail.fragment;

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
import com.app.ui.main.soccer.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.myteam.switchteam.SwitchTeamActivity;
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
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;
    /**
     * Upper bound on the page number, reset to 1000 for each reload; it drops to the current page
     * once an empty page comes back, which stops further loads.
     */
    private int totalPages = 1000;
    /**
     * Last page requested; 0 means nothing has been requested yet, so the next loadMoreData asks
     * for page 1.
     */
    private int currentPages = 0;
    /**
     * True while a teams request is in flight; it stops the scroll listener from asking for
     * another page and stops refreshData from restarting while page 1 loads.
     */
    private boolean loadingNextData = false;
    RelativeLayout rl_team_name_edit;
    ImageView iv_edit_team_name;
    TextView tv_team_name, tv_all_teams_title, tv_all_rank_title, tv_all_teams_rank;
    LinearLayout ll_view_teams_download, ll_view_teams;
    /**
     * Pulse animator for the edit banner, created once and then reused across start and stop.
     */
    ObjectAnimator animation;

    /**
     * Reads the current selection from the application singleton on every call, so the match can
     * change between two calls within one method.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Contest id passed as argument DATA1, or -1 when there are no arguments or no such key; it
     * goes into the teams and PDF requests.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }
    /**
     * Winner count from argument DATA2, with the same -1 fallback; the adapter reads it through
     * getTotalWinner.
     */
    public long getTotalWinners() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }
    /**
     * Assumes the host is a ContestDetailActivityDuo; any other host makes the cast throw.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) {
            return null;
        }
        return ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
    }

    /**
     * Hands back the existing view when one is already attached; otherwise the base class creates
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return getView();
    }

    /**
     * The adapter is created before refreshData runs, so the first teams response can already
     * toggle its loading footer and notify it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);

        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = getView().findViewById(R.id.iv_edit_team_name);
        // The edit banner starts hidden and appears only once setupEditTeamNameView has checked
        // page 1.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = getView().findViewById(R.id.tv_all_teams_rank);
        setViewTeams();
        initializeRecyclerView();

        ll_view_teams_download.setOnClickListener(this);

        refreshData();
        // For a fixture match the rank title and rank column are hidden; when no match is selected
        // both keep their layout state.
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(tv_all_rank_title, View.GONE);
                updateViewVisibitity(tv_all_teams_rank, View.GONE);
            } else {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(tv_all_teams_rank, View.VISIBLE);
            }
        }
    }

    /**
     * Shows the banner only if the match is a fixture match, page 1 has rows, the first row
     * belongs to the signed-in user and the user's isTeamChange flag is false; in every other case
     * the banner is hidden and its click and pulse are cleared.
     */
    private void setupEditTeamNameView() {
        try {
            if (getMatchModel().isFixtureMatch() &&
                    contestTeamModels != null && contestTeamModels.size() != 0) {
                UserModel userModel = getUserModel();
                if (userModel == null) {
                    return;
                }
                ContestTeamModel contestTeamModel = contestTeamModels.get(0);
                // The check looks only at the first row, so the banner appears when the user's own
                // team is at the top of page 1.
                if (userModel.getId() != contestTeamModel.getCustomer_id() ||
                        userModel.isTeamChange()) {
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                    return;
                }
                // When the banner is already visible nothing is rebound, so reloading page 1 again
                // does not restart the pulse or reset the name text.
                if (rl_team_name_edit.getVisibility() != View.VISIBLE) {
                    tv_team_name.setText(userModel.getTeam_name());
                    iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToEditTeamNameActivity(null);
                        }
                    });
                    updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
                    animateEditTeamNameView(true);
                }
                return;
            }
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
        } catch (Exception e) {
        }
    }

    /**
     * Starting ends any running pulse and starts it again; the pulse runs without end, scaling the
     * banner's width up to 1.1 and back every 1000 ms. Stopping only ends the animator, if one
     * exists.
     */
    private void animateEditTeamNameView(boolean isAnimate) {
        if (isAnimate) {
            if (animation != null) {
                animation.end();
            }
            if (animation == null) {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }
            animation.start();
        } else {
            if (animation != null) {
                animation.end();
            }
        }
    }

    /**
     * Does nothing when the user's isTeamChange flag is set, the same flag that hides the banner.
     * Request code 102 brings the result back to onActivityResult.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        if (getUserModel().isTeamChange()) {
            return;
        }
        Intent i = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(i, 102);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Each time the base class reports this page as selected, the list reloads from page 1.
     */
    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * Resetting currentPages to 0 makes loadMoreData take its first branch and ask for page 1. The
     * guard skips the reset only while page 1 itself is loading; if a later page is loading, the
     * reload still starts over.
     */
    public void refreshData() {
        if (currentPages == 1 && loadingNextData) {
            return;
        }
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // Subclasses the shared adapter to give it this fragment's winner count, match progress
        // and user, plus a 30 dp margin for the last row.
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
                // With no match selected, the adapter's own default progress is used.
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragmentDuo.this.getUserModel();
            }
        };
        // Without an item animator, the notifyItemChanged and insert calls in updateData redraw at
        // once, without the default change fade.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        // Clicks are split by the id of the view tapped inside the row; a tap anywhere else in the
        // row falls to the default branch.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                try {
                    // Any failure here, such as a stale position after the list was cleared, is
                    // caught and ignored.
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    switch (v.getId()) {
                        case R.id.iv_switch_team: {
                            if (getContestDetail() == null) {
                                return;
                            }
                            // Only the first contest in the category is used for the ids passed to
                            // team switching.
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            // DATA3 carries the tapped row's team id as a string; the result comes
                            // back with request code 105.
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle);
                            break;
                        }
                        case R.id.rl_player_image: {
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;
                        }
                        default: {
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) {
                                return;
                            }
                            // Stats are refused for a fixture match; otherwise a stats request is
                            // sent, and its reply opens the events dialog.
                            if (matchModel.isFixtureMatch()) {
                                showErrorMsg("Player stats not available.");
                            } else {
                                getPlayerStats(contestTeamModel);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        setupPagination();
    }

    /**
     * For a fixture match the download row is only dimmed, not disabled; the tap is refused later,
     * in handleViewTeamsClick.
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

    /**
     * Only the download row is handled here; every other click goes to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_view_teams_download: {
                handleViewTeamsClick();
                break;
            }
        }
    }

    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        // When DATA is missing the id is an empty string; it can never equal String.valueOf of a
        // numeric id, so the other-user screen opens.
        final String userId = bundle.getString("DATA", "");
        if (userModel != null && userId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * setup pagination
     */
    private void setupPagination() {
        // Each scroll event does two things. It turns the activity's swipe layout on only when the
        // list is empty or its first row is fully visible. It also asks for the next page once the
        // last visible row is within 3 rows of the end.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isScrollEnable = true;
                if (recycler_view.getLayoutManager() == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                int firstVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // NO_POSITION covers an empty list or one with no fully visible row, and both
                // leave swipe enabled.
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION || firstVisibleItemPosition == 0) {
                    isScrollEnable = true;
                } else {
                    isScrollEnable = false;
                }
                ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(isScrollEnable);
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // The swipe state above is updated even while a page loads; only the page request
                // is held back.
                if (loadingNextData) {
                    return; // data is loading...
                }
                int offset = 3;
                // For example, with 20 rows loaded and row 17 the last visible, 20 <= 17 + 3 holds
                // and the next page is requested.
                if (totalItemCount <= (lastVisibleItem + offset)) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * On the first call page 1 is requested. After that the page number goes up by one per call
     * until it reaches totalPages, which an empty reply lowers to the current page.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;    // virtually unlimited
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages++;
            getContestTeams();
        }
    }

    /**
     * Keeps the loading flag and the adapter's loading footer in step; the adapter may still be
     * null before initializeRecyclerView runs.
     */
    private void setLoadingNextData(boolean isEnable) {
        if (adapter != null) {
            adapter.setLoadMore(isEnable);
        }
        loadingNextData = isEnable;
    }

    /**
     * Before the fixture stage is over the download is refused with a message; after it, the PDF
     * link is requested, and the download starts only when the reply has a link.
     */
    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            getContestPdf();
        }
    }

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
            public void needGoToProfile(String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", userId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * navigate to the createTeamActivity.class activity
     *
     * @param bundle
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        // isFinishing is checked before launching, so a closing fragment starts nothing; the
        // launch uses request code 103.
        Intent i = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(i, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        // Same launch pattern as goToCreateTeamActivity, with request code 103.
        Intent i = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(i, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * No finishing check is done here; the result comes back with request code 105.
     */
    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }

    /**
     * Sends the match id, the contest id and currentPages; the reply arrives as request id 27.
     * When there is no match or no helper, nothing is sent and the loading flag keeps its old
     * value.
     */
    private void getContestTeams() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        setLoadingNextData(true);
        helper.getContestTeamsDuo(getMatchModel().getMatch_id(), getMatchContestId(),currentPages, this);
    }

    /**
     * The reply arrives as request id 47, and onWebRequestResponse dismisses the progress bar
     * shown here.
     */
    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        displayProgressBar(false);
        helper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Bookkeeping runs before super and before any response-code check. This way the loading
        // flag and progress bar clear for every reply of these ids, even one with code 401 or 412
        // whose handler is skipped.
        if (webRequest.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }
        if(webRequest.getWebRequestId() == 47 ||
                webRequest.getWebRequestId() == 89) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Replies with code 401 or 412 reach no handler; every other code is routed by request id
        // to the matching handler.
        switch (webRequest.getResponseCode()) {
            default: {
                switch (webRequest.getWebRequestId()) {
                    case 27: {
                        handleContestTeamsResponse(webRequest);
                        break;
                    }
                    case 47: {
                        handleContestPdfResponse(webRequest);
                        break;
                    }
                    case 89: {
                        handlePlayerStatsResponse(webRequest);
                        break;
                    }
                }
                break;
            }
            case 401:
            case 412: {
                break;
            }
        }
    }

    /**
     * Page 1 replaces the list, sets the title with the server's total team count (for example
     * "All Teams (25)") and checks the edit banner again; later pages are added to the end.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null || responseModel.isError()) {
            // A later page that did not arrive is asked for again on the next load.
            if (currentPages > 1) {
                currentPages = currentPages - 1;
            }
            return;
        }
        List<ContestTeamModel> data = responseModel.getData();
        // An empty or missing page marks the end, for example page 4 empty gives totalPages 4, so
        // scrolling stops asking for page 5.
        if (data == null || data.size() == 0) {
            totalPages = currentPages;
        }
        // Even an empty page 1 takes this branch, so the list is cleared and the title still
        // updates.
        if (currentPages == 1) {
            tv_all_teams_title.setText("All Teams (" + String.valueOf(responseModel.getTotal_teams()) + ")");
            addData(data);
            setupEditTeamNameView();
        } else {
            updateData(data);
        }
    }

    /**
     * A null list leaves the rows empty. The recycler is hidden around the full refresh and then
     * shown again. The list itself is changed even when the fragment is finishing or the adapter
     * is missing.
     */
    private void addData(List<ContestTeamModel> data) {
        contestTeamModels.clear();
        if (data != null) {
            contestTeamModels.addAll(data);
        }
        if (isFinishing() || adapter == null) {
            return;
        }
        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * An empty page changes nothing. For example, 20 rows plus a page of 10 rebinds old row 19,
     * which is no longer last, and then inserts rows 20 to 29.
     */
    private void updateData(List<ContestTeamModel> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        int oldSize = contestTeamModels.size();
        contestTeamModels.addAll(data);
        int newSize = contestTeamModels.size();
        if (isFinishing() || adapter == null) {
            return;
        }
        if (oldSize < newSize) {
            adapter.notifyItemChanged(oldSize - 1);
            adapter.notifyItemRangeInserted(oldSize, data.size());
        }
    }

    /**
     * A null reply is ignored silently; an error, missing data or blank PDF link shows the
     * server's message instead.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() || responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            return;
        }
        ContestModel data = responseModel.getData();
        if (isValidString(data.getContest_pdf())) {
            startFileDownload(data.getContest_pdf());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Only the first stats entry in the reply is shown; an empty list shows nothing.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            return;
        }
        List<PlayerStatsModel> data = responseModel.getData();
        if (data != null) {
            try {
                if(data.size() > 0) {
                    openPlayerEventsDialog(data.get(0));
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * A successful team switch (105) and a successful team-name edit (102) both make the host
     * activity reload through teamSwitchSuccessfully; other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 105: {
                if (resultCode == Activity.RESULT_OK) {
                    // if team is switched then come back and reload contest details
                    if (getActivity() == null) {
                        break;
                    }
                    ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
                }
                break;
            }
            case 102: {
                // team name was edited, reload contest details
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() == null) {
                        break;
                    }
                    ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
                }
                break;
            }
        }
    }

    /**
     * Without a connection, only the network error is shown. Otherwise the file name is the last
     * path segment, for example report.pdf from a/b/report.pdf, or "File" when there is none. The
     * download is queued with a notification that stays visible and reports completion.
     */
    private void startFileDownload(String url) {
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String fileName = uri.getLastPathSegment();
        if (fileName == null) {
            fileName = "File";
        }
        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * The tapped row's player id is sent as a string; the reply arrives as request id 89, which
     * also dismisses the progress bar.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        displayProgressBar(false);
        helper.getPlayerStats(getMatchModel().getMatch_id(), String.valueOf(contestTeamModel.getPlayer_id()),this);
    }

    /**
     * The model is marked as opened from the duo screen before the dialog gets it; the dialog is
     * created with a null bundle.
     */
    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        playerStatsModel.setOpenForDuo(true);
        Bundle bundle = null;
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(bundle);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }
}
