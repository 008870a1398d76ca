/*
 * Shows the user's joined contests for the currently selected match in a pull-to-refresh list
 * grouped by category. A resume, a pager selection, a swipe or a successful choose-team result
 * each call getCustomerMatchContest, which sends request id 22 with this fragment as callback.
 * onWebRequestResponse routes that reply to handleCustomerMatchContestResponse, which refills the
 * shared contestCategoryModels list that the adapter reads, updates the host ContestActivity1's
 * contest and team counts, and toggles the empty view. Taps on contest rows are dispatched by view
 * id to tooltips, dialogs or activities. Joining goes to team creation or team choice depending on
 * the host's team count.
 */
package com.app.ui.main.kabaddi.contest.fragments;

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
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_no_item, tv_no_item2, tv_join_contest;
    ContestCategoryAdapter adapter;
    LinearLayout ll_no_item;
    SwipeRefreshLayout swipe_layout;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled in place
     * rather than reassigned; a new list would not be seen by the adapter.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Read from the application singleton on every call, so it follows the latest selection; it
     * can be null, which the request and empty-view code check for.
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
        // Reuse the already inflated view
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume makes the list reflect contests joined on screens this
        // fragment launched, such as detail or team screens.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // A tab switch in the pager also refetches, so a resume and a selection can each send the
        // same request.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The response handler for request 22 calls hideRefreshing, which stops the
                // spinner started here.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * The null check lets refresh calls arrive before initializeComponent has bound the swipe
     * layout without failing.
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
        setupSwipeLayout();
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // The empty view stays hidden until the first response decides, in updateNoDataView,
        // whether there is anything to show.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // The adapter subclass adds a 20dp bottom margin under the last row and enables view-more
        // for every id while hiding the view-more option itself.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isViewMoreEnable(long id) {
                return true;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks carry expandablePos, the category index, and childPosition, the contest
        // index inside that category; each branch resolves its contest through
        // contestCategoryModels with those two indexes.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int expandablePos, int childPosition, View v) {
                try {
                    int id = v.getId();
                    switch (id) {
                        case R.id.ll_winners_count:
                        case R.id.ll_wining: {
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            // The winner breakup opens only when there is at least one winner,
                            // receiving the match contest id as DATA and the total prize as DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA", contestModel.getMatch_contest_id());
                                args.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(args);
                            }
                            break;
                        }
                        case R.id.ll_join: {
                            final ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);

                            // Full contest, no joins left, detached fragment or a failed host
                            // check each end the tap silently, in that order, before any screen is
                            // opened.
                            if (contestModel.isContestFull()) {
                                return;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            if (!((AppBaseActivity) (getActivity())).checkContestJoinAvailable(contestModel)) {
                                return;
                            }
                            ContestActivity1 contestActivity1 = (ContestActivity1) getActivity();
                            // With no teams yet, the user must create one, and the contest id goes
                            // as DATA2. Otherwise team choice gets the id as DATA1, the
                            // joined-teams string as DATA2 and the multi-team flag as DATA9.
                            if (contestActivity1.getMy_team_size() == 0) {
                                Bundle b = new Bundle();
                                b.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragment.this, b);
                            } else {
                                Bundle b = new Bundle();
                                b.putLong("DATA1", contestModel.getMatch_contest_id());
                                b.putString("DATA2", contestModel.getJoined_teams());
                                b.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragment.this, b);
                            }
                            break;
                        }
                        case R.id.tv_first_prize: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            // currency_symbol is an inherited field, prefixed to the first-prize
                            // amount, so for example a prize of 500 reads "First Prize = "
                            // followed by the symbol and 500.
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;
                        }
                        case R.id.ll_confrim_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;
                        }
                        case R.id.ll_flexible: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        }
                        case R.id.ll_teams_win: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // The entry-fee text is written into the contest's own stagger
                                // bonus object before the dialog is shown, so the dialog can read
                                // it from the model it receives.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        }
                        case R.id.tv_single_multi: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            // Only the noun differs between the two messages: "entries" when
                            // multiple teams are allowed, "entry" otherwise.
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        }
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            Bundle data = new Bundle();
                            // The share dialog receives the numeric contest id converted to a
                            // string under DATA.
                            data.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(data);
                            break;
                        }
                        case R.id.tv_single_multi_text: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        }
                        // Any other clicked child view opens the contest detail screen with the
                        // contest id as DATA1 and this class's simple name as DATA2.
                        default: {
                            ContestModel contestModel = contestCategoryModels.get(expandablePos).getContests().get(childPosition);
                            Bundle b = new Bundle();
                            b.putLong("DATA1", contestModel.getMatch_contest_id());
                            b.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(b);
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int i = v.getId();
            }
        });
    }

    /**
     * The intent is built first, then the method bails out if the activity is finishing or the
     * given fragment is detached. Starting through the fragment routes the result, request code
     * 103, back to that fragment; onActivityResult here acts only on 104.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle b) {
        Intent i = new Intent(getActivity(), CreateTeamActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        if (isFinishing()) {
            return;
        }
        if (fragment != null && fragment.getActivity() == null) {
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(i, 103);
        } else {
            startActivityForResult(i, 103);
        }
        // A fade transition replaces the default activity animation; this line runs only after one
        // of the two start calls above.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The share dialog is shown on the host activity's fragment manager via getFm, unlike the
     * winner breakup dialog, which uses this fragment's child manager.
     */
    public void goToSharePrivateContestDialog(Bundle data) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(data);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * The tooltip opens below the anchor with an arrow, is capped at 90% of the screen width, and
     * can be dismissed by the user.
     */
    private void showTobeEarnTooltip(View anchor, String msg) {
        new Tooltip.Builder(anchor)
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
     * Started with request code 104; a RESULT_OK reply makes onActivityResult refetch the list and
     * show the congratulation dialog.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle b) {
        if (fragment == null) {
            return;
        }
        Intent i = new Intent(getActivity(), ChooseTeamActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        fragment.startActivityForResult(i, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle b) {
        WinnerBreakupDialog dialogFragment = WinnerBreakupDialog.getInstance(b);
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle b) {
        Intent i = new Intent(getActivity(), ContestDetailActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        Bundle data = new Bundle();
        // The dialog gets an empty bundle; its data comes only from the model passed through the
        // setter after creation.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(data);
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void getCustomerMatchContest() {
        // With no helper or no selected match no request is sent and the spinner is never
        // started.
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null || getMatchModel() == null) {
            return;
        }
        // The spinner starts before the request, and the call passes both the selected match's id
        // and its match_id, with this fragment as the listener for the reply.
        showRefreshing();
        helper.getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // super.onWebRequestResponse runs first for every reply; for 401 and 412 this class does
        // nothing further, so it neither parses the body nor clears the spinner.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Request id 22 is the one sent by getCustomerMatchContest; the spinner is hidden
            // before parsing so it stops even when parsing returns early.
            case 22: {
                hideRefreshing();
                handleCustomerMatchContestResponse(webRequest);
                break;
            }
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // A reply that cannot be turned into a MatchContestResponseModel leaves the list and
        // counts unchanged.
        MatchContestResponseModel webresponsemodel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (webresponsemodel != null) {
            if (!webresponsemodel.isError()) {
                MatchContestResponseModel.DetailBean detailBean = webresponsemodel.getDetail();
                // This check comes before the list is cleared, so a missing detail block keeps the
                // previously shown contests.
                if (getActivity() == null || detailBean == null) {
                    return;
                }
                ContestActivity1 contestActivity1 = (ContestActivity1) getActivity();
                // These counts are stored on the host activity; the join branch reads
                // getMy_team_size to choose between creating and choosing a team.
                contestActivity1.setMy_contest_size(detailBean.getTotal_joined_contest());
                contestActivity1.setMy_team_size(detailBean.getTotal_teams());
                List<ContestCategoryModel> models = webresponsemodel.getData();
                // Clearing first means a null or empty data list leaves no contests. For example,
                // two categories shown before and a reply with null data give size 0, and
                // updateNoDataView then shows the empty view.
                contestCategoryModels.clear();
                if (models != null && models.size() > 0) {
                    contestCategoryModels.addAll(models);
                }
                if (getActivity() == null) {
                    return;
                }
                updateNoDataView();
                // The adapter already holds contestCategoryModels, so notifying it is enough to
                // redraw the new contents.
                adapter.notifyDataSetChanged();
            } else {
                if (getActivity() == null) {
                    return;
                }
                showErrorMsg(webresponsemodel.getMessage());
            }
        }
    }

    /**
     * All three empty-case branches set the same visibility: the empty container is shown and the
     * secondary text and join button are hidden, whether the match is a fixture, not a fixture, or
     * null.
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
        // Only request 104 is handled. The refetch runs before the attachment check, and the
        // congratulation dialog runs only after it, since it needs the host activity.
        switch (requestCode) {
            case 104: {
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerMatchContest();
                    if (getActivity() == null) {
                        return;
                    }
                    ((AppBaseActivity) (getActivity())).showCongratulationDialog(false);
                }
                break;
            }
        }
    }
}
