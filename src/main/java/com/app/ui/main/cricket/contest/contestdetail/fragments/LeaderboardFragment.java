/*
 * Shows the teams that joined one contest as a paged list and lets the user preview a team, switch
 * a team, open a profile, rename their team or download the contest PDF. Page state (currentPages,
 * totalPages, loadingNextData) is shared by refreshData, loadMoreData, the scroll listener and the
 * team response handler. Each page request sets the loading flag, and the response with id 27
 * clears it. Page 1 then replaces the list and later pages append to it. Before the deadline (a
 * fixture match), rank views are hidden, other players' teams cannot be previewed and the PDF
 * download is refused. Response id 47 carries the PDF link, which is passed to the system
 * DownloadManager.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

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
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.myteam.switchteam.SwitchTeamActivity;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.ConnectionDetector;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity is cast to ContestDetailActivity in several places, so hosting this fragment
 * anywhere else throws ClassCastException on those paths.
 */
public class LeaderboardFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    ContestDetailAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and is never reassigned.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();


    RelativeLayout rl_team_name_edit;
    TextView tv_team_name;
    ImageView iv_edit_team_name;
    ObjectAnimator animation;

    LinearLayout ll_view_teams, ll_view_teams_download;

    TextView tv_all_teams_title, tv_all_rank_title, tv_all_teams_rank;

    /**
     * currentPages 0 means nothing has been requested yet. totalPages is 1000, a high bound, until
     * an empty page sets it to that page's number. For example, if pages 1 to 3 return teams and
     * page 4 is empty, totalPages becomes 4 and loadMoreData stops, because 4 > 4 is false.
     */
    private int totalPages = 1000, currentPages = 0;
    /**
     * This flag is true from sending a page request until response id 27 arrives. It keeps the
     * scroll listener from sending overlapping requests.
     */
    private boolean loadingNextData = false;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the contest id from the arguments key "DATA1", or -1 when there are no arguments or no
     * key. Both web requests send this value.
     */
    public long getMatchContestId() {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.getLong("DATA1", -1L);
        }
        return -1;
    }

    /**
     * The winner count comes from "DATA2" with the same -1 fallback, and the adapter reads it
     * through getTotalWinner.
     */
    public long getTotalWinners() {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.getLong("DATA2", -1L);
        }
        return -1;
    }

    /**
     * Returns null once the fragment is detached, so callers must check for null before use.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) {
            return null;
        }
        return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists, it is returned as is, so coming back to this page reuses the
        // built layout and its list state.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * The order matters. Views must be bound before setViewTeams and initializeRecyclerView use
     * them, and the adapter must exist before refreshData so setLoadingNextData can show its
     * load-more state.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);


        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);

        // The rename banner starts hidden. setupEditTeamNameView decides whether to show it after
        // page 1 arrives.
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

        // Rank views are hidden before the deadline and shown after it. If no match is selected,
        // they keep their layout default.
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
     * Shows the pulsing rename banner only when the match is still a fixture, the first listed
     * team belongs to the current user and that user has not changed their team name yet. Every
     * other case falls through to clear the listener, hide the banner and stop the animation. Any
     * exception, such as a missing match model, is swallowed and leaves the views as they were.
     */
    private void setupEditTeamNameView() {
        try {
            if (getMatchModel().isFixtureMatch()) {
                if (contestTeamModels != null) {

                    //check if user need to edit team name
                    if (contestTeamModels != null && contestTeamModels.size() != 0) {
                        UserModel userModel = getUserModel();
                        if (userModel == null) {
                            return;
                        }
                        // Only the first entry is compared with the current user, so the banner
                        // depends on the user's team being at the top of page 1.
                        ContestTeamModel teamModel = contestTeamModels.get(0);
                        if (userModel.getId() == teamModel.getCustomer_id()) {
                            if (!userModel.isTeamChange()) {
                                //allow to change team name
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
                                // Returning here skips the hide steps below, which apply to all
                                // non-matching cases.
                                return;
                            }
                        }
                    }
                }
            }
            iv_edit_team_name.setOnClickListener(null);
            updateViewVisibitity(rl_team_name_edit, View.GONE);
            animateEditTeamNameView(false);
        } catch (Exception e) {
        }
    }

    /**
     * One animator is created lazily and reused. It scales the banner's width to 1.1 over 1000 ms,
     * then reverses, and it repeats without end. Ending any running cycle before start makes each
     * start begin from the beginning. Passing false only ends it.
     */
    private void animateEditTeamNameView(boolean isNeedToAnimate) {
        if (isNeedToAnimate) {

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
     * Does nothing once the user has already changed their team name. Request code 102 is handled
     * in onActivityResult.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        UserModel userModel = getUserModel();
        if (userModel.isTeamChange()) {
            return;
        }

        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }

        startActivityForResult(intent, 102);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    /**
     * Ignores the call while the page 1 request is still in flight, to avoid a duplicate
     * first-page request. Otherwise it resets the counters so loadMoreData asks for page 1 again.
     * A later page still in flight does not block the reset.
     */
    public void refreshData() {

        if (currentPages == 1 && loadingNextData) {
            return;
        }
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    /**
     * The anonymous adapter reads winners, match progress and the user from the fragment on each
     * call, so it picks up the current values rather than copies taken at creation.
     */
    private void initializeRecyclerView() {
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
                if (getMatchModel() != null) {
                    return getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return LeaderboardFragment.this.getUserModel();
            }
        };
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Clicks are routed by the id of the tapped child view. The switch-team icon opens team
        // switching, the avatar opens a profile, and any other tap opens the team preview.
        new ItemClickSupport(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try {
                            ContestTeamModel teamModel = contestTeamModels.get(position);
                            switch (v.getId()) {
                                case R.id.iv_switch_team: {
                                    ContestCategoryModel contestCategoryModel = getContestDetail();
                                    if (contestCategoryModel == null) {
                                        return;
                                    }
                                    // The switch request uses the category's first contest for its
                                    // contest id and joined-team count.
                                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("DATA", getMatchModel().getMatch_id());
                                    bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                    bundle.putString("DATA2", contestModel.getJoined_teams());
                                    bundle.putString("DATA3", String.valueOf(teamModel.getTeam_id()));
                                    goToSwitchTeamActivity(bundle);
                                }
                                break;
                                case R.id.rl_player_image: {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("DATA", String.valueOf(teamModel.getCustomer_id()));
                                    goToUserProfile(bundle);
                                }
                                break;
                                default: {
                                    MatchModel model = getMatchModel();
                                    if (model == null) {
                                        return;
                                    }
                                    // Before the deadline, only the user's own team can be
                                    // previewed. Any other team shows an error and stops.
                                    if (model.isFixtureMatch()) {
                                        if (teamModel.isMyTeam(adapter.getUserModel().getId())) {
                                        } else {
                                            showErrorMsg("You can't view the teams of other players before deadline.");
                                            return;
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putLong("DATA1", teamModel.getTeam_id());
                                    // A rank is passed only after the deadline, matching the
                                    // hidden rank views before it.
                                    if (!model.isFixtureMatch()) {
                                        bundle.putLong("DATA2", teamModel.getNew_rank());
                                    }
                                    bundle.putString("DATA3", teamModel.getFullTeamName());
                                    bundle.putString("DATA9", String.valueOf(teamModel.getCustomer_id()));
                                    openTeamPreviewDialog(bundle);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

        setupPagination();
    }

    /**
     * Before the deadline, the download row is only dimmed to half opacity. It stays clickable,
     * and handleViewTeamsClick shows the waiting message.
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

        int id = v.getId();
        switch (id) {
            case R.id.ll_view_teams_download: {
                handleViewTeamsClick();
            }
            break;
        }
    }

    /**
     * Compares the "DATA" string with the current user's id. For example, "42" with user id 42
     * opens the user's own profile, and any other value, or no user, opens the other user's page.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String dataVal = bundle.getString("DATA", "");
        if (userModel != null && dataVal.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * On each scroll, swipe-to-refresh is enabled only when the first row is fully visible or no
     * row is (-1). A next page is then requested when the last visible position is within three of
     * the item count. For example, with 20 items and position 17 visible, 20 <= 20 triggers a
     * load.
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

                int firstVisiblePos = ((LinearLayoutManager) recycler_view.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
                if (firstVisiblePos == 0 || firstVisiblePos == -1) {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);
                }

                int children = recycler_view.getLayoutManager().getItemCount();
                int positionToScrollTo = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                int lastIndex = positionToScrollTo;

                if (!loadingNextData) {
                    if (children <= lastIndex + 3) {
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * Page 0 starts again at page 1. Otherwise the counter moves up only while totalPages is above
     * it. The counter advances before the response arrives, and the failure paths in
     * handleContestTeamsResponse move it back.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages += 1;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more footer in step with the flag that gates pagination.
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
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            getContestPdf();
        }
    }

    /**
     * The dialog's callbacks send edits to CreateTeamActivity and shares to ShareTeamActivity,
     * each with the team serialized by Gson under "DATA", and send profile taps through
     * goToUserProfile.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog previewDialog = TeamPreviewDialog.getInstance(bundle);
        previewDialog.setCustomerTeamModel(null);
        previewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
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
                Bundle _bundle = new Bundle();
                _bundle.putString("DATA", customerId);
                goToUserProfile(_bundle);
            }
        });
        previewDialog.show(getChildFm(), previewDialog.getClass().getSimpleName());
    }

    /**
     * Uses request code 103. onActivityResult here acts only on 102 and 105, so this result goes
     * only to the base class.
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
     * Request code 105. A successful switch is reported to the host in onActivityResult.
     */
    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }


    //Web API calls
    private void getContestTeams() {
        // Sets the loading flag before sending, so the scroll listener waits. currentPages is sent
        // as the page number, and the fragment receives the callback.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        setLoadingNextData(true);
        webRequestHelper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * The progress bar shown here is dismissed when response id 47 returns.
     */
    private void getContestPdf() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {

        // 27: contest teams, 47: match contest pdf
        if (request.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }

        if (request.getWebRequestId() == 47) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(request);

        // Responses with these codes are left to the base class, so this fragment does not parse
        // them.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }

        switch (request.getWebRequestId()) {
            case 27: {
                handleContestTeamsResponse(request);
            }
            break;

            case 47: {
                handleContestPdfResponse(request);
            }
            break;
        }
    }


    /**
     * If the body does not parse, or the server reports an error, the page counter moves back by
     * one, but never below 1, so the next scroll asks for the same page again.
     */
    private void handleContestTeamsResponse(WebRequest request) {

        ContestTeamsResponseModel teamsResponseModel = request.getResponsePojo(ContestTeamsResponseModel.class);
        if (teamsResponseModel == null) {
            if (currentPages > 1) currentPages = currentPages - 1;
            return;
        }

        if (!teamsResponseModel.isError()) {
            List<ContestTeamModel> teamModels = teamsResponseModel.getData();

            // An empty or missing page marks the end of the list by fixing totalPages at the
            // current page.
            if (teamModels == null || teamModels.size() == 0) {
                totalPages = currentPages;
            }

            // Page 1 updates the total in the header, replaces the list and then re-checks the
            // rename banner. Later pages only append.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + String.valueOf(teamsResponseModel.getTotal_teams()) + ")");
                addData(teamModels);
                setupEditTeamNameView();
            } else {
                updateData(teamModels);
            }
        } else if (currentPages > 1) {
            currentPages = currentPages - 1;
        }
    }


    /**
     * The list is cleared even when allData is null, so an empty first page shows an empty list.
     * The recycler view is hidden and shown again around the full refresh.
     */
    private void addData(List<ContestTeamModel> allData) {
        contestTeamModels.clear();
        if (allData != null) {
            contestTeamModels.addAll(allData);
        }

        if (isFinishing() || adapter == null) {
            return;
        }
        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    /**
     * Null or empty pages change nothing.
     */
    private void updateData(List<ContestTeamModel> allData) {

        if (allData == null) {
            return;
        }
        if (allData.size() <= 0) {
            return;
        }
        int listSize = contestTeamModels.size();
        contestTeamModels.addAll(allData);
        int listSize2 = contestTeamModels.size();

        if (isFinishing() || adapter == null) {
            return;
        }

        // Rebinds the row that was last before the append, since it is no longer last, then
        // inserts the new range. For example, 20 existing rows plus 20 new ones rebind row 19 and
        // insert rows 20 to 39.
        if (listSize < listSize2) {
            //notify change as per need
            adapter.notifyItemChanged(listSize - 1);
            adapter.notifyItemRangeInserted(listSize, allData.size());
        }
    }


    /**
     * An error flag, missing data or an invalid PDF link each show the server's message, and only
     * a valid link starts the download. The message is skipped when the screen is finishing.
     */
    private void handleContestPdfResponse(WebRequest request) {

        ContestPdfResponseModel responseModel = request.getResponsePojo(ContestPdfResponseModel.class);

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

        if (responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            return;
        }

        ContestModel contestModel = responseModel.getData();
        if (!isValidString(contestModel.getContest_pdf())) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            return;
        }

        startFileDownload(contestModel.getContest_pdf());
    }

    /**
     * A successful team switch (105) and a successful rename (102) both tell the host activity
     * through teamSwitchSuccessfully. Other request codes go only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) {
                    return;
                }
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) {
                    return;
                }
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        }
    }

    /**
     * Without a connection, the host's network error is shown and nothing is queued. The last path
     * segment of the URL becomes the title, for example "contest.pdf" from a link ending in that
     * name, with "File" used when there is none. The notification stays visible after completion.
     */
    private void startFileDownload(String URL) {

        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");
        Uri uri = Uri.parse(URL);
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
}
