/*
 * Lists the contests of the match currently selected in MyApplication, grouped by category, and
 * drives the flow for joining one of them. A resume, a page selection or a pull-to-refresh fetches
 * the contests. The reply is parsed in onWebRequestPreResponse, then passed by
 * onWebRequestResponse to handleMatchContestResponse, which writes the team and contest counts
 * into the host activity and rebuilds both lists from contestCategoryModels. A join tap goes
 * either to team creation (request 103) or to team choice (request 104). A team coming back from
 * team creation opens a confirmation dialog, which either sends the join request or opens an
 * add-cash screen (request 106) that re-opens the dialog. A successful join updates the wallet,
 * refetches the contests and shows a congratulation dialog.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.cricket.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.cricket.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity is cast to ContestActivity1 to read and write the team and contest counts, and
 * to AppBaseActivity for invite, add-cash, join checks and congratulation calls, so the fragment
 * expects to be hosted by an activity that passes both casts.
 */
public class ContestsFragment extends AppBaseFragment {

    // header
    private RecyclerView recycler_view_header;
    /**
     * Built on the same list object as the main adapter each time handleMatchContestResponse runs,
     * so header positions match contestCategoryModels indexes.
     */
    private ContestHeaderAdapter headerAdapter;

    // normal
    private NestedScrollView nested_scroll_view;
    private RecyclerView recycler_view;
    /**
     * Shared by both adapters and by every click handler, which index into it by position.
     * handleMatchContestResponse swaps in the response list and then rebuilds both adapters on
     * that same reference, so click positions match the list the adapters were last built with.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ContestCategoryAdapter adapter;
    private TextView tv_no_item;
    private LinearLayout tv_create_new_team;
    /**
     * Shown only when the selected match reports at least one duo contest; otherwise it is hidden
     * and its listener removed.
     */
    private LinearLayout tv_go_to_duo;
    private RelativeLayout ll_enter_invite_code;
    private RelativeLayout ll_create_contest;
    private LinearLayout ll_enter_free;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_contest_size;
    private ImageView iv_trophy;
    private LinearLayout ll_contest_code;
    private LinearLayout ll_contest_create;


    /**
     * Reads the app-wide selected match on every call instead of caching it, so a new selection in
     * MyApplication is used by the next fetch, join or duo navigation.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    /**
     * Returning the view that already exists keeps the current view hierarchy and its list state
     * when the fragment's view is requested again, and skips a fresh inflate through the base
     * class.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // view is already exists in buffer so dont go to do inflate
        final View view = getView();
        if (view != null) {
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Fetches the contests for the selected match, passing this fragment as the callback, so the
     * reply arrives in onWebRequestPreResponse and then in onWebRequestResponse. Nothing is sent
     * without a selected match or a request helper, and the refresh spinner is shown only when the
     * request really goes out.
     */
    public void getMatchContest() {

        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        showRefreshing();
        // Both the match model's id and its match_id are sent with the request.
        webRequestHelper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Refetching on each resume keeps the joined state and the team count current after returning
     * from team, join, add-cash or detail screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMatchContest();
    }

    /**
     * Refetches when this page becomes the visible one, the same way onResume does.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Kept as a field so that a successful join response can dismiss the dialog that started the
     * join; each call to openConfirmJoinContest replaces it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Every lookup goes through getView(), so this must run after the view exists. It also reads
     * the duo contest count from the selected match, so a match must already be selected at this
     * point.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        nested_scroll_view = getView().findViewById(R.id.nested_scroll_view);
        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);
        // The header strip starts hidden, and this is the only place in the class that sets its
        // visibility.
        updateViewVisibitity(recycler_view_header, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        // Both adapters start on the empty list; the first successful contest response replaces
        // them.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);
        ll_enter_invite_code = getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);
        ll_create_contest = getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);
        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        tv_go_to_duo = getView().findViewById(R.id.tv_go_to_duo);
        // A duo contest count of zero hides the duo button and clears its click listener, so a
        // hidden button cannot react to a tap.
        if (getMatchModel().getContest_count_duo() == 0) {
            updateViewVisibitity(tv_go_to_duo, View.GONE);
            tv_go_to_duo.setOnClickListener(null);
        } else {
            updateViewVisibitity(tv_go_to_duo, View.VISIBLE);
            tv_go_to_duo.setOnClickListener(this);
        }

        // hidden until the contest response shows whether more teams can be created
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

    /**
     * Pull-to-refresh reuses getMatchContest, so it follows the same response path as onResume;
     * the spinner is cleared by hideRefreshing when the contest reply arrives.
     */
    private void setupSwipeLayout() {

        swipe_layout = getView().findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);

        swipe_layout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipe_layout.setRefreshing(true);
                        getMatchContest();
                    }
                });
    }

    /**
     * The null check covers calls made before setupSwipeLayout has assigned swipe_layout.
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

    /**
     * Tapping a header card marks it selected and opens the filter screen for that category, with
     * its id as a String in DATA and its name, images, image size, description, discount flag and
     * cancel flag in DATA1 to DATA9. DATA8 is fixed at 2, the same value the contest-size button
     * sends. Only taps on the view with id rl_heading react.
     */
    private void initializeHeaderRecyclerView(final List<ContestCategoryModel> contestModels) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), contestModels);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);

        recycler_view_header.setAdapter(headerAdapter);

        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.rl_heading) {
                    headerAdapter.setSelected(position);
                    ContestCategoryModel contestCategoryModelSelected = contestCategoryModels.get(position);
                    Bundle args = new Bundle();
                    args.putString("DATA", String.valueOf(contestCategoryModelSelected.getId()));
                    args.putString("DATA1", contestCategoryModelSelected.getName());
                    args.putString("DATA2", contestCategoryModelSelected.getImage());
                    args.putString("DATA3", contestCategoryModelSelected.getDiscount_image());
                    args.putInt("DATA4", contestCategoryModelSelected.getDiscount_image_width());
                    args.putInt("DATA5", contestCategoryModelSelected.getDiscount_image_height());
                    args.putString("DATA6", contestCategoryModelSelected.getDescription());
                    args.putBoolean("DATA7", contestCategoryModelSelected.isDiscounted());
                    args.putInt("DATA8", 2);
                    args.putBoolean("DATA9", contestCategoryModelSelected.isCancelAdjutDescriptionAvl());
                    goToContestFilterActivity(args);
                }
            }
        });
    }

    /**
     * Rebuilt with a new adapter instance on every contest response, so the anonymous overrides
     * and click listeners below are attached afresh each time.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> contests) {
        adapter = new ContestCategoryAdapter(getActivity(),
                contests) {

            // The view-more option is reported as shown, while isViewMoreEnable returns false for
            // every category id.
            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public int getLastItemBottomMargin() {
                // The last card gets a bottom margin of the create-team button's height plus 20dp.
                // For example, a 120px button on a screen where 20dp converts to 60px gives a
                // 180px margin. The height is read when the adapter asks, so a button that is GONE
                // may measure 0 and leave only the 20dp.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }

            @Override
            public boolean isViewMoreEnable(long category_id) {
                return false;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);

        recycler_view.setAdapter(adapter);

        // A child click carries groupPosition as the category index and outerItemPosition as the
        // contest index inside that category. Each case re-reads the contest from
        // contestCategoryModels, and an exception thrown while handling a click is caught, so that
        // click does nothing further.
        new ItemClickSupport(recycler_view) {

            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int outerItemPosition, View v) {
                int id = v.getId();

                try {
                    switch (id) {

                        // Joining passes three gates in order: the contest is not full, the user
                        // may still add an entry, and the host activity's
                        // checkContestJoinAvailable accepts the contest. Failing any one of them
                        // ends the tap without feedback from this fragment.
                        case R.id.ll_join: {

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);

                            if (contestModelSelected.isContestFull()) {
                                // contest is full dont do any action
                                return;
                            }

                            if (!contestModelSelected.isMoreJoinAvailable()) {
                                // you can't join more than that
                                return;
                            }

                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModelSelected)) {
                                return;
                            }

                            // With no teams yet, the user creates one under request 103, and the
                            // contest id travels as DATA2 so onActivityResult can read it back.
                            // Otherwise ChooseTeamActivity receives the contest id, the already
                            // joined teams and the multi-team flag under request 104.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                // go to create team and join this contest
                                Bundle args = new Bundle();
                                args.putLong("DATA2", contestModelSelected.getMatch_contest_id());
                                goToCreateTeamActivity(ContestsFragment.this, args);
                                return;
                            } else {
                                // go to choose team activity and join this contest
                                Bundle args = new Bundle();
                                args.putLong("DATA1", contestModelSelected.getMatch_contest_id());
                                args.putString("DATA2", contestModelSelected.getJoined_teams());
                                args.putBoolean("DATA9", contestModelSelected.isMultiTeamAllowed());
                                goToChooseTeamActivity(ContestsFragment.this, args);
                            }
                        }
                        break;

                        // Opens the share dialog with the contest id converted to a String in
                        // DATA.
                        case R.id.iv_contest_share: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            Bundle args;
                            args = new Bundle();
                            args.putString("DATA", String.valueOf(contestModelSelected.getMatch_contest_id()));
                            goToSharePrivateContestDialog(args);
                        }
                        break;

                        // The tooltip text is built from the contest's total winner count, for
                        // example 10 gives "10 teams wins in this contest".
                        case R.id.ll_teams_win: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            showTobeEarnTooltip(v, contestModelSelected.getTotal_winners() + " teams wins in this contest");
                        }
                        break;

                        case R.id.ll_confrim_win: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                        }
                        break;

                        case R.id.ll_flexible: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                        }
                        break;

                        // The wording follows the multi-team flag: for example, 5 allowed teams
                        // give "Max 5 entries allowed", while a single-team contest gives "Max 1
                        // entry allowed".
                        case R.id.tv_single_multi: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            if (contestModelSelected.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModelSelected.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModelSelected.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                        }
                        break;

                        // Unlike tv_single_multi, this view always uses the plural "entries"
                        // wording, whatever the count.
                        case R.id.tv_single_multi_text: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            showTobeEarnTooltip(v, "Max " + contestModelSelected.getPer_user_team_allowed() + " entries allowed\nin this contest");
                        }
                        break;

                        // Prefixes the first-prize value with currency_symbol, a field inherited
                        // from the base class, for example a symbol followed by 500.
                        case R.id.tv_first_prize: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModelSelected.getFirst_winning_breakup());
                        }
                        break;

                        // Both views open the winner breakup with the contest id and the total
                        // prize, and only when the contest has at least one winner; with
                        // total_winners of 0 the tap does nothing.
                        case R.id.ll_winners_count:
                        case R.id.ll_wining: {

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            if (contestModelSelected.getTotal_winners() > 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA", contestModelSelected.getMatch_contest_id());
                                args.putDouble("DATA1", contestModelSelected.getTotal_price());
                                goToContestWinnerBreakup(args);
                            }
                        }
                        break;

                        // The entry fee text is copied into the bonus model before it is shown,
                        // because the dialog receives the model through a setter and gets only an
                        // empty Bundle. A contest without a stagger bonus ignores the tap.
                        case R.id.ll_sbbonus_lay: {

                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            if (contestModelSelected.getStagger_bonus() != null) {
                                contestModelSelected.getStagger_bonus().setEntryFee(contestModelSelected.getEntryFeesText());
                                goToContestStaggerBonus(contestModelSelected.getStagger_bonus());
                            }
                        }
                        break;

                        // Any other child view id opens the contest detail screen. DATA2 carries
                        // this class's simple name, "ContestsFragment", as the caller tag.
                        default: {

                            // action item has been clicked
                            // go to contest detail activity
                            ContestModel contestModelSelected = contestCategoryModels.get(groupPosition).getContests().get(outerItemPosition);
                            Bundle args = new Bundle();
                            args.putLong("DATA1", contestModelSelected.getMatch_contest_id());
                            args.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(args);
                        }
                    }
                } catch (Exception ex) {

                }
            }

        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only the view-more control of a category reacts here. Position is the category
                // index, and the extras match those of a header tap, including DATA8 fixed at 2.
                if (v.getId() == R.id.tv_view_more) {
                    ContestCategoryModel contestCategoryModelSelected = contestCategoryModels.get(position);
                    Bundle args = new Bundle();
                    args.putString("DATA", String.valueOf(contestCategoryModelSelected.getId()));
                    args.putString("DATA1", contestCategoryModelSelected.getName());
                    args.putString("DATA2", contestCategoryModelSelected.getImage());
                    args.putString("DATA3", contestCategoryModelSelected.getDiscount_image());
                    args.putInt("DATA4", contestCategoryModelSelected.getDiscount_image_width());
                    args.putInt("DATA5", contestCategoryModelSelected.getDiscount_image_height());
                    args.putString("DATA6", contestCategoryModelSelected.getDescription());
                    args.putBoolean("DATA7", contestCategoryModelSelected.isDiscounted());
                    args.putInt("DATA8", 2);
                    args.putBoolean("DATA9", contestCategoryModelSelected.isCancelAdjutDescriptionAvl());
                    goToContestFilterActivity(args);
                }
            }
        });
    }

    /**
     * isFinishing is checked before and after the intent is built, and the transition is applied
     * only while the fragment is still attached to an activity.
     */
    private void goToContestActivityDuo(Bundle args) {

        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(getActivity(), ContestActivity1Duo.class);
        if (args != null) {
            intent.putExtras(args);
        }

        if (isFinishing()) {
            return;
        }

        startActivity(intent);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * Starting through the given fragment routes the result with request code 103 back to that
     * fragment's onActivityResult; a null fragment falls back to this one. The launch stops while
     * finishing, or when the given fragment has no activity.
     */
    public void goToCreateTeamActivity(final Fragment fragment, Bundle args) {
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
            fragment.startActivityForResult(intent,
                    103);
        } else {
            startActivityForResult(intent,
                    103);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * The share dialog is shown through the host activity's fragment manager, which getFm returns,
     * so its lifetime follows the activity rather than this fragment.
     */
    public void goToSharePrivateContestDialog(Bundle args) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(args);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the tapped view, with an arrow and a width capped at 90% of
     * the screen width, in white text on the primary colour.
     */
    private void showTobeEarnTooltip(final View view, final String message) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.90f))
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
     * A null fragment does nothing. Otherwise the result with request code 104 goes to that
     * fragment, and onActivityResult answers it with the congratulation dialog.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle args) {
        if (fragment == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        fragment.startActivityForResult(intent,
                104);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * Shown through the child fragment manager, so the dialog is tied to this fragment's
     * lifecycle.
     */
    private void goToContestWinnerBreakup(Bundle args) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(args);
        winnerBreakupDialog.show(getChildFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * The bonus model is handed over by setter after the dialog is created with an empty Bundle;
     * the dialog is then shown through the child fragment manager.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel args) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(args);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The empty-state text is shown when the adapter reports zero data items and hidden otherwise;
     * this runs after each successful contest response.
     */
    private void updateNoDataView() {

        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * The create-team button stays visible while the host activity's team count is below the
     * match's team limit. For example, with a limit of 6, a count of 3 shows the button and a
     * count of 6 hides it. It relies on handleMatchContestResponse having set the count first.
     */
    private void setCreateTeamButton() {

        if (getMatchModel() == null || getActivity() == null) {
            return;
        }

        if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    /**
     * Handles the fixed buttons registered in initializeComponent. Taps on the category lists are
     * handled by the ItemClickSupport listeners, not here.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both filter buttons send "0" as DATA instead of a category id. They differ only in
            // DATA8, which is 1 here and 2 for ll_contest_size.
            case R.id.ll_enter_free: {
                Bundle args = new Bundle();
                args.putString("DATA", "0");
                args.putInt("DATA8", 1);
                goToContestFilterActivity(args);
            }
            break;

            case R.id.ll_contest_size: {
                Bundle args = new Bundle();
                args.putString("DATA", "0");
                args.putInt("DATA8", 2);
                goToContestFilterActivity(args);
            }
            break;

            // The trophy opens a chooser dialog that leads to the same invite-code and
            // create-contest screens as the buttons below.
            case R.id.iv_trophy:
                showCreateContestDialog();
                break;

            // ll_contest_code and ll_enter_invite_code both open the invite screen with DATA
            // false, and ll_contest_create and ll_create_contest both open CreateContestActivity
            // without extras. Only the second button of each pair checks for a detached activity
            // first.
            case R.id.ll_contest_code: {
                Bundle args = new Bundle();
                args.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(args);
            }
            break;

            case R.id.ll_contest_create:
                goToCreateContestActivity(null);
                break;

            case R.id.ll_enter_invite_code: {

                if (getActivity() == null) {
                    return;
                }

                Bundle args = new Bundle();
                args.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(args);
            }
            break;

            case R.id.ll_create_contest: {

                if (getActivity() == null) {
                    return;
                }

                Bundle args = null;
                goToCreateContestActivity(args);
            }
            break;

            // Creates a team without a contest id under request 103. Unless the result brings a
            // contest id back, the -1 default for DATA2 makes openConfirmJoinContest return
            // without a dialog.
            case R.id.tv_create_new_team: {
                if (getActivity() == null) {
                    return;
                }

                Bundle args = null;
                goToCreateTeamActivity(this, args);
            }

            break;

            // Passes the match's match_id as DATA so the duo screen opens for the same match.
            case R.id.tv_go_to_duo: {
                if (getMatchModel() != null) {
                    Bundle args = new Bundle();
                    args.putString("DATA", getMatchModel().getMatch_id());
                    goToContestActivityDuo(args);
                }
            }
            break;
        }

    }

    /**
     * Each option in the chooser navigates and then dismisses the dialog. The listener is attached
     * before the finishing check, and the dialog is shown through the child fragment manager.
     */
    private void showCreateContestDialog() {
        final CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int id) {

                if (id == R.id.ll_enter_invite_code) {

                    if (getActivity() == null) {
                        return;
                    }

                    Bundle args = new Bundle();
                    args.putBoolean("DATA", false);
                    ((AppBaseActivity) getActivity()).goToContestInviteActivity(args);

                } else if (id == R.id.ll_create_contest) {

                    if (getActivity() == null) {
                        return;
                    }

                    goToCreateContestActivity(null);
                }

                dialog.dismiss();
            }
        });

        if (isFinishing()) {
            return;
        }

        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateContestActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * For the contest fetch, the parsed model is stored back on the request so that
     * handleMatchContestResponse can cast the untyped getResponsePojo() result. The base class has
     * already seen every reply before this point.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // Replies with status 401 or 412 get no handling of their own here beyond what the base
        // class does.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 10: {
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel != null) {
                    // pre-process & pre-handle action here
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The progress bar shown by callJoinContest is dismissed before the base class call and
        // before the status checks, so it is hidden even for a 401 or 412 reply.
        if (16 == webRequest
                .getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Only this branch clears the pull-to-refresh spinner started by getMatchContest.
            case 10: {
                hideRefreshing();
                handleMatchContestResponse(webRequest);
            }
            break;

            case 16: {
                handleCustomerJoinContestResponse(webRequest);
            }
            break;
        }
    }

    /**
     * Relies on onWebRequestPreResponse having stored the parsed model. The counts are written
     * into the host activity before the lists are rebuilt, so setCreateTeamButton and later join
     * taps read the new team count. An error reply shows its message unless the screen is
     * finishing.
     */
    private void handleMatchContestResponse(final WebRequest webRequest) {
        final MatchContestResponseModel matchContestResponseModel = (MatchContestResponseModel) webRequest.getResponsePojo();

        if (matchContestResponseModel == null) {
            return;
        }

        if (!matchContestResponseModel.isError()) {

            if (getActivity() == null) {
                return;
            }

            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();

            if (getActivity() == null || detailBean == null) {
                return;
            }

            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            // Both adapters are rebuilt on the new list rather than updated in place, so the
            // header, the main list and the click handlers all read the same reference.
            contestCategoryModels = matchContestResponseModel.getData();
            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();

        } else {

            if (isFinishing()) {
                return;
            }

            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    /**
     * Unlike the contest fetch, this reply is parsed here by class. On success it shows the server
     * message, closes the confirmation dialog if it is still showing, updates the wallet,
     * refetches the contests so the joined state refreshes, and shows the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(final WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {

            if (getActivity() == null) {
                return;
            }

            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            // The new wallet is copied into the user model and saved through the host activity,
            // but only when the reply carries wallet data and a user model exists.
            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // only if no error , if error then dont fetch it
            getMatchContest();

            if (getActivity() == null) {
                return;
            }

            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);

        } else {

            if (getActivity() == null) {
                return;
            }

            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    /**
     * Request 103 comes back from team creation, 104 from team choice and 106 from the add-cash
     * screen, matching the codes used when each was started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            // back response from create team activity
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null) {
                // team has been created successfully, now join contest after that
                Bundle args = data.getExtras();
                // Missing ids default to -1, which openConfirmJoinContest treats as "nothing to
                // join".
                long joinedContestId = args.getLong("DATA2", -1);
                long teamId = args.getLong("DATA1", -1);
                String winningPrice = args.getString("DATA5", "");
                String inviteCode = args.getString("DATA6", "");

                // When both DATA5 and DATA6 are valid strings according to isValidString, no
                // dialog opens. Otherwise the confirmation dialog opens with DATA5 as the entry
                // fee.
                if (isValidString(winningPrice) && isValidString(inviteCode)) {
                    // nothing to join here
                } else {
                    openConfirmJoinContest(winningPrice, joinedContestId, teamId);
                }


            }
        } else if (requestCode == 104) {
            // A team chosen for a contest answers with OK, and this branch shows only the
            // congratulation dialog; no join request is sent from this fragment.
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            // Reads the contest id from DATA, the team id from DATA1 and the entry fee from DATA2
            // of the add-cash result, then re-opens the confirmation dialog with them.
            if (resultCode == Activity.RESULT_OK
                    && data != null && data.getExtras() != null) {
                // add cash successfully
                Bundle args = data.getExtras();
                long joinedContestId = args.getLong("DATA", -1);
                long teamId = args.getLong("DATA1", -1);
                String entryFee = args.getString("DATA2", "");
                openConfirmJoinContest(entryFee, joinedContestId, teamId);
            }
        }
    }


    /**
     * Returns without a dialog when either id is -1. The contest id goes in DATA, the team id as a
     * String in DATA3 and the entry fee in DATA4. The dialog is kept in
     * confirmationJoinContestDialog and shown through the child fragment manager.
     */
    private void openConfirmJoinContest(final String entryFee, final long currContestId, final long currTeamId) {
        if (currContestId == -1 || currTeamId == -1) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("DATA", currContestId);
        args.putString("DATA4", entryFee);
        args.putString("DATA3", String.valueOf(currTeamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(args);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // user has been proceed with join contest
                callJoinContest(entryFee, currContestId, currTeamId);
            }

            // On a low balance, this dismisses the dialog and opens the add-cash screen under
            // request 106. It passes the pre-join data as JSON in DATA, the team id in DATA1, the
            // contest id in DATA2 and the entry fee in DATA3.
            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle data = new Bundle();
                data.putString("DATA", new Gson().toJson(preJoinedModel));
                data.putLong("DATA1", currTeamId);
                data.putLong("DATA2", currContestId);
                data.putString("DATA3", entryFee);
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, data, 106);
            }
        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a blocking progress bar, then builds the join request from the team id as a String,
     * the selected match's match_id and the contest id. The reply returns to this fragment, where
     * the branch for request id 16 hides the progress bar and handles the join result.
     */
    private void callJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {

        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;
        // The entry fee is set only when it is a valid string according to isValidString;
        // otherwise the request model keeps its default for entry_fees.
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }
}
