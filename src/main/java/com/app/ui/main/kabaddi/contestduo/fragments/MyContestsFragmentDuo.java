/*
 * Shows the contest categories fetched for the match currently selected in the application
 * singleton, as a grouped list of contests with per-contest actions. The list is reloaded on
 * resume, when its pager page is selected, on pull-to-refresh and after a team is chosen, each
 * time through getCustomerMatchContest, whose answer comes back in onWebRequestResponse and
 * replaces the shared contestCategoryModels list in place before the adapter is notified. Child
 * clicks are dispatched by view id to tooltips, dialogs or team and detail screens. The host
 * activity is cast to ContestActivity1Duo, so this fragment relies on being hosted there.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class MyContestsFragmentDuo extends AppBaseFragment {

    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same reference.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    ContestCategoryAdapter adapter;
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    TextView tv_no_item, tv_no_item2, tv_join_contest;
    LinearLayout ll_no_item;

    /**
     * Read from the application singleton on every call, so it follows the current selection; it
     * can be null, and callers check for that before using it.
     */
    public MatchModel getMatchModel() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an already created view so the layout is not inflated again and the fields bound
        // in initializeComponent keep pointing at live views when the fragment is shown again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a fresh request; together with onPageSelected this can send two
        // requests, each handled the same way.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Reloads when this page of the pager becomes the visible one.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set here and again inside getCustomerMatchContest; it is cleared
                // only when a response with id 22 arrives.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * Null-checked because a reload can start before initializeComponent has bound the swipe
     * layout.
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
        // The recycler view must be looked up before initializeRecyclerView, which sets its layout
        // manager and adapter.
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // The empty-state panel stays hidden until the first response decides whether there is
        // anything to show.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // Anonymous adapter that adds a 20dp bottom margin under the last item and turns off the
        // view-more option for every category.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                int margin = DeviceScreenUtil.getInstance().convertDpToPixel(20f);
                return margin;
            }

            @Override
            public boolean isShowViewMoreOption() {
                boolean show = false;
                return show;
            }

            @Override
            public boolean isViewMoreEnable(long contestCategoryId) {
                boolean enable = true;
                return enable;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // Child clicks carry the category index as groupPosition and the contest index within that
        // category as childPosition; each case looks up the contest from contestCategoryModels
        // with both.
        new ItemClickSupport(this.recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View view) {
                final int id = view.getId();
                try {
                    switch (id) {
                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle args = new Bundle();
                            // The share dialog receives the match contest id as a string under
                            // DATA.
                            args.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(args);
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (item.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text onto its stagger bonus
                                // object, which is the one held in the list, before the dialog
                                // reads it; without a stagger bonus nothing opens.
                                item.getStagger_bonus().setEntryFee(item.getEntryFeesText());
                                goToContestStaggerBonus(item.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_join:
                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Joining passes four guards in order: contest full, no more joins
                            // allowed for this user, fragment detached, and the activity's own
                            // join check; failing any one ends the click silently.
                            if (contestModel1.isContestFull()) {
                                return;
                            }
                            if (!contestModel1.isMoreJoinAvailable()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            boolean joinAvail = ((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel1);
                            if (!joinAvail) {
                                return;
                            }
                            // The team count kept by the host activity picks the screen: with 0
                            // teams the create-team screen gets the contest id under DATA2,
                            // otherwise the choose-team screen gets the id under DATA1, the joined
                            // teams text under DATA2 and the multi-team flag under DATA9.
                            long myTeam = ((ContestActivity1Duo) getActivity()).getMy_team_size();
                            if (myTeam == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel1.getMatch_contest_id());
                                goToCreateTeamActivity(MyContestsFragmentDuo.this, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel1.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel1.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel1.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragmentDuo.this, bundle);
                            }
                            break;
                        case R.id.tv_first_prize:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // For example, with a currency symbol of "$" and a first breakup of
                            // 500 the tooltip reads "First Prize = $500".
                            String tip2 = "First Prize = " + currency_symbol + model2.getFirst_winning_breakup();
                            showTobeEarnTooltip(view, tip2);
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model4 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String msg4 = model4.getTotal_winners() + " teams wins in this contest";
                            showTobeEarnTooltip(view, msg4);
                            break;
                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            ContestModel model6 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The winner breakup dialog opens only when the contest has at least
                            // one winner; it receives the contest id under DATA and the total
                            // prize under DATA1.
                            if (model6.getTotal_winners() > 0) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", model6.getMatch_contest_id());
                                bundle1.putDouble("DATA1", model6.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model7 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String msg7 = "";
                            // Wording follows the multi-team flag, not the count: a single-team
                            // contest allowing 1 entry gives "Max 1 entry allowed" on one line and
                            // "in this contest" on the next.
                            if (model7.isMultiTeamAllowed()) {
                                msg7 = "Max " + model7.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            } else {
                                msg7 = "Max " + model7.getPer_user_team_allowed() + " entry allowed\nin this contest";
                            }
                            showTobeEarnTooltip(view, msg7);
                            break;
                        case R.id.tv_confirm_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model9 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String msg9 = "Confirmed Contest";
                            showTobeEarnTooltip(view, msg9);
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model12 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Unlike tv_single_multi, this label always uses the plural "entries"
                            // whatever the flag.
                            String msg12 = "Max " + model12.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(view, msg12);
                            break;
                        default:
                            // Any other clicked view inside a contest row opens the contest detail
                            // screen with the match contest id under DATA1 and this class's simple
                            // name under DATA2.
                            ContestModel item2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", item2.getMatch_contest_id());
                            bundle.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                    }
                } catch (Exception err) {

                }
            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                view.getId();
            }
        });
    }

    /**
     * Result code 103 is used for this launch; onActivityResult in this class has no case for it.
     * Nothing starts if the host is finishing or the given fragment is detached, and launching
     * through the passed fragment sends the result back to that fragment.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle args) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        if (isFinishing()) {
            return;
        }
        if (fragment != null && fragment.getActivity() == null) {
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }
        // The fade transition is applied on the host activity right after the launch.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle args) {
        SharePrivateContestDialog dialogFragment = SharePrivateContestDialog.getInstance(args);
        if (isFinishing()) {
            return;
        }
        // Shown with the host activity's fragment manager, so the dialog is not owned by this
        // fragment.
        dialogFragment.show(((AppBaseActivity) getActivity()).getFm(), dialogFragment.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View view, String text) {
        // Anchors a cancelable tooltip below the tapped view, capped at 90% of the screen width,
        // white text on the primary color.
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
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

    /**
     * Result code 104 is the one onActivityResult reacts to, reloading the list after a team is
     * picked.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle args) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle args) {
        WinnerBreakupDialog dialogFragment = WinnerBreakupDialog.getInstance(args);
        // Uses this fragment's child fragment manager, so the dialog belongs to this fragment.
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle args) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel model) {
        Bundle args = new Bundle();
        // The dialog gets an empty bundle; its data arrives through the setter on the next line
        // instead.
        StaggerBonusDialog dialogFragment = StaggerBonusDialog.getInstance(args);
        dialogFragment.setContestStaggerBonusModel(model);
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Sends both the match's id and its match_id to the helper with this fragment as the listener,
     * so the result returns to onWebRequestResponse.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper helper = getWebRequestHelper();
        // Without a helper or a selected match no request is sent and the spinner is not shown.
        if (helper == null || getMatchModel() == null) {
            return;
        }
        showRefreshing();
        helper.getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        int requestCode = request.getResponseCode();
        // Responses with status 401 or 412 stop here, before the id switch, so neither the list
        // nor the refresh spinner is touched by this class.
        if (requestCode == 401 || requestCode == 412) {
            return;
        }
        switch (request.getWebRequestId()) {
            // Only request id 22, the one sent by getCustomerMatchContest, is handled; other ids
            // are ignored.
            case 22:
                hideRefreshing();
                handleCustomerMatchContestResponse(request);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest request) {
        // An unparseable or empty body yields null and leaves the current list and spinner state
        // as they are.
        MatchContestResponseModel user = request.getResponsePojo(MatchContestResponseModel.class);
        if (user == null) {
            return;
        }
        boolean error = user.isError();
        if (!error) {
            MatchContestResponseModel.DetailBean detail = user.getDetail();
            if (getActivity() == null) {
                return;
            }
            // Without a detail block neither the host activity's joined count nor the list is
            // updated.
            if (detail == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());
            List<ContestCategoryModel> data = user.getData();
            // Cleared before refilling, so a null or empty data list from the server leaves the
            // list empty and brings up the empty-state panel.
            contestCategoryModels.clear();
            if (data != null && data.size() > 0) {
                contestCategoryModels.addAll(data);
            }
            if (getActivity() == null) {
                return;
            }
            // Visibility is settled before the adapter redraws, so the panel and the list change
            // together.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            // The server's message is shown only while the fragment is still attached.
            String msg = user.getMessage();
            showErrorMsg(msg);
        }
    }

    private void updateNoDataView() {
        // Any category hides the panel; with none, every branch (fixture match, other match, or no
        // selected match) shows the panel and hides the secondary text and the join button.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel model = getMatchModel();
            if (model != null) {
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the choose-team result is handled: on RESULT_OK the list is reloaded first,
            // then, if still attached, the host activity's congratulation dialog is shown with
            // false.
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerMatchContest();
                    if (getActivity() == null) {
                        return;
                    }
                    ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }
}
