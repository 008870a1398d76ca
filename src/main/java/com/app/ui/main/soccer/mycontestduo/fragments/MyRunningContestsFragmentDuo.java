/*
 * Lists the contests the user has joined for the selected match, grouped by contest category, and
 * for completed matches shows total investment, winnings and profit or loss.
 * getCustomerMatchContest runs on every onResume and onPageSelected. Its response feeds setData
 * for the totals, pushes the joined-contest and team counts to the MyContestActivityDuo host,
 * refills the shared contestCategoryModels list and then chooses between the list and the empty
 * view. Taps on parts of a contest row are routed by view id to tooltips or to the share, winner
 * breakup or stagger bonus dialogs; any other tapped view opens ContestDetailActivityDuo.
 */
package com.app.ui.main.soccer.mycontestduo.fragments;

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
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * The outer index is the category and the inner index the contest; click handlers read
     * contestCategoryModels.get(position).getContests().get(childPosition). The adapter holds this
     * same list, so it is refilled in place.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    LinearLayout ll_no_item, ll_total_detail;
    TextView tv_no_item, tv_no_item2, tv_join_contest, tv_total_investment, tv_total_winning, tv_total_profit_title, tv_total_profit;


    /**
     * Read from the application-wide selection on each call, so a match selected elsewhere is
     * picked up on the next refresh.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view
        if (getView() != null)
            return getView();
        // Only the first call inflates; later calls return the view this fragment already has, so
        // the fields bound in initializeComponent keep pointing at the views on screen.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here and in onPageSelected means both returning to this screen and switching
        // to this page refresh the list.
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
        // The adapter is created before the empty-state views are bound and must exist before the
        // first response arrives, which onResume can trigger.
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        updateViewVisibitity(ll_no_item, View.GONE);
        // Both start hidden until a response lets updateNoDataView decide which one applies.
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    private void setData(MatchModel matchModel) {

        if (matchModel == null)
            return;
        tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
        tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());


        // Profit is winning minus investment; for example, 150 won on 200 invested gives -50,
        // shown as Total Loss in red with the absolute value 50. A difference of exactly 0 counts
        // as profit and is shown in green.
        float amountDifference = (matchModel.getTotal_winning() - matchModel.getTotal_investment());
        // Removes each ".00" from the formatted absolute value, so a value formatted as 50.00
        // shows as 50, while 50.50 keeps its decimals.
        String totalProfitOrLossStr = getValidDecimalFormat(Math.abs(amountDifference)).replaceAll("\\.00", "");
        if (amountDifference >= 0) {
            tv_total_profit_title.setText("Total Profit : ");
            tv_total_profit.setText(currency_symbol + totalProfitOrLossStr);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            tv_total_profit_title.setText("Total Loss : ");
            tv_total_profit.setText(currency_symbol + totalProfitOrLossStr);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
        }

    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                // Falls back to the adapter's own value when no match is selected.
                if (getMatchModel() != null)
                    return getMatchModel().getMatch_progress();
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // Child clicks carry two indexes: position selects the category and childPosition the
        // contest inside it. Each case reads the contest again, and an index that no longer exists
        // after a refresh ends in the catch with no action.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int position, int childPosition, View view) {
                switch (view.getId()) {
                    case R.id.ll_teams_win:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            // The text joins getTotal_winners with a fixed phrase; for example, 3
                            // gives "3 teams wins in this contest".
                            showTobeEarnTooltip(view, contestModel.getTotal_winners() + " teams wins in this contest");
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.tv_single_multi:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            // The wording differs only in number: "entries" when multiple teams
                            // are allowed and "entry" otherwise, both with
                            // getPer_user_team_allowed.
                            if (contestModel.isMultiTeamAllowed())
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            else
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");

                        } catch (Exception e) {
                        }
                        break;
                    case R.id.tv_single_multi_text:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            // This view always uses the plural wording, whatever the contest
                            // allows.
                            showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.tv_confirm_win:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            showTobeEarnTooltip(view, "Confirmed Contest");
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.iv_contest_share:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // Here the match_contest_id is sent as a String under DATA, while the
                            // winner breakup bundle below stores it as a long.
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.tv_first_prize:
                        try {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.ll_sbbonus_lay:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text onto the stagger bonus model
                                // before the dialog reads it; a contest without a stagger bonus
                                // does nothing.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.ll_wining:
                    case R.id.ll_winners_count:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            // A contest with zero winners opens no breakup; otherwise the dialog
                            // gets the contest id as DATA and the total prize as DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // Any other tapped view opens the contest detail screen, with the id
                            // under DATA1 and this class's simple name under DATA2.
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        } catch (Exception e) {
                        }
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                switch (view.getId()) {
                    default:
                        try {

                        } catch (Exception e) {
                        }
                }
            }

        });
    }

    /**
     * The dialog is built before the finishing check, so on a finishing screen it is created but
     * never shown. It is shown on the activity's fragment manager, not the child one the other
     * dialogs use.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View view, String msg) {
        // The tooltip sits below the tapped view with an arrow, is at most 90% of the screen width
        // wide, and is cancelable.
        new Tooltip.Builder(view)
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

    private void goToContestWinnerBreakup(Bundle bundle) {
        // Shown on this fragment's child fragment manager.
        WinnerBreakupDialog newDialog = WinnerBreakupDialog.getInstance(bundle);
        newDialog.show(getChildFm(), newDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // Built with an empty bundle; the model is passed through a setter instead, so it must be
        // set before show.
        StaggerBonusDialog newDialog = StaggerBonusDialog.getInstance(new Bundle());
        newDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        newDialog.show(getChildFragmentManager(), newDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    //<editor-fold desc="Web Requests">
    private void getCustomerMatchContest() {
        // The cast assumes this fragment is always hosted by MyContestActivityDuo; any other host
        // throws ClassCastException. Without a selected match nothing is requested.
        if (getActivity() == null || getMatchModel() == null) return;
        ((MyContestActivityDuo) getActivity()).showRefreshing();
        // Sends both getId and getMatch_id; the reply comes back through onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;
        // Hides the host's spinner only while this fragment is the host's current page.
        if (((MyContestActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
        ((MyContestActivityDuo) getActivity()).hideRefreshing();
        super.onWebRequestResponse(webRequest);
        // Responses with HTTP 401 or 412 stop after the base handler, so neither the list nor the
        // totals change.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case 22: // customer match contest
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponsePojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (matchContestResponsePojo == null) return;
        if (!matchContestResponsePojo.isError()) {
            MatchModel matchModel = matchContestResponsePojo.getMatch_data();
            // When the response has no match data, the totals keep their previous text.
            if (matchModel != null) {
                setData(matchModel);
            }
            MatchContestResponseModel.DetailBean detailBean = matchContestResponsePojo.getDetail();
            // Checked again before using the host, whose joined-contest and team counts are then
            // set from the detail block.
            if (getActivity() == null) return;
            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivityDuo) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> data = matchContestResponsePojo.getData();
            // Cleared first, so an empty or null data list leads to the empty view rather than
            // stale contests.
            contestCategoryModels.clear();
            if (data != null && data.size() > 0)
                contestCategoryModels.addAll(data);
            if (getActivity() == null) return;
            // The empty-state choice is made from the refilled list before the adapter is
            // notified.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) return;
            showErrorMsg(matchContestResponsePojo.getMessage());
        }
    }
    //</editor-fold>

    private void updateNoDataView() {
        // With contests present, the totals show only for a completed match; with no selected
        // match they stay hidden.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            MatchModel matchModel = getMatchModel();
            if(matchModel!=null){
                if(matchModel.isCompletedMatch())
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                else
                    updateViewVisibitity(ll_total_detail, View.GONE);
            }else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }

        } else {
            // With no contests, the totals are hidden and ll_no_item is shown, with tv_no_item2
            // and tv_join_contest hidden whatever the match state.
            updateViewVisibitity(ll_total_detail, View.GONE);
            MatchModel matchModel = getMatchModel();
            if(matchModel!=null){
                if(matchModel.isFixtureMatch()){
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            }else{
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }
}
