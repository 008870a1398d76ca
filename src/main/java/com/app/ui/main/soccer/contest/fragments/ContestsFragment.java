/*
 * Shows the contest categories for the match held in MyApplication, loads them from the server,
 * and runs the flow for joining a contest. getMatchContest sends the request;
 * onWebRequestPreResponse parses the reply, and handleMatchContestResponse swaps in the new
 * category list and rebuilds both adapters on it. A join starts from a contest row's join button
 * and goes to team creation (request 103) or team choice (104). A created team comes back here and
 * opens the confirmation dialog, which either sends the join request or sends the user to add cash
 * (106) and back. Team and joined-contest counts live on the hosting ContestActivity1, so this
 * fragment assumes that activity hosts it.
 */
package com.app.ui.main.soccer.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.CreateInviteContestDialog;
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.soccer.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.soccer.contestduo.ContestActivity1Duo;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the click listener for its views and as the listener for web requests, so both
 * kinds of callback arrive in the overridden onClick and onWebRequest* methods below.
 */
public class ContestsFragment extends AppBaseFragment{

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    /**
     * Built again on every successful contest load, so always read it through this field rather
     * than keeping a reference elsewhere.
     */
    private ContestCategoryAdapter adapter;

    private RelativeLayout ll_enter_invite_code;
    private RelativeLayout ll_create_contest;

    private LinearLayout tv_create_new_team;
    private LinearLayout tv_go_to_duo;

    private RecyclerView recycler_view_header;
    /**
     * Drives the horizontal category strip. It is rebuilt together with the main adapter so both
     * index the same contestCategoryModels list.
     */
    private ContestHeaderAdapter headerAdapter;

    private NestedScrollView nested_scroll_view;

    private TextView tv_no_item;

    private LinearLayout ll_enter_free;
    private LinearLayout ll_contest_size;
    private ImageView iv_trophy;
    private LinearLayout ll_contest_code;
    private LinearLayout ll_contest_create;

    /**
     * Read fresh from the application on every call, so it reflects whichever match is selected
     * now and may be null. Most callers check for null before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The shared list behind both adapters and every click handler, which all index it by adapter
     * position. It starts empty so the adapters can be built before the first response, and
     * handleMatchContestResponse replaces it with a new list object.
     */
    List<ContestCategoryModel> contestCategoryModels= new ArrayList<>();

    /**
     * Kept so the join response handler can dismiss the dialog that started the join, after the
     * request returns.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the root view that already exists instead of inflating a new layout, so the views
        // and adapters found earlier stay the ones on screen.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contest list is reloaded on every resume, so a contest joined or a team created in
        // another screen shows up on return.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when the pager moves to this page, since the fragment may already be
        // resumed while off screen.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The swipe layout is set up first because showRefreshing and hideRefreshing depend on
        // swipe_layout being assigned.
        setupSwipeLayout();

        nested_scroll_view = getView().findViewById(R.id.nested_scroll_view);

        //Header Recycler View
        recycler_view_header = getView().findViewById(R.id.recycler_view_header);
        // The header strip starts hidden, even though its adapter is attached below.
        updateViewVisibitity(recycler_view_header, View.GONE);

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);

        // Both adapters are first built on the empty initial list. Real data arrives later through
        // handleMatchContestResponse, which builds them again.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);


        ll_enter_invite_code = getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);

        tv_go_to_duo = getView().findViewById(R.id.tv_go_to_duo);
        // The duo entry is shown only when the match reports at least one duo contest. With a
        // count of zero the listener is also cleared, so the hidden view does nothing if it is
        // reached.
        if (getMatchModel().getContest_count_duo() == 0) {
            updateViewVisibitity(tv_go_to_duo, View.GONE);
            tv_go_to_duo.setOnClickListener(null);
        } else {
            updateViewVisibitity(tv_go_to_duo, View.VISIBLE);
            tv_go_to_duo.setOnClickListener(this);
        }
        // Hidden until setCreateTeamButton runs after a load and compares the team count with the
        // match limit.
        updateViewVisibitity(tv_create_new_team, View.GONE);


        ll_enter_free = getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        ll_contest_size = getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);
        iv_trophy = getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);
        ll_contest_code = getView().findViewById(R.id.ll_contest_code);
        ll_contest_code.setOnClickListener(this);
        ll_contest_create = getView().findViewById(R.id.ll_contest_create);
        ll_contest_create.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls getMatchContest, which does nothing when there is no selected match or no
                // request helper.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    public void showRefreshing() {
        // The null check covers calls made before setupSwipeLayout has assigned the view.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Also attaches a click listener that maps a tapped header position onto
     * contestCategoryModels. Because this runs again on each load, position and list stay in step.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> categoryModels) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), categoryModels);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);

        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.rl_heading:
                        headerAdapter.setSelected(position);
                        // The position is used directly as an index into the current category
                        // list, which is the same list the header adapter was built on.
                        ContestCategoryModel category_ = contestCategoryModels.get(position);
                        Bundle data = new Bundle();
                        data.putString("DATA", String.valueOf(category_.getId()));
                        data.putString("DATA1", category_.getName());
                        data.putString("DATA2", category_.getImage());
                        data.putString("DATA3", category_.getDiscount_image());
                        data.putInt("DATA4", category_.getDiscount_image_width());
                        data.putInt("DATA5", category_.getDiscount_image_height());
                        data.putString("DATA6", category_.getDescription());
                        data.putBoolean("DATA7", category_.isDiscounted());
                        // DATA8 is 2 here, the same value the ll_contest_size button sends.
                        // ll_enter_free sends 1.
                        data.putInt("DATA8", 2);
                        data.putBoolean("DATA9", category_.isCancelAdjutDescriptionAvl());
                        goToContestFilterActivity(data);
                        break;
                }

            }
        });
    }

    /**
     * The anonymous adapter always shows the view-more option but reports it as disabled for any
     * match id. Its last-row margin follows the height of the create-team button.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> categoryModels) {

        adapter = new ContestCategoryAdapter(getActivity(), categoryModels) {
            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long match_id) {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                // The last row gets extra bottom space equal to the create-team button height plus
                // 20dp. For example, a 120px button and a 60px conversion of 20dp give 180px.
                return tv_create_new_team.getHeight()+ DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks carry two indexes. parentPosition picks the category in
        // contestCategoryModels, and childPosition picks the contest inside that category.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View v) {
                int id = v.getId();
                try {
                    ContestModel model = null;
                    switch (id) {
                        case R.id.ll_join:
                            // The join goes ahead only if the contest is not full, more joins are
                            // still allowed, and the activity's checkContestJoinAvailable accepts
                            // it. Any failed check returns silently.
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if (model.isContestFull()) {
                                return;
                            }
                            if (!model.isMoreJoinAvailable()) {
                                return;
                            }
                            if(!((AppBaseActivity)getActivity()).checkContestJoinAvailable(model)){
                                return;
                            }
                            // With no teams yet, the user is sent to create one first. With at
                            // least one team, they choose from their existing teams.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle data = new Bundle();
                                // The contest id goes under DATA2. The 103 branch of
                                // onActivityResult reads it back from the result under that same
                                // key.
                                data.putLong("DATA2", model.getMatch_contest_id()); //match contest id
                                goToCreateTeamActivity(ContestsFragment.this, data);
                            } else {
                                Bundle data = new Bundle();
                                // For team choice the contest id goes under DATA1, together with
                                // the joined teams string and the multi-team flag.
                                data.putLong("DATA1", model.getMatch_contest_id()); //match contest id
                                data.putString("DATA2", model.getJoined_teams());
                                data.putBoolean("DATA9", model.isMultiTeamAllowed());
                                goToChooseTeamActivity(ContestsFragment.this, data);
                            }
                            break;
                        case R.id.iv_contest_share:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle bundleShare = new Bundle();
                            bundleShare.putString("DATA", String.valueOf(model.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundleShare);
                            break;
                        case R.id.tv_single_multi:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if(model.isMultiTeamAllowed()){
                                // The wording follows isMultiTeamAllowed. A per-user allowance of
                                // 11 gives "Max 11 entries allowed", and a single-team contest
                                // gives "entry" in the singular.
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\n" +
                                    "in this contest");

                            }else{

                                showTobeEarnTooltip(v,
                                        "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest");

                            }
                            break;
                        case R.id.tv_single_multi_text:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\n" +
                                    "in this contest");
                            break;
                        case R.id.tv_first_prize:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + model.getFirst_winning_breakup());
                            break;
                        case R.id.ll_teams_win:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, model.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when there is at least one winner. It
                            // is passed the contest id and the total prize.
                            if (model.getTotal_winners() > 0) {

                                Bundle data = new Bundle();
                                data.putLong("DATA", model.getMatch_contest_id());
                                data.putDouble("DATA1", model.getTotal_price());
                                goToContestWinnerBreakup(data);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if (model.getStagger_bonus() != null) {
                                // The contest's entry fee text is copied into the bonus model
                                // before it is shown, so the dialog can display it with the bonus
                                // details.
                                model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_confrim_win:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;
                        case R.id.ll_flexible:
                            if(getActivity()==null)return;
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        default:
                            // Any other tapped view inside a contest row opens the contest detail
                            // screen.
                            model = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle data = new Bundle();
                            data.putLong("DATA1", model.getMatch_contest_id());
                            // DATA2 carries this fragment's simple class name, so the detail
                            // screen receives the name of the screen that opened it.
                            data.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(data);

                            break;
                    }
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.tv_view_more:
                        // Opens the filter screen for the whole category. It sends the same keys
                        // as a header tap, with the position indexing contestCategoryModels.
                        ContestCategoryModel category_ = contestCategoryModels.get(position);
                        Bundle data = new Bundle();
                        data.putString("DATA", String.valueOf(category_.getId()));
                        data.putString("DATA1", category_.getName());
                        data.putString("DATA2", category_.getImage());
                        data.putString("DATA3", category_.getDiscount_image());
                        data.putInt("DATA4", category_.getDiscount_image_width());
                        data.putInt("DATA5", category_.getDiscount_image_height());
                        data.putString("DATA6", category_.getDescription());
                        data.putBoolean("DATA7", category_.isDiscounted());
                        data.putInt("DATA8", 2);
                        data.putBoolean("DATA9", category_.isCancelAdjutDescriptionAvl());
                        goToContestFilterActivity(data);
                        break;
                }

            }
        });
    }

    /**
     * Checks isFinishing both before building the intent and right before starting it. It then
     * skips the transition when the fragment no longer has an activity.
     */
    private void goToContestActivityDuo(Bundle data) {
        if(isFinishing())return;
        Intent intent = new Intent(getActivity(), ContestActivity1Duo.class);
        if (data != null)
            intent.putExtras(data);
        if(isFinishing())return;
        startActivity(intent);
        if(getActivity()==null)return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToCreateTeamActivity(Fragment fragment, Bundle data) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (data != null)
            intent.putExtras(data);

        if(isFinishing())return;

        // A caller fragment that is no longer attached to an activity cannot start an activity for
        // a result, so the call is dropped.
        if (fragment != null && fragment.getActivity() == null) {
            return;
        }

        // The result goes to whichever fragment started the activity. Passing this fragment, as
        // both callers here do, routes request 103 back to the onActivityResult below.
        if (fragment != null)
            fragment.startActivityForResult(intent, 103);
        else
            startActivityForResult(intent, 103);

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle data) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(data);
        if(isFinishing())return;
        // Shown on the activity's fragment manager, so this cast needs an AppBaseActivity host.
        dialog.show(((AppBaseActivity) getActivity()).getFm(),
                dialog.getClass()
                        .getSimpleName());
    }

    /**
     * Each call builds and shows a new cancelable tooltip anchored to the tapped view, using the
     * given text and the app's primary colours.
     */
    private void showTobeEarnTooltip(View v, String description) {
        new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(80)
                .setArrowEnabled(true)
                .setText(description)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    public void goToChooseTeamActivity(Fragment getallcontest, Bundle data) {
        // The result for request 104 goes to the given fragment. This fragment's 104 branch only
        // shows the congratulation dialog when the result is OK.
        if(getallcontest == null)return;

        Intent callSomeOtherActivtyIntent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (data != null)
            callSomeOtherActivtyIntent.putExtras(data);
        getallcontest.startActivityForResult(callSomeOtherActivtyIntent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle data) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(data);
        // Uses the child fragment manager, so the dialog belongs to this fragment rather than to
        // the activity.
        winnerBreakupDialog.show(getChildFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle data) {
        Intent callSomeOtherActivtyIntent = new Intent(getActivity(), ContestDetailActivity.class);
        if (data != null)
            callSomeOtherActivtyIntent.putExtras(data);
        startActivity(callSomeOtherActivtyIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle data) {
        Intent callSomeOtherActivtyIntent = new Intent(getActivity(), ContestFilterActivity.class);
        if (data != null)
            callSomeOtherActivtyIntent.putExtras(data);
        startActivity(callSomeOtherActivtyIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel msBonusModel) {
        // The bonus model is passed by setter rather than in the bundle, so the bundle is left
        // empty.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(msBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void updateNoDataView() {
        // Decides from the adapter's data count, so it must run after the adapter has been rebuilt
        // on the new list.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    private void setCreateTeamButton() {
        if (getMatchModel() == null) {
            return;
        }
        if(getActivity()==null)return;
        // The button shows while the user has fewer teams than the match allows. For example, 2
        // teams with a limit of 6 shows it, and 6 of 6 hides it.
        if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Several entries lead to the same place. ll_enter_invite_code and ll_contest_code both
        // open the invite screen with DATA false, and ll_create_contest and ll_contest_create both
        // open contest creation. iv_trophy offers the same two choices in a dialog.
        switch (v.getId()) {
            case R.id.ll_enter_invite_code:
                if(getActivity() == null)return;
                Bundle dta = new Bundle();
                dta.putBoolean("DATA", false);
                ((AppBaseActivity)getActivity()).goToContestInviteActivity(dta);
                break;

            case R.id.ll_create_contest:
                if(getActivity() == null)return;
                goToCreateContestActivity(null);
                break;

            case R.id.tv_create_new_team:
                if(getActivity() == null)return;
                goToCreateTeamActivity(this, null);
                break;

            case R.id.tv_go_to_duo:

                // The duo screen receives the match_id string of the selected match under DATA.
                if (getMatchModel() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", getMatchModel().getMatch_id());
                goToContestActivityDuo(bundle);

                break;

            // DATA is "0" for both quick filters, and only DATA8 differs: 1 here and 2 for
            // ll_contest_size.
            case R.id.ll_enter_free:
                Bundle data = new Bundle();
                data.putString("DATA", "0");
                data.putInt("DATA8", 1);
                goToContestFilterActivity(data);
                break;

            case R.id.ll_contest_size:
                Bundle data1 = new Bundle();
                data1.putString("DATA", "0");
                data1.putInt("DATA8", 2);
                goToContestFilterActivity(data1);
                break;
            case R.id.iv_trophy:
                showCreateContestDialog();
                break;
            case R.id.ll_contest_code:
                Bundle dta1 = new Bundle();
                dta1.putBoolean("DATA", false);
                ((AppBaseActivity)getActivity()).goToContestInviteActivity(dta1);
                break;
            case R.id.ll_contest_create:
                goToCreateContestActivity(null);
                break;
        }
    }

    private void showCreateContestDialog() {
        CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int id) {
                // The dialog reports which option was tapped by view id. The handler reuses the
                // same ids as this fragment's own buttons.
                if (id == R.id.ll_enter_invite_code) {
                    if(getActivity() == null)return;
                    Bundle dta1 = new Bundle();
                    dta1.putBoolean("DATA", false);
                    ((AppBaseActivity)getActivity()).goToContestInviteActivity(dta1);
                }
                else if (id == R.id.ll_create_contest) {
                    if(getActivity() == null)return;
                    goToCreateContestActivity(null);
                }
                // The dialog is dismissed after any click, including ids that match neither
                // option.
                dialog.dismiss();
            }
        });
        if(isFinishing())return;
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateContestActivity(Bundle data) {
        Intent callSomeOtherActivtyIntent = new Intent(getActivity(), CreateContestActivity.class);
        if (data != null)
            callSomeOtherActivtyIntent.putExtras(data);
        startActivity(callSomeOtherActivtyIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Needs both a selected match and a request helper, otherwise it returns before showing the
     * spinner. The reply comes back to this fragment's onWebRequest callbacks because it passes
     * itself as the listener.
     */
    public void getMatchContest() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        // The spinner is turned off in the request-10 branch of onWebRequestResponse.
        showRefreshing();
        // Sends both the numeric id and the match_id string of the selected match.
        webRequestHelper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 stop here after the base class has seen them, and they
        // are not parsed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 10:

                // The reply to request 10 is parsed here, and the typed object is stored on the
                // request. The cast in handleMatchContestResponse depends on this step. If parsing
                // yields null, the request is left as it was.
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel != null) {
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hide the progress bar shown while joining a contest
        if (16 == webRequest.getWebRequestId())
            dismissProgressBar();

        // The request-16 progress bar is dismissed above, before this call and before the 401/412
        // return, so it closes whatever the response code.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // Request 10 is the contest list loaded by getMatchContest. Request 16 is handled as the
        // join reply to customerJoinContest.
        switch (webRequest.getWebRequestId()) {

            case 10:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;

        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        // Relies on onWebRequestPreResponse having replaced the raw response with a
        // MatchContestResponseModel.
        MatchContestResponseModel responsePojo = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if(getActivity() == null)return;
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            if (getActivity() == null || detailBean == null) {
                return;
            }
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            // The counts are stored on the activity first, because setCreateTeamButton and the
            // join click read the team size from there.
            contestCategoryModels = responsePojo.getData();
            // The adapters are recreated rather than updated, because they hold the previous list
            // object. The click listeners are attached again along with them.
            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();

            // These two run last because they read the new adapter's data count and the team size
            // stored above.
            updateNoDataView();
            setCreateTeamButton();
        }

        else {
            if(isFinishing())return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Unlike the contest list, this reply is parsed here rather than in the pre-response step.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            if(getActivity()==null)return;
            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                // Closes the confirmation dialog only if it exists and is showing.
                if(this.confirmationJoinContestDialog != null && this.confirmationJoinContestDialog.getDialog() != null && this.confirmationJoinContestDialog.getDialog().isShowing()){
                    this.confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }

            UserModel userModel = getUserModel();
            // The wallet is copied onto the current user and saved only when the reply carries
            // wallet data and a user is present. After that the contest list is reloaded to show
            // the new join.
            if(customerJoinContestResponseModel.getData()!=null && customerJoinContestResponseModel.getData().getWallet()!=null  && userModel!=null) {
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            //Update contest Screen
            getMatchContest();
            if(getActivity()==null)return;
            ((AppBaseActivity)getActivity()).showCongratulationDialog(false);
        } else {
            if(getActivity()==null)return;
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 returns from team creation started by a join tap or by the create-team button.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                // Missing ids default to -1, and openConfirmJoinContest rejects -1. A result from
                // the create-team button, which was sent no contest id, therefore opens no dialog.
                long match_contest_id_ = extras.getLong("DATA2", -1);
                long teamId = extras.getLong("DATA1", -1);
                String walletAmnt = extras.getString("DATA4", "");
                String entryFees = extras.getString("DATA5", "");
                String stagger_bonus = extras.getString("DATA6", "");
                String comition = extras.getString("DATA7", "");
                String totalWinning = extras.getString("DATA8", "");

                if (isValidString(entryFees) && isValidString(stagger_bonus)) {

                } else {
                    openConfirmJoinContest(entryFees, match_contest_id_, teamId);
                }
            }
        }
        else if(requestCode == 104){

            // 104 returns from team choice, and an OK result only triggers the congratulation
            // dialog.
            if (resultCode == Activity.RESULT_OK) {

                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
            }
        }
        else if (requestCode == 106) {
            // 106 returns from add cash. Its result carries the contest id under DATA, the team id
            // under DATA1 and the fee under DATA2, which reopen the confirmation dialog with the
            // same values.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                long match_contest_id_ = extras.getLong("DATA", -1);
                long teamId = extras.getLong("DATA1", -1);
                String entry_fees_ = extras.getString("DATA2", "");
                openConfirmJoinContest(entry_fees_, match_contest_id_, teamId);

            }
        }

    }

    private void openConfirmJoinContest(String entry_fees_, long match_contest_id_, long teamId) {
        // -1 is the default used by the getLong reads in onActivityResult. It means the id was
        // absent, so no dialog is shown.
        if(match_contest_id_ == -1 || teamId == -1){
            return;
        }
        Bundle data1 = new Bundle();
        data1.putLong("DATA", match_contest_id_);
        data1.putString("DATA4", entry_fees_);
        data1.putString("DATA3", String.valueOf(teamId));
        // Stored in the field so handleCustomerJoinContestResponse can close it after a successful
        // join.
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(data1);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // The listener captures the fee, contest id and team id, so proceeding joins
                // exactly the contest and team that were confirmed.
                callJoinContest(entry_fees_, match_contest_id_, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                // On low balance the dialog is closed, and the user goes to add cash with request
                // 106. The pre-join details are serialized to JSON with Gson under DATA.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                // The team id, contest id and fee go under DATA1, DATA2 and DATA3.
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", match_contest_id_);
                bundle.putString("DATA3", entry_fees_);
                if(getActivity() == null)return;
                ((AppBaseActivity)getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
            }
        });
        // Uses the child fragment manager, so the dialog is tied to this fragment.
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a progress bar that onWebRequestResponse dismisses when request 16 returns. The
     * request is sent with this fragment as listener.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId){
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        // The team id is sent as a string, alongside the selected match's match_id and the numeric
        // contest id.
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();

        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        // The fee is set only when isValidString accepts it. Otherwise the request model keeps its
        // own default value for entry_fees.
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        // getWebRequestHelper is called here without the null check that getMatchContest performs.
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }
}
