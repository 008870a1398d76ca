/*
 * Shows the user's joined contests for the currently selected match, grouped by category, and
 * reloads them from the server whenever the fragment resumes or its page is selected. The response
 * to request id 22 refills the shared contestCategoryModels list that the adapter reads. It also
 * pushes the joined-contest and team counts to the host MyContestActivity and switches between an
 * empty-state panel and a totals panel. Taps on a child row are routed by view id to tooltips,
 * dialogs or the contest detail screen. The match comes from the application singleton, and the
 * host activity is cast to MyContestActivity, so the fragment only works inside that activity.
 */
package com.app.ui.main.basketball.mycontest.fragments;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontest.adapter.MyContestCategoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {

    /**
     * Built once in initializeRecyclerView around the same list object held in
     * contestCategoryModels, so it shows whatever that list holds after notifyDataSetChanged.
     */
    MyContestCategoryAdapter adapter;

    /**
     * The adapter keeps this exact instance, so responses clear and refill it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    RecyclerView recycler_view;
    LinearLayout ll_total_detail;
    TextView tv_total_investment;
    TextView tv_total_winning;
    /**
     * Its text and colour switch between the profit and loss wording in setData.
     */
    TextView tv_total_profit_title;

    TextView tv_total_profit;

    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;

    /**
     * Read fresh from the application on every call, so it can be null or differ from the match
     * that was current when a request was sent.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment already has a view, that view is returned instead of letting the base
        // class build a new one.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPageSelected this can request the same data twice when a page becomes
        // visible and resumes at once.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    /**
     * Both panels start hidden; only updateNoDataView, run after a successful response, shows one
     * of them.
     */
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

        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    /**
     * Fills the totals panel from the response's match data. For example, winnings of 150 against
     * an investment of 200 give a profit of -50, which shows as "Total Loss : " with the amount 50
     * in red.
     */
    private void setData(MatchModel matchModel) {
        if (matchModel == null) {
            return;
        }

        tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
        tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());

        // A result of exactly zero takes the profit branch and is shown in green.
        float profit = matchModel.getTotal_winning() - matchModel.getTotal_investment();

        // The sign is dropped because the title carries it. If the formatted amount contains
        // ".00", that text is stripped, so "50.00" shows as "50" while "50.50" is left as it is.
        String profitText = getValidDecimalFormat(Math.abs(profit)).replaceAll("\\.00", "");
        if (profit >= 0) {
            tv_total_profit_title.setText("Total Profit : ");
            tv_total_profit.setText(currency_symbol + profitText);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            tv_total_profit_title.setText("Total Loss : ");
            tv_total_profit.setText(currency_symbol + profitText);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
        }

    }

    private void initializeRecyclerView() {

        // The anonymous subclass feeds the adapter values it cannot reach itself: a fixed bottom
        // margin of 20dp for the last item, the current match progress and the logged-in user.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragment.this.getMatchModel() != null) {
                    return MyRunningContestsFragment.this.getMatchModel().getMatch_progress();
                }
                // With no selected match the adapter falls back to its own default progress value.
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks arrive with a group position into contestCategoryModels and a child
        // position into that category's contests, and each branch looks the contest up again from
        // those positions.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPostion, int childPosition, View v) {
                int id = v.getId();
                // Any exception from the lookups or the handlers is caught and ignored, so a
                // failing tap simply does nothing.
                try {
                    switch (id) {

                        // Both the prize area and the winners count open the winner breakup. It
                        // opens only when the contest has at least one winner, and it passes the
                        // contest id under "DATA" and the total prize under "DATA1".
                        case R.id.ll_wining:
                        case R.id.ll_winners_count: {
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            if (contest.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contest.getMatch_contest_id());
                                bundle.putDouble("DATA1", contest.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;

                        case R.id.tv_first_prize: {
                            // The tooltip reads colours and sizes from resources, which needs an
                            // attached activity.
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contest.getFirst_winning_breakup());
                        }
                        return;

                        case R.id.ll_sbbonus_lay: {
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            // The contest's entry fee text is written into its stagger bonus
                            // model, which stays in the list, before that model is handed to the
                            // dialog.
                            if (contest.getStagger_bonus()!=null){
                                contest.getStagger_bonus().setEntryFee(contest.getEntryFeesText());
                                goToContestStaggerBonus(contest.getStagger_bonus());
                            }
                        }
                        return;

                        case R.id.ll_teams_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            showTobeEarnTooltip(v, contest.getTotal_winners() + " teams wins in this contest");
                        }
                        return;

                        case R.id.tv_single_multi: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            // The flag only picks the wording: "entries" when several teams are
                            // allowed and "entry" when they are not.
                            if (contest.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contest.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contest.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                        }
                        return;

                        case R.id.iv_contest_share: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // The share dialog takes the contest id as a string under "DATA",
                            // while the winner breakup takes it as a long.
                            bundle.putString("DATA", String.valueOf(contest.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            return;
                        }


                        case R.id.ll_flexible: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            return;
                        }

                        case R.id.ll_confrim_win: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            return;
                        }

                        case R.id.tv_single_multi_text: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contest = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            // Always uses the plural wording, unlike the tv_single_multi case.
                            showTobeEarnTooltip(v, "Max " + contest.getPer_user_team_allowed() + " entries allowed\nin this contest");
                        }
                        return;

                        // Any other tapped view opens the contest detail screen. It passes the
                        // contest id under "DATA1" and this class's simple name under "DATA2" as
                        // the caller.
                        default: {
                            ContestModel model = contestCategoryModels.get(groupPostion).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", model.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        }

                    }
                } catch (Exception ex) {

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Plain item clicks outside child views do nothing.
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                v.getId();
            }
        });
    }

    /**
     * The dialog is created before the finishing check, but it is only shown through the host
     * activity's fragment manager while the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the tapped view, with an arrow, at most 90% of the screen
     * width, white text on the primary colour.
     */
    private void showTobeEarnTooltip(View v, String message) {
        new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(message)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Shown through the fragment's child manager from getChildFm, so its lifetime follows this
     * fragment.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The bonus model is set on the dialog after it is created from an empty bundle, so it is not
     * passed as an argument.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonus);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * A null bundle starts the detail screen with no extras.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        // Without a host activity or a selected match, nothing is requested and no refresh
        // indicator is shown.
        if (getActivity() == null || getMatchModel() == null) {
            return;
        }

        ((MyContestActivity) getActivity()).showRefreshing();
        // Both the record id and the match id of the selected match are sent; without a selected
        // match nothing is requested.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * The host's refresh indicator is hidden before the base class and the id switch handle the
     * response, so it stops even when handling returns early.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }

        // The indicator is hidden only while the host's selected fragment is an instance of this
        // class, so a response for a page that is no longer showing leaves it for the visible
        // page.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        // For 401 and 412 the base class has already handled the response, and nothing more
        // happens here.
        switch (webRequest.getResponseCode()) {
            case 401:
            case 412: {

                return;
            }
        }

        int id = webRequest.getWebRequestId();
        switch (id) {
            // customer match contest request
            case 22: {
                handleCustomerMatchContestResponse(webRequest);
            }
            break;
        }

    }

    /**
     * A body that cannot be parsed is ignored, leaving the list and panels as they were. An error
     * response only shows the server's message.
     */
    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responeModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responeModel == null) {
            return;
        }

        if (!responeModel.isError()) {

            MatchModel matchModel = responeModel.getMatch_data();
            // Totals are refreshed only when match data comes back; otherwise the previous amounts
            // stay in the views.
            if (matchModel != null) {
                setData(matchModel);
            }

            MatchContestResponseModel.DetailBean detail = responeModel.getDetail();
            if (getActivity() == null) {
                return;
            }

            ((MyContestActivity) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detail.getTotal_teams());

            List<ContestCategoryModel> data = responeModel.getData();
            // Cleared before refilling, so a success with null or empty data empties the list and
            // leads to the empty-state panel.
            contestCategoryModels.clear();
            if (data != null && data.size() > 0) {
                contestCategoryModels.addAll(data);
            }

            if (getActivity() == null) {
                return;
            }

            updateNoDataView();

            // Runs after the panels are updated, so the list and the panels reflect the same data.
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responeModel.getMessage());
        }

    }

    /**
     * The totals panel appears only when there are contests and the selected match is completed.
     * With no contests the empty panel appears with its secondary text and join button hidden,
     * whatever the match state.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            MatchModel matchModel = getMatchModel();
            if (matchModel != null) {
                if (matchModel.isCompletedMatch()) {
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_total_detail, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_total_detail, View.GONE);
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
}
