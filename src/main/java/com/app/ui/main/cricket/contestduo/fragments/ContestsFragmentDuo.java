/*
 * Shows the contests of the currently selected match for one duo combination, whose id arrives as
 * the "DATA" argument. getMatchContest runs on resume, on page selection and on pull-to-refresh;
 * the handlers treat request id 10 as its response, which replaces contestCategoryModels and
 * rebuilds the header and category adapters over it. Row, header and button clicks read from that
 * same shared list to open the filter screen, contest detail, tooltips and dialogs. Joining runs
 * through onActivityResult (request 103 or 106), then the confirmation dialog, then
 * callJoinContest, whose request-16 response updates the wallet and fetches the list again.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.cricket.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.cricket.contestduo.ContestActivity1Duo;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsFragmentDuo extends AppBaseFragment {
    /**
     * Shared by both adapters and by every click handler, which index into it by adapter position;
     * a successful fetch reassigns it to a new list instead of refilling it.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ContestHeaderAdapter headerAdapter;
    private ContestCategoryAdapter adapter;
    private NestedScrollView nested_scroll_view;
    private RecyclerView recycler_view_header;
    private RecyclerView recycler_view;
    private TextView tv_no_item;
    private LinearLayout ll_contest_size;
    private ImageView iv_trophy;
    private LinearLayout ll_enter_free;
    private RelativeLayout ll_enter_invite_code;
    private RelativeLayout ll_create_contest;
    private TextView tv_create_new_team;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Kept in a field so that a successful join response can dismiss it; each call to
     * openConfirmJoinContest overwrites it, so only the latest dialog is reachable.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Looked up in the child fragment manager; it can be null if no such fragment is found, which
     * is why the refresh listener checks it.
     */
    FragmentDuoPlayers fragmentDuoPlayers;

    /**
     * Falls back to 0 when there are no arguments or no "DATA" key; the value goes into the
     * contest fetch and is forwarded as DATA10 to the filter screen.
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", 0);
        }
        return 0;
    }

    /**
     * Comes from the application-wide selection and not from the arguments, so fetches and joins
     * always use whichever match is selected at that moment; a null match makes both return early.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Fetching on every resume means that coming back from any screen this fragment opens reloads
     * the contest list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMatchContest();
    }

    /**
     * Also reloads when the hosting page becomes the selected one.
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo;
    }

    /**
     * Views are looked up through getView(), so this must run after the view exists. Both adapters
     * are built first over the still-empty list so the recycler views have adapters before any
     * data arrives.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
        nested_scroll_view = (NestedScrollView) getView().findViewById(R.id.nested_scroll_view);
        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);
        // The header row starts hidden.
        updateViewVisibitity(recycler_view_header, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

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
     * The spinner started here is turned off only by a request-10 response that passes the 401/412
     * check.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Contests and duo players are refreshed together; the players refresh is skipped
                // when the child fragment was not found.
                showRefreshing();
                getMatchContest();
                if(fragmentDuoPlayers!=null){
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }

    /**
     * The null guard makes this a no-op if it is called before setupSwipeLayout has bound the
     * layout.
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
     * Clicks read the category from the field contestCategoryModels and not from the parameter;
     * the two are the same object because handleMatchContestResponse assigns the field before
     * calling this.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> contestTypeModels) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), contestTypeModels);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);

        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                if (id == R.id.rl_heading) {
                    // Marks the tapped header as selected before the filter screen opens, using
                    // the same position as the list lookup.
                    headerAdapter.setSelected(position);
                    ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);

                    // DATA through DATA9 carry the tapped category's id (as a string), name,
                    // images, discount image size, description and flags; DATA8 is fixed at 2.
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
            }
        });
    }

    /**
     * The anonymous adapter always shows the view-more option but reports it disabled for any item
     * count. The last row's bottom margin is the create-team button's height plus 20 dp in pixels,
     * so if that height is 0, only the 20 dp remains.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> contestCategoryList) {
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryList) {
            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long totalItem) {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                return tv_create_new_team.getHeight() + (int) DeviceScreenUtil.getInstance().convertDpToPixel(20f);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // heading_position selects the category and child_position selects the contest inside it.
        // Any exception thrown while handling a click is caught and ignored, so that click simply
        // does nothing.
        ItemClickSupport clickListener = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int heading_position, int child_position, View view) {
                try {
                    switch (view.getId()) {
                        // The contest's entry fee text is copied onto its stagger-bonus model
                        // before the dialog opens; this changes the model held in the shared list.
                        case R.id.ll_sbbonus_lay:
                            ContestModel model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            if (model.getStagger_bonus() != null) {
                                model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            // The breakup dialog opens only when the contest has at least one
                            // winner; it receives the contest id and the total prize.
                            if (model.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", model.getMatch_contest_id());
                                bundle.putDouble("DATA1", model.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.tv_first_prize:
                            // Tooltips need the fragment's resources, so a detached fragment
                            // returns before building one.
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            // currency_symbol is not declared in this class. With "$" and a
                            // breakup of "100", the text reads "First Prize = $100".
                            showTobeEarnTooltip(view, "First Prize = " + currency_symbol + model.getFirst_winning_breakup());
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            showTobeEarnTooltip(view, model.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            // This view always uses the plural wording; the tv_single_multi case
                            // below picks the singular when multiple teams are not allowed.
                            String strText = "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(view, strText);
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            // A value of 1 with multi-team off gives "Max 1 entry allowed\nin this
                            // contest", where the newline splits the tooltip text.
                            if (model.isMultiTeamAllowed()) {
                                strText = "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            } else {
                                strText = "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest";
                            }
                            showTobeEarnTooltip(view, strText);
                            break;
                        case R.id.tv_confirm_win:
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            showTobeEarnTooltip(view, "Confirmed Contest");
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            Bundle bundle = new Bundle();
                            // The contest id is passed as a string here, while the detail and
                            // breakup paths pass it as a long.
                            bundle.putString("DATA", String.valueOf(model.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        // Any other view id, including a tap on the row itself, opens the contest
                        // detail with the contest id in DATA1 and this class's simple name in
                        // DATA2.
                        default:
                            model = contestCategoryModels.get(heading_position)
                                    .getContests().get(child_position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", model.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        };

        // Parent-level clicks react only to tv_view_more. The bundle matches the header click's,
        // with the duo combination id added as DATA10.
        clickListener.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                if (id == R.id.tv_view_more) {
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
            }
        });
    }

    // go to CreateTeam screen
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        // Uses request code 103, whose result onActivityResult turns into the join confirmation. A
        // non-null fragment that is attached receives the result itself; a null fragment makes
        // this fragment receive it. Nothing starts when the screen is finishing or the given
        // fragment is detached.
        Class<?> targetActivity = CreateTeamActivity.class;
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        if (this.isFinishing()) {
            return;
        }

        if (fragment != null && fragment.getActivity() == null) {
            return;
        }

        if(fragment!=null) {
            fragment.startActivityForResult(intent, 103);
        }else{
            startActivityForResult(intent, 103);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        // Shown on the host activity's fragment manager instead of this fragment's child manager,
        // so the host must be an AppBaseActivity for the cast to work.
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (this.isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View anchor, String text) {
        // The tooltip is capped at 90% of the screen width, sits below the anchor and closes on an
        // outside tap.
        new Tooltip.Builder(anchor)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding((int) getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Does nothing when fragment is null. Otherwise request code 104 routes an OK result to the
     * congratulation dialog in onActivityResult.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        if (fragment == null)
            return;

        Class<?> targetActivity = ChooseTeamActivity.class;
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        // Showing it on the child fragment manager ties the dialog to this fragment's lifecycle.
        winnerBreakupDialog.show(getChildFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bonus model goes in through a setter; the arguments bundle stays empty.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Must run after the adapter has been replaced, because the count comes from whichever adapter
     * is current.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * Returns early when there is no selected match or the fragment is detached; the cast requires
     * the host to be a ContestActivity1Duo, which supplies the team count that is compared with
     * the match's team limit.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null) {
            return;
        }

        long my_team_size = ((ContestActivity1Duo) getActivity()).getMy_team_size();
        if (my_team_size < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // ll_contest_size and ll_enter_free open the same filter screen with category "0" and the
        // duo combination id as DATA10; they differ only in DATA8, which is 2 or 1.
        switch (v.getId()) {
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }
                goToCreateTeamActivity(this, null);
                break;
            case R.id.ll_contest_size:
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 2);
                bundle.putInt("DATA10",getDuoCombId());
                goToContestFilterActivityDuo(bundle);
                break;
            case R.id.ll_enter_invite_code:
                if (getActivity() == null) {
                    return;
                }
                bundle = new Bundle();
                // "DATA" false is passed to the invite screen, the same as in the trophy dialog's
                // invite branch.
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;
            case R.id.ll_create_contest:
                if (getActivity() == null) {
                    return;
                }
                goToCreateContestActivity(null);
                break;
            case R.id.ll_enter_free:
                bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                bundle.putInt("DATA10",getDuoCombId());
                goToContestFilterActivityDuo(bundle);
                break;
            case R.id.iv_trophy:
                // The trophy opens a dialog offering the same invite-code and create-contest
                // actions as the two buttons handled above.
                showCreateContestDialog();
                break;
        }
    }

    private void showCreateContestDialog() {
        CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        // Every click reported by the dialog dismisses it, including ids neither branch handles; a
        // detached fragment returns before the dismiss, leaving the dialog open.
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

        // The listener is attached before this check, so a finishing screen only skips showing the
        // dialog.
        if (this.isFinishing()) {
            return;
        }
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    //WEBSERVICE CALLING
    //getMatchContest
    public void getMatchContest() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        showRefreshing();
        webRequestHelper.getMatchContestDuo(getMatchModel().getId(),getMatchModel().getMatch_id(), getDuoCombId(),this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 skip this parsing after the base class has run.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 10:
                // The parsed model is stored back on the request; handleMatchContestResponse reads
                // it without a class argument and casts it.
                MatchContestResponseModel responsePojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (responsePojo != null) {
                    webRequest.setResponsePojo(responsePojo);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The join progress bar is dismissed before the 401/412 check, so it closes even when that
        // check returns early.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 10:
                // Only a request-10 response hides the pull-to-refresh spinner; a request stopped
                // by a 401 or 412 leaves it spinning.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    /**
     * An error response shows its message unless the screen is finishing. A success updates the
     * host's joined-contest count (the host must be a ContestActivity1Duo), swaps in the new list
     * and rebuilds both adapters, then updates the empty view and the create-team button.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responsePojo = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }

        if (responsePojo.isError() == false) {
            if (getActivity() == null) {
                return;
            }

            MatchContestResponseModel.DetailBean detail = responsePojo.getDetail();

            if (getActivity() == null || detail == null) {
                return;
            }

            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());
            // Because the field is reassigned rather than refilled, new adapters are created over
            // the new list object instead of notifying the ones built earlier.
            contestCategoryModels = responsePojo.getData();
            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();

        } else {
            if (this.isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Parses the body with an explicit class, because the pre-response hook stores a parsed model
     * only for request 10.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (responsePojo.isError() == false) {
            if (getActivity() == null) {
                return;
            }

            showCustomToast(responsePojo.getMessage());

            // Dismisses the confirmation dialog only if it exists and is showing; any exception
            // from this is ignored, so the join result is still handled.
            try {
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing() == true) {
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
            }

            UserModel userModel = getUserModel();
            // The wallet is copied to the stored user and saved to preferences only when the
            // response data, its wallet and the user are all present.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responsePojo.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            // Reloads the contest list so the joined contest shows the new state.
            getMatchContest();
            if (getActivity() == null) {
                return;
            }
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Request 103 returns from team creation and 106 from adding cash, and both can open the join
     * confirmation; an OK result for request 104 shows the congratulation dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // -1 is the default when a key is missing, and openConfirmJoinContest rejects
                    // that value.
                    long choosedContestId = bundle.getLong("DATA2", -1);
                    long choosedTeamId = bundle.getLong("DATA1", -1);
                    String currency_symbol = bundle.getString("DATA4", "");
                    String entry_fees = bundle.getString("DATA5", "");
                    String serverTime = bundle.getString("DATA6", "");
                    String title = bundle.getString("DATA7", "");
                    String invite_code = bundle.getString("DATA8", "");

                    // The confirmation opens only when entry_fees or serverTime fails
                    // isValidString: a fee of "10" with an empty server time opens it, while two
                    // valid strings open nothing.
                    if (isValidString(entry_fees) == false || isValidString(serverTime) == false) {
                        openConfirmJoinContest(entry_fees, choosedContestId, choosedTeamId);
                    }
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
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // This result uses different keys from request 103: the contest id is under
                    // "DATA" and the fee under "DATA2".
                    long choosedContestId = bundle.getLong("DATA", -1);
                    long choosedTeamId = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entry_fees, choosedContestId, choosedTeamId);
                }
            }
        }
    }

    /**
     * Returns early if either id is -1. In the dialog bundle the team id is a string under DATA3
     * and the fee is under DATA4. Proceeding joins with the same three values. On low balance the
     * dialog closes and the add-cash screen opens with request code 106 and the pre-join model as
     * JSON, so a successful top-up comes back to the 106 branch and opens this dialog again.
     */
    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (match_contest_id == -1 || customer_team_id == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(customer_team_id));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, customer_team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", customer_team_id);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                // The add-cash screen needs an attached activity; the dialog is dismissed before
                // this check, so a detached fragment ends the flow with nothing open.
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragmentDuo.this, bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Returns early without a selected match. The progress bar shown here is closed when a
     * request-16 response arrives, and the handlers treat that id as the join response.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);

        CustomerJoinContestRequestModel customerJoinContestModel = new CustomerJoinContestRequestModel();
        customerJoinContestModel.customer_team_id = String.valueOf(customer_team_id);
        customerJoinContestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestModel.match_contest_id = match_contest_id;
        // An invalid fee is left out, so the request model's own default value is sent for
        // entry_fees.
        if (isValidString(entry_fees) == true) {
            customerJoinContestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerJoinContestModel, this);
    }


}
