/*
 * Shows the contests the user has joined for the match currently selected on the application
 * instance, as category groups in a recycler view. Each resume or page selection sends a new
 * request, and the host activity shows its refresh indicator. The reply to request id 22 refills
 * the shared contestCategoryModels list, updates the host's contest and team counts and the
 * profit/loss totals, and decides between the list and the empty view. Taps on views inside a
 * contest row open tooltips, the winner breakup, stagger bonus or share dialogs, or the contest
 * detail screen. The host must be a MyContestActivity, because it is cast without a check.
 */
package com.app.ui.main.kabaddi.mycontest.fragments;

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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontest.adapter.MyContestCategoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_total_detail;
    TextView tv_total_investment;
    TextView tv_total_winning;
    TextView tv_total_profit_title;
    TextView tv_total_profit;

    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;

    TextView tv_join_contest;
    MyContestCategoryAdapter adapter;


    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same instance and notifyDataSetChanged is enough to redraw.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Read from the application instance on every call rather than cached, so a newly selected
     * match is picked up. It can be null, and callers check for that.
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

        // If the fragment already has a view, that view is returned instead of inflating a new one
        // through the base class.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The list is re-requested on every resume, so data changed on other screens shows up when
        // the user returns.
        getCustomerMatchContest();
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();

        // Selecting this page also refreshes. A resume and a page selection close together can
        // send two requests.
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Every lookup here dereferences getView(), so this method needs the fragment's view to
        // exist already.
        ll_total_detail = (LinearLayout) getView().findViewById(R.id.ll_total_detail);
        tv_total_investment = (TextView) getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        tv_total_profit_title = (TextView) getView().findViewById(R.id.tv_total_profit_title);
        tv_total_profit = (TextView) getView().findViewById(R.id.tv_total_profit);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // The adapter is built here around contestCategoryModels before any data has arrived, so
        // it starts empty.
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        // hide the empty view and the totals until data arrives
        updateViewVisibitity(ll_no_item, View.GONE);

        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    private void setData(MatchModel matchModel) {
        if (matchModel != null) {
            tv_total_investment.setText(currency_symbol + matchModel.getTotalInvestText());
            tv_total_winning.setText(currency_symbol + matchModel.getTotalWinningText());
            // Profit is winnings minus investment. For example, winning 150 with an investment of
            // 200 gives -50; its absolute value 50 is displayed, and the negative sign selects the
            // red "Total Loss" branch.
            float totalProfit = matchModel.getTotal_winning() - matchModel.getTotal_investment();
            // Every ".00" in the formatted text is removed, so a whole amount such as "50.00"
            // shows as "50".
            String profitText = getValidDecimalFormat(Math.abs(totalProfit)).replaceAll("\\.00", "");
            // A result of exactly zero counts as a profit and is shown in green.
            if (totalProfit >= 0) {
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
    }


    private void initializeRecyclerView() {
        // Anonymous subclass of the adapter that takes its bottom margin, match progress and user
        // model from this fragment instead of the adapter's defaults.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public int getLastItemBottomMargin() {
                // 20dp converted to pixels for the space under the last row.
                return (int) (DeviceScreenUtil.getInstance().convertDpToPixel(20));
            }

            @Override
            public String getMatchProgress() {
                // When no match is selected, the adapter's own default progress value is used.
                if (MyRunningContestsFragment.this.getMatchModel() != null) {
                    return MyRunningContestsFragment.this.getMatchModel().getMatch_progress();
                } else {
                    return super.getMatchProgress();
                }
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks carry groupPosition, which indexes the category, and childPosition, which
        // indexes the contest inside that category's list.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                // Any exception thrown while handling a click, such as an index that is out of
                // range after the list was refilled, is caught and discarded, so the tap does
                // nothing.
                try {


                    switch (id) {
                        case R.id.ll_flexible:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;

                        case R.id.ll_teams_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The tooltip text is built from the contest's winner count, for
                            // example "3 teams wins in this contest".
                            showTobeEarnTooltip(v, contestModel3.getTotal_winners() + " teams wins in this contest");
                            break;

                        case R.id.ll_winners_count:
                        // Both the winner count view and the winnings view open the breakup, but
                        // only when the contest has at least one winner. The contest id goes under
                        // "DATA" as a long and the total prize under "DATA1" as a double.
                        case R.id.ll_wining:
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Contests without stagger bonus data ignore the tap. Otherwise the
                            // contest's entry fee text is written onto its bonus model before the
                            // dialog receives it.
                            if (contestModel2.getStagger_bonus() != null) {
                                contestModel2.getStagger_bonus().setEntryFee(contestModel2.getEntryFeesText());
                                goToContestStaggerBonus(contestModel2.getStagger_bonus());
                            }

                            break;

                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel4 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + contestModel4.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;

                        case R.id.tv_single_multi:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel5 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Only the word changes with isMultiTeamAllowed: "entries" when
                            // multiple teams are allowed, "entry" otherwise. The count comes from
                            // getPer_user_team_allowed in both cases.
                            if (contestModel5.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel5.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel5.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;

                        case R.id.ll_confrim_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel6 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;

                        case R.id.tv_first_prize:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel7 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The first prize amount is prefixed with the same currency symbol
                            // used for the totals.
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel7.getFirst_winning_breakup());
                            break;

                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // Here the contest id is passed as a String under "DATA", while the
                            // breakup dialog receives it as a long.
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;

                        default:
                            // Any other clicked view id in a contest row opens the detail screen.
                            // The contest id goes under "DATA1" and this fragment's simple class
                            // name under "DATA2".
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }
                } catch (Exception e) {

                }


            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Clicks on a whole group row fall through to the default case, which does nothing.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int groupPosition, View v) {
                int id = v.getId();
                switch (id) {
                    default:
                        break;
                }
            }
        });


    }

    /**
     * The dialog is created first and shown only if isFinishing() is false. It uses the host
     * activity's fragment manager, so the host must be an AppBaseActivity.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The tooltip appears below the tapped view, is at most 90% of the screen width, and can be
     * dismissed by the user.
     */
    private void showTobeEarnTooltip(View view, String msg) {
        new Tooltip.Builder(view)
                .setMaxWidth((int) (DeviceScreenUtil.getInstance().getWidth(0.9f)))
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

        WinnerBreakupDialog breakupDialog = WinnerBreakupDialog.getInstance(bundle);
        // Shown through getChildFm(), the base fragment's manager accessor, with the dialog's
        // class name as its tag.
        breakupDialog.show(getChildFm(), breakupDialog.getClass().getSimpleName());

    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel) {
        // The dialog gets an empty bundle, and the bonus model is passed through a setter before
        // show is called.
        StaggerBonusDialog breakupDialog = StaggerBonusDialog.getInstance(new Bundle());
        breakupDialog.setContestStaggerBonusModel(bonusModel);
        breakupDialog.show(getChildFragmentManager(), breakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        // The bundle is optional: without one the activity starts with no extras.
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Returns without sending anything when the fragment is detached or no match is selected.
     * Otherwise the result comes back through onWebRequestResponse, because this fragment is
     * passed as the listener.
     */
    private void getCustomerMatchContest() {
        // Without a selected match on the application instance nothing is requested.
        if (getActivity() == null || getMatchModel() == null) {
            return;
        }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Both the match model's id and its match_id are sent with the request.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        // The host's refresh indicator is hidden only while this fragment is the selected tab, so
        // a reply that arrives while another tab is showing leaves the indicator to that tab.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        // The base class receives every response, including 401 and 412, before those two codes
        // end processing here.
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {

            // Only request id 22 is handled; its body is parsed as a MatchContestResponseModel.
            case 22:
                handleCustomerMatchContestResponse(webRequest);
                break;

            default:
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // A body that cannot be parsed gives null, and the reply is ignored without a message.
        MatchContestResponseModel response = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {

            // update the investment/winning totals
            MatchModel matchModel = response.getMatch_data();
            if (matchModel != null) {
                // The totals are filled in even while their container is hidden; updateNoDataView
                // decides whether they are shown.
                setData(matchModel);
            }

            MatchContestResponseModel.DetailBean details = response.getDetail();

            // setting total contest and team size
            if (getActivity() == null) {
                return ;
            }
            ((MyContestActivity) getActivity()).setMy_contest_size(details.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(details.getTotal_teams());

            // Once the activity check has passed, the host's contest and team counts have been set
            // before the list is replaced.
            List<ContestCategoryModel> newDataList = response.getData();

            // The list is cleared before anything is added, so a null or empty data list leaves
            // the screen with no contests and the empty view shown.
            contestCategoryModels.clear();
            if (newDataList != null && newDataList.size() > 0) {
                contestCategoryModels.addAll(newDataList);
            }

            if (getActivity() == null) {
                return ;
            }
            // Visibility is settled first, then the adapter is told to redraw from the refilled
            // list.
            updateNoDataView();
            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null) {
                return ;
            }
            // An error response shows the server's message, and the current list and totals are
            // left as they were.
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Called after each successful load. With contests present, the empty view is hidden and the
     * totals are shown only for a completed match. With no contests, the totals are hidden and the
     * empty view is shown with its second text and join button hidden, whatever the state of the
     * match.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            MatchModel selectedMatch = getMatchModel();
            if (selectedMatch != null) {
                if (selectedMatch.isCompletedMatch()) {
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_total_detail, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_total_detail, View.GONE);

            MatchModel selectedMatch = getMatchModel();
            if (selectedMatch != null) {
                // The fixture branch and the other branch set the same three views the same way.
                if (selectedMatch.isFixtureMatch()) {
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
