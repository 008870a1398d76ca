/*
 * Lists the user's joined contests for the selected match, grouped by category, with investment,
 * winning and profit totals and an empty-state view. The list is requested from onResume and again
 * from onPageSelected. onWebRequestResponse hides the host's refresh indicator and passes the
 * contest response to handleCustomerMatchContestResponse. That method fills the totals through
 * setData, reports joined-contest and team counts to the host, refills contestCategoryModels, then
 * updates the empty state and the adapter. Taps on parts of a contest row open share,
 * winner-breakup or stagger-bonus dialogs, show tooltips, or open ContestDetailActivityDuo. The
 * host is cast to MyContestActivityDuo wherever refresh or counts are touched.
 */
package com.app.ui.main.basketball.mycontestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    LinearLayout ll_total_detail, ll_no_item;
    TextView tv_total_investment, tv_total_winning, tv_total_profit_title, tv_total_profit, tv_no_item;

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * Categories shown by the adapter, each holding its contests; click handlers index it by
     * parent position and then child position, and responses refill it in place.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    TextView tv_join_contest, tv_no_item2;
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment's view already exists it is returned as is instead of inflating a new
        // layout.
        if (getView() != null) return getView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Both onResume and onPageSelected request the list, so showing the page can send the
        // request more than once.
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_total_detail = (LinearLayout) getView().findViewById(R.id.ll_total_detail);
        tv_total_investment = (TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit_title = (TextView) getView().findViewById(R.id.tv_total_profit_title);
        tv_total_profit = (TextView) getView().findViewById(R.id.tv_total_profit);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        // The empty view and the totals both start hidden; updateNoDataView sets them once a
        // response arrives.
        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    private void setData(MatchModel matchModel) {

        if (matchModel == null) return;

        // Investment and winning use the model's own text forms, prefixed with currency_symbol.
        tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
        tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());

        // Profit is winning minus investment; its absolute value is formatted, and the regex
        // removes every ".00" in it. For example, winning 150 and investment 200 give -50, shown
        // in red as a loss of 50 if the format yields 50.00, while 12.50 keeps its decimals.
        float totalProfit = matchModel.getTotal_winning() - matchModel.getTotal_investment();
        String strTotalProfit = getValidDecimalFormat(Math.abs(totalProfit)).replaceAll("\\.00","");

        // Zero counts as profit and is shown in green.
        if (totalProfit >= 0) {
            tv_total_profit_title.setText("Total Profit : ");
            tv_total_profit.setText(currency_symbol + strTotalProfit);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            tv_total_profit_title.setText("Total Loss : ");
            tv_total_profit.setText(currency_symbol + strTotalProfit);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
        }

    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // The last row gets a fixed 20dp margin.
                return (int) DeviceScreenUtil.getInstance().convertDpToPixel(20F);
            }

            @Override
            public String getMatchProgress() {
                // Falls back to the adapter's own value when no match is selected.
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null) {
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                } else {
                    return super.getMatchProgress();
                }
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }

        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View v) {
                // parentPosition picks the category and childPosition the contest inside it. Any
                // exception, such as a stale position or a failed cast to ContestModel, is
                // swallowed, so the tap does nothing.
                try {

                    ContestModel contestModel;
                    Bundle bundle;
                    int id = v.getId();
                    switch (id) {
                        case R.id.iv_contest_share:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            bundle = new Bundle();
                            // Here the contest id is sent as a string under DATA; the
                            // winner-breakup and detail cases put it as a long, under DATA and
                            // DATA1 respectively.
                            bundle.putString("DATA",contestModel.getMatch_contest_id()+"");

                            goToSharePrivateContestDialog(bundle);

                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // The text is built from the winner count; for example, 3 gives "3
                            // teams wins in this contest".
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;

                        case R.id.tv_first_prize:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;
                        case R.id.tv_confirm_win:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;

                        case R.id.tv_single_multi:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // The wording is plural or singular depending on isMultiTeamAllowed,
                            // with the same per-user limit in both.
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) return;
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // This label always uses the plural wording, whatever the contest
                            // allows.
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");

                            break;
                        case R.id.ll_sbbonus_lay:
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry-fee text into its stagger bonus model
                                // before the dialog shows it; a contest without a stagger bonus
                                // ignores the tap.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:

                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The breakup opens only when the contest has at least one winner; the
                            // total price goes along as a double under DATA1.
                            if(contestModel.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());

                                goToContestWinnerBreakup(bundle);
                            }

                            break;

                        default:
                            // Any other tapped view opens contest details, passing the id under
                            // DATA1 and this class's simple name under DATA2.
                            contestModel = (ContestModel) contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);

                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {

                    // Whole-row taps do nothing; only the child clicks above act.
                    int id = v.getId();
                    switch (id) {
                        default:

                            break;
                    }
                } catch (Exception ex) {
                }
            }
        });

    }


    public void goToSharePrivateContestDialog(Bundle bundle) {

        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        // The dialog is built before the finishing check and shown on the activity's fragment
        // manager, not this fragment's child manager.
        if (isFinishing()) return;
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View view, String msg) {
        // Anchored below the view with an arrow, at most 90% of the screen width, and dismissible
        // by touch.
        new Tooltip.Builder(view)
                .setMaxWidth((int) DeviceScreenUtil.getInstance().getWidth(0.9F))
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

    private void goToContestWinnerBreakup(Bundle bundle) {

        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {

        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        // Uses getChildFragmentManager directly, while the winner-breakup dialog goes through
        // getChildFm.
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // Extras are added only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Always casts the host to MyContestActivityDuo. Does nothing when no match is selected,
     * that is when getMatchModel() returns null.
     */
    private void getCustomerMatchContest() {
        if (getActivity() == null || getMatchModel() == null) return;

        ((MyContestActivityDuo) getActivity()).showRefreshing();
        // Sends both the selected match's id and its match_id; the reply arrives in
        // onWebRequestResponse, which hides the refresh indicator shown just above.
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (getActivity() == null) return;

        // The indicator is hidden only while this fragment is the host's selected page; the cast
        // expects the host to be MyContestActivityDuo.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo) {
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        }

        // The base class runs before the early returns below, so it sees every response, including
        // the 401 and 412 ones.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getResponseCode()) {
            // invalid session
            case 401:
                return;

            // app version expired
            case 412:
                return;

        }

        switch (webRequest.getWebRequestId()) {
            // customer match contest request
            case 22:
                handleCustomerMatchContestResponse(webRequest);
                break;

        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {

        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (matchContestResponseModel == null) return;

        if (!matchContestResponseModel.isError()) {

            MatchModel matchModel = matchContestResponseModel.getMatch_data();
            // Totals are updated only when the response carries match data; otherwise the previous
            // totals stay on screen.
            if (matchModel != null) {
                setData(matchModel);
            }

            // The joined-contest and team counts are passed to the host through its setters.
            MatchContestResponseModel.DetailBean contestDetail = matchContestResponseModel.getDetail();
            if(getActivity() == null) return;
            ((MyContestActivityDuo) getActivity()).setMy_contest_size(contestDetail.getTotal_joined_contest());
            ((MyContestActivityDuo) getActivity()).setMy_team_size(contestDetail.getTotal_teams());

            List<ContestCategoryModel> contestCategoryModelList = matchContestResponseModel.getData();
            // The list is cleared before the check, so a successful empty response leaves no
            // categories and shows the empty view.
            contestCategoryModels.clear();
            if (contestCategoryModelList != null && contestCategoryModelList.size() > 0) {
                contestCategoryModels.addAll(contestCategoryModelList);
            }

            if(getActivity() == null) return;

            // The empty state is set from the list just filled, before the adapter refresh.
            updateNoDataView();
            adapter.notifyDataSetChanged();

        } else {
            if(getActivity() == null) return;
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    private void updateNoDataView() {
        // With contests present, the totals appear only for a completed match and stay hidden when
        // no match is selected.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            if (getMatchModel() != null) {
                if (getMatchModel().isCompletedMatch()) {
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_total_detail, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }
        } else {
            // With no contests, the totals are hidden and ll_no_item is shown with tv_no_item2 and
            // tv_join_contest hidden, in every branch whatever the match state.
            updateViewVisibitity(ll_total_detail, View.GONE);
            if (getMatchModel() != null) {
                if (getMatchModel().isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }

    }


}
