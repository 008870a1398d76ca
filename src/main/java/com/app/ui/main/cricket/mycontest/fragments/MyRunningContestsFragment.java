/*
 * Shows the user's joined contests for the match currently selected in the application, grouped by
 * category, plus a totals panel of investment, winnings and profit or loss. Each resume or page
 * selection starts a web request through the host MyContestActivity. The response fills the shared
 * category list, updates the totals, pushes joined-contest and team counts back to the host, and
 * decides whether the list, the totals panel or the empty-state block is shown. Taps on parts of a
 * contest row open tooltips, dialogs or the contest detail screen. Each tap looks up the contest
 * by category index and contest index in that same list.
 */
package com.app.ui.main.cricket.mycontest.fragments;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on its host being a MyContestActivity, because the refresh indicator, the current page
 * check and the contest and team counts are all reached through that cast.
 */
public class MyRunningContestsFragment extends AppBaseFragment {


    /**
     * Totals panel. It stays hidden unless the list has contests and the selected match is
     * completed.
     */
    LinearLayout ll_total_detail;
    TextView tv_total_investment;
    TextView tv_total_winning;
    TextView tv_total_profit_title;
    TextView tv_total_profit;

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * Single list instance handed to the adapter. The response handler clears and refills it in
     * place and then notifies the adapter, and the click handler indexes into it, so it must never
     * be reassigned.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<ContestCategoryModel>();

    /**
     * Empty-state block, shown only when the response leaves the list empty.
     */
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;


    public MyRunningContestsFragment() {

    }

    /**
     * Read from application-wide state on every call rather than cached, so it always reflects the
     * match selected at that moment and may be null.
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
        // Returns the view that already exists so the page is not inflated a second time when it
        // is created again, for example inside a pager.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so that contests joined on other screens appear when the user
        // returns.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also refreshes when this page becomes the visible one.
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


        // Both blocks start hidden until the first response decides which one to show, so an empty
        // list does not flash the empty state.
        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    /**
     * Fills the totals panel. It is called only with non-null match data from a successful
     * response.
     */
    private void setData(MatchModel matchModel) {
        if (matchModel != null) {


            tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
            tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());


            // display profit or loss

            float profit = matchModel.getTotal_winning() - matchModel.getTotal_investment();
            // The sign is dropped here because the title and the colour carry it. For example,
            // winnings 150 and investment 200 give profit -50 and text built from 50. If the
            // formatter yields "50.00", the replace turns it into "50".
            String profitText = getValidDecimalFormat(Math.abs(profit)).replaceAll("\\.00", "");
            // A result of exactly zero counts as profit and is shown in green.
            if (profit >= 0) {
                tv_total_profit_title.setText("Total Profit : ");
                tv_total_profit.setText(currency_symbol+profitText);

                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
            } else {
                tv_total_profit_title.setText("Total Loss : ");
                tv_total_profit.setText(currency_symbol+profitText);
                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
            }


        }
    }

    private void initializeRecyclerView() {


        // Anonymous adapter subclass that feeds the adapter values it cannot know by itself: a
        // 20dp gap under the last row, the live match progress and the fragment's user.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {

                // Falls back to the adapter's default progress when no match is selected.
                if (MyRunningContestsFragment.this.getMatchModel() != null) {
                    return MyRunningContestsFragment.this.getMatchModel().getMatch_progress();
                }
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


        // groupPosition picks the category and childPosition picks the contest inside it. The
        // clicked view's id chooses the action.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View view) {
                int id = view.getId();
                // Any exception thrown while looking up the contest or opening a screen ends the
                // click with no action and no message.
                try {

                    switch (id) {


                        case R.id.ll_sbbonus_lay:

                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {

                                // Copies the contest's entry fee text onto the bonus model before
                                // passing that model to the dialog.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());

                            }


                            break;

                        case R.id.ll_wining:
                        case R.id.ll_winners_count:

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the contest id under DATA and the total prize
                            // under DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }


                            break;

                        case R.id.ll_confrim_win:

                            // The tooltip cases stop when the fragment is detached, because
                            // building a tooltip needs the fragment's resources.
                            if (getActivity() == null) return;

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(view, "Guaranteed to take place regardless of spots");
                            break;

                        case R.id.ll_teams_win:

                            if (getActivity() == null) return;

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(view, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;


                        case R.id.ll_flexible:

                            if (getActivity() == null) return;
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(view, "Prize Pool will depend on how many sports are filled");
                            break;


                        case R.id.tv_first_prize:

                            if (getActivity() == null) return;

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());

                            break;

                        case R.id.iv_contest_share:

                            if (getActivity() == null) return;

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            Bundle bndl=new Bundle();

                            // The contest id is sent as a string under DATA for the share dialog.
                            bndl.putString("DATA",String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bndl);
                            break;

                        case R.id.tv_single_multi:


                            if (getActivity() == null) return;

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Only the wording differs by multi-team status: "entries" when
                            // several teams are allowed and "entry" otherwise.
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }

                            break;

                        case R.id.tv_single_multi_text:

                            if (getActivity() == null) return;


                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");

                            break;

                        // A tap anywhere else on the row opens contest details. DATA2 carries this
                        // class's simple name, "MyRunningContestsFragment", so the detail screen
                        // can tell which page opened it.
                        default:

                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }
                } catch (Exception e) {
                }
            }


        };
        // The plain row listener does no work. Every row tap goes through onChildItemClicked
        // above.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    /**
     * Shown on the activity's fragment manager, unlike the other two dialogs, which use this
     * fragment's child manager. The finishing check runs after the dialog is created but before it
     * is shown.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        final SharePrivateContestDialog winnerBreakupDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        winnerBreakupDialog.show(((AppBaseActivity) getActivity()).getFm(),
                winnerBreakupDialog.getClass().getSimpleName());
    }
    private void showTobeEarnTooltip(View view, String textToShow) {

        // The tooltip is anchored below the tapped view, is at most 90% of the screen width, has
        // an arrow, and can be dismissed with a tap.
        Tooltip tooltip = new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(textToShow)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }


    private void goToContestWinnerBreakup(Bundle bundle) {
        final WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        // Uses the class's simple name as the fragment tag.
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {

        Bundle bundle = new Bundle();
        // The dialog gets an empty bundle. Its data arrives through the model setter, which must
        // be called before show.
        final StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    //--------------------getCustomerMatchContest --------------------------------------------

    private void getCustomerMatchContest() {

        // Web calls start only while the fragment is attached, because the host is cast to
        // MyContestActivity to show the refresh indicator, and only while a match is selected.
        if (getActivity() == null || getMatchModel() == null) return;
        ((MyContestActivity) getActivity()).showRefreshing();
        // The selected match comes from the shared application state. Both the id and the match
        // id are sent.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(),getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // Ignores responses that arrive after the fragment has detached, because every step below
        // needs the host activity.
        if (getActivity() == null) return;
        // Hides the indicator only while this page is the one selected, so a response that arrives
        // while another page is showing leaves that page's indicator alone.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        super.onWebRequestResponse(webRequest);
        // After the base class has handled the response, status 401 or 412 ends processing with no
        // further page updates.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            // Request id 22 is the joined-contest request. Responses with any other id are not
            // handled here.
            case 22:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel webResponse = webRequest.getResponsePojo(MatchContestResponseModel.class);

        // A body that cannot be parsed leaves the current list and views as they are.
        if (webResponse == null) return;
        if (!webResponse.isError()) {

            // Totals are updated only when the response carries match data. Otherwise the panel
            // keeps its earlier values.
            MatchModel matchModel = webResponse.getMatch_data();
            if(matchModel!=null)
            {
                setData(matchModel);
            }
            MatchContestResponseModel.DetailBean detailBean = webResponse.getDetail();

            // Detached between steps: the counts, the list and the views are left as they are.
            if (getActivity() == null) return;
            ((MyContestActivity) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> listMatchContest = webResponse.getData();
            // The list is cleared before it is refilled, so a null or empty list in the response
            // empties the page instead of keeping stale contests.
            contestCategoryModels.clear();
            if (listMatchContest != null && listMatchContest.size() > 0) {

                contestCategoryModels.addAll(listMatchContest);
            }

            if (getActivity() == null) return;
            // Visibility is updated before the adapter is notified, so the redraw and the panel
            // state match the new list.
            updateNoDataView();

            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null) return;
            // An error response shows the server's message and keeps the previous list.
            showErrorMsg(webResponse.getMessage());
        }
    }

    /**
     * Decides which block is shown from the list size and the selected match.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {

            updateViewVisibitity(ll_no_item, View.GONE);

            MatchModel matchModel=getMatchModel();

            if(matchModel!=null)
            {
                // With contests present, the totals panel appears only for a completed match. It
                // stays hidden for a match that is running or not yet started, and when no match
                // is selected.
                if(matchModel.isCompletedMatch())
                {
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(ll_total_detail, View.GONE);
                }

            }
            else
            {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }

        } else {

            // With no contests, the totals panel is hidden and the empty state is shown. The
            // secondary text and the join link stay hidden in every branch, whatever the match
            // status.
            updateViewVisibitity(ll_total_detail, View.GONE);

            MatchModel matchModel=getMatchModel();

            if(matchModel!=null)
            {
                if(matchModel.isFixtureMatch())
                {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
                else
                {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }

            }
            else
            {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }
}
