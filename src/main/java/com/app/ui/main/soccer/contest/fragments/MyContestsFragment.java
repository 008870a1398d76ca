/*
 * Shows the contests the user has joined for the currently selected match, grouped by category in
 * a RecyclerView. Loads are started from resume, page selection, swipe-to-refresh and an OK result
 * from the choose-team screen, all through getCustomerMatchContest. The reply comes back through
 * onWebRequestResponse to handleCustomerMatchContestResponse, which refills the list shared with
 * the adapter, passes the joined-contest and team totals to the host ContestActivity1, and
 * switches the empty-state view. Clicks on views inside a contest row are routed by view id to the
 * contest detail, create or choose team screens, the winner breakup, share or stagger bonus
 * dialogs, or tooltips.
 */
package com.app.ui.main.soccer.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyContestsFragment extends AppBaseFragment {

    /**
     * Null until setupSwipeLayout runs, so showRefreshing and hideRefreshing check for null before
     * using it.
     */
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    ContestCategoryAdapter adapter;
    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2, tv_join_contest;
    /**
     * The adapter gets this same instance. Responses clear and refill it in place and never
     * reassign it, so the adapter keeps showing the current data; a new list object would cut the
     * adapter off from later updates.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    public MyContestsFragment() {
    }

    /**
     * Read from the application singleton on every call rather than cached, so it follows the
     * current selection; callers must handle null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment still holds a root view, that view is returned instead of a new one
        // being inflated.
        if (getView() != null)
            return getView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fresh after returning from the detail,
        // create-team or choose-team screens.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when this page of the pager becomes selected.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // getCustomerMatchContest shows the spinner again and sends the request;
                // hideRefreshing runs when the reply arrives, or right away if there is no
                // selected match.
                getCustomerMatchContest();
            }
        });
    }

    public void showRefreshing() {
        // May run before setupSwipeLayout has assigned the field, for example when a load starts
        // early, so a missing layout is skipped.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Views are looked up through getView(), so this runs only after the root view exists.
        setupSwipeLayout();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // The empty state stays hidden until a response, or a missing match, decides whether to
        // show it.
        updateViewVisibitity(ll_no_item, View.GONE);

    }


    private void initializeRecyclerView() {
        // Anonymous adapter subclass: the view-more option is hidden, view-more counts as enabled
        // for any category id, and the last item gets a 20dp bottom margin.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long contestCategoryId) {
                return true;
            }

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // groupPosition indexes the category and childPosition the contest within it. Each case
        // reads the contest again from contestCategoryModels at those positions.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                // Any exception, such as an index error from a position that is stale after a
                // refresh, is caught and the click is ignored.
                try {
                    switch (id) {
                        // Java matches case labels regardless of their order, so any clicked id
                        // not listed below opens contest detail. DATA1 holds the match contest id
                        // and DATA2 holds "MyContestsFragment".
                        default:

                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1", contestModel1.getMatch_contest_id());
                            bundle1.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle1);
                            break;
                        case R.id.ll_join:

                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            // The join path returns without acting when the contest is full, the
                            // user cannot join it again, the host is gone, or the host's own join
                            // check fails.
                            if (contestModel.isContestFull())// validation: do nothing
                                return;

                            if (!contestModel.isMoreJoinAvailable())// validation: do nothing
                                return;

                            if (getActivity() == null)
                                return;
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel))
                                return;

                            // The team count comes from setMy_team_size in the response handler.
                            // With zero teams the user goes to create team, with the contest id
                            // under DATA2. Otherwise choose team gets the id, the joined teams and
                            // the multi-team flag. A host that is not ContestActivity1 throws
                            // ClassCastException, which the catch swallows.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragment.this, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragment.this, bundle);
                            }
                            break;
                        case R.id.ll_wining:
                        // Both ids open the winner breakup, but only when the contest has at least
                        // one winner; it gets the contest id and the total prize.
                        case R.id.ll_winners_count:
                            ContestModel contestModel2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel2.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel2.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel2.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle3 = new Bundle();
                            // The share dialog gets the contest id as a String under DATA, not as
                            // a long.
                            bundle3.putString("DATA", String.valueOf(contestModel3.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle3);
                            break;
                        case R.id.tv_first_prize:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel4 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel4.getFirst_winning_breakup());
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel5 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The wording depends on the multi-team flag: with multi on and 6
                            // allowed it reads "Max 6 entries allowed"; with multi off and 1
                            // allowed, "Max 1 entry allowed".
                            if (contestModel5.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel5.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel5.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;

                        case R.id.tv_single_multi_text:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel6 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // This label always uses the plural form, whatever the allowed count.
                            showTobeEarnTooltip(v, "Max " + contestModel6.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.ll_flexible:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel7 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.ll_confrim_win:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel8 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel9 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The count is the contest's total winners; for example, 25 gives "25
                            // teams wins in this contest".
                            showTobeEarnTooltip(v, contestModel9.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel10 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Nothing opens without a stagger bonus. The contest's entry fee text
                            // is copied onto the bonus model first, so the dialog reads it from
                            // the object it is given.
                            if (contestModel10.getStagger_bonus() != null) {
                                contestModel10.getStagger_bonus().setEntryFee(contestModel10.getEntryFeesText());
                                goToContestStaggerBonus(contestModel10.getStagger_bonus());
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Whole-row clicks do nothing; only the child-view handler above acts.
                v.getId();
            }

        });
    }

    /**
     * Starts team creation with request code 103. When a fragment is passed, the result goes to
     * that fragment's onActivityResult; a null fragment falls back to this one. No launch happens
     * when the host is finishing or the given fragment is detached. onActivityResult here does not
     * act on 103, so the list refreshes only through onResume.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (isFinishing())
            return;
        if (fragment != null && fragment.getActivity() == null)
            return;
        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }
        // A fade transition replaces the default activity animation.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        // The dialog instance is built first, but it is not shown once the host is finishing.
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName()); // this FragmentManager is having activity scope.

    }

    /**
     * The tooltip sits below the clicked view with an arrow, is at most 90% of the screen width,
     * and can be dismissed by the user; its colours and padding come from resources.
     */
    private void showTobeEarnTooltip(View expectedEarningView, String text) {
        // Create a ToolTip
        new Tooltip.Builder(expectedEarningView)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104 is the one onActivityResult checks to reload the list and show the
     * congratulation dialog. A null fragment means nothing is started.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        if (fragment == null)
            return;
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Uses plain startActivity with no result code, so the list reloads only through onResume on
     * return.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Open contest stagger bonus
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bonus model is set on the dialog after creation rather than passed in the bundle,
        // which stays empty.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }


    private void getCustomerMatchContest() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // Does nothing when no request helper is available, and then the spinner is not shown.
        // Without a selected match no request is sent and the empty state is shown.
        if (webRequestHelper == null)
            return;
        if (getMatchModel() == null) {
            hideRefreshing();
            updateNoDataView();
            return;
        }
        showRefreshing();
        // Both the record id and match_id of the selected match are sent, with this fragment as
        // the listener, so the reply arrives in onWebRequestResponse.
        webRequestHelper.getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    /***
     * Web response handler
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        super.onWebRequestResponse(webRequest);

        // The base class has already handled these codes. Here they end processing without hiding
        // the spinner.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {
            // Only id 22 is handled, and other ids are ignored. The spinner stops before parsing,
            // so it stops even when the body yields nothing usable.
            case 22:
                hideRefreshing();
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);

        // With no parsed body, the list, the counts and the empty state all stay as they were.
        if (matchContestResponseModel == null) {
            return;
        }

        if (matchContestResponseModel.isError() == false) {
            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();

            // A missing host or detail leaves everything as it was. Otherwise the host gets the
            // joined-contest and team totals, which the join click reads to choose between
            // creating and choosing a team.
            if (getActivity() == null || detailBean == null)
                return;

            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> newItems = matchContestResponseModel.getData();

            // The list is cleared before refilling, so a null or empty data list empties the
            // screen instead of keeping stale contests. For example, a reply with zero categories
            // shows the empty state.
            contestCategoryModels.clear();

            if (newItems != null && newItems.size() > 0)
                contestCategoryModels.addAll(newItems);

            if (getActivity() == null)
                return;
            updateNoDataView();
            // A full notify is used because the whole list was replaced.
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null)
                return;
            // On an error reply only the server message is shown, and the current list stays.
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    /**
     * Update the no data views according to the loaded contests
     */
    private void updateNoDataView() {
        // Any non-empty list hides the empty state. Otherwise each branch, fixture match or not
        // and with or without a match, shows the container with the second message and the join
        // link hidden.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel matchModel = getMatchModel();
            if (matchModel != null) {
                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from choose team (104) reloads the list, then shows the congratulation
        // dialog if the host is still attached; other results are ignored here.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            getCustomerMatchContest();
            if (getActivity() == null)
                return;
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        }
    }
}
