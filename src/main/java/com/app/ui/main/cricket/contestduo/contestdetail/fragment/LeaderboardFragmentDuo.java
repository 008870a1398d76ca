/*
 * Shows the ranked list of teams that joined one duo contest, loading it from the server one page
 * at a time as the user scrolls, and also offers a contest PDF download and a per-row player stats
 * popup. initializeComponent binds the views, builds the adapter and scroll listener, then calls
 * refreshData, which resets paging and goes through loadMoreData to getContestTeams. Every server
 * reply comes back through onWebRequestResponse and is routed by request id: 27 to the team list,
 * 47 to the PDF, 89 to player stats. The team list is shared in place with the adapter, and
 * currentPages, totalPages and loadingNextData together decide whether another page may be
 * requested. Page 1 replaces the list and later pages are appended to it.
 */
package com.app.ui.main.cricket.contestduo.contestdetail.fragment;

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
import com.app.ui.main.cricket.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class LeaderboardFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name;
    ImageView iv_edit_team_name;
    TextView tv_all_teams_rank;
    TextView tv_all_rank_title;
    TextView tv_all_teams_title;

    /**
     * Handed to the adapter when it is built; addData and updateData change this same list in
     * place and then notify the adapter, so it must not be swapped for a new list.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();

    /**
     * Upper bound on page numbers. It starts high so that loading is open-ended, and is lowered to
     * currentPages once a page comes back empty, which makes loadMoreData stop asking.
     */
    private int totalPages = 1000;
    /**
     * Zero means no page has been requested yet, and loadMoreData then starts again from page 1;
     * otherwise it is the last page requested.
     */
    private int currentPages = 0;
    /**
     * True from the moment getContestTeams sends a request until a response with id 27 arrives;
     * while true, neither scrolling nor refreshData starts another load.
     */
    private boolean loadingNextData = false;

    ContestDetailAdapter adapter;
    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;

    /**
     * A single pulsing animator for the edit-team-name row, created on first use and restarted or
     * ended afterwards.
     */
    ObjectAnimator animation;

    /**
     * The match comes from the application-wide selection and can be null, so most callers check
     * it before use.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Falls back to -1 when the fragment has no arguments or no DATA1 entry; this id is sent with
     * both the team-list and the PDF requests.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        return (bundle != null) ? bundle.getLong("DATA1", -1) : -1;
    }

    public long getTotalWinners() {
        Bundle bundle = getArguments();
        return (bundle != null) ? bundle.getLong("DATA2", -1) : -1;
    }

    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) return null;
        return ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
    }

    /**
     * Returns the view that already exists instead of inflating a new one, so the fields bound in
     * initializeComponent keep pointing at the shown views.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) return getView();
        else return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // The edit-name row stays hidden until a page-1 response shows that the user's own team is
        // first.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);

        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = (TextView) getView().findViewById(R.id.tv_all_teams_rank);


        // The adapter must exist before refreshData runs, because getContestTeams switches the
        // adapter's load-more indicator through setLoadingNextData.
        setViewTeams();
        initializeRecyclerView();

        // Only the download row gets a click listener; ll_view_teams is just dimmed or undimmed by
        // setViewTeams.
        ll_view_teams_download.setOnClickListener(this);

        refreshData();

        // The rank column is hidden for fixture matches and shown for all others; if there is no
        // match, the layout's own visibility is kept.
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
     * Called after each page-1 response. It shows the pulsing edit row only when the match is a
     * fixture, the list is not empty, the first entry belongs to the current user and isTeamChange
     * is false. In every other case it removes the click listener, hides the row and ends the
     * pulse, except that a null user returns and leaves the row as it was. Any exception is
     * swallowed, and the row then keeps its previous state.
     */
    private void setupEditTeamNameView() {
        try {
            if (!getMatchModel().isFixtureMatch()) {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
                return;
            }
            if (contestTeamModels == null || contestTeamModels.size() == 0) {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
                return;
            }


            final UserModel userModel = getUserModel();
            if (userModel == null) {
                return;
            }
            // Only the first entry is checked, which is the top row of page 1.
            final ContestTeamModel contestTeamModel = contestTeamModels.get(0);
            if (userModel.getId() == contestTeamModel.getCustomer_id() && !userModel.isTeamChange()) {
                // When the row is already visible, nothing is rebound, so repeated refreshes don't
                // restart the pulse.
                if (rl_team_name_edit.getVisibility() != View.VISIBLE) {
                    tv_team_name.setText(userModel.getTeam_name());
                    iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LeaderboardFragmentDuo.this.goToEditTeamNameActivity(null);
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
     * Passing true restarts the pulse and passing false ends it. ofFloat with a single value
     * animates scaleX from the row's current value to 1.1 over 1000 ms, then reverses, and repeats
     * with no limit.
     */
    private void animateEditTeamNameView(boolean isAnimate) {
        if (isAnimate) {

            if (animation != null) {
                animation.end(); // Stop the old animation.
            }


            if (animation == null) { // Create the pulsing animation only once and reuse it.
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);


            }


            animation.start();
        } else {

            if (animation != null) {
                animation.end(); // Stop the old animation.
            }


        }
    }


    /**
     * Opens the name editor with request code 102; onActivityResult handles a RESULT_OK reply to
     * that code by calling teamSwitchSuccessfully on the host activity.
     */
    private void goToEditTeamNameActivity(Bundle bundle) {
        if (getUserModel().isTeamChange()) {
            return;
        }
        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) return;
        startActivityForResult(intent, 102);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Each time this tab is selected, the list is reloaded from page 1, unless a page is still
     * loading.
     */
    public void onPageSelected() {
        refreshData();
    }

    public void refreshData() {
        // A reload is skipped while any page is still in flight, so a late response is never
        // taken for page 1.
        if (loadingNextData) return;
        // Resetting currentPages to 0 sends loadMoreData into its first-page branch, so the
        // response replaces the list instead of being appended to it.
        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        // The anonymous subclass reads the winner count, match progress and user from this
        // fragment on every call, so the adapter always sees their current values.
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
        // With no item animator, the rebind-plus-insert in updateData and the full reset in
        // addData take effect without change animations.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Item clicks are routed by the id of the child view that was hit; any exception, such as
        // a position outside the list, is swallowed.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    int viewId = v.getId();
                    switch (viewId) {
                        // Builds the switch-team request from the match id, the first contest of
                        // the category and the tapped row's team id, and starts it with request
                        // code 105.
                        case R.id.iv_switch_team:
                            if (getContestDetail() == null) return;
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", getMatchModel().getMatch_id());
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", contestModel.getJoined_teams());
                            bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
                            goToSwitchTeamActivity(bundle);
                            break;
                        // The tapped row's customer id is passed on as a string and compared with
                        // the current user in goToUserProfile.
                        case R.id.rl_player_image:
                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;
                        // A tap anywhere else on the row asks for the row's player stats, except
                        // in fixture matches, where only a message is shown.
                        default:
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) return;
                            if (matchModel.isFixtureMatch()) {
                                showErrorMsg("Player stats not available.");
                            } else {
                                getPlayerStats(contestTeamModel);
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        setupPagination();

    }

    /**
     * Dimming is visual only: the download row still reacts to taps, and handleViewTeamsClick
     * shows the deadline message for fixture matches.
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

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
            default:
                break;
        }
    }

    /**
     * Compares ids as strings. For example, DATA "57" and a user id of 57 open the user's own
     * profile, while a missing DATA becomes "", which never matches and opens the other-user
     * screen, as does a null user.
     */
    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        String userId = bundle.getString("DATA", "");
        if (userModel == null || !userId.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
            return;
        } else {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
            return;
        }
    }

    /**
     * Besides paging, the listener lets the host activity allow swipe-to-refresh only when the
     * first row is fully visible or no row is.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) return;
                if (getActivity() == null) return;
                int firstCompletelyVisibleChildPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Swipe-to-refresh is only allowed while the list is scrolled to the top.
                if (firstCompletelyVisibleChildPosition == 0 || firstCompletelyVisibleChildPosition == -1) {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivityDuo) getActivity()).updateSwipeLayoutState(false);
                }

                // visibleItemCount actually holds the position of the last visible row, not a
                // count.
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int visibleItemCount = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Loads ahead when the last visible row is within three of the end. For example,
                // with 20 items and row 17 visible, 17 + 3 >= 20 starts the next page;
                // loadMoreData then ignores the call if totalPages has already been reached.
                if (!loadingNextData && (visibleItemCount + 3 >= totalItemCount)) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Starts at page 1 when nothing has been requested; otherwise it advances one page while
     * currentPages is below totalPages. For example, if page 3 comes back empty, totalPages
     * becomes 3, and the check 3 > 3 then blocks page 4.
     */
    public void loadMoreData() {

        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages++;
            getContestTeams();
        }
    }


    /**
     * Keeps the adapter's load-more footer and the paging flag in step, so the footer shows only
     * while a page request is outstanding.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
        this.loadingNextData = loadingNextData;
    }


    /**
     * Fixture matches only get a message; other matches request the contest PDF, whose reply
     * starts a download.
     */
    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");

        } else {
            getContestPdf();
        }
    }


    /**
     * Opens a team preview with no customer team set and routes its callbacks: edit goes to
     * CreateTeamActivity with the team as JSON and its id, share goes to ShareTeamActivity, and
     * profile goes through goToUserProfile.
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
            public void needGoToProfile(String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", userId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }
    /**
     * Uses request code 103; the team is passed as JSON in DATA and its id in DATA1.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) return;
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

    /**
     * Request code 105; a RESULT_OK reply lets the host activity react through
     * teamSwitchSuccessfully in onActivityResult.
     */
    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }

    /**
     * Sets the loading flag before sending, so scroll events can't queue the same page twice. The
     * page number sent is whatever loadMoreData has just set currentPages to.
     */
    private void getContestTeams() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) return;
        setLoadingNextData(true);
        webRequestHelper.getContestTeamsDuo(matchModel.getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * The progress bar shown here is dismissed when a response with id 47 arrives.
     */
    private void getContestPdf() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) return;
        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), matchModel.getMatch_id(), this);
    }

    /**
     * The loading flag and progress bars are cleared before the base handler runs and before the
     * 401/412 early return, so they are reset for those codes too; only the routing to the
     * handlers is skipped.
     */
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == 27) {
            setLoadingNextData(false);
        }


        if (webRequest.getWebRequestId() == 47) {
            dismissProgressBar();
        }
        if (webRequest.getWebRequestId() == 89) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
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
     * On a missing response or a server error, currentPages is rolled back (only above page 1) so
     * that the next scroll asks for the same page again. For example, if page 2 fails,
     * currentPages goes from 2 to 1 and the next load requests page 2 again. An empty list fixes
     * totalPages at the current page.
     */
    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel teamsResponseModel = (ContestTeamsResponseModel) webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (teamsResponseModel == null) {
            if (currentPages > 1) currentPages = currentPages - 1;
            return;
        }
        if (!teamsResponseModel.isError()) {
            List<ContestTeamModel> contestTeamModelList = teamsResponseModel.getData();
            if (contestTeamModelList == null || contestTeamModelList.size() == 0) {
                totalPages = currentPages;
            }
            // Page 1 also refreshes the header with the server's total team count and re-evaluates
            // the edit-name row; later pages only append.
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams" + " (" + String.valueOf(teamsResponseModel.getTotal_teams()) + ")");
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
     * Replaces the whole list even when the page is null, leaving it empty. The recycler is hidden
     * during notifyDataSetChanged and shown again after it.
     */
    private void addData(List<ContestTeamModel> list) {
        contestTeamModels.clear();
        if (list != null) {
            contestTeamModels.addAll(list);
        }
        if (isFinishing()) return;
        if (adapter != null) {
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }

    }

    /**
     * Appends and rebinds the row that was last before the append, then announces the new range.
     * For example, 20 rows plus 10 new ones notify a change at 19 and an insert of 10 rows
     * starting at 20. Null or empty pages change nothing.
     */
    private void updateData(List<ContestTeamModel> list) {
        if (list != null && list.size() > 0) {
            int oldSize = contestTeamModels.size();
            contestTeamModels.addAll(list);
            int newSize = contestTeamModels.size();
            if (isFinishing()) return;
            if (adapter != null && oldSize < newSize) {
                adapter.notifyItemChanged(oldSize - 1);
                adapter.notifyItemRangeInserted(oldSize, list.size());
            }
        }
    }

    /**
     * A non-empty contest_pdf URL starts a download; an empty URL or a server error shows the
     * server message instead.
     */
    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel pdfResponseModel = (ContestPdfResponseModel) webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (pdfResponseModel == null) return;
        if (!pdfResponseModel.isError() && pdfResponseModel.getData() != null) {
            ContestModel contestModel = pdfResponseModel.getData();
            if (isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            } else {
                if (isFinishing()) return;
                showErrorMsg(pdfResponseModel.getMessage());
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(pdfResponseModel.getMessage());
        }
    }

    /**
     * Only the first stats entry is used, and an empty list opens nothing; any exception while
     * opening the dialog is swallowed.
     */
    private void handlePlayerStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel pdfResponseModel = (PlayerStatsResponseModel) webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (pdfResponseModel == null) return;
        if (!pdfResponseModel.isError()) {
            List<PlayerStatsModel> playerStatsModelList = pdfResponseModel.getData();
            if (playerStatsModelList != null) {
                try {
                    if (playerStatsModelList.size() > 0) {
                        PlayerStatsModel playerStatsModel = playerStatsModelList.get(0);
                        openPlayerEventsDialog(playerStatsModel);
                    }
                } catch (Exception e) {

                }
            }

        } else {
            if (isFinishing()) return;
            showErrorMsg(pdfResponseModel.getMessage());
        }
    }

    /**
     * Replies to both 105 (switch team) and 102 (edit name) lead to the same
     * teamSwitchSuccessfully call on the host activity, and only for RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;
                ((ContestDetailActivityDuo) getActivity()).teamSwitchSuccessfully();
            }
        }


    }

    /**
     * Hands the URL to the system DownloadManager, which shows a notification while downloading
     * and after completion. The title is the URL's last path segment, so ".../contest_12.pdf"
     * becomes "contest_12.pdf", and "File" is used when there is none. With no connection, it
     * shows the host activity's network error instead.
     */
    private void startFileDownload(String fileUrl) {
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }
        showCustomToast("Contest pdf downloading...");
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "File";
        request.setDescription("Downloading - " + fileName);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Requests stats for the row's player id within the current match; the progress bar shown here
     * is dismissed when a response with id 89 arrives.
     */
    private void getPlayerStats(ContestTeamModel contestTeamModel) {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) return;
        displayProgressBar(false);
        String playerId = String.valueOf(contestTeamModel.getPlayer_id());
        webRequestHelper.getPlayerStats(matchModel.getMatch_id(), playerId, this);

    }

    /**
     * Marks the stats as opened from a duo contest before handing them to the dialog.
     */
    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog teamPreviewDialog = PlayerEventsDialog.getInstance(null);
        teamPreviewDialog.setPlayerStatsModel(playerStatsModel);
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

}
