/*
 * Shows the contests of the selected match for one duo combination as a horizontal strip of
 * category headers above a vertical list of categories and their contests. The duo id comes from
 * the int argument "DATA". The list is fetched on resume, on page selection, on pull-to-refresh
 * and after a successful join. Each response with id 10 replaces contestCategoryModels and
 * rebuilds both adapters around it. Taps open filter, detail, invite, create-contest and share
 * screens, dialogs or tooltips. Joining runs through activity results: a created team (request
 * 103) or an add-cash return (106) opens the confirmation dialog, whose proceed callback sends the
 * join request; its reply (id 16) updates the wallet and refetches the list.
 */
package com.app.ui.main.soccer.contestduo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.CreateInviteContestDialog;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.soccer.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.soccer.contestduo.ContestActivity1Duo;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Several paths cast getActivity() to ContestActivity1Duo or AppBaseActivity, so a host of another
 * type ends those paths with a ClassCastException.
 */
public class ContestsFragmentDuo extends AppBaseFragment {

    ContestHeaderAdapter headerAdapter;
    private ContestCategoryAdapter adapter;
    /**
     * Starts empty so both adapters have a list before any response arrives.
     * handleMatchContestResponse reassigns it to the server list, then rebuilds the adapters and
     * click listeners around that same reference.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    private RecyclerView recycler_view, recycler_view_header;
    private TextView tv_no_item, tv_create_new_team;


    private SwipeRefreshLayout swipe_layout;


    private NestedScrollView nested_scroll_view;


    private RelativeLayout ll_enter_invite_code, ll_create_contest;

    private ImageView iv_trophy;
    private LinearLayout ll_contest_size, ll_enter_free;
    /**
     * Child fragment looked up by id in initializeComponent. It may be null, so pull-to-refresh
     * checks it before calling refreshPlayers.
     */
    FragmentDuoPlayers fragmentDuoPlayers;

    /**
     * Falls back to 0 both when the fragment has no arguments and when "DATA" is absent. The value
     * is sent with the contest fetch and passed to the filter screen as "DATA10".
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", 0);
        }
        return 0;
    }


    /**
     * The selected match is application-wide state. While it is null, getMatchContest and
     * callJoinContest return without sending anything.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    /**
     * Refetching on every resume means screens opened from here (detail, filter, create contest)
     * show current data when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMatchContest();
    }

    /**
     * Fires in addition to onResume. When both happen, each one sends its own fetch request.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Needs getView() to be non-null, because every lookup below goes through it. The swipe layout
     * is set up first so that showRefreshing can reach it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();

        // Looked up in the child fragment manager. A layout without frag_duo_players leaves this
        // null.
        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);


        nested_scroll_view = (NestedScrollView) getView().findViewById(R.id.nested_scroll_view);
        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);
        updateViewVisibitity(recycler_view_header, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        // Both adapters are built over the still-empty shared list. They are rebuilt with server
        // data in handleMatchContestResponse.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);


        ll_enter_invite_code = (RelativeLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);
        ll_create_contest = (RelativeLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = (TextView) getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        updateViewVisibitity(tv_create_new_team, View.GONE);

        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        ll_contest_size = (LinearLayout) getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);


        iv_trophy = (ImageView) getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);


    }

    /**
     * Pull-to-refresh reloads this fragment's contests and the child players fragment together.
     * The spinner stops only when hideRefreshing runs on an id 10 response.
     */
    private void setupSwipeLayout() {


        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }

            }
        });

    }

    /**
     * The null check allows calls before initializeComponent has found the swipe layout.
     */
    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Creates a new header adapter on each call. The click listener reads from the list passed in,
     * so a header position always indexes the list this adapter was built with.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> contestCategoryModels) {

        headerAdapter = new ContestHeaderAdapter(getActivity(), contestCategoryModels);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());

        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);

        ItemClickSupport.addTo(recycler_view_header)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Only taps on rl_heading do anything. The tapped header is marked
                        // selected, and the filter screen receives that category's fields under
                        // "DATA" to "DATA9", with "DATA8" fixed at 2. This path puts no "DATA10"
                        // duo id.
                        switch (v.getId()) {
                            case R.id.rl_heading: {
                                headerAdapter.setSelected(position);
                                ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                                bundle.putString("DATA1", contestCategoryModel.getName());
                                bundle.putString("DATA2", contestCategoryModel.getImage());
                                bundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                                bundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                                bundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());
                                bundle.putString("DATA6", contestCategoryModel.getDescription());
                                bundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());
                                bundle.putInt("DATA8", 2);
                                bundle.putBoolean("DATA9", contestCategoryModel.isCancelAdjutDescriptionAvl());
                                goToContestFilterActivityDuo(bundle);
                            }
                            break;
                        }
                    }
                });
    }


    /**
     * Builds the contest list adapter over the given list. The overrides fix the bottom spacing of
     * the last item and the view-more settings.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> contestCategoryModels) {

        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long contest_category_id) {
                return false;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);


        // onChildItemClicked receives the category index as groupPosition and the contest index as
        // childPosition. Every branch resolves the contest as
        // contestCategoryModels.get(groupPosition).getContests().get(childPosition).
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View v) {
                // Any exception in a branch is caught and ignored. A stale position or a failed
                // navigation therefore does nothing instead of crashing.
                try {
                    switch (v.getId()) {
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        }
                        break;


                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Copies the contest's entry-fee text onto the stagger bonus model
                            // before opening the dialog. Contests without a bonus ignore the tap.
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        }
                        break;

                        case R.id.ll_teams_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // With total_winners 5, the tooltip reads "5 teams wins in this
                            // contest".
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                        }
                        break;


                        case R.id.ll_wining:
                        case R.id.ll_winners_count: {
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Opens the breakup only when there is at least one winner. The
                            // contest id goes in as long "DATA" and the total prize as double
                            // "DATA1".
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);

                            }
                        }
                        break;

                        case R.id.tv_confirm_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                        }
                        break;


                        case R.id.tv_first_prize: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // With a first_winning_breakup of 500, the text is "First Prize = "
                            // followed by currency_symbol and 500.
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                        }
                        break;


                        case R.id.tv_single_multi: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Multi-team contests get the plural "entries" and single-team
                            // contests the singular "entry". For example, per_user_team_allowed 1
                            // reads "Max 1 entry allowed".
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                        }
                        break;

                        case R.id.tv_single_multi_text: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                        }
                        break;


                        // Any other view in a contest row, the row itself included, opens the
                        // contest detail. It passes the contest id as long "DATA1" and this
                        // class's simple name as "DATA2".
                        default: {
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                        }
                        break;
                    }


                } catch (Exception ignored) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                    // Opens the same filter screen as a header tap, with the same category fields
                    // plus the duo id under "DATA10".
                    case R.id.tv_view_more: {
                        ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                        bundle.putString("DATA1", contestCategoryModel.getName());
                        bundle.putString("DATA2", contestCategoryModel.getImage());
                        bundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                        bundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                        bundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());
                        bundle.putString("DATA6", contestCategoryModel.getDescription());
                        bundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());
                        bundle.putInt("DATA8", 2);
                        bundle.putBoolean("DATA9", contestCategoryModel.isCancelAdjutDescriptionAvl());
                        bundle.putInt("DATA10", getDuoCombId());
                        goToContestFilterActivityDuo(bundle);
                    }
                    break;
                }
            }
        });


    }


    /**
     * Starts team creation with request code 103, from the given fragment or, for null, from this
     * one. The result is delivered to the starting fragment, so only launches from this fragment
     * reach the 103 branch of onActivityResult. Returns early when the activity is finishing or
     * the given fragment is detached.
     */
    public void goToCreateTeamActivity(final Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        if (fragment != null && fragment.getActivity() == null) {
            return;
        }
        if (fragment != null)
            fragment.startActivityForResult(intent, 103);
        else
            startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shown on the host activity's fragment manager rather than the child manager, which requires
     * an AppBaseActivity host.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Displays the text in a cancelable tooltip below the view with an arrow. The width is limited
     * by DeviceScreenUtil.getWidth(.9f).
     */
    private void showTobeEarnTooltip(View view, String getFirst_winning_breakup) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(getFirst_winning_breakup)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }


    /**
     * A null fragment makes this a no-op. A RESULT_OK result under request code 104 shows the
     * congratulation dialog in onActivityResult.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Uses the child fragment manager, so the dialog is tied to this fragment's lifecycle.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {

        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * The bonus model is handed to the dialog by a setter, not through the bundle, which is empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Shows the empty-state text when the adapter reports a data count of 0, and hides it
     * otherwise.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * Compares the host activity's team count with the match's team limit. This requires a
     * ContestActivity1Duo host, and nothing happens while no match is selected.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getActivity() == null) {
                return;
            }
            if (((ContestActivity1Duo) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_trophy: {
                showCreateContestDialog();
            }
            break;

            // The contest-size and enter-free entries open the filter for category "0" with the
            // duo id. They differ only in "DATA8": 2 here, 1 for ll_enter_free.
            case R.id.ll_contest_size: {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 2);
                bundle.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(bundle);
            }
            break;

            case R.id.ll_create_contest: {
                if (getActivity() == null) {
                    return;
                }
                goToCreateContestActivity(null);
            }
            break;

            case R.id.ll_enter_free: {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                bundle.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(bundle);
            }
            break;


            case R.id.ll_enter_invite_code: {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The invite screen receives false under "DATA". Opening it requires an
                // AppBaseActivity host.
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
            }
            break;

            case R.id.tv_create_new_team: {
                if (getActivity() == null) {
                    return;
                }
                goToCreateTeamActivity(this, null);
            }
            break;
        }
    }

    /**
     * Offers the same invite and create-contest actions as the buttons on this screen. The dialog
     * is dismissed after any choice, including ids that match neither branch.
     */
    private void showCreateContestDialog() {
        CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.ll_enter_invite_code) {
                    if (getActivity() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", false);
                    ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                } else if (id == R.id.ll_create_contest) {
                    if (getActivity() == null) {
                        return;
                    }
                    goToCreateContestActivity(null);
                }
                dialog.dismiss();
            }
        });
        // The listener is attached before this check, so a dialog left unshown because the
        // activity is finishing is simply discarded.
        if (isFinishing())
            return;
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_soccer;
    }

    /**
     * Sends the match's id, its unique match id and the duo id. The spinner starts before sending,
     * and handleMatchContestResponse stops it when the id 10 reply arrives.
     */
    public void getMatchContest() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        showRefreshing();
        webRequestHelper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);

    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 10: {
                // Parses the id 10 body into a MatchContestResponseModel and stores it back on the
                // request. handleMatchContestResponse then reads it with the no-argument getter
                // and a cast.
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel == null) {
                    return;
                }
                webRequest.setResponsePojo(matchContestResponseModel);
            }
            break;


        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar from callJoinContest is dismissed before the response-code check. Id 16
        // replies with code 401 or 412 therefore still clear it.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {

            case 10: {
                hideRefreshing();
                handleMatchContestResponse(webRequest);
            }
            break;

            case 16: {
                handleCustomerJoinContestResponse(webRequest);
            }
            break;


        }
    }

    /**
     * Runs only for id 10 replies. A reply without an error updates the host's joined-contest
     * count, takes the server's category list and rebuilds both adapters.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }

        if (!matchContestResponseModel.isError()) {
            if (getActivity() == null) {
                return;
            }


            MatchContestResponseModel.DetailBean detail = matchContestResponseModel.getDetail();
            if (getActivity() == null || detail == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());


            // The click listeners read the list passed to the initializers. Rebuilding the
            // adapters right after this assignment is what points both adapters and their
            // listeners at the new data.
            contestCategoryModels = matchContestResponseModel.getData();

            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();
        } else {
            if (isFinishing()) {
                return;
            }
            // The server message is shown only while the activity is not finishing.
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }


    /**
     * Parses the body directly with the class argument, because id 16 replies get no pre-response
     * step. On success it shows a toast, closes the confirmation dialog, updates the wallet,
     * refetches the contests and shows the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                // Closes the confirmation only if it is still showing. Any exception from a dialog
                // that is already detached is swallowed.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ignored) {

            }
            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null) {
                // The wallet is overwritten and saved to preferences only when both the returned
                // wallet and the local user model exist.
                if (customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                    userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                    ((AppBaseActivity) getActivity()).updateUserInPrefs();
                }
            }
            getMatchContest();


            // The host is checked again after the refetch before the congratulation dialog is
            // shown.
            if (getActivity() == null) {
                return;
            }

            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);


        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    /**
     * Holds the most recent confirmation dialog. openConfirmJoinContest sets it; lowBalance and
     * the join reply dismiss it, and each new confirmation replaces it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Handles three request codes. 103 (team created) and 106 (returned from add cash) both lead
     * to the join confirmation; 104 (team chosen) shows the congratulation dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // Missing keys default to -1 or "". For example, a result without "DATA2" gives
                // matchContestId -1, and openConfirmJoinContest then shows nothing.
                final long matchContestId = bundle.getLong("DATA2", -1);
                final long teamId = bundle.getLong("DATA1", -1);
                String teamAbrev_n = bundle.getString("DATA4", "");
                final String entry_fees = bundle.getString("DATA5", "");
                String con_max_winning_amount = bundle.getString("DATA6", "");
                String con_first_winning_breakup = bundle.getString("DATA7", "");
                String con_par_bonus_amount = bundle.getString("DATA8", "");
                // The confirmation opens only when isValidString rejects at least one of
                // entry_fees and con_max_winning_amount. When both pass, this result leads to no
                // action.
                if (!isValidString(entry_fees) || !isValidString(con_max_winning_amount)) {
                    openConfirmJoinContest(entry_fees, matchContestId, teamId);
                }
            }

        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);

            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // Add cash returns the contest id, team id and fee under "DATA", "DATA1" and
                // "DATA2", which are different keys from the 103 result.
                final long matchContestId = bundle.getLong("DATA", -1);
                final long teamId = bundle.getLong("DATA1", -1);
                final String entry_fees = bundle.getString("DATA2", "");
                openConfirmJoinContest(entry_fees, matchContestId, teamId);
            }
        }
    }

    /**
     * Shows nothing unless both ids are set, that is, neither is -1. The dialog receives the
     * contest id as long "DATA", the fee as "DATA4" and the team id as a string under "DATA3".
     */
    private void openConfirmJoinContest(String entry_fees, long matchContestId, long teamId) {
        if (matchContestId != -1 && teamId != -1) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA", matchContestId);
            bundle.putString("DATA4", entry_fees);
            bundle.putString("DATA3", String.valueOf(teamId));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    // Only proceeding from the dialog sends the join request, and it uses the
                    // values captured when the dialog was built.
                    callJoinContest(entry_fees, matchContestId, teamId);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();

                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    String pre_joined = gson.toJson(preJoinedModel);
                    bundle.putString("DATA", pre_joined);
                    bundle.putLong("DATA1", teamId);
                    bundle.putLong("DATA2", matchContestId);
                    bundle.putString("DATA3", entry_fees);

                    if (getActivity() == null) {
                        return;
                    }
                    ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragmentDuo.this, bundle, 106);

                }
            });
            confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }

    /**
     * The team id is sent as a string, and the fee only when isValidString accepts it. The
     * progress bar shown here is cleared when the id 16 reply arrives.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees))
            customerJoinContestRequestModel.entry_fees = entry_fees;
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }
}
