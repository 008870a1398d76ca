/*
 * Shows one contest's teams for the match held by the application singleton, fetched a page at a
 * time and listed in a RecyclerView. The fragment and ContestDetailAdapter share a single list.
 * Page 1 replaces the list's contents and later pages are appended to it. currentPages, totalPages
 * and loadingNextData decide when another page is requested, either by a refresh or by the scroll
 * listener near the end of the list. Row clicks open the switch-team screen, a user profile or a
 * team preview, depending on the view clicked and whether the match is still a fixture. A download
 * row asks the server for the contest PDF and queues it with the system DownloadManager.
 */
package com.app.ui.main.soccer.contest.contestdetail.fragments;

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
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestdetail.adapter.ContestDetailAdapter;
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

/**
 * Leaderboard fragment.
 */

public class LeaderboardFragment extends AppBaseFragment
{
    RecyclerView recycler_view;
    RelativeLayout rl_team_name_edit;
    TextView tv_team_name;
    ImageView iv_edit_team_name;
    LinearLayout ll_view_teams;
    LinearLayout ll_view_teams_download;
    TextView tv_all_teams_title, tv_all_rank_title, tv_all_teams_rank;

    /**
     * Created once, on the first start, then reused, and it only ever targets rl_team_name_edit.
     */
    ObjectAnimator animation;

    /**
     * This same instance is handed to the adapter and is never reassigned, so every change made
     * here must be followed by an adapter notify call to appear on screen.
     */
    List<ContestTeamModel> contestTeamModels = new ArrayList<>();
    ContestDetailAdapter adapter;

    /**
     * 1000 works as an open upper bound until a page comes back empty, at which point it is set to
     * currentPages and loadMoreData stops requesting more.
     */
    private int totalPages = 1000;
    /**
     * 0 means nothing has been requested yet and 1 is the first page. The value is raised before
     * each later request and sent to the server as the page number.
     */
    private int currentPages = 0;
    /**
     * Set true when a teams request is sent and cleared when a response with id 27 arrives. While
     * it is true, the scroll listener requests nothing.
     */
    private boolean loadingNextData = false;

    /**
     * Read from the application singleton on every call, so it can be null, and most callers check
     * it before use.
     */
    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The contest id comes from the "DATA1" argument and is -1 when there are no arguments or no
     * such key. Both the teams request and the PDF request use it.
     */
    public long getMatchContestId()
    {
        long contestId = -1;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            contestId = bundle.getLong("DATA1", -1);
        }
        return contestId;
    }

    /**
     * Read from the "DATA2" argument, defaulting to -1, and exposed to the adapter through
     * getTotalWinner.
     */
    public long getTotalWinners()
    {
        long totalWinners = -1;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            totalWinners = bundle.getLong("DATA2", -1);
        }
        return totalWinners;
    }

    /**
     * Returns null while the fragment is detached. Otherwise it casts the host to
     * ContestDetailActivity, so hosting the fragment in any other activity would throw a
     * ClassCastException here.
     */
    public ContestCategoryModel getContestDetail()
    {
        if (getActivity() == null)
        {
            return null;
        }
        return ((ContestDetailActivity) getActivity()).getContestCategoryModel();
    }

    /**
     * When the fragment already has a view, that view is returned instead of inflating a new one,
     * so the views bound in initializeComponent stay valid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // reuse the already created view instead of inflating a new one.
        if (getView() != null)
        {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Views are bound and the recycler is set up before refreshData, because the first request
     * touches the adapter through setLoadingNextData and its response notifies the adapter in
     * addData.
     */
    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        rl_team_name_edit = (RelativeLayout) getView().findViewById(R.id.rl_team_name_edit);
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        iv_edit_team_name = (ImageView) getView().findViewById(R.id.iv_edit_team_name);
        // Kept hidden until the first page arrives, when setupEditTeamNameView decides whether to
        // show it.
        updateViewVisibitity(rl_team_name_edit, View.GONE);

        ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
        ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
        tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
        tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);
        tv_all_teams_rank = (TextView) getView().findViewById(R.id.tv_all_teams_rank);

        setViewTeams();
        initializeRecyclerView();
        ll_view_teams_download.setOnClickListener(this);

        refreshData();

        // Before the deadline the rank title and rank column are hidden. When the match model is
        // null, their visibility is left as the layout sets it.
        if(getMatchModel() != null)
        {
            if (getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(tv_all_rank_title, View.GONE);
                updateViewVisibitity(tv_all_teams_rank, View.GONE);
            }
            else
            {
                updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
                updateViewVisibitity(tv_all_teams_rank, View.VISIBLE);
            }
        }
    }

    /**
     * Shows the pulsing team-name banner only when the match is a fixture, the list is not empty,
     * the first row's customer id equals the user's id, and the user has not already changed the
     * team name. In every other case it clears the click listener, hides the banner and stops the
     * animation. Any exception, such as a NullPointerException from a null match model, is
     * swallowed and leaves the views as they were.
     */
    private void setupEditTeamNameView()
    {
        try
        {
            if(getMatchModel().isFixtureMatch() && contestTeamModels != null && contestTeamModels.size() != 0)
            {
                UserModel userModel = getUserModel();
                if(userModel == null)
                {
                    return;
                }

                // Only the first row is compared with the current user.
                ContestTeamModel teamModel = contestTeamModels.get(0);
                if(userModel.getId() == teamModel.getCustomer_id() && !userModel.isTeamChange())
                {
                    // to protect recursive visibility update.
                    if(rl_team_name_edit.getVisibility() != View.VISIBLE)
                    {
                        tv_team_name.setText(userModel.getTeam_name());
                        iv_edit_team_name.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // when click it should open the EditTeamNameActivity
                                goToEditTeamNameActivity(null);
                            }
                        });

                        updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
                        animateEditTeamNameView(true);
                    }
                }
                else
                {
                    iv_edit_team_name.setOnClickListener(null);
                    updateViewVisibitity(rl_team_name_edit, View.GONE);
                    animateEditTeamNameView(false);
                }
            }
            else
            {
                iv_edit_team_name.setOnClickListener(null);
                updateViewVisibitity(rl_team_name_edit, View.GONE);
                animateEditTeamNameView(false);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * When starting, any running animator is ended first and then started again. It scales the
     * banner's width toward 1.1 over 1000 ms, repeating without end in reverse mode, so the banner
     * pulses back and forth.
     */
    private void animateEditTeamNameView(boolean isStart)
    {
        if(isStart)
        {
            // to start the animation
            if(animation != null)
            {
                animation.end();
            }

            if (animation == null)
            {
                animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
                animation.setDuration(1000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.REVERSE);
            }
            animation.start();
        }
        else
        {
            // to end the animation
            if(animation != null)
            {
                animation.end();
            }
        }
    }

    /**
     * Does nothing once the user has changed the team name. Request code 102 is handled in
     * onActivityResult.
     */
    private void goToEditTeamNameActivity(Bundle bundle)
    {
        if(getUserModel().isTeamChange())
        {
            return;
        }

        Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        if (isFinishing())
        {
            return;
        }
        startActivityForResult(intent, 102);
        if (getActivity() == null)
        {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Every time this page is selected, the list reloads from page 1.
     */
    @Override
    public void onPageSelected()
    {
        refreshData();
    }

    /**
     * Only a page-1 request that is still in flight blocks a refresh. If a later page is loading,
     * its counters are reset anyway and page 1 is requested again.
     */
    public void refreshData()
    {
        // check whether already in progress or not.
        if (currentPages == 1 && loadingNextData)
        {
            return;
        }

        currentPages = 0;
        totalPages = 1000;
        loadMoreData();
    }

    private void initializeRecyclerView()
    {

        // The anonymous adapter takes its values from the fragment: a 30 dp bottom margin for the
        // last item, the total winners, and the match progress (falling back to the adapter's own
        // default when the match is null). It also returns the fragment's user model.
        adapter = new ContestDetailAdapter(getActivity(), contestTeamModels)
        {
            @Override
            public int getLastItemBottomMargin()
            {
                return DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public long getTotalWinner()
            {
                return LeaderboardFragment.this.getTotalWinners();
            }

            @Override
            public String getMatchProgress()
            {
                if (LeaderboardFragment.this.getMatchModel() != null)
                {
                    return LeaderboardFragment.this.getMatchModel().getMatch_progress();
                }
                else
                {
                    return super.getMatchProgress();
                }
            }

            @Override
            public UserModel getUserModel()
            {
                return LeaderboardFragment.this.getUserModel();
            }
        };
        // With no item animator, the item-changed and range-inserted notifications in updateData
        // take effect without animation.
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Clicks are routed by the id of the view passed to the listener. Any exception, such as
        // an out-of-range position, is swallowed.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                try
                {
                    ContestTeamModel contestTeamModel = contestTeamModels.get(position);

                    switch (v.getId())
                    {
                        case R.id.iv_switch_team:
                            if (getContestDetail() == null)
                            {
                                return;
                            }

                            // the first contest of the category is used for switching
                            ContestModel contestModel = getContestDetail().getContests().get(0);
                            // Keys: "DATA" holds the match id, "DATA1" the first contest's match
                            // contest id, "DATA2" its joined teams, and "DATA3" the clicked row's
                            // team id as a string. The result comes back with code 105.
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

                        default:
                            // Before the deadline, only the user's own team can be previewed. The
                            // rank is added only once the match is no longer a fixture.
                            MatchModel matchModel = getMatchModel();
                            if (matchModel == null)
                            {
                                return;
                            }

                            if (matchModel.isFixtureMatch() && !contestTeamModel.isMyTeam(adapter.getUserModel().getId()))
                            {
                                showErrorMsg("You can't view the teams of other players before deadline.");
                            }
                            else
                            {
                                bundle = new Bundle();
                                bundle.putLong("DATA1", contestTeamModel.getTeam_id());
                                if (!matchModel.isFixtureMatch())
                                {
                                    bundle.putLong("DATA2", contestTeamModel.getNew_rank());
                                }
                                bundle.putString("DATA3", contestTeamModel.getFullTeamName());
                                bundle.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));

                                openTeamPreviewDialog(bundle);
                            }
                            break;
                    }
                }
                catch (Exception e)
                {
                }
            }
        });

        setupPagination();
    }

    /**
     * Only the opacity changes: half before the deadline and full afterwards. It is left untouched
     * when the match is null.
     */
    private void setViewTeams()
    {
        if(getMatchModel() != null)
        {
            if(getMatchModel().isFixtureMatch())
            {
                ll_view_teams.setAlpha(0.5f);
            }
            else
            {
                ll_view_teams.setAlpha(1f);
            }
        }
    }

    /**
     * The base class sees every click first, and only the download row is handled here.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.ll_view_teams_download:
                handleViewTeamsClick();
                break;
        }
    }

    /**
     * The "DATA" customer id string is compared with the user's id as text, so "57" and a user id
     * of 57 open the user's own profile. A null user or a different id opens the following-user
     * screen instead.
     */
    private void goToUserProfile(Bundle bundle)
    {
        UserModel activeUserModel = getUserModel();
        String customerId = bundle.getString("DATA", "");
        if (activeUserModel != null && customerId.equals(String.valueOf(activeUserModel.getId())))
        {
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
        }
        else
        {
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
        }
    }

    /**
     * On each scroll, pull-to-refresh in the host is enabled only when the first item is fully
     * visible or no item is fully visible. After that, unless a load is already in flight, the
     * next page is requested once the last visible index is within 3 of the item count. For
     * example, with 20 items, a last visible index of 17 gives 20 <= 20 and loads, while 16 gives
     * 20 <= 19 and does not.
     */
    private void setupPagination()
    {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (recycler_view.getLayoutManager() == null)
                {
                    return;
                }

                if (getActivity() == null)
                {
                    return;
                }

                int pos = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // In first position, we allow to goes to pull to refersh.
                if(pos == 0 || pos == RecyclerView.NO_POSITION)
                {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(true);
                }
                else
                {
                    ((ContestDetailActivity) getActivity()).updateSwipeLayoutState(false);
                }

                int totalCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisiblePosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // check already in progress or not.
                if (loadingNextData)
                {
                    return;
                }

                // trigger next load;
                if (totalCount <= (lastVisiblePosition + 3))
                {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * From page 0 it moves to page 1 and resets the bound. Otherwise it advances only while
     * totalPages is greater than currentPages. If page 4 comes back empty, totalPages becomes 4
     * and nothing more is requested until refreshData sets currentPages back to 0.
     */
    public void loadMoreData()
    {
        if (currentPages == 0)
        {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        }
        else if (totalPages > currentPages)
        {
            currentPages = currentPages + 1;
            getContestTeams();
        }
    }

    /**
     * Passes the flag to the adapter as well as storing it, so both agree on whether a load is
     * running.
     */
    private void setLoadingNextData(boolean value)
    {
        // To prevent multiple loadings.
        if (adapter != null)
        {
            adapter.setLoadMore(value);
        }

        loadingNextData = value;
    }

    /**
     * Before the deadline this shows a message and makes no request.
     */
    private void handleViewTeamsClick()
    {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null)
        {
            return;
        }

        if (matchModel.isFixtureMatch())
        {
            showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
        }
        else
        {
            getContestPdf();
        }
    }

    /**
     * The caller builds the preview bundle. The listener sends edits to CreateTeamActivity with
     * the team id plus the team as Gson JSON, sends shares to ShareTeamActivity with the JSON, and
     * sends profile taps through goToUserProfile. The dialog is shown in the child fragment
     * manager.
     */
    private void openTeamPreviewDialog(Bundle bundle)
    {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener()
        {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel)
            {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customerId)
            {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", customerId);
                goToUserProfile(bundle);
            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Request code 103 is not one of the codes onActivityResult reacts to.
     */
    public void goToCreateTeamActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        if (isFinishing())
        {
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Uses the same request code 103 as goToCreateTeamActivity.
     */
    public void goToShareTeamActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        if (isFinishing())
        {
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    ///////////////////////////////////////////////////////////////////////
    //  Intent Handler
    ///////////////////////////////////////////////////////////////////////

    private void goToSwitchTeamActivity(Bundle bundle)
    {
        // The result comes back with request code 105 and is forwarded to the host in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 105);
    }

    ///////////////////////////////////////////////////////////////////////
    //  Webservice Handler
    ///////////////////////////////////////////////////////////////////////

    private void getContestTeams()
    {
        // The loading flag is set only when a request is actually sent. If the match or helper is
        // missing, nothing is sent, even though loadMoreData has already advanced currentPages.
        if (getMatchModel() == null)
        {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
        {
            return;
        }

        setLoadingNextData(true);
        // The current page number goes to the server, and this fragment receives the reply in
        // onWebRequestResponse.
        webRequestHelper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
    }

    /**
     * The progress bar shown here is dismissed when the response with id 47 arrives.
     */
    private void getContestPdf()
    {
        if (getMatchModel() == null)
        {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
        {
            return;
        }

        displayProgressBar(false);
        webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * The loading flag and progress bar are cleared before the super call and the 401/412 early
     * returns, so neither stays active when those paths end handling early.
     */
    @Override
    public void onWebRequestResponse(WebRequest response)
    {
        // 27: contest teams, 47: match contest pdf
        if (response.getWebRequestId() == 27)
        {
            setLoadingNextData(false);
        }
        if (response.getWebRequestId() == 47)
        {
            dismissProgressBar();
        }

        super.onWebRequestResponse(response);
        if (response.getResponseCode() == 401)
        {
            // no need to handled, it automatically handled inside.
            return;
        }
        else if (response.getResponseCode() == 412)
        {
            // no need to handled, it automatically handled inside.
            return;
        }

        switch (response.getWebRequestId())
        {
            case 27:
                handleContestTeamsResponse(response);
                break;

            case 47:
                handleContestPdfResponse(response);
                break;
        }
    }

    /**
     * A null or error response leaves the list unchanged. An empty page sets totalPages so
     * pagination stops. Page 1 replaces the list, updates the title from total_teams and re-checks
     * the team-name banner. Later pages are appended.
     */
    private void handleContestTeamsResponse(WebRequest response)
    {
        ContestTeamsResponseModel responseModel = response.getResponsePojo(ContestTeamsResponseModel.class);
        if (responseModel == null)
        {
            return;
        }
        else if (responseModel.isError())
        {
        }
        else
        {
            List<ContestTeamModel> joiners = responseModel.getData();
            if (joiners.size() == 0)
            {
                totalPages = currentPages;
            }

            if (currentPages == 1)
            {
                // For example, a total of 25 gives "All Teams (25)".
                tv_all_teams_title.setText("All Teams (" + String.valueOf(responseModel.getTotal_teams()) + ")");
                addData(joiners);
                setupEditTeamNameView();
            }
            else
            {
                updateData(joiners);
            }
        }
    }

    /**
     * The list is cleared and refilled even when the activity is finishing; only the adapter
     * notification is skipped. The recycler is hidden during notifyDataSetChanged and shown again
     * afterwards.
     */
    private void addData(List<ContestTeamModel> data)
    {
        contestTeamModels.clear();
        if(data != null)
        {
            contestTeamModels.addAll(data);
        }

        if (isFinishing())
        {
            return;
        }

        if (adapter != null)
        {
            updateViewVisibitity(recycler_view, View.GONE);
            adapter.notifyDataSetChanged();
            updateViewVisibitity(recycler_view, View.VISIBLE);
        }
    }

    /**
     * A null or empty page changes nothing. With 20 rows and 20 new ones, row 19 is reported as
     * changed and rows 20 to 39 as inserted.
     */
    private void updateData(List<ContestTeamModel> data)
    {
        if (data != null && data.size() > 0)
        {
            int oldSize = contestTeamModels.size();
            contestTeamModels.addAll(data);
            int newSize = contestTeamModels.size();

            if (isFinishing())
            {
                return;
            }

            if (adapter != null)
            {
                // refresh the previous last item and insert the new ones.
                if (oldSize < newSize)
                {
                    adapter.notifyItemChanged(oldSize - 1);
                    adapter.notifyItemRangeInserted(oldSize, data.size());
                }
            }
        }
    }

    /**
     * An error or missing data shows the server's message. A contest with a valid PDF URL starts
     * the download, and otherwise the server's message is shown.
     */
    private void handleContestPdfResponse(WebRequest response)
    {
        ContestPdfResponseModel responseModel = response.getResponsePojo(ContestPdfResponseModel.class);
        if (responseModel == null)
        {
            return;
        }
        else if (responseModel.isError() || responseModel.getData() == null)
        {
            if (isFinishing())
            {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
        else
        {
            ContestModel contestModel = responseModel.getData();
            if (isValidString(contestModel.getContest_pdf()))
            {
                startFileDownload(contestModel.getContest_pdf());
            }
            else
            {
                if (isFinishing())
                {
                    return;
                }
                showErrorMsg(responseModel.getMessage());
            }
        }
    }

    /**
     * A successful team switch (105) and a successful team-name edit (102) both tell the host
     * activity through teamSwitchSuccessfully. Cancelled results and code 103 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 105)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (getActivity() == null)
                {
                    return;
                }
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        }
        else if (requestCode == 102)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (getActivity() == null)
                {
                    return;
                }
                ((ContestDetailActivity) getActivity()).teamSwitchSuccessfully();
            }
        }
    }

    /**
     * With no connection, the host shows its network error. Otherwise the file is queued with
     * DownloadManager, titled by the URL's last path segment (for example "teams.pdf"), or "File"
     * when the URL has no path segment. A notification stays visible during the download and after
     * it completes.
     */
    private void startFileDownload(String url)
    {
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet())
        {
            ((AppBaseActivity) getActivity()).showNetWorkErrorMessage();
        }
        else
        {
            showCustomToast("Contest pdf downloading...");

            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            String fileName = downloadUri.getLastPathSegment();
            if (fileName == null)
            {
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

    /**
     * Inflated by the base fragment.
     */
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_leaderboard;
    }
}
