/*
 * Shows the paged team leaderboard of one contest inside ContestDetailActivity and lets the user
 * act on its rows. initializeComponent binds the views, builds the adapter over the shared
 * contestTeamModels list and calls refreshData, which resets paging and calls loadMoreData; each
 * page is requested by getContestTeams and arrives in onWebRequestResponse, where page 1 replaces
 * the list and later pages are appended. A scroll listener asks for the next page near the bottom
 * and toggles the host's swipe layout. Fixture matches hide ranks, block viewing other users'
 * teams and downloading, and may show a pulsing edit-team-name banner. Row taps open a profile,
 * team switching or a team preview, and the download button fetches a contest PDF for
 * DownloadManager.
 */
package com.app.ui.main.basketball.contest.contestdetail.fragments;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestdetail.adapter.ContestDetailAdapter;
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

public class LeaderboardFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_view_teams, ll_view_teams_download;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name, tv_all_teams_title, tv_all_teams_rank, tv_all_rank_title;
    ImageView iv_edit_team_name;
    ContestDetailAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; it is mutated in place (cleared,
     * appended) and never reassigned, so the adapter keeps seeing the same instance.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();

    /**
     * Created once on the first show of the edit banner and reused afterwards; stopped with end()
     * when the banner is hidden.
     */
    ObjectAnimator animation;

    /**
     * Upper bound on pages, not the real count: it stays at 1000 until an empty page arrives,
     * which then sets it to the last requested page and stops further loads.
     */
    private int totalPages = 1000;
    /**
     * Number of the page last requested; 0 means paging has not started or was reset by
     * refreshData.
     */
    private int currentPages = 0;
    /**
     * True while a teams request is in flight; the scroll listener and refreshData read it so the
     * same page is not requested twice.
     */
    private boolean loadingNextData = false;


    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Contest id from the fragment arguments, or -1 when the fragment was created without
     * arguments or without this key.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Read from arguments like the contest id and returned to the adapter through getTotalWinner;
     * -1 when absent.
     */
    public long getTotalWinners() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Casts the host, so this fragment is only usable inside ContestDetailActivity; returns null
     * once detached.
     */
    public ContestCategoryModel getContestDetail() {
        if (getActivity() == null) return null;
        return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //To prevent reloading the view.
        if (getView() != null) {
            // Returning the existing view keeps the bound fields, the adapter and the loaded list,
            // so reselecting the page does not rebuild the leaderboard.
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = getView().findViewById(R.id.iv_edit_team_name);
        // The edit-team-name banner starts hidden; setupEditTeamNameView shows it only after page
        // 1 has loaded and its conditions hold.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = getView().findViewById(R.id.ll_view_teams_download);

        tv_all_teams_title = getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = getView().findViewById(R.id.tv_all_teams_rank);

        setViewTeams();

        // The adapter must exist before refreshData, because the request path calls
        // setLoadingNextData, which only updates the adapter's load-more state when the adapter is
        // non-null.
        initializeRecyclerView();
        ll_view_teams_download.setOnClickListener(this);
        refreshData();

        // Rank title and value are shown only for non-fixture matches; with no selected match
        // their visibility is left untouched.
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

    /*
        Sets up the edit team name option when the user's team is at the top
        of a fixture match leaderboard and the team name hasn't been changed
    */
    private void setupEditTeamNameView() {
        // Any exception, for example a null match model from getMatchModel, is swallowed and
        // leaves the banner in whatever state it already had.
        try {
            //Fixture contest where the user has the team and its name is not changed
            if (getMatchModel().isFixtureMatch() && contestTeamModels != null && contestTeamModels.size() != 0) {
                UserModel userModel = getUserModel();
                if (userModel == null) return;

                // Only the first row is checked, so the banner appears only when the user's own
                // team heads page 1 of the list.
                ContestTeamModel contestTeamModel = contestTeamModels.get(0);

                //If the user id same as the top one in the leaderboard
                if (userModel.getId() == contestTeamModel.getCustomer_id()
                        && !userModel.isTeamChange()) {
                    // The visibility check keeps a second call from rebinding the listener and
                    // restarting the pulse while the banner is already on screen.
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
                    // Clearing the listener and stopping the animation together keeps a hidden
                    // banner from reacting to taps or animating off screen.
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                }
            } else {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
            }
        } catch (Exception e) {
        }
    }

    private void animateEditTeamNameView(boolean enable) {
        if (enable) {
            // end() jumps the running animator to its end state before it is started again, so a
            // reused animator begins a fresh cycle.
            if (animation != null) {
                animation.end();
            }
            if (animation == null) {
                // Pulses the banner's horizontal scale toward 1.1 over 1000 ms, then back,
                // forever, because of the infinite count and reverse mode.
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
            }
            animation.start();
        } else {
            if (animation != null) {
                animation.end();
            }
        }
    }

    private void goToEditTeamNameActivity(Bundle bundle) {
        // A user whose team name was already changed is never sent to the edit screen, even if the
        // banner is still visible.
        if (getUserModel().isTeamChange()) return;
        Intent objIntent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null) {
            objIntent.putExtras(bundle);
        }
        if (isFinishing()) return;
        // Result code 102 is handled in onActivityResult, which tells the host activity on
        // RESULT_OK.
        startActivityForResult(objIntent, 102);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        refreshData();
    }

    public void refreshData() {

        // Page 1 already in flight means a refresh is already running, so a second reset and
        // request is skipped.
        if(currentPages == 1 && loadingNextData) {
            return;
        }

        //Reset the pagination and get started
        currentPages = 0;
        // Resetting to 0 makes loadMoreData treat the next call as a first load, which replaces
        // rather than appends the list.
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView() {
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public long getTotalWinner() {
                // Delegates to the fragment so the adapter reads the winner count from the current
                // arguments on each call.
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


        // With no item animator, appended pages and full reloads are drawn without change
        // animations.
        recycler_view.setItemAnimator(null);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position,
                                      View v) {

                try {
                    // Row position indexes straight into the backing list; an out-of-range index
                    // throws and is swallowed by the catch below.
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);
                    switch (v.getId()) {
                        case R.id.rl_player_image:
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
                            goToUserProfile(bundle);
                            break;
                        case R.id.iv_switch_team:
                            // Switch-team data is taken from the first contest of the host's
                            // category model; with no category model the tap does nothing.
                            if (getContestDetail() == null) return;
                            ContestModel contest = getContestDetail().getContests().get(0);

                            Bundle tempBundle = new Bundle();
                            tempBundle.putString("DATA", getMatchModel().getMatch_id()); //Match Id
                            tempBundle.putLong("DATA1", contest.getMatch_contest_id()); //Contest Id
                            tempBundle.putString("DATA2", contest.getJoined_teams()); //Total number of teams
                            tempBundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id())); //Existing team id
                            goToSwitchTeamActivity(tempBundle);
                            break;
                        default:
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null) return;

                            //If it is fixture and its not users team
                            if (matchModel.isFixtureMatch() && !contestTeamModel.isMyTeam(adapter.getUserModel().getId())) {
                                showErrorMsg("You can't view the teams of other players before deadline.");
                                return;
                            }

                            Bundle tempB = new Bundle();
                            tempB.putLong("DATA1", contestTeamModel.getTeam_id());

                            //Fixture match won't have any rank, so don't pass that
                            if (!matchModel.isFixtureMatch()) {
                                // Non-fixture previews also get the team's new rank under DATA2;
                                // fixture previews omit that key.
                                tempB.putLong("DATA2", contestTeamModel.getNew_rank());
                            }
                            tempB.putString("DATA3", contestTeamModel.getFullTeamName());
                            tempB.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));
                            openTeamPreviewDialog(tempB);
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        });

        setupPagination();
    }

    private void setViewTeams() {
        if (getMatchModel() != null) {
            //If it is fixture then make the ll_view_teams faded
            if (getMatchModel().isFixtureMatch()) {
                // Half opacity marks the view-teams area as inactive during a fixture, matching
                // the error shown by handleViewTeamsClick.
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

    private void goToUserProfile(Bundle bundle) {
        UserModel userModel = getUserModel();
        // The customer id is carried as a string, so it is compared with the user's id converted
        // to a string; a missing id becomes an empty string and goes to the other-user screen.
        String customerID = bundle.getString("DATA", "");
        if (userModel != null && customerID.equals(String.valueOf(userModel.getId()))) {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        } else {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //Enable the swipe option only when the first item is fully visible
                if (recycler_view.getLayoutManager() == null) return;
                if (getActivity() == null) return;
                // -1 means no item is fully visible, such as an empty list; that case, like the
                // top row being fully visible, enables the host's swipe layout.
                int pos = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (pos == 0 || pos == -1) {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                } else {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);
                }

                //If the data is already loading then donot proceed
                int totalCount = recycler_view.getLayoutManager().getItemCount();
                // Three rows of lookahead: with 20 items and last visible index 17, 20 <= 17 + 3
                // triggers the next page, while at index 16 it does not (20 > 19).
                int lastItemVisible = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition() + 3;
                // The loading flag is set before each request and cleared on the response, so
                // scrolling during a request does not fire more requests.
                if (!loadingNextData && (totalCount <= (lastItemVisible))) {
                    loadMoreData();
                }
            }
        });
    }

    public void loadMoreData() {
        //First time loading
        if (currentPages == 0) {
            // The first load always asks for page 1 and restores the 1000-page ceiling, whatever
            // an earlier empty page had set it to.
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            //Load new items
            currentPages++;
            getContestTeams();
        }
    }

    private void setLoadingNextData(boolean loadingNextData) {
        if (adapter != null) {
            // The adapter's load-more flag is kept in step with the fragment's flag so the list
            // can show loading state at its end.
            adapter.setLoadMore(loadingNextData);
        }
        this.loadingNextData = loadingNextData;
    }

    private void handleViewTeamsClick() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;

        //Its fixture match
        if (matchModel.isFixtureMatch()) {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        } else {
            // Results return in onWebRequestResponse under request id 47 and continue in
            // handleContestPdfResponse.
            getContestPdf();
        }
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        final TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        // Passing a null team model leaves the dialog to work from the bundle ids set by the row
        // click.
        dialog.setCustomerTeamModel(null);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                // Edit and share screens receive the whole team serialized to JSON with Gson under
                // DATA; edit also gets the team id under DATA1.
                String teamData = new Gson().toJson(customerTeamModel);
                bundle.putString("DATA", teamData);
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                String teamData = new Gson().toJson(customerTeamModel);
                bundle.putString("DATA", teamData);
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String userID) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", userID);
                goToUserProfile(bundle);
            }
        });
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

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

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent objIntent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null) {
            objIntent.putExtras(bundle);
        }
        // Result code 105 is handled in onActivityResult; on RESULT_OK the host activity is told
        // the team switch succeeded.
        startActivityForResult(objIntent, 105);
    }

    private void getContestTeams() {
        if (getMatchModel() == null) return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;
        // The flag is raised before the request is sent and is only lowered in
        // onWebRequestResponse, so a missing helper or match leaves it unchanged.
        setLoadingNextData(true);
        helper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    private void getContestPdf() {
        if (getMatchModel() == null) return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;

        // A progress bar covers the PDF request and is dismissed in onWebRequestResponse for
        // request id 47.
        displayProgressBar(false);
        helper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        //Contest teams request
        if (webRequest.getWebRequestId() == 27) {
            // Loading and progress state are cleared before the base class and the 401/412 check
            // run, so they are reset even for responses that stop early.
            setLoadingNextData(false);
        }

        //Contest pdf request
        if (webRequest.getWebRequestId() == 47) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 end here after the base class has seen them, and neither
        // teams nor PDF data is applied.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;

        switch (webRequest.getWebRequestId()) {
            case 27:
                handleContestTeamsResponse(webRequest);
                break;
            case 47:
                handleContestPdfResponse(webRequest);
                break;
        }
    }

    private void handleContestTeamsResponse(WebRequest webRequest) {
        ContestTeamsResponseModel responseModel = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null || responseModel.isError()) {
            // The page that did not arrive is asked for again on the next load.
            if (currentPages > 0) currentPages = currentPages - 1;
        } else {
            List<ContestTeamModel> contestTeamModels = responseModel.getData();
            if (contestTeamModels == null || contestTeamModels.size() == 0) {
                // An empty page marks the end: totalPages becomes the current page, which makes
                // loadMoreData stop requesting.
                totalPages = currentPages;
            }

            //First time loading
            if (currentPages == 1) {
                tv_all_teams_title.setText("All Teams (" + responseModel.getTotal_teams() + ")");
                addData(contestTeamModels);
                setupEditTeamNameView();
            } else {
                updateData(contestTeamModels);
            }
        }
    }

    private void addData(List<ContestTeamModel> contestTeamModels) {
        // The list is cleared even when the new data is null, so a null first page leaves an empty
        // leaderboard.
        this.contestTeamModels.clear();
        if (contestTeamModels != null) this.contestTeamModels.addAll(contestTeamModels);

        if (isFinishing() || adapter == null) return;

        updateViewVisibitity(recycler_view, View.GONE);
        adapter.notifyDataSetChanged();
        updateViewVisibitity(recycler_view, View.VISIBLE);
    }

    private void updateData(List<ContestTeamModel> contestTeamModels) {
        if (contestTeamModels != null && contestTeamModels.size() > 0) {
            // Size before appending: the new rows occupy indexes fromIndex onward, so a list of 20
            // plus a page of 10 inserts positions 20 to 29.
            int fromIndex = this.contestTeamModels.size();
            this.contestTeamModels.addAll(contestTeamModels);
            int fromToIndex1 = this.contestTeamModels.size();
            if (fromIndex >= fromToIndex1) return;

            if (isFinishing() || adapter == null) return;
            // Re-binds the row that was last before the append so it is drawn again now that it is
            // no longer the final item.
            adapter.notifyItemChanged(fromIndex - 1);
            adapter.notifyItemRangeInserted(fromIndex, contestTeamModels.size());
        }
    }

    private void handleContestPdfResponse(WebRequest webRequest) {
        ContestPdfResponseModel responseModel = webRequest.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            ContestModel contestModel = responseModel.getData();
            // Only a non-empty PDF link starts a download; an empty link or an error response
            // shows the server's message instead.
            if (isValidString(contestModel.getContest_pdf())) {
                startFileDownload(contestModel.getContest_pdf());
            } else {
                if (isFinishing()) return;
                showErrorMsg(responseModel.getMessage());
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the switch-team result (105) and the edit-team-name result (102) tell the host
        // activity through teamSwitchSuccessfully when they return RESULT_OK.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        }
    }

    private void startFileDownload(String pdfUrl) {
        final ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        // Without connectivity the host shows its network error and nothing is queued.
        if (!connectionDetector.isConnectingToInternet()) {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
            return;
        }

        showCustomToast("Contest pdf downloading...");
        Uri downloadUri = Uri.parse(pdfUrl);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // The last path segment of the URL names the download; a URL without one falls back to
        // "File".
        String title = downloadUri.getLastPathSegment(); //Checks if this is null, if yes then assign other name.
        if (title == null) {
            title = "File";
        }
        request.setDescription("Downloading - " + title);
        request.setTitle(title);
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes, so the
        // user can open the finished file from it.
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue hands the download to the system DownloadManager; this fragment does not track
        // its progress or result.
        manager.enqueue(request);

    }
}
