/*
 * Lists the contests the user has joined for the match held by MyApplication, grouped into
 * categories, and routes taps on a contest row to tooltips, dialogs or other screens. The list is
 * reloaded through WebRequestHelper on resume, on page selection, on swipe-to-refresh and after a
 * successful team choice. A reply with request id 22 replaces contestCategoryModels, sends the
 * joined-contest and team counts to the hosting ContestActivity1, updates the empty view and then
 * the adapter. The host activity must be a ContestActivity1 and an AppBaseActivity, because both
 * types are cast to without a check.
 */
package com.app.ui.main.cricket.contest.fragments;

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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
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

public class MyContestsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    /**
     * Given to the adapter at construction and only cleared and refilled afterwards, never
     * reassigned. The click handlers look up rows by position in this same list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    ContestCategoryAdapter adapter;
    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * Read from the application on each call rather than cached, so it may be null.
     * getCustomerMatchContest and updateNoDataView both handle the null case.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment still holds a view, that view is returned instead of inflating the
        // layout again, so the fields found in initializeComponent keep pointing at the views on
        // screen.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail,
        // create-team or choose-team screens.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * The null check lets this run before setupSwipeLayout has assigned swipe_layout.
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

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The swipe layout is set up first, then the list, then the empty-state views that
        // updateNoDataView toggles.
        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // Hidden until a response arrives or a missing match decides what to show.
        updateViewVisibitity(ll_no_item, View.GONE);

    }

    private void initializeRecyclerView() {
        // The anonymous subclass turns off the view-more option and gives the last item a 20dp
        // bottom margin.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isViewMoreEnable(long sub_match_contest_category_id) {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // ItemClickSupport reports the category as groupPosition and the contest inside it as
        // childPosition. Each case resolves its ContestModel as
        // contestCategoryModels.get(groupPosition).getContests().get(childPosition).
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View v) {

                // An exception from any case, for example an index that no longer exists after a
                // reload, is caught and ignored, so the tap has no effect.
                try {
                    switch (v.getId()) {
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // The share dialog receives the match contest id as a String under
                            // "DATA".
                            bundle.putString("DATA", String.valueOf(item.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        }
                        break;

                        case R.id.ll_flexible: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String desc = "Prize Pool will depend on how many sports are filled";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;

                        case R.id.ll_confrim_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String desc = "Guaranteed to take place regardless of spots";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;
                        case R.id.ll_teams_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // With 3 total winners the tooltip text begins with "3 teams".
                            String desc = item.getTotal_winners() + " teams wins in this contest";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;
                        case R.id.tv_single_multi: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String desc;
                            // The wording is chosen by isMultiTeamAllowed. Either way the number
                            // shown is per_user_team_allowed.
                            if (item.isMultiTeamAllowed()) {
                                desc = "Max " + item.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            } else {
                                desc = "Max " + item.getPer_user_team_allowed() + " entry allowed\nin this contest";
                            }
                            showTobeEarnTooltip(v, desc);
                        }
                        break;

                        case R.id.tv_single_multi_text: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String desc = "Max " + item.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;

                        case R.id.tv_first_prize: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // With a first winning breakup of 500, the text is "First Prize = "
                            // followed by currency_symbol and 500.
                            String desc = "First Prize = " + currency_symbol + item.getFirst_winning_breakup();
                            showTobeEarnTooltip(v, desc);
                        }
                        break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count: {
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The winner breakup dialog opens only when there is at least one
                            // winner. It receives the id as a long under "DATA" and the total
                            // prize as a double under "DATA1".
                            if (item.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", item.getMatch_contest_id());
                                bundle.putDouble("DATA1", item.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;

                        case R.id.ll_sbbonus_lay: {
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (item.getStagger_bonus() != null) {
                                // Writes the contest's entry-fee text onto the bonus model held in
                                // the list before the dialog shows that model.
                                item.getStagger_bonus().setEntryFee(item.getEntryFeesText());
                                goToContestStaggerBonus(item.getStagger_bonus());
                            }
                        }
                        break;

                        case R.id.ll_join: {
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Joining stops silently, in this order, when the contest is full,
                            // when no further join is allowed, when the fragment is detached, or
                            // when the host's checkContestJoinAvailable refuses.
                            if (item.isContestFull()) {
                                return;
                            }
                            if (!item.isMoreJoinAvailable()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }

                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(item)) {
                                return;
                            }
                            // Without any team the user has to create one before joining
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                // The create-team path sends the contest id under "DATA2". The
                                // choose-team path sends it under "DATA1", along with the joined
                                // teams under "DATA2" and the multi-team flag under "DATA9".
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", item.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragment.this, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", item.getMatch_contest_id());
                                bundle.putString("DATA2", item.getJoined_teams());
                                bundle.putBoolean("DATA9", item.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragment.this, bundle);
                            }
                        }

                        break;
                        // Any other id, including a tap on the row itself, opens contest details.
                        // This class's simple name goes under "DATA2" alongside the id.
                        default: {
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", item.getMatch_contest_id());
                            bundle.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        }
                        break;
                    }
                } catch (Exception ee) {

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                }
            }
        });
    }

    /**
     * Starts team creation with request code 103. onActivityResult here reacts only to 104, so
     * finishing team creation does not by itself reload this list.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle data) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        // The intent is built first. Nothing starts if the host is finishing, or if a fragment was
        // passed that is no longer attached.
        if (isFinishing()) return;
        if (fragment != null && fragment.getActivity() == null) return;

        // A null fragment falls back to this fragment as the one that receives the result.
        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }

        // The fade transition is applied to this fragment's own activity, whichever fragment
        // started the screen.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle data) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(data);
        // The dialog instance is created before the finishing check and then shown on the host
        // activity's fragment manager from getFm.
        if (isFinishing()) return;
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View anchorView, String msg) {
        new Tooltip.Builder(anchorView)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(msg)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104 is the one onActivityResult listens for to reload and show the
     * congratulation dialog. A null fragment starts nothing.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle data) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle data) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(data);
        // Shown on the manager returned by getChildFm, while the stagger bonus dialog uses
        // getChildFragmentManager directly.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle data) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bonus model is passed through a setter rather than through the empty bundle.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Does nothing when no request helper is available. Without a selected match no request is
     * sent and the empty state is shown.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper helper = getWebRequestHelper();
        // Returns before any indicator change, so a refresh already showing is left as it is.
        if (helper == null) return;
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            // With no selected match, the refresh indicator is cleared and the empty state is
            // shown without sending a request.
            hideRefreshing();
            updateNoDataView();
            return;
        }
        showRefreshing();
        // Passing this as the listener makes the reply arrive at onWebRequestResponse.
        helper.getCustomerMatchContest(matchModel.getId(), matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handling runs first. Replies with code 401 or 412 stop here, before the
        // indicator is hidden or the list touched.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Only request id 22, the id handled by this screen, hides the indicator and updates the
        // list.
        if (webRequest.getWebRequestId() == 22) {
            hideRefreshing();
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // An unparsable body returns without changing the list or the empty view.
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (matchContestResponseModel == null) {
            return;
        }
        // An error reply shows its message and keeps the previously loaded list.
        if (matchContestResponseModel.isError()) {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(matchContestResponseModel.getMessage());
            return;
        }
        MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();

        // Without a host or a detail section, the counts, list and views stay as they were.
        if (getActivity() == null || detailBean == null) {
            return;
        }

        ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
        ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

        // The list is cleared before refilling, so a null or empty data array leaves it empty and
        // leads to the empty view.
        List<ContestCategoryModel> newlist = matchContestResponseModel.getData();
        contestCategoryModels.clear();
        if (newlist != null && newlist.size() > 0) {
            contestCategoryModels.addAll(newlist);
        }

        if (getActivity() == null) {
            return;
        }
        // Empty-state visibility is set before the adapter is told to redraw from the refilled
        // list.
        updateNoDataView();
        adapter.notifyDataSetChanged();
    }

    private void updateNoDataView() {
        // For a non-empty list the empty view is hidden. For an empty list every branch shows
        // ll_no_item and hides tv_no_item2 and tv_join_contest. The no-match branch returns early.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel matchModel = getMatchModel();
            if (matchModel == null) {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
                return;
            } else if (matchModel.isFixtureMatch()) {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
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
        // Only a RESULT_OK from the choose-team screen reloads the list and then asks the host for
        // the congratulation dialog, passing false. Other results and request codes are left to
        // the base class.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            getCustomerMatchContest();
            if (getActivity() == null) return;
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        }
    }
}
