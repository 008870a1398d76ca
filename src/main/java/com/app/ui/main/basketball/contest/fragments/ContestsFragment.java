/*
 * Shows the contest categories of the match held as the selected match in MyApplication, as a
 * header strip and a grouped contest list, and routes taps to filter, detail, team, share, tooltip
 * and dialog screens. Each resume, page selection and swipe calls getMatchContest. Responses
 * handled under request id 10 replace contestCategoryModels, rebuild both adapters, store team and
 * contest counts on the host ContestActivity1 and update the create-team button. Joining is a
 * chain of steps. A join tap opens CreateTeamActivity (result 103) when the user has no team, or
 * ChooseTeamActivity (result 104) otherwise. A created team or a return from add cash (result 106)
 * opens ConfirmationJoinContestDialog, whose proceed sends the join request, and a successful join
 * response (id 16) reloads the list.
 */
package com.app.ui.main.basketball.contest.fragments;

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
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.basketball.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.basketball.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for its buttons and the callback for its web requests.
 * Several methods cast getActivity() to ContestActivity1 or AppBaseActivity, so the host must be
 * of those types.
 */
public class ContestsFragment extends AppBaseFragment {

    private SwipeRefreshLayout swipe_layout;
    private NestedScrollView nested_scroll_view;
    private RecyclerView recycler_view;
    private RecyclerView recycler_view_header;

    /**
     * The invite code and create contest entries open the same screens as the two options of the
     * dialog built in showCreateContestDialog.
     */
    private RelativeLayout ll_enter_invite_code;
    private RelativeLayout ll_create_contest;
    private LinearLayout tv_create_new_team;
    private LinearLayout tv_go_to_duo;


    private LinearLayout ll_enter_free;
    private LinearLayout ll_contest_size;
    private LinearLayout ll_contest_code;
    private LinearLayout ll_contest_create;
    private ImageView iv_trophy;


    /**
     * Both adapters are recreated on every contest response. These fields point at the latest
     * ones, which updateNoDataView and the click handlers use.
     */
    private ContestHeaderAdapter headerAdapter;
    private ContestCategoryAdapter adapter;

    private TextView tv_no_item;



    /**
     * Shared backing list for both adapters and for every click handler, which index it by group
     * and child position. handleMatchContestResponse swaps in the server's list and rebuilds the
     * adapters around the new reference. It starts empty so the views can be set up before the
     * first response.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();


    public ContestsFragment() {

    }

    /**
     * Read on each call rather than cached, so the next request uses whatever match the
     * application object currently holds. getMatchContest, setCreateTeamButton and the duo button
     * return early when it is null.
     */
    public MatchModel getMatchModel() {

        return MyApplication.getInstance().getSelectedMatch();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hands back the view already inflated, if there is one, so the base class does not
        // inflate the layout again.
        if (getView() != null) {
            return getView();
        } else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads contests on every resume, so counts and joined state reflect what was done in
        // screens opened from here, such as creating a team or joining.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when the pager brings this page into view, so switching tabs fetches fresh
        // data.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The swipe layout is wired first. Every lookup here goes through getView(), so this must
        // run after the layout is inflated.
        setupSwipeLayout();

        nested_scroll_view = (NestedScrollView) getView().findViewById(R.id.nested_scroll_view);

        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);

        // The header strip starts hidden, and no code in this class makes it visible again.
        updateViewVisibitity(recycler_view_header, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        // The adapters are first built on the empty list, so both recycler views have a layout
        // manager and adapter before any data arrives. handleMatchContestResponse builds them
        // again on real data.
        initializeHeaderRecyclerView(contestCategoryModels);

        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = (RelativeLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = (RelativeLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = (LinearLayout) getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);

        tv_go_to_duo = (LinearLayout) getView().findViewById(R.id.tv_go_to_duo);
        // The duo button is shown only when the match reports a non-zero duo contest count. Its
        // listener is removed while it is hidden, so it cannot open the duo screen.
        if (getMatchModel().getContest_count_duo() == 0) {
            updateViewVisibitity(tv_go_to_duo, View.GONE);
            tv_go_to_duo.setOnClickListener(null);
        } else {
            updateViewVisibitity(tv_go_to_duo, View.VISIBLE);
            tv_go_to_duo.setOnClickListener(this);
        }

        // The create-team button starts hidden. setCreateTeamButton shows it after a contest
        // response if the user has fewer teams than the match limit.
        updateViewVisibitity(tv_create_new_team, View.GONE);


        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        ll_contest_size = (LinearLayout) getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);

        iv_trophy = (ImageView) getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);

        ll_contest_code = (LinearLayout) getView().findViewById(R.id.ll_contest_code);
        ll_contest_code.setOnClickListener(this);

        ll_contest_create = (LinearLayout) getView().findViewById(R.id.ll_contest_create);
        ll_contest_create.setOnClickListener(this);
    }

    private void setupSwipeLayout() {

        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on for the manual pull. hideRefreshing turns it off when the
                // id 10 response is handled.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }


    /**
     * Null-checked so that calls arriving before setupSwipeLayout has run do nothing.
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
     * Builds a new ContestHeaderAdapter over the given list, plus a new click handler, on each
     * call. Calls happen at setup and after every contest response.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> categoryModels) {

        headerAdapter = new ContestHeaderAdapter(getActivity(), categoryModels);

        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);

        /*Apply Item Click Listener*/
        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Only a tap on the heading row counts. The position indexes contestCategoryModels
                // directly, so the adapter must list the categories in the same order with no
                // extra rows.
                if (id == R.id.rl_heading) {
                    headerAdapter.setSelected(position);
                    ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);
                    // The filter screen reads the category under numbered keys: DATA is the id as
                    // text, DATA1 the name, DATA2 the image, DATA3 to DATA5 the discount image and
                    // its size, DATA6 the description, DATA7 the discount flag, DATA8 the constant
                    // 2 and DATA9 the cancel description flag.
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                    bundle.putString("DATA1", contestCategoryModel.getName());
                    bundle.putString("DATA2", contestCategoryModel.getImage());
                    bundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                    bundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                    bundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());
                    bundle.putString("DATA6", contestCategoryModel.getDescription());
                    bundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());
                    bundle.putInt("DATA8", 2);
                    bundle.putBoolean("DATA9", contestCategoryModel.isCancelAdjutDescriptionAvl());
                    ContestsFragment.this.goToContestFilterActivity(bundle);

                }
            }
        });
    }

    /**
     * Each call creates a new anonymous adapter subclass and a new ItemClickSupport on
     * recycler_view, replacing the previous adapter.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> categoryModels) {

        adapter = new ContestCategoryAdapter(getActivity(), categoryModels) {

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long count) {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                // Gives the last card room to clear the create-team button plus 20 dp. For
                // example, a 48 px button on a screen where 20 dp is 60 px gives a 108 px margin.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }


        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        /*Apply Item Click Listener*/
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {

                int id = v.getId();
                // Exceptions from any branch are caught and dropped, so a lookup that fails leaves
                // the tap without effect.
                try {

                    // The child position indexes a contest inside the category at groupPosition.
                    // The clicked view id picks the action, and any id not listed falls to
                    // default, which opens the contest detail.
                    switch (id) {

                        case R.id.iv_contest_share: {

                            // Handlers that need the activity stop when the fragment is detached.
                            if (getActivity() == null)
                                break;

                            ContestModel model = contestCategoryModels.get(groupPosition).
                                    getContests().get(childPosition);

                            Bundle bundle = new Bundle();
                            // The share dialog receives the contest id as text under DATA.
                            bundle.putString("DATA", String.valueOf(model.
                                    getMatch_contest_id()));

                            goToSharePrivateContestDialog(bundle);

                        }
                        break;

                        case R.id.ll_teams_win:

                            if (getActivity() == null)
                                break;
                            ContestModel model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // For example, a contest with 5 winners shows "5 teams wins in this
                            // contest".
                            showTobeEarnTooltip(v, model.getTotal_winners() + " teams wins in this contest");

                            break;
                        case R.id.ll_confrim_win:
                            if (getActivity() == null)
                                break;
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");

                            break;
                        case R.id.ll_flexible:

                            if (getActivity() == null)
                                break;
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.tv_first_prize:

                            if (getActivity() == null)
                                break;
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // currency_symbol is inherited from the base fragment. For example, a
                            // symbol S and a breakup of 500 show "First Prize = S500".
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol
                                    + model.getFirst_winning_breakup());
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null)
                                break;
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // The wording follows the multi-team flag. For example, 6 allowed with
                            // multi entry reads "Max 6 entries allowed", and a single-entry
                            // contest with 1 allowed reads "Max 1 entry allowed".
                            if (model.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed()
                                        + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed()
                                        + " entry allowed\nin this contest");
                            }

                            break;
                        case R.id.tv_single_multi_text:

                            if (getActivity() == null)
                                break;
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed()
                                    + " entries allowed\nin this contest");
                            break;
                        case R.id.ll_winners_count:
                        // Both the winners count and the winnings area open the breakup.
                        case R.id.ll_wining:

                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            // The breakup opens only when the contest has at least one winner. The
                            // dialog gets the id as a long in DATA and the total prize in DATA1.
                            if (model.getTotal_winners() > 0) {

                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", model.getMatch_contest_id());
                                bundle.putDouble("DATA1", model.getTotal_price());

                                goToContestWinnerBreakup(bundle);
                            }

                            break;
                        case R.id.ll_sbbonus_lay:

                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);

                            // The contest's entry fee text is written into its stagger bonus model
                            // before display. That model is held in the list, so the value stays
                            // until the next reload replaces it.
                            if (model.getStagger_bonus() != null) {
                                model.getStagger_bonus()
                                        .setEntryFee(model.getEntryFeesText());

                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                            break;
                        /*Handle different click event here*/
                        case R.id.ll_join:
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);

                            // Joining goes on only if the contest is not full, the user may still
                            // join it, and the host activity's own join check passes. Otherwise
                            // the tap ends here with no further action from this fragment.
                            if (model.isContestFull())
                                break;
                            else if (!model.isMoreJoinAvailable())
                                break;
                            else if (!((AppBaseActivity) getActivity()).
                                    checkContestJoinAvailable(model)) {
                                break;
                            }

                            // With no teams yet, the user must create one first.
                            // CreateTeamActivity gets the contest id under DATA2 and reports back
                            // through request 103, where onActivityResult reads the contest id
                            // from DATA2 of the result.
                            if (((ContestActivity1 ) getActivity()).
                                    getMy_team_size() == 0) {

                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", model.getMatch_contest_id());


                                goToCreateTeamActivity(ContestsFragment.this , bundle);

                                break;
                            }


                            // Otherwise ChooseTeamActivity gets the contest id (DATA1), the joined
                            // teams text (DATA2) and the multi-team flag (DATA9), and reports back
                            // through request 104.
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", model.getMatch_contest_id());
                            bundle.putString("DATA2", model.getJoined_teams());
                            bundle.putBoolean("DATA9", model.isMultiTeamAllowed());
                            goToChooseTeamActivity(ContestsFragment.this, bundle);

                            break;

                        default:

                            // A tap anywhere else on a contest card opens its detail screen. This
                            // fragment's simple class name is passed as DATA2.
                            model = contestCategoryModels
                                    .get(groupPosition).getContests().get(childPosition);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", model.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }
                }catch (Exception e){

                }

            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Only the view more control of a category row is handled. The position indexes
                // categories, and the bundle matches the header strip's, so both open the same
                // filter view.
                if (id == R.id.tv_view_more) {
                    ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                    bundle.putString("DATA1", contestCategoryModel.getName());
                    bundle.putString("DATA2", contestCategoryModel.getImage());
                    bundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                    bundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                    bundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());
                    bundle.putString("DATA6", contestCategoryModel.getDescription());
                    bundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());
                    bundle.putInt("DATA8", 2);
                    bundle.putBoolean("DATA9", contestCategoryModel.isCancelAdjutDescriptionAvl());
                    ContestsFragment.this.goToContestFilterActivity(bundle);

                }
            }
        });
    }

    private void goToContestActivityDuo(Bundle bundle) {

        // Checked both before and after building the intent, so nothing starts while the host is
        // finishing.
        if (isFinishing())
            return;

        Intent new_intent = new Intent(getActivity(), ContestActivity1Duo.class);
        if (bundle != null) {
            new_intent.putExtras(bundle);
        }

        if (isFinishing())
            return;

        startActivity(new_intent);

        // The transition override needs the activity, so a detached fragment returns after
        // starting the screen.
        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }


    /**
     * Starts CreateTeamActivity with request code 103. When a fragment is given, the result goes
     * to that fragment's onActivityResult; otherwise it comes to this one. Nothing starts if the
     * host is finishing or the given fragment is detached.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {

        Intent new_intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            new_intent.putExtras(bundle);
        }

        if (isFinishing())
            return;

        if (fragment != null && fragment.getActivity() == null) {
            return;
        }

        if (fragment != null) {
            fragment.startActivityForResult(new_intent, 103);
        } else {
            startActivityForResult(new_intent, 103);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is built before the finishing check and shown on the host activity's fragment
     * manager, not the child manager.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.
                getInstance(bundle);

        if (isFinishing())
            return;

        sharePrivateContestDialog.show(((AppBaseActivity) getActivity()).getFm(),
                sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the view, at most 90% of the screen width, with white text
     * on the primary color and 3 dp padding and corners.
     */
    private void showTobeEarnTooltip(View view, String mmessage) {


        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil
                        .getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(mmessage)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104 marks a join through team choice; onActivityResult only shows the
     * congratulation dialog for it. A null fragment means nothing is started.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {

        if (fragment == null) {
            return;
        }
        Intent new_intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (bundle != null) {
            new_intent.putExtras(bundle);
        }
        fragment.startActivityForResult(new_intent, 104); //for joining contest
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * The breakup and stagger bonus dialogs use the child fragment manager, so they belong to this
     * fragment rather than the host.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {

        WinnerBreakupDialog contestWinnerBreakupFragment = WinnerBreakupDialog.getInstance(bundle);
        contestWinnerBreakupFragment.show(ContestsFragment.this.getChildFragmentManager(),
                contestWinnerBreakupFragment.getClass().getSimpleName());

    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle bundle) {
        Intent new_intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (bundle != null) {
            new_intent.putExtras(bundle);
        }
        startActivity(new_intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {

        // The dialog gets an empty bundle. Its data comes only through
        // setContestStaggerBonusModel, which is set before show.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonus);
        dialog.show(ContestsFragment.this.getChildFragmentManager(),
                dialog.getClass().getSimpleName());
    }


    /**
     * Relies on adapter having been rebuilt from the current list. The empty message shows when
     * the adapter reports no data.
     */
    private void updateNoDataView() {


        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }


    }

    /**
     * Shows the create-team button while the team count stored on ContestActivity1 is below the
     * match's team limit. For example, 3 teams with a limit of 6 shows it, and 6 of 6 hides it. It
     * must run after handleMatchContestResponse has stored the count.
     */
    private void setCreateTeamButton() {

        if (getMatchModel() == null
                ) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (((ContestActivity1) getActivity()).getMy_team_size()
                < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons registered in initializeComponent. The invite and create routes
        // repeat those in showCreateContestDialog.
        int id = v.getId();
        switch (id) {
            case R.id.iv_trophy:

                showCreateContestDialog();
                break;
            case R.id.ll_contest_code:
                // Both invite entries pass false under DATA to the invite screen.
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", false);

                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;
            case R.id.ll_contest_create:

                goToCreateContestActivity(null);
                break;
            case R.id.ll_contest_size:

                // Contest size and free entry both open the filter screen with category id "0".
                // They differ only in DATA8: 2 here, 1 for free entry.
                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", "0");
                bundle1.putInt("DATA8", 2);
                goToContestFilterActivity(bundle1);
                break;
            case R.id.ll_create_contest:
                if (getActivity() == null)
                    return;

                goToCreateContestActivity(null);
                break;

            case R.id.ll_enter_free:

                Bundle bundle2 = new Bundle();
                bundle2.putString("DATA", "0");
                bundle2.putInt("DATA8", 1);
                goToContestFilterActivity(bundle2);
                break;
            case R.id.ll_enter_invite_code:

                if (getActivity() == null)
                    return;

                bundle = new Bundle();
                bundle.putBoolean("DATA", false);

                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }

                goToCreateTeamActivity(this, null);
                break;


            case R.id.tv_go_to_duo: {

                if (getMatchModel() == null) {
                    break;
                }

                bundle = new Bundle();
                // The duo screen receives the match's unique match id under DATA.
                bundle.putString("DATA", getMatchModel().getMatch_id());
                goToContestActivityDuo(bundle);

            }
            break;
        }
    }

    private void showCreateContestDialog() {

        // The dialog reports the tapped option by view id, and both options reuse the routes from
        // onClick. The dialog is dismissed afterwards, except when the fragment was already
        // detached, because that path returns first.
        CreateInviteContestDialog dialog = CreateInviteContestDialog.
                getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog
                .CreateInviteContestListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.ll_enter_invite_code) {
                    if (getActivity() == null)
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", false);

                    ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                } else if (id == R.id.ll_create_contest) {
                    if (getActivity() == null)
                        return;

                    goToCreateContestActivity(null);
                }

                dialog.dismiss();
            }
        });

        // The listener is attached before the finishing check, so nothing is shown if the host is
        // finishing.
        if (isFinishing())
            return;

        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }


    public void goToCreateContestActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Requests the contest list for the selected match, passing both its numeric id and its unique
     * match id. Nothing is sent when there is no match or no request helper. Results are routed by
     * request id in onWebRequestPreResponse and onWebRequestResponse.
     */
    public void getMatchContest() {

        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }

        // The spinner starts before the call and is hidden when the id 10 response is handled.
        showRefreshing();
        helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Runs before onWebRequestResponse. For id 10 it parses the body into
     * MatchContestResponseModel and stores it on the request, so that handleMatchContestResponse
     * can read it with the untyped getResponsePojo cast. Status 401 or 412 skips the parsing.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 10:
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel != null) {
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The progress bar from callJoinContest is dismissed for id 16 before any status check, so
        // it also closes on a 401 or 412.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }


        super.onWebRequestResponse(webRequest);

        // Bodies with status 401 or 412 are left to the base class handling above.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                || webRequest.getResponseCode() == 412) {
            return;
        }


        switch (webRequest.getWebRequestId()) {
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case 10:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
        }


    }

    /**
     * On success, stores the joined-contest and team counts on ContestActivity1, swaps in the new
     * category list and rebuilds both adapters, then updates the empty view and the create-team
     * button. An error response shows its message unless the host is finishing.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {

        MatchContestResponseModel matchContestResponseModel;
        matchContestResponseModel = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }


        if (!matchContestResponseModel.isError()) {

            if (getActivity() == null)
                return;

            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();
            if (getActivity() == null || detailBean == null)
                return;
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            /*Initialize Recycler View*/
            contestCategoryModels = matchContestResponseModel.getData();
            // The old adapters still hold the previous list reference, so they are rebuilt on the
            // new list rather than only notified.
            initializeHeaderRecyclerView(contestCategoryModels);

            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();


            setCreateTeamButton();

        } else {
            if (isFinishing())
                return;

            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    /**
     * Parses the join response itself, unlike the list response. On success it shows a toast,
     * closes the confirmation dialog if it is still showing, copies the returned wallet into the
     * stored user and saves it through the activity, reloads contests and shows the congratulation
     * dialog. On error it shows the server message.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel;

        customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (customerJoinContestResponseModel == null) {
            return;
        }


        if (!customerJoinContestResponseModel.isError()) {

            if (getActivity() == null)
                return;

            showCustomToast(customerJoinContestResponseModel.getMessage());
            try {
                // The dismissal is guarded by state checks and a catch, because the dialog may
                // already be gone when the response arrives.
                if (confirmationJoinContestDialog != null
                        && confirmationJoinContestDialog.getDialog() != null
                        && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null &&
                    customerJoinContestResponseModel.getData().getWallet() != null) {
                if (userModel != null) {
                    userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                    ((AppBaseActivity) getActivity())
                            .updateUserInPrefs();
                }
            }


            // Reloading updates the joined counts and spots for the contest just joined.
            getMatchContest();

            if (getActivity() == null)
                return;

            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);

        } else {

            if (getActivity() == null)
                return;

            showErrorMsg(customerJoinContestResponseModel.getMessage());

        }
    }

    /**
     * Receives results from CreateTeamActivity (103), ChooseTeamActivity (104) and the add cash
     * screen (106).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                //create team successfully
                bundle = data.getExtras();

                // Missing ids default to -1, which openConfirmJoinContest treats as nothing to
                // join. Only the contest id, team id and entry fee are passed further.
                long match_contest_id = bundle.getLong("DATA2", -1);
                long team_id = bundle.getLong("DATA1", -1);
                String team_name = bundle.getString("DATA4", "");
                String entry_fees = bundle.getString("DATA5", "");
                String can_join_multiple = bundle.getString("DATA6", "");
                String vice_captin_name = bundle.getString("DATA7", "");
                String captin_name = bundle.getString("DATA8", "");

                if (!(isValidString(entry_fees) && isValidString(can_join_multiple)))
                    openConfirmJoinContest(entry_fees, match_contest_id, team_id);

            }
        } else if (requestCode == 104) {
            // Team choice completes the join in that activity, so only the congratulation dialog
            // is shown here. The list reloads in onResume when this fragment returns to view.
            if (resultCode == Activity.RESULT_OK) {
                //join contest
                if (getActivity() == null)
                    return;

                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);


            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                bundle = data.getExtras();

                // After adding cash, the contest id, team id and fee are read from the result
                // under DATA, DATA1 and DATA2, and the confirmation dialog opens again so the join
                // can be retried.
                long match_contest_id = bundle.getLong("DATA", -1);
                long team_id = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA2", "");


                openConfirmJoinContest(entry_fees, match_contest_id, team_id);

            }
        }

    }

    /**
     * Kept as a field so handleCustomerJoinContestResponse can dismiss it after a successful join.
     * Each openConfirmJoinContest replaces it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Opens the confirmation dialog for one contest and team unless either id is -1. The dialog
     * gets the contest id as a long in DATA, the fee in DATA4 and the team id as text in DATA3.
     * Proceeding sends the join request. A low balance closes the dialog and opens add cash with
     * request code 106, so the flow resumes in onActivityResult.
     */
    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long team_id) {

        if (match_contest_id == -1 || team_id == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(team_id));
        confirmationJoinContestDialog =
                ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // The listener captures the contest, team and fee, so the join uses exactly what
                // the dialog was opened with.
                callJoinContest(entry_fees, match_contest_id, team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel prejoined) {
                confirmationJoinContestDialog.dismiss();
                //go to add cash activity with data
                Bundle bundle = new Bundle();
                // Gson turns the prejoin model into text so it fits in the bundle passed to the
                // add cash screen.
                bundle.putString("DATA", new Gson().toJson(prejoined));
                bundle.putLong("DATA1", team_id);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);

                if (getActivity() == null)
                    return;

                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    /**
     * Builds the join request from the team id as text, the selected match's unique id and the
     * contest id. The fee is included only when it is a valid string. It needs a selected match.
     * The progress bar shown here is dismissed in onWebRequestResponse for request id 16.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long team_id) {

        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);

        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(team_id);
        requestModel.match_unique_id = getMatchModel().getMatch_id();

        requestModel.match_contest_id = match_contest_id;

        if (isValidString(entry_fees))
            requestModel.entry_fees = entry_fees;

        getWebRequestHelper().customerJoinContest(requestModel, this);

    }

}
