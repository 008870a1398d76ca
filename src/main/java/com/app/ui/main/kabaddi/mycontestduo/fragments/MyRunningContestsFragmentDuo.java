/*
 * Lists the contests the user has joined for the selected match in duo mode, grouped by category,
 * with investment, winning and profit totals. A contest request goes out on every onResume and
 * page selection. Its response refills the list shared with the category adapter, fills the
 * totals, pushes the joined-contest and team counts up to the MyContestActivityDuo host, and then
 * decides between the empty-state and totals panels. Clicks on views inside a nested contest row
 * are dispatched by view id to tooltips, dialogs or the contest detail screen. The hosting
 * activity is cast to MyContestActivityDuo throughout.
 */
package com.app.ui.main.kabaddi.mycontestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;

    TextView tv_total_investment, tv_total_winning, tv_total_profit_title, tv_total_profit;
    MyContestCategoryAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is refilled in place and never reassigned.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    LinearLayout ll_no_item, ll_total_detail;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An existing view is returned instead of inflating the layout again, so the views and the
        // adapter wired to it stay in use.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPageSelected reload the list, covering a return to the screen as
        // well as a switch to this tab.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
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

        // Both panels stay hidden until the first response decides which one applies.
        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    /**
     * Null input changes nothing on screen. Profit is total winning minus total investment; its
     * sign picks the label and colour, and the absolute value is shown.
     */
    private void setData(MatchModel matchModel) {

        if (matchModel != null) {
            tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
            tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());

            // For example, winning 150 and investment 200 give -50, which is shown as a loss of 50
            // in red. A result of exactly 0 counts as a profit and is shown in green.
            float totalProfit = matchModel.getTotal_winning() - matchModel.getTotal_investment();

            String total = getValidDecimalFormat(Math.abs(totalProfit));
            // The regex removes every literal ".00" in the text, so "50.00" becomes "50" while
            // "50.50" is kept as it is.
            total = total.replaceAll("\\.00", "");
            if (totalProfit >= 0) {
                tv_total_profit_title.setText("Total Profit : ");
                tv_total_profit.setText(currency_symbol + total);
                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
            } else {
                tv_total_profit_title.setText("Total Loss : ");
                tv_total_profit.setText(currency_symbol + total);
                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
            }
        }
    }

    private void initializeRecyclerView() {
        // The last row gets a fixed 20dp margin. The user model comes from this fragment, and
        // match progress comes from the selected match, falling back to the adapter's own value
        // when none is selected.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null){
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                }else
                    return super.getMatchProgress();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        //item click
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPos, int childPos, View v) {
                int id = v.getId();
                try {
                    ContestModel contestModel = null;
                    switch (id) {
                        case R.id.tv_first_prize:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;

                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);

                            // Contests with no winners open no breakup dialog.
                            if (contestModel.getTotal_winners() <= 0)
                                return;
                            // The dialog receives the match contest id under "DATA" as a long and
                            // the total price under "DATA1" as a double.
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());

                            goToContestWinnerBreakup(bundle);
                            break;

                        case R.id.ll_teams_win:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;

                        case R.id.tv_confirm_win:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;

                        case R.id.tv_single_multi:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            // Only the wording changes with the multi-team flag: "entries" when
                            // allowed and "entry" otherwise, with the same per-user count in both.
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            // This text always uses the plural wording, whatever the multi-team
                            // flag says.
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            Bundle bundle2 = new Bundle();
                            // Unlike the winner breakup, the share dialog receives the id as a
                            // String under "DATA".
                            bundle2.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle2);
                            break;

                        case R.id.ll_sbbonus_lay:
                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);

                            // The contest's entry-fee text is copied into its stagger-bonus model
                            // before the dialog shows it. A null bonus does nothing.
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;

                        // Any other clicked view opens the contest detail screen with the contest
                        // id under "DATA1" and this fragment's simple class name under "DATA2".
                        default:
                            contestModel = contestCategoryModels.get(parentPos).getContests().get(childPos);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle1.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle1);
                            break;
                    }

                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    /**
     * The dialog is built before the finishing check and is shown on the activity's fragment
     * manager, while the other dialogs here use the child manager. The host must be an
     * AppBaseActivity.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog shareDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        shareDialog.show(((AppBaseActivity) getActivity()).getFm(), shareDialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View view, String text) {
        // The tooltip width is capped at 90% of the screen width, and it can be dismissed by the
        // user.
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.90f))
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

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The model is passed by setter rather than in the empty bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bundle1 = new Bundle();
        StaggerBonusDialog contestStaggerBonus = StaggerBonusDialog.getInstance(bundle1);
        contestStaggerBonus.setContestStaggerBonusModel(contestStaggerBonusModel);
        contestStaggerBonus.show(getChildFragmentManager(), contestStaggerBonus.getClass().getSimpleName());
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
     * The cast assumes a MyContestActivityDuo host. With no selected match, nothing is requested.
     */
    private void getCustomerMatchContest() {
        if (getActivity() == null)
            return;

        MatchModel matchModel = getMatchModel();
        if (matchModel == null)
            return;

        ((MyContestActivityDuo) getActivity()).showRefreshing();
        // Sends both the match's id and its match_id.
        getWebRequestHelper().getCustomerMatchContestDuo(matchModel.getId(), matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // The spinner is hidden before the base class sees the response, so it also goes away on
        // 401 and 412 responses.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo) {
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401)
            return;

        if (webRequest.getResponseCode() == 412)
            return;

        // Only request id 22 carries the contest list; any other id is ignored here.
        if (webRequest.getWebRequestId() == 22) {
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);

        if (matchContestResponseModel == null)
            return;
        if (matchContestResponseModel.isError()) {
            if (getActivity() == null)
                return;

            showErrorMsg(matchContestResponseModel.getMessage());
        } else {
            // Totals are refreshed only when the response carries match data; otherwise the
            // earlier figures stay.
            MatchModel matchModel = matchContestResponseModel.getMatch_data();
            if (matchModel != null) {
                setData(matchModel);
            }

            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();
            if (getActivity() == null)
                return;

            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivityDuo) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> temp = matchContestResponseModel.getData();

            // Clearing first means a null or empty data list leaves no stale contests behind.
            contestCategoryModels.clear();
            if (temp != null && temp.size() > 0) {
                contestCategoryModels.addAll(temp);
            }

            if (getActivity() == null)
                return;

            // The panels are set from the new list contents before the adapter redraws.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Totals are shown only when the list has contests and the selected match is completed. An
     * empty list shows the no-item panel with the second message and the join button hidden in
     * every branch.
     */
    private void updateNoDataView() {

        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);

            MatchModel matchModel = getMatchModel();
            if (matchModel == null) {
                updateViewVisibitity(ll_total_detail, View.GONE);
                return;
            }

            if (matchModel.isCompletedMatch()) {
                updateViewVisibitity(ll_total_detail, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_total_detail, View.GONE);

            MatchModel matchModel = getMatchModel();
            if (matchModel == null) {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
                return;
            }

            if (matchModel.isFixtureMatch()) {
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
}
