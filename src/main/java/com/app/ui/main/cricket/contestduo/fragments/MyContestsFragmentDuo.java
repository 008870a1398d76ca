/*
 * Shows the contests the user has joined for the currently selected match and lets them act on
 * each one. A reload through getCustomerMatchContestDuo is sent on resume, on page selection, on
 * swipe-to-refresh, and after the choose-team screen returns RESULT_OK. The response replaces the
 * shared contestCategoryModels list in place, pushes the joined-contest count to the host activity
 * and toggles the empty view. Child clicks are routed by view id to one of several targets: the
 * join flow, the winner-breakup or stagger-bonus dialogs, the share dialog, tooltips or the
 * contest detail screen. The join flow starts create-team with request 103 or choose-team with
 * request 104, and only 104 is acted on when a result comes back.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contestduo.ContestActivity1Duo;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragmentDuo extends AppBaseFragment {
    RecyclerView recycler_view;
    ContestCategoryAdapter adapter;
    /**
     * This list instance is handed to the adapter, so responses clear and refill it in place
     * rather than reassigning it; a new list object would no longer be seen by the adapter.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    LinearLayout ll_no_item;
    TextView tv_no_item,tv_join_contest,tv_no_item2;
    SwipeRefreshLayout swipe_layout;


    /**
     * Read from the application singleton on every call, not cached, so it reflects the latest
     * selection and may be null when no match is selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment already holds a view, that view is returned as is instead of going
        // through the base class's creation path.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a fresh fetch, so contests joined on other screens appear when the
        // user comes back.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // A fetch also runs whenever the base class reports this page as selected, keeping the tab
        // current when the user switches to it.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // Configure the refreshing colors
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);
        // Setup refresh listener which triggers new data loading
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on explicitly. getCustomerMatchContest switches it on
                // again when a request is sent, or off when no match is selected.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }


    public void showRefreshing() {
        // These null checks cover calls that arrive before setupSwipeLayout has assigned the
        // field.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The swipe layout is set up first. The recycler view must be looked up before
        // initializeRecyclerView runs, because that method uses the field directly.
        setupSwipeLayout();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // The empty view starts hidden and is only shown by updateNoDataView once data is known to
        // be empty or no match is selected.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // Anonymous adapter subclass that adds a 20dp bottom margin after the last item and turns
        // off the "view more" option for every category.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
            @Override
            public boolean isViewMoreEnable(long startTime) {
                return true;
            }
            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // groupPosition indexes the category in contestCategoryModels and childPosition indexes
        // the contest inside that category's list. Every branch resolves its ContestModel this
        // way.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                // Any exception thrown in a branch is caught and the click is ignored. This
                // includes an out-of-range position when the list was refilled between drawing and
                // clicking.
                try {
                    switch (id) {
                        case R.id.ll_join: {

                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Join checks run in order: a full contest, no remaining join slots, a
                            // detached fragment or the host activity's join check each end the
                            // click silently.
                            if (model.isContestFull()) {
                                return;
                            }
                            if (!model.isMoreJoinAvailable()) {
                                return;
                            }

                            if (getActivity() == null) {
                                return;
                            }
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(model)) {
                                return;
                            }

                            // The host is cast to ContestActivity1Duo. With zero teams the contest
                            // id goes under DATA2 to create-team. Otherwise choose-team gets the
                            // id under DATA1, the joined teams under DATA2 and the multi-team flag
                            // under DATA9.
                            if (((ContestActivity1Duo) getActivity()).getMy_team_size() == 0) {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA2", model.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragmentDuo.this, mBundle);
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA1", model.getMatch_contest_id());
                                mBundle.putString("DATA2", model.getJoined_teams());
                                mBundle.putBoolean("DATA9", model.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragmentDuo.this, mBundle);
                            }
                            break;
                        }

                        // Both winner views open the same breakup dialog, with the contest id
                        // under DATA and the total prize under DATA1, and only when the contest
                        // has at least one winner.
                        case R.id.ll_winners_count: {
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (model.getTotal_winners() > 0) {
                                Bundle mbundle = new Bundle();
                                mbundle.putLong("DATA", model.getMatch_contest_id());
                                mbundle.putDouble("DATA1", model.getTotal_price());
                                goToContestWinnerBreakup(mbundle);
                            }
                            break;
                        }

                        case R.id.ll_wining: {
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (model.getTotal_winners() > 0) {
                                Bundle mbundle = new Bundle();
                                mbundle.putLong("DATA", model.getMatch_contest_id());
                                mbundle.putDouble("DATA1", model.getTotal_price());
                                goToContestWinnerBreakup(mbundle);
                            }
                            break;
                        }

                        case R.id.ll_sbbonus_lay: {
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The entry-fee text is written onto the stagger bonus object held by
                            // the listed contest before the dialog shows it, so that object is
                            // changed in place.
                            if (model.getStagger_bonus() != null) {
                                model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                            break;
                        }

                        case R.id.tv_single_multi: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Only the wording depends on the multi-team flag. For example, a
                            // limit of 5 with multi-team gives "Max 5 entries allowed\nin this
                            // contest", and without it "Max 5 entry allowed\nin this contest".
                            if (model.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        }

                        // The share dialog receives the contest id as a String under DATA,
                        // converted from the long id with String.valueOf.
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle mBundlePr = new Bundle();
                            mBundlePr.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(mBundlePr);
                            break;
                        }

                        case R.id.tv_confirm_win: {

                            if (getActivity() == null) {
                                return;
                            }

                            // The contest is looked up but unused; the tooltip text is fixed.
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Confirmed Contest");

                            break;
                        }

                        case R.id.tv_first_prize: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The prize text is built by concatenation, for example "First Prize =
                            // " followed by currency_symbol and the value from
                            // getFirst_winning_breakup().
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + model.getFirst_winning_breakup());

                            break;
                        }

                        case R.id.tv_single_multi_text: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                                // Unlike tv_single_multi, this always uses the plural "entries"
                                // wording whatever the multi-team flag is.
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest");

                            break;
                        }
                        case R.id.ll_teams_win: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The tooltip reads, for example, "3 teams wins in this contest" when
                            // getTotal_winners() returns 3.
                            showTobeEarnTooltip(v, model.getTotal_winners() + " teams wins in this contest");

                            break;
                        }
                        // Any other clicked view id, such as the card body, opens the contest
                        // detail screen. It passes the contest id under DATA1 and this class's
                        // simple name, "MyContestsFragmentDuo", under DATA2.
                        default: {
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle mBundle = new Bundle();
                            mBundle.putLong("DATA1", model.getMatch_contest_id());
                            mBundle.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(mBundle);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }

        } .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
    }

    /**
     * The intent is built before the finishing and detached checks. Starting through the given
     * fragment routes the 103 result to that fragment, and with a null fragment this one starts it
     * instead.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle data) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        if (isFinishing()) {
            return;
        }
        if (fragment != null && fragment.getActivity() == null) {
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }
        // Alpha enter and exit animations replace the default activity transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle data) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(data);
        if (isFinishing()) {
            return;
        }
        // The share dialog is shown on the host activity's fragment manager obtained through
        // getFm, not on this fragment's child manager.
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The tooltip sits below the anchor, can be at most 90% of the screen width and is dismissed
     * by tapping, using the primary colour with white text.
     */
    private void showTobeEarnTooltip(View anchorView, String text) {
        new Tooltip.Builder(anchorView)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3)).show();
    }

    public void goToChooseTeamActivity(Fragment fragment, Bundle data) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        // Request code 104 is the only one onActivityResult reacts to, so a successful return here
        // reloads the list.
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle data) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(data);
        // Shown on the child fragment manager, so the dialog is tied to this fragment's lifecycle.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle data) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (data != null) {
            intent.putExtras(data);
        }
        // Started without a request code, so returning from the detail screen is picked up only by
        // the onResume reload.
        startActivity(intent);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        // The dialog gets an empty bundle; its data arrives through the setter on the next line
        // instead.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Skipped when the base class has no request helper, for instance after detaching; the spinner
     * is turned on only when the request is really sent. Without a selected match no request is
     * sent and the empty state is shown.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            hideRefreshing();
            updateNoDataView();
            return;
        }
        showRefreshing();
        // Both the match's id and its match_id are sent, and this fragment is passed as the
        // response callback, so the result comes back through onWebRequestResponse.
        webRequestHelper.getCustomerMatchContestDuo(matchModel.getId(),matchModel.getMatch_id(), MyContestsFragmentDuo.this);
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        // For response codes 401 and 412 nothing here runs, so this method does not hide the
        // spinner in those cases.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {

        } else {
            // Only request id 22 is handled here; other ids pass through after the base class has
            // seen them.
            switch (request.getWebRequestId()) {
                // customer match contest (duo) request
                case 22:
                    hideRefreshing();
                    handleCustomerMatchContestResponse(request);
                    break;

            }
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest request) {
        MatchContestResponseModel pojo = request.getResponsePojo(MatchContestResponseModel.class);
        // An unparseable response returns early, leaving the list and views as they were.
        if (pojo == null) {
            return;
        }
        if (!pojo.isError()) {
            MatchContestResponseModel.DetailBean detailBean =  pojo.getDetail();
            if (getActivity() == null || detailBean == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            List<ContestCategoryModel> list = pojo.getData();
            // The list is cleared before the null and size check, so a null or empty data list
            // leaves it empty and the empty view appears.
            contestCategoryModels.clear();
            if (list != null && list.size() > 0) {
                contestCategoryModels.addAll(list);
            }
            if (getActivity() == null){
                return;
            }
            // The empty view is updated before the adapter is notified, so both reflect the
            // refilled list.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            // Server-side errors only show the message; the current list and empty view stay
            // unchanged.
            showErrorMsg(pojo.getMessage());
        }
    }


    private void updateNoDataView() {
        // Any non-empty list hides the empty container.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            // Every empty case, fixture match, other match or no match, gives the same result: the
            // container is shown and the second text and join link are hidden. tv_no_item is not
            // changed here.
            MatchModel model = getMatchModel();
            if (model != null) {
                if (model.isFixtureMatch()) {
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
        // After choose-team succeeds, the list is reloaded first and the congratulation dialog is
        // shown afterwards, only while the fragment is still attached.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            getCustomerMatchContest();
            if (getActivity() == null) {
                return;
            }
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        }
    }

    @Override
    public int getLayoutResourceId() {
        // The layout must contain every id looked up in initializeComponent and setupSwipeLayout;
        // a missing view would make those calls fail with a null reference.
        return R.layout.fragment_my_contests_duo;
    }
}
