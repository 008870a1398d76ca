/*
 * Lists the contests of the match held in MyApplication's selected match, loading them through
 * getMatchContest on resume, on page selection and on swipe refresh. Request id 10 fills
 * contestCategoryModels, rebuilds the horizontal header list and the vertical category list,
 * toggles the empty text and the create-team button, and copies team and joined-contest counts
 * onto the host, which must be a ContestActivity1 because several methods cast to it. Joining
 * starts from a contest's join view, which goes to team creation (request 103) or team choice
 * (request 104). A 103 result, or a 106 add-cash result, opens ConfirmationJoinContestDialog,
 * whose onProceed sends the join request. Its id-16 reply updates the wallet, reloads the list and
 * shows the congratulation dialog.
 */
package com.app.ui.main.kabaddi.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.kabaddi.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on AppBaseFragment for view inflation via getLayoutResourceId, for web request callbacks
 * and for helpers such as isFinishing, updateViewVisibitity and currency_symbol; this fragment is
 * the click listener for its own buttons.
 */
public class ContestsFragment extends AppBaseFragment {
    private SwipeRefreshLayout swipe_layout;
    private TextView tv_no_item;
    private LinearLayout ll_enter_free, ll_contest_size, ll_contest_code, ll_contest_create;
    private RelativeLayout ll_enter_invite_code, ll_create_contest;
    private LinearLayout tv_create_new_team;
    private LinearLayout tv_go_to_duo;
    private ImageView iv_trophy;

    /**
     * recycler_view_header shows categories as a horizontal strip, and recycler_view shows
     * categories with their contests nested inside.
     */
    private RecyclerView recycler_view, recycler_view_header;
    private NestedScrollView nested_scroll_view;
    private ContestCategoryAdapter adapter;
    private ContestHeaderAdapter headerAdapter;

    /**
     * Shared data for both adapters and for every click handler, which index into this field by
     * position rather than asking the adapter. A successful load replaces the reference, so both
     * adapters are rebuilt over the new list to keep positions matching.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Read fresh from the application singleton on every call, so it follows whatever match is
     * currently selected; it can be null, which most callers check before use.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    /**
     * Hands back the existing view when the fragment already has one, so the hierarchy and its
     * listeners are kept instead of being inflated and initialised again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads on every resume, so results such as a team created or a contest joined in another
     * screen show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMatchContest();
    }

    /**
     * Also reloads when this page is selected in the host's pager, so a visible page can be loaded
     * both here and in onResume.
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
     * Must run after the view exists, because every lookup goes through getView(); getMatchModel()
     * is dereferenced without a null check for the duo button.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();

        nested_scroll_view = (NestedScrollView) getView().findViewById(R.id.nested_scroll_view);
        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);
        // The header strip starts hidden.
        updateViewVisibitity(recycler_view_header, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        // Both adapters are created over the still-empty list so the RecyclerViews have adapters
        // before the first response arrives; handleMatchContestResponse replaces them later.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = (RelativeLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = (RelativeLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = (LinearLayout) getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);

        tv_go_to_duo = (LinearLayout) getView().findViewById(R.id.tv_go_to_duo);
        // The duo entry appears only when the match reports at least one duo contest; with zero,
        // the listener is also removed so a hidden view cannot trigger navigation.
        if (getMatchModel().getContest_count_duo() == 0) {
            updateViewVisibitity(tv_go_to_duo, View.GONE);
            tv_go_to_duo.setOnClickListener(null);
        } else {
            updateViewVisibitity(tv_go_to_duo, View.VISIBLE);
            tv_go_to_duo.setOnClickListener(this);
        }

        // Kept hidden until setCreateTeamButton runs with the team count from the first response.
        updateViewVisibitity(tv_create_new_team, View.GONE);

        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        ll_contest_size = (LinearLayout) getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);

        iv_trophy = (ImageView) getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);

        ll_contest_code = (LinearLayout) getView().findViewById(R.id.ll_contest_code);
        ll_contest_code.setOnClickListener(this);

        ll_contest_create = (LinearLayout) getView().findViewById(R.id.ll_contest_create);
        ll_contest_create.setOnClickListener(this);

    }

    /**
     * The pull gesture triggers the same getMatchContest load used on resume; the request's id-10
     * response turns the spinner off through hideRefreshing.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Null checks let these be called before initializeComponent has bound the layout.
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
     * Touching a category heading marks it selected and opens the filter screen for that category.
     * The same extras are sent by the view-more handler in initializeRecyclerView, including 2
     * under DATA8, the value the prize-size shortcut in onClick also sends.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> contestCategoryModels) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), contestCategoryModels);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);
        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.rl_heading:
                        headerAdapter.setSelected(position);
                        // Reads the fragment field, not the parameter; both refer to the same list
                        // because this method is called again whenever the field is replaced.
                        ContestCategoryModel contestCategoryModel = ContestsFragment.this.contestCategoryModels.get(position);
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
                        goToContestFilterActivity(bundle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the category list adapter with fixed layout behaviour and wires child clicks (one
     * contest inside a category) and group clicks (the category row itself).
     */
    private void initializeRecyclerView(final List<ContestCategoryModel> contestCategoryModels) {
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Gives the last card enough bottom room to clear the floating create-team button:
                // for example, a 48 px button plus 20 dp at density 2 (40 px) gives 88 px.
                // getHeight returns 0 until the button has been laid out, leaving only the 20 dp.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long totalContest) {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // groupPosition picks the category and childPosition the contest inside it. Every case
        // that needs the contest fetches it inside try/catch, so a lookup that throws, for example
        // on a list that was just replaced, simply makes the click do nothing.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition,
                                           int childPosition, View v) {
                switch (v.getId()) {
                    case R.id.iv_contest_share:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        } catch (Exception ex) {
                        }
                        break;
                    // The checks run in order: the contest is full, the user cannot add another
                    // entry, and then the host's own availability check; any failing check
                    // silently ends the click.
                    case R.id.ll_join:
                        try {
                            final ContestModel contestModel = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.isContestFull()) {
                                return;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel)) {
                                return;
                            }
                            // With no teams yet, the user first creates one, and the contest id
                            // travels as DATA2 so the 103 result can continue into joining.
                            // Otherwise ChooseTeamActivity receives the id, the already-joined
                            // teams and the multi-team flag, and its 104 result shows the
                            // congratulation dialog.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(ContestsFragment.this, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(ContestsFragment.this, bundle);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case R.id.tv_single_multi:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The wording differs only in singular or plural: a multi-team contest
                            // with a limit of 3 reads "Max 3 entries allowed", while a
                            // single-entry contest reads "Max 1 entry allowed".
                            if (model.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.ll_teams_win:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, model.getTotal_winners() + " teams wins in this contest");
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.ll_confrim_win:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.tv_single_multi_text:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest");
                        } catch (Exception ex) {
                        }
                        break;

                    case R.id.tv_first_prize:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // currency_symbol is inherited from the base fragment and is prefixed
                            // to the first-prize value from the model.
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + model.getFirst_winning_breakup());
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.ll_winners_count:
                    case R.id.ll_wining:
                        try {
                            ContestModel contestModel = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner, and it receives the contest id and the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case R.id.ll_sbbonus_lay:
                        try {
                            ContestModel contestModel = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry-fee text onto its stagger bonus
                                // model, which changes the object held in the list, before handing
                                // it to the dialog.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case R.id.ll_flexible:
                        try {
                            if (getActivity() == null)
                                return;
                            ContestModel model = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                        } catch (Exception ex) {
                        }
                        break;
                    // Any other tapped view in a contest card opens the detail screen, passing the
                    // contest id and this class's simple name as the caller tag.
                    default:
                        try {
                            ContestModel contestModel = ContestsFragment.this.contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        } catch (Exception ex) {
                        }
                        break;
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_view_more:
                        ContestCategoryModel contestCategoryModel = ContestsFragment.this.contestCategoryModels.get(position);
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
                        goToContestFilterActivity(bundle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * isFinishing is checked both before and after the intent is built, and the transition is
     * applied only if the fragment is still attached after startActivity.
     */
    private void goToContestActivityDuo(Bundle bundle) {
        if (isFinishing())
            return;
        Intent intent = new Intent(getActivity(), ContestActivity1Duo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivity(intent);
        if (getActivity() == null)
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Started through the fragment with request code 103 so the result comes back to this
     * fragment's onActivityResult; passing null falls back to this fragment. A non-null fragment
     * that is detached ends the call without navigating.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        if (fragment != null && fragment.getActivity() == null)
            return;
        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shown on the host activity's fragment manager, not on this fragment's child manager as the
     * other dialogs are.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the tapped view, capped at 90% of the screen width and
     * styled with the app's primary colour and white text; every info-icon case in the contest
     * click handler uses it.
     */
    private void showTobeEarnTooltip(View view, String desciption) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(desciption)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104 tells onActivityResult that a team was chosen for a contest; an OK result
     * there only shows the congratulation dialog.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        if (fragment == null)
            return;
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Uses this fragment's child manager, so the dialog is tied to the fragment's lifecycle.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog contestWinnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        contestWinnerBreakupDialog.show(getChildFragmentManager(), contestWinnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bonus model is passed with a setter, not through the bundle, so it goes straight to
        // the dialog without being put in the bundle.
        StaggerBonusDialog contestStaggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        contestStaggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        contestStaggerBonusDialog.show(getChildFragmentManager(), contestStaggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Must run after the adapter has been rebuilt with new data; a count of zero shows the empty
     * text over the list.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * Shows the create-team button while the user has fewer teams than the match allows: with a
     * limit of 6, 2 teams show it and 6 teams hide it. The team count comes from the host, which
     * handleMatchContestResponse updates just before this runs.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() == null)
            return;
        if (getActivity() == null)
            return;
        if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    /**
     * Handles the fixed buttons of the layout; several pairs lead to the same screens, with the
     * invite-code paths all passing false under DATA.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enter_invite_code:
                if (getActivity() == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;

            case R.id.ll_create_contest:
                if (getActivity() == null)
                    return;
                goToCreateContestActivity(null);
                break;

            case R.id.tv_create_new_team:
                if (getActivity() == null)
                    return;
                goToCreateTeamActivity(this, null);
                break;

            case R.id.tv_go_to_duo:
                if (getMatchModel() != null) {
                    Bundle bundleduo = new Bundle();
                    bundleduo.putString("DATA", getMatchModel().getMatch_id());
                    goToContestActivityDuo(bundleduo);
                }
                break;

            // Both shortcuts open the filter screen with "0" as the category id, and DATA8
            // separates them: 1 for free entry and 2 for contest size.
            case R.id.ll_enter_free:
                Bundle bundleFree = new Bundle();
                bundleFree.putString("DATA", "0");
                bundleFree.putInt("DATA8", 1);
                goToContestFilterActivity(bundleFree);
                break;
            case R.id.ll_contest_size:
                Bundle bundlePrizeSize = new Bundle();
                bundlePrizeSize.putString("DATA", "0");
                bundlePrizeSize.putInt("DATA8", 2);
                goToContestFilterActivity(bundlePrizeSize);
                break;

            case R.id.iv_trophy:
                showCreateContestDialog();
                break;

            case R.id.ll_contest_create:
                goToCreateContestActivity(null);
                break;

            case R.id.ll_contest_code:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle2);
                break;

            default:
                break;
        }
    }

    /**
     * Lets the user pick between entering an invite code and creating a contest. The listener
     * reuses the layout's view ids to tell the choices apart and dismisses the dialog after either
     * choice.
     */
    private void showCreateContestDialog() {
        final CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int which) {
                if (which == R.id.ll_enter_invite_code) {
                    if (getActivity() == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", false);
                    ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                } else if (which == R.id.ll_create_contest) {
                    if (getActivity() == null) return;
                    goToCreateContestActivity(null);
                }
                dialog.dismiss();
            }
        });
        if (isFinishing()) return;
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());

    }

    public void goToCreateContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * For id-10 responses other than 401 and 412, parses the body into MatchContestResponseModel
     * and stores it back on the request. handleMatchContestResponse depends on this, because it
     * reads getResponsePojo() without a class and casts the result.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412)
            switch (webRequest.getWebRequestId()) {

                case 10:
                    MatchContestResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                    if (contestResponseModel != null) {
                        webRequest.setResponsePojo(contestResponseModel);
                    }
                    break;

                default:
                    break;
            }
    }

    /**
     * Does nothing without a selected match or a request helper; otherwise shows the spinner and
     * asks for the match's contests by its numeric id and its match_id, with this fragment
     * receiving the callbacks.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null) return;
            showRefreshing();
            helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * The join progress bar (id 16) is dismissed before the base handling and before the status
     * check, so it closes whatever the response code. Responses with code 401 or 412 then stop
     * after the base class has handled them.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        switch (webRequest.getWebRequestId()) {
            case 16:
                dismissProgressBar();
                break;
            default:
                break;
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        switch (webRequest.getWebRequestId()) {
            case 10:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
            default:
                break;
        }
    }

    /**
     * On success, stores the joined-contest and team counts on the host, replaces the data list,
     * rebuilds both adapters and then refreshes the empty view and the create-team button; on
     * error, the server's message is shown unless the fragment is finishing.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (getActivity() == null)
                return;
            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();
            if (getActivity() == null || detailBean == null)
                return;
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            // The adapters were built over the old list reference, so they are recreated here
            // rather than only notified.
            contestCategoryModels = responseModel.getData();
            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Held so that the join response and the low-balance callback can dismiss the dialog that
     * started the join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Parses the id-16 reply; on success it toasts the message, closes the confirmation dialog if
     * it is still showing, updates the wallet, reloads the contests and shows the congratulation
     * dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (getActivity() == null)
                return;
            showCustomToast(responseModel.getMessage());

            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            UserModel user = getUserModel();
            // The wallet is copied and saved only when the response carries one and a user model
            // exists; otherwise the stored balance is left as it was.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && user != null) {
                user.setWallet(responseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // Reloads so that joined counts and spot numbers reflect the new entry.
            getMatchContest();
            if (getActivity() == null)
                return;
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        } else {
            if (getActivity() == null)
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * Continues the join flow when one of three screens returns: team creation (103), team choice
     * (104) or add cash (106).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        final Bundle bundle = data.getExtras();
                        // -1 is the missing-value default, and openConfirmJoinContest refuses to
                        // continue when either id is -1.
                        final long match_contest_id = bundle.getLong("DATA2", -1);
                        final long teamId = bundle.getLong("DATA1", -1);
                        String contest_class = bundle.getString("DATA4", "");
                        final String entry_fees = bundle.getString("DATA5", "");
                        String winners_count = bundle.getString("DATA6", "");
                        String match_id = bundle.getString("DATA7", "");
                        String match_unique_id = bundle.getString("DATA8", "");
                        // The confirmation opens only when at least one of entry_fees and
                        // winners_count fails isValidString; the class, match id and unique id are
                        // read but not used here.
                        if (!isValidString(entry_fees) || !isValidString(winners_count)) {
                            openConfirmJoinContest(entry_fees, match_contest_id, teamId);
                        }
                    }
                }
            }
            break;

            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() == null)
                        return;
                    ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
                }
                break;

            // Returning from add cash reopens the confirmation with the same contest, team and
            // fee, so the user can retry the join once the balance has been topped up.
            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        final Bundle bundle = data.getExtras();
                        final long match_contest_id = bundle.getLong("DATA", -1);
                        final long teamId = bundle.getLong("DATA1", -1);
                        final String entry_fees = bundle.getString("DATA2", "");
                        openConfirmJoinContest(entry_fees, match_contest_id, teamId);
                    }
                }
                break;
        }
    }

    /**
     * Needs a real contest id and team id; either one at -1 ends the flow silently. The dialog
     * receives the contest id under DATA, the team id as a string under DATA3 and the fee under
     * DATA4.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {
        if (match_contest_id == -1 || teamId == -1)
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                if (getActivity() == null)
                    return;
                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Sends the join with the team id as a string, the match's match_id and the contest id. The
     * fee is included only when it passes isValidString, and nothing is sent without a selected
     * match; onWebRequestResponse routes id 16 to handleCustomerJoinContestResponse.
     */
    private void callJoinContest(String entry_fees, final long match_contest_id, final long teamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);

            CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
            requestModel.customer_team_id = String.valueOf(teamId);
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.match_contest_id = match_contest_id;
            if (isValidString(entry_fees)) {
                requestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(requestModel, this);
        }
    }

}
