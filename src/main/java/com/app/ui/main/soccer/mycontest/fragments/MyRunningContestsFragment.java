/*
 * Shows the contests the user has joined for the app-wide selected match, grouped by category,
 * with investment, winning and profit totals. Each resume or page selection calls
 * getCustomerMatchContest, which shows the host's refresh indicator and sends a request;
 * onWebRequestResponse passes request 22 to handleCustomerMatchContestResponse. That handler fills
 * the totals, pushes joined-contest and team counts to the host MyContestActivity, refills the
 * shared contestCategoryModels list, updates the empty view and notifies the adapter. Taps on
 * child views inside rows use group and child positions to index the same list, then open
 * tooltips, dialogs or the contest detail screen. The host activity is cast to MyContestActivity
 * throughout, and the views and adapter built in initializeComponent are used by the response
 * handling.
 */
package com.app.ui.main.soccer.mycontest.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontest.adapter.MyContestCategoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {
    LinearLayout ll_total_detail;
    TextView tv_total_investment, tv_total_winning, tv_total_profit_title, tv_total_profit;
    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * Shared by the adapter and the click handler. It is cleared and refilled in place, so the
     * adapter keeps the same list reference and click positions index straight into it.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2;
    TextView tv_join_contest;

    /**
     * Reads the selected match from the application on every call rather than caching it, so it
     * can return null and every caller checks for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment already has a root view, that view is returned as is instead of going
        // through the base class's inflation again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from the contest detail screen or a dialog
        // re-fetches the list; a resume followed by a page selection sends two requests.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also refreshes when this page is selected in the host's pager, even if the fragment was
        // already resumed.
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_total_detail = getView().findViewById(R.id.ll_total_detail);
        tv_total_investment = getView().findViewById(R.id.tv_total_investment);
        tv_total_winning = getView().findViewById(R.id.tv_total_winning);
        tv_total_profit_title = getView().findViewById(R.id.tv_total_profit_title);
        tv_total_profit = getView().findViewById(R.id.tv_total_profit);
        recycler_view = getView().findViewById(R.id.recycler_view);
        // Must run after recycler_view is found, because initializeRecyclerView sets the layout
        // manager and adapter on it.
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // Both the empty view and the totals panel start hidden; updateNoDataView decides their
        // visibility once a response arrives.
        updateViewVisibitity(ll_no_item, View.GONE);
        updateViewVisibitity(ll_total_detail, View.GONE);
    }

    private void setData(MatchModel matchmodel) {
        if (matchmodel != null) {
            tv_total_investment.setText(currency_symbol + matchmodel.getTotalInvestText());
            tv_total_winning.setText(currency_symbol + matchmodel.getTotalWinningText());

            // Profit is winning minus investment. For example, winning 150 and investment 200 give
            // -50, which takes the loss branch and shows the absolute value 50. A result of
            // exactly 0 takes the green profit branch.
            float total_profit = matchmodel.getTotal_winning() - matchmodel.getTotal_investment();
            // Removes any ".00" from the formatted absolute value, so a formatted 50.00 is shown
            // as 50 while 50.25 stays unchanged.
            String total_profit_str = getValidDecimalFormat(Math.abs(total_profit)).replaceAll("\\.00", "");
            if (total_profit >= 0) {
                tv_total_profit_title.setText("Total Profit : ");
                tv_total_profit.setText(currency_symbol + total_profit_str);
                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_green));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_green));
            } else {
                tv_total_profit_title.setText("Total Loss : ");
                tv_total_profit.setText(currency_symbol + total_profit_str);
                tv_total_profit_title.setTextColor(getResources().getColor(R.color.color_red));
                tv_total_profit.setTextColor(getResources().getColor(R.color.color_red));
            }
        }
    }

    private void initializeRecyclerView() {
        // The anonymous subclass gives the adapter a 20dp bottom margin for the last item and the
        // fragment's user model. It reads match progress from the selected match, falling back to
        // the adapter's default when no match is selected.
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


        // Child clicks report the row's group position and the item's child position; each branch
        // reads the contest as contestCategoryModels[group].getContests()[child] and switches on
        // the id of the tapped view.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, final int groupItemPosition, final int childItemPosition, View childView) {
                int id = childView.getId();
                // Any exception thrown while looking up the contest or opening a screen is caught
                // and dropped, so such a tap does nothing.
                try {
                    switch (id) {
                        case R.id.ll_flexible:
                            // Tooltip branches return early when detached, since the tooltip needs
                            // resources and a live window.
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel flexible_model = contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition);
                            showTobeEarnTooltip(childView, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            ContestModel contestModel = contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition);
                            // The winner breakup opens only when the contest has at least one
                            // winner. DATA carries the match contest id and DATA1 the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel prize_model = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            showTobeEarnTooltip(childView, prize_model.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.ll_confrim_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel1 = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            showTobeEarnTooltip(childView, "Guaranteed to take place regardless of spots");
                            break;
                        // Sharing passes the match contest id as a string under DATA, unlike the
                        // other branches, which put it as a long.
                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("DATA", String.valueOf(model.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle1);
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel3 = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));

                            // The wording follows isMultiTeamAllowed rather than the count itself.
                            // A contest with a limit of 1 and no multi-team gives "Max 1 entry
                            // allowed"; a multi-team contest with a limit of 6 gives "Max 6
                            // entries allowed".
                            if (contestModel3.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(childView, "Max " + contestModel3.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(childView, "Max " + contestModel3.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }

                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel2 = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            // This view always uses the plural "entries" wording, whatever the
                            // limit.
                            showTobeEarnTooltip(childView, "Max " + contestModel2.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.tv_first_prize:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel firstModel = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            showTobeEarnTooltip(childView, "First Prize = " + currency_symbol + firstModel.getFirst_winning_breakup());
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel stagger_bonus_model = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            // Nothing opens when the contest has no stagger bonus. Otherwise the
                            // contest's entry fee text is written into its own bonus object before
                            // the dialog receives it.
                            if (stagger_bonus_model.getStagger_bonus() != null) {
                                stagger_bonus_model.getStagger_bonus().setEntryFee(stagger_bonus_model.getEntryFeesText());
                                goToContestStaggerBonus(stagger_bonus_model.getStagger_bonus());
                            }
                            break;
                        default:
                            // Any other tapped view id opens the contest detail screen, with the
                            // match contest id under DATA1 and this fragment's simple class name
                            // under DATA2.
                            ContestModel plainModel = (contestCategoryModels.get(groupItemPosition).getContests().get(childItemPosition));
                            Bundle bundle3 = new Bundle();
                            bundle3.putLong("DATA1", plainModel.getMatch_contest_id());
                            bundle3.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle3);
                            break;
                    }
                } catch (Exception ignored) {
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
     * The dialog is built first and then shown only if the host is not finishing. It uses the
     * activity's fragment manager through a cast to AppBaseActivity, so it belongs to the activity
     * rather than to this fragment.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog fragment = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        fragment.show(((AppBaseActivity) getActivity()).getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the anchor view, at most 90% of the screen width wide, in
     * white text on the primary color.
     */
    private void showTobeEarnTooltip(View view, String message) {
        new Tooltip.Builder(view)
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
     * Shown with the fragment's child manager from getChildFm, so the dialog is tied to this
     * fragment's lifecycle.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog fragment = WinnerBreakupDialog.getInstance(bundle);
        fragment.show(getChildFm(), fragment.getClass().getSimpleName());
    }

    /**
     * The bonus model goes to the dialog through a setter on the instance, with an empty Bundle,
     * rather than through arguments.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel stagger_bonus_model) {
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(stagger_bonus_model);
        fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // Extras are copied only for a non-null bundle; without them the detail screen starts with
        // no contest id.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        // Does nothing while detached or with no match selected; the refresh indicator is shown
        // only once both checks pass.
        if (getActivity() == null || getMatchModel() == null) {
            return;
        }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Sends both the match's id and its match_id. This fragment is the callback, so the result
        // comes back through onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        if (getActivity() == null) {
            return;
        }
        // The indicator is hidden only when this fragment is the host's current page, so a late
        // response here does not hide a spinner shown for another page.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        // Base handling runs first. After it, responses with code 401 or 412 stop before any data
        // handling.
        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        switch (request.getWebRequestId()) {
            // Only request id 22 is handled, by the contest handler; responses with any other id
            // are ignored here.
            case 22:
                handleCustomerMatchContestResponse(request);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest request) {
        MatchContestResponseModel responseModel = request.getResponsePojo(MatchContestResponseModel.class);
        // An unparseable response leaves the list, totals and counts as they were.
        if (responseModel == null) {
            return;
        }

        // On an error flag, only the message is shown and the current list stays on screen.
        if (!responseModel.isError()) {
            MatchModel matchmodel = responseModel.getMatch_data();
            if (matchmodel != null) {
                setData(matchmodel);
            }
            MatchContestResponseModel.DetailBean header_detail = responseModel.getDetail();
            if (getActivity() == null) {
                return;
            }
            ((MyContestActivity) getActivity()).setMy_contest_size(header_detail.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(header_detail.getTotal_teams());

            List<ContestCategoryModel> tempList = responseModel.getData();
            // The list is always cleared, so a null or empty data field leaves it empty and the
            // empty view is shown.
            contestCategoryModels.clear();
            if (tempList != null && tempList.size() > 0) {
                contestCategoryModels.addAll(tempList);
            }

            if (getActivity() == null) {
                return;
            }
            // Visibility is set before notifying the adapter, so the totals panel or empty view
            // changes together with the refreshed list.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * With contests, the empty view is hidden and the totals panel shows only for a completed
     * match. Without contests, the totals panel is hidden and the empty view is shown with its
     * second text and join button hidden.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            MatchModel model = getMatchModel();
            if (model != null) {
                if (model.isCompletedMatch()) {
                    updateViewVisibitity(ll_total_detail, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_total_detail, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_total_detail, View.GONE);
            }
        } else {

            updateViewVisibitity(ll_total_detail, View.GONE);

            MatchModel model = getMatchModel();

            if (model != null) {
                // The fixture branch, the non-fixture branch and the no-match branch all set the
                // same three visibilities.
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
}
