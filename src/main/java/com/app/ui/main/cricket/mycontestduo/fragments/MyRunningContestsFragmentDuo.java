/*
 * Lists the contests the user has joined for the selected match, grouped by category, and reports
 * the joined-contest and team counts back to the host activity. Contests are fetched on every
 * resume and every page selection; each response refills the shared category list, updates the
 * win/loss totals and decides between showing the list, the totals panel or the empty view. Taps
 * on parts of a contest row show tooltips or open winner-breakup, stagger-bonus or share dialogs,
 * and a tap anywhere else in the row opens the contest detail screen. Fetching and response
 * handling both cast the host to MyContestActivityDuo.
 */
package com.app.ui.main.cricket.mycontestduo.fragments;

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
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    /**
     * Subclassed in initializeRecyclerView to take a 20dp bottom margin, the match progress and
     * the user from this fragment.
     */
    MyContestCategoryAdapter adapter;
    RecyclerView recycler_view;
    /**
     * Handed to the adapter at construction and refilled in place by each response; child clicks
     * index it by group position, then child position.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();


    //views
    LinearLayout ll_total_detail,ll_no_item;
    TextView tv_total_investment,tv_total_winning,tv_total_profit_title,tv_total_profit,tv_no_item,tv_join_contest,tv_no_item2;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists it is returned as is instead of inflating the layout again.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloads contests each time the fragment resumes.
        super.onResume();
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when this page is selected, so switching to the tab refreshes counts and
        // totals.
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_total_detail =getView().findViewById(R.id.ll_total_detail);
        tv_total_investment = getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = getView().findViewById(R.id.tv_total_winning);
        tv_total_profit_title = getView().findViewById(R.id.tv_total_profit_title);
        tv_total_profit = getView().findViewById(R.id.tv_total_profit);

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item =getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // Both panels start hidden; updateNoDataView decides which to show once a response
        // arrives.
        updateViewVisibitity(ll_no_item,View.GONE);  //8
        updateViewVisibitity(ll_total_detail,View.GONE);  //8



    }

    private void setData(MatchModel matchModel){
        if (matchModel == null)
            return;


        tv_total_investment.setText(currency_symbol+matchModel.getTotalInvestText());
        tv_total_winning.setText(currency_symbol+matchModel.getTotalWinningText());

        // Profit is winnings minus investment; its sign picks the label and colour while only the
        // magnitude is shown. E.g. winnings 150 and investment 200 give -50, shown in red as
        // "Total Loss : " with 50; exactly 0 counts as profit.
        float profit = matchModel.getTotal_winning()-matchModel.getTotal_investment();
        // Every ".00" in the formatted text is removed, so "50.00" becomes "50" while "50.50" is
        // left as is.
        String totalProfit = getValidDecimalFormat(Math.abs(profit)).replaceAll("\\.00","");
        if (profit >= 0){
            tv_total_profit_title.setText("Total Profit : ");
            tv_total_profit.setText(currency_symbol+totalProfit);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
        }else{
            tv_total_profit_title.setText("Total Loss : ");
            tv_total_profit.setText(currency_symbol+totalProfit);
            tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
            tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
        }

    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(),contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                // Falls back to the adapter's own value when no match is selected.
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null){
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // Nested scrolling is turned on for this list.
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                // The clicked child's view id picks the action; groupPosition indexes the category
                // and childPosition the contest inside it.
                int id = v.getId();

                // Any exception during the lookup or the navigation, such as a stale position, is
                // caught and the tap is ignored.
                try {
                    switch (id) {
                        case R.id.tv_single_multi:
                            if (getActivity() == null)
                                return;

                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Multi-team contests get plural wording, e.g. a limit of 6 gives "Max
                            // 6 entries allowed" on one line and "in this contest" on the next;
                            // single-team contests say "entry".
                            if (model.isMultiTeamAllowed()) {

                                showTobeEarnTooltip(v,"Max "+model.getPer_user_team_allowed()+" entries allowed\nin this contest");

                            } else {

                                showTobeEarnTooltip(v,"Max "+model.getPer_user_team_allowed()+" entry allowed\nin this contest");
                            }
                            return;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null)
                                return;

                            ContestModel model1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(v,"Max "+model1.getPer_user_team_allowed()+" entries allowed\nin this contest");
                            return;
                        case R.id.tv_first_prize:
                            if (getActivity() == null)
                                return;

                            ContestModel model2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(v,"First Prize = "+currency_symbol+model2.getFirst_winning_breakup());
                            return;

                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            // The breakup opens only when the contest has winners; the contest id
                            // goes as a long under "DATA" and the total prize as a double under
                            // "DATA1".
                            if (contestModel.getTotal_winners()>0){
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA",contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1",contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            return;
                        case R.id.ll_teams_win:
                            if (getActivity() == null)
                                return;

                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(v,contestModel1.getTotal_winners()+" teams wins in this contest");

                            return;
                        case R.id.tv_confirm_win:
                            if (getActivity() == null)
                                return;

                            ContestModel contestModel3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v,"Confirmed Contest");

                            return;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel4 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel4.getStagger_bonus()!=null) {
                                // The entry-fee text is copied onto the bonus model before
                                // showing, since the dialog receives only that model.
                                contestModel4.getStagger_bonus().setEntryFee(contestModel4.getEntryFeesText());
                                goToContestStaggerBonus(contestModel4.getStagger_bonus());
                            }
                            return;

                        case R.id.iv_contest_share:
                            if (getActivity()==null) return;
                            ContestModel contestModel5 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // Unlike the breakup dialog, the share dialog receives the contest id
                            // as a String.
                            bundle.putString("DATA", String.valueOf(contestModel5.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            return;

                        default:
                            // Any other view id in the row opens contest detail with the contest
                            // id under "DATA1" and this class's simple name under "DATA2".
                            ContestModel contestModel2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);


                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1",contestModel2.getMatch_contest_id());
                            bundle1.putString("DATA2",MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle1);
                            return;
                    }
                } catch (Exception e) {

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();

            }
        });
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        // Nothing is shown once finishing; this dialog goes on the host activity's fragment
        // manager, while the breakup and stagger-bonus dialogs use this fragment's child manager.
        if (isFinishing()) return;
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View v, String message){
        // Anchors a cancelable tooltip below v with an arrow, capped at 90% of the screen width.
        new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(.9f))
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

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bundle is empty; the dialog's content comes only from the model set next.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        // Extras are copied only when a bundle is given.
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Assumes the host is MyContestActivityDuo; another host throws a ClassCastException. Does
     * nothing when no match is selected.
     */
    private void getCustomerMatchContest(){
        if (getActivity() == null || getMatchModel() == null)
            return;

        ((MyContestActivityDuo)getActivity()).showRefreshing();

        // Sends both the selected match's id and its match id.
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // Hides the spinner only when this fragment is the host's current tab.
        MyContestActivityDuo myContestActivity = (MyContestActivityDuo)getActivity();
        if (myContestActivity.getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo){
            myContestActivity.hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        // Only codes other than 401 and 412 reach the request-id switch, and only id 22 is handled
        // here.
        if (webRequest.getResponseCode() == 401) {

        } else if (webRequest.getResponseCode() == 412){

        } else {
            switch (webRequest.getWebRequestId()){
                case 22:
                    handleCustomerMatchContestResponse(webRequest);
                    break;
            }
        }
    }
    /**
     * On an error response its message is shown unless the fragment is detached; on success,
     * totals, host counts, the list and panel visibility are updated in that order.
     */
    private void handleCustomerMatchContestResponse(WebRequest webRequest){
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null)
            return;

        if (!responseModel.isError()){
            MatchModel matchModel = responseModel.getMatch_data();
            // Totals change only when the response carries match data; otherwise the previous
            // figures stay on screen.
            if (matchModel != null){
                setData(matchModel);
            }

            // Joined-contest and team counts are pushed to the host before the list is refreshed.
            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();
            if (getActivity() == null)
                return;
            else {
                ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
                ((MyContestActivityDuo) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            }

            List<ContestCategoryModel> list = responseModel.getData();
            // An error-free response with null or empty data clears the list, which leads to the
            // empty view.
            contestCategoryModels.clear();
            if (list != null && list.size()>0)
                contestCategoryModels.addAll(list);

            if (getActivity() == null)
                return;

            // Visibility is decided from the refilled list before the adapter is notified.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        }else{
            if (getActivity() == null)
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateNoDataView(){
        // With contests, the totals panel shows only for a completed match; with none, totals are
        // hidden and ll_no_item shows with tv_no_item2 and tv_join_contest hidden, whatever the
        // match state.
        if (contestCategoryModels.size()>0){
            updateViewVisibitity(ll_no_item,View.GONE); //8
            MatchModel matchModel = getMatchModel();
            if (matchModel != null){
                if (matchModel.isCompletedMatch()){
                    updateViewVisibitity(ll_total_detail,View.VISIBLE); //0
                }else{
                    updateViewVisibitity(ll_total_detail,View.GONE); //8
                }
            }else{
                updateViewVisibitity(ll_total_detail,View.GONE); //8
            }
        }else{
            updateViewVisibitity(ll_total_detail,View.GONE); //8
            MatchModel matchModel = getMatchModel();
            if (matchModel != null){

                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item,View.VISIBLE); //0
                    updateViewVisibitity(tv_no_item2,View.GONE); //8
                    updateViewVisibitity(tv_join_contest,View.GONE); //8
                } else {
                    updateViewVisibitity(ll_no_item,View.VISIBLE); //0
                    updateViewVisibitity(tv_no_item2,View.GONE); //8
                    updateViewVisibitity(tv_join_contest,View.GONE); //8
                }
            }else{
                updateViewVisibitity(ll_no_item,View.VISIBLE); //0
                updateViewVisibitity(tv_no_item2,View.GONE); //8
                updateViewVisibitity(tv_join_contest,View.GONE); //8
            }
        }
    }
}
