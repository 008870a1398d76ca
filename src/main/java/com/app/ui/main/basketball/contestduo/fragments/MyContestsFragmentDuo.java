/*
 * Shows the contests the user has joined for the match currently selected in the application
 * singleton, grouped by category, in a swipe-refreshable list. getCustomerMatchContest sends the
 * request on resume, on page selection, on swipe and after a successful team choice (request 104).
 * Its response, id 22, is handled in handleCustomerMatchContestResponse, which clears and refills
 * contestCategoryModels, toggles the empty view and notifies the adapter. Taps on views inside a
 * contest row are routed by view id to the share dialog, the join flow (create or choose team),
 * the stagger bonus dialog, the winner breakup dialog, tooltips or the contest detail screen.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragmentDuo extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;

    RecyclerView recycler_view;
    ContestCategoryAdapter adapter;
    /**
     * This list instance is passed to the adapter's constructor and is only ever cleared and
     * refilled, never reassigned, so the adapter and the click handler index the same object.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * Read fresh from the application singleton on every call, so it can be null when no match is
     * selected; each caller here checks for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a view, that view is returned instead of inflating the
        // layout again.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, which also covers returning from the
        // create-team and choose-team screens.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads whenever this page is selected in its host.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The same spinner is set again by showRefreshing inside getCustomerMatchContest;
                // the response handler turns it off.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }


    /**
     * Null-guarded because swipe_layout is only assigned in setupSwipeLayout, and the fetch can be
     * triggered from lifecycle callbacks.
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

        // Both the swipe setup and the lookups below use getView(), so this must run after the
        // view has been created.
        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // The empty state stays hidden until the first response or a missing match decides it.
        updateViewVisibitity(ll_no_item, View.GONE);

    }

    private void initializeRecyclerView() {
        // The adapter subclass enables view-more for every match id, hides the view-more option
        // itself, and gives the last item a 20 dp bottom margin.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public boolean isViewMoreEnable(long matchId) {
                return true;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // groupPosition indexes the category in contestCategoryModels and childPosition indexes
        // the contest inside that category's getContests() list.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View v) {
                int viewId = v.getId();

                // Any exception thrown while handling the click, such as a position left stale by
                // a refresh or a failed cast of the host activity, is caught and ignored, so the
                // click simply does nothing.
                try {
                    switch (viewId) {
                        case R.id.iv_contest_share:
                            if (getActivity() == null) return;
                            ContestModel shareModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            Bundle shareBundle = new Bundle();
                            // The share dialog gets the match contest id as a string under "DATA",
                            // whereas the other screens receive it as a long.
                            shareBundle.putString("DATA",
                                    String.valueOf(shareModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareBundle);
                            break;

                        case R.id.ll_join:
                            ContestModel model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // Joining stops silently, in this order, when the contest is full,
                            // when no more joins are available to the user, or when the host
                            // activity's availability check refuses it.
                            if (model.isContestFull()) {
                                return;
                            }

                            if (!model.isMoreJoinAvailable()) {
                                return;
                            }

                            if (getActivity() == null) return;

                            boolean isAvailable = ((AppBaseActivity) getActivity())
                                    .checkContestJoinAvailable(model);

                            if (!isAvailable) {
                                return;
                            }

                            // The host must be ContestActivity1Duo. With zero teams the user goes
                            // to create a team with the contest id under "DATA2"; otherwise the
                            // team chooser gets the id under "DATA1", the joined-teams string
                            // under "DATA2" and the multi-team flag under "DATA9".
                            long my_team_size = ((ContestActivity1Duo) getActivity()).getMy_team_size();
                            if (my_team_size == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", model.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragmentDuo.this, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", model.getMatch_contest_id());
                                bundle.putString("DATA2", model.getJoined_teams());
                                bundle.putBoolean("DATA9", model.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragmentDuo.this, bundle);
                            }
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel stagggerModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            if (stagggerModel.getStagger_bonus() != null) {
                                // The contest's entry fee text is copied into its stagger bonus
                                // model before the dialog opens, which changes the model held in
                                // the list.
                                stagggerModel.getStagger_bonus().setEntryFee(stagggerModel.getEntryFeesText());
                                goToContestStaggerBonus(stagggerModel.getStagger_bonus());
                            }
                            break;

                        case R.id.ll_teams_win:
                            if (getActivity() == null) return;
                            ContestModel teamsWinModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // The tooltip text is built from the winner count, so a count of 3
                            // reads "3 teams wins in this contest".
                            showTobeEarnTooltip(v, teamsWinModel.getTotal_winners() + " teams wins in this contest");
                            break;

                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            ContestModel winnerModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // The breakup opens only when there is at least one winner, with the
                            // contest id as a long under "DATA" and the total prize as a double
                            // under "DATA1".
                            if (winnerModel.getTotal_winners() > 0) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", winnerModel.getMatch_contest_id());
                                bundle1.putDouble("DATA1", winnerModel.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;

                        case R.id.tv_confirm_win:
                            if (getActivity() == null) return;
                            ContestModel winconModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;

                        case R.id.tv_first_prize:
                            if (getActivity() == null) return;
                            ContestModel firstPrizeModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // currency_symbol is not declared in this class, so it comes from the
                            // inherited fragment base.
                            showTobeEarnTooltip(v, "First Prize = "
                                    + currency_symbol + firstPrizeModel.getFirst_winning_breakup());
                            break;

                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) return;
                            ContestModel singleMultiModel2 = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // This label always uses the plural "entries", whatever the allowed
                            // count.
                            showTobeEarnTooltip(v, "Max "
                                    + singleMultiModel2.getPer_user_team_allowed()
                                    + " entries allowed"
                                    + "\n" + "in this contest");
                            break;

                        case R.id.tv_single_multi:
                            if (getActivity() == null) return;
                            ContestModel singleMultiModel1 = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // The choice of "entries" or "entry" follows the multi-team flag, not
                            // the count, so an allowed count of 1 with the flag set still reads
                            // "Max 1 entries allowed".
                            if (singleMultiModel1.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max "
                                        + singleMultiModel1.getPer_user_team_allowed()
                                        + " entries allowed"
                                        + "\n" + "in this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max "
                                        + singleMultiModel1.getPer_user_team_allowed()
                                        + " entry allowed"
                                        + "\n" + "in this contest");
                            }
                            break;

                        // Any other view id, including the row itself, opens the contest detail
                        // screen with the contest id under "DATA1" and this class's simple name,
                        // "MyContestsFragmentDuo", under "DATA2".
                        default:
                            ContestModel contestModel = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;

                    }
                } catch (Exception e) {
                }
            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                v.getId();
            }
        });
    }


    /**
     * Nothing launches if the activity is finishing or the given fragment is detached. Launching
     * from the given fragment sends the result for request 103 back to that fragment, with this
     * fragment as the fallback when null. onActivityResult here reacts only to 104, so after
     * creating a team the list is reloaded by onResume.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle extra) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        if (isFinishing()) return;
        if (null != fragment && fragment.getActivity() == null) return;
        if (null != fragment) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle extra) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(extra);
        // The dialog instance is built before the finishing check and is shown on the
        // activity-level fragment manager returned by getFm.
        if (isFinishing()) return;
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Shows a dismissible tooltip below the target view, at most 90% of the screen width, with 3
     * dp padding and corner radius, white text on the primary color.
     */
    private void showTobeEarnTooltip(View targetView, String description) {
        int padding_3_dp = getResources().getDimensionPixelSize(R.dimen.dp3);
        new Tooltip.Builder(targetView)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.90f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(description)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(padding_3_dp)
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }


    /**
     * Returns without launching when no fragment is given; request 104 is the code
     * onActivityResult uses to reload and congratulate.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle extra) {
        if (null == fragment) return;
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        // Shown on the child fragment manager, so the dialog belongs to this fragment rather than
        // the activity.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Started without a request code, so the detail screen sends no result back here.
     */
    private void goToContestDetailActivityDuo(Bundle extra) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        startActivity(intent);
    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        // The dialog is created with an empty bundle; its data arrives through the setter, which
        // must be called before show.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }


    /**
     * Without a request helper nothing is sent and the spinner is not started. Without a selected
     * match nothing is sent and the empty state is shown.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            hideRefreshing();
            updateNoDataView();
            return;
        }
        showRefreshing();
        // The request carries both the match record id and the match id; its response comes back
        // through onWebRequestResponse under id 22.
        helper.getCustomerMatchContestDuo(matchModel.getId(),matchModel.getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // For 401 and 412 only the base handling runs, and the spinner is not turned off here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        switch (webRequest.getWebRequestId()) {
            // customer match contest request
            case 22:
                // The spinner is hidden before parsing, so it stops even when parsing returns
                // early.
                hideRefreshing();
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }


    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo
                (MatchContestResponseModel.class);
        // With no parsed body, the list and the empty view keep their previous state.
        if (null == responseModel) {
            return;
        }
        if (!responseModel.isError()) {
            MatchContestResponseModel.DetailBean detail = responseModel.getDetail();

            if (getActivity() == null || detail == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());

            List<ContestCategoryModel> list = responseModel.getData();

            // The old list is always cleared, and a null or empty result leaves it empty, which
            // makes updateNoDataView show the empty state.
            contestCategoryModels.clear();
            if (null != list && list.size() > 0) {
                contestCategoryModels.addAll(list);
            }

            if (getActivity() == null) return;

            // The empty state is updated before the adapter is notified, both from the same
            // refilled list.
            updateNoDataView();

            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * With a non-empty list only the empty container is hidden. Every empty case, whether fixture,
     * non-fixture or no selected match, shows the container and hides tv_no_item2 and
     * tv_join_contest, and tv_no_item is left unchanged.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 104, from the team chooser, reloads the list and
        // then asks the host activity for the congratulation dialog with false.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            getCustomerMatchContest();
            if (getActivity() == null) return;
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        }
    }


}
