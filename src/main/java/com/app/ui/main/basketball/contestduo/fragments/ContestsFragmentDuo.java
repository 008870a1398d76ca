/*
 * Loads the contest categories for the selected match and a duo combination id, then shows them in
 * a horizontal header list and a vertical grouped list. A reload runs on resume, on page selection
 * and on swipe, and the swipe also asks the child FragmentDuoPlayers to reload. Taps on a row open
 * tooltips, dialogs, the contest detail screen or the filter screen, with values passed in Bundles
 * under "DATA…" keys. Joining goes through activity results: a result for request 103 or 106 opens
 * ConfirmationJoinContestDialog, whose proceed callback sends the join request. A successful join
 * updates the wallet and reloads the list.
 */
package com.app.ui.main.basketball.contestduo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.basketball.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.basketball.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.contestduo.contestfilter.ContestFilterActivityDuo;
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

import java.util.ArrayList;
import java.util.List;

public class ContestsFragmentDuo extends AppBaseFragment {
    private RelativeLayout ll_enter_invite_code, ll_create_contest;
    private LinearLayout ll_enter_free;
    private LinearLayout ll_contest_size;
    private ImageView iv_trophy;

    private RecyclerView recycler_view, recycler_view_header;
    private TextView tv_no_item;
    private SwipeRefreshLayout swipe_layout;
    private ContestCategoryAdapter adapter;
    private ContestHeaderAdapter headerAdapter;
    private TextView tv_create_new_team;

    /**
     * Taken from the child fragment manager in initializeComponent; it may be null if the layout
     * holds no such fragment, so the swipe handler checks it first.
     */
    FragmentDuoPlayers fragmentDuoPlayers;

    private NestedScrollView nested_scroll_view;

    /**
     * Starts empty so both adapters can be built before any data arrives. Each successful response
     * replaces the list object, and every click handler indexes into it with adapter positions, so
     * it must always be the same list the adapters were last built with.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Reads the int "DATA" argument and returns 0 when there are no arguments or no such key. The
     * value is sent with the contest request and passed to the filter screen as "DATA10".
     */
    public int getDuoCombId() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", 0);
        }
        return 0;
    }

    /**
     * The match comes from the application singleton and can be null. In that case
     * getMatchContest, setCreateTeamButton and callJoinContest return without doing anything.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment comes back into view, so joins made in other screens
        // show up in the counts.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Selecting this page in the pager also triggers a reload, separate from onResume.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_basketball;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The refresh listener reads fragmentDuoPlayers only when a refresh happens, so assigning
        // that field after this call still works.
        setupSwipeLayout();

        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
        nested_scroll_view = getView().findViewById(R.id.nested_scroll_view);

        recycler_view_header = getView().findViewById(R.id.recycler_view_header);
        updateViewVisibitity(recycler_view_header, View.GONE);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);

        // Both lists get adapters bound to the empty list at first; handleMatchContestResponse
        // rebuilds them once data arrives.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);
        ll_create_contest = getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);
        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        // The button starts hidden, but the adapter still reads its height when it computes the
        // last item's bottom margin.
        updateViewVisibitity(tv_create_new_team,View.GONE);
        ll_enter_free = getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        ll_contest_size = getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);
        iv_trophy = getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);
    }


    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on here as well as in getMatchContest. It is turned off by
                // hideRefreshing when a request-10 response is handled.
                swipe_layout.setRefreshing(true);
                getMatchContest();
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }

    /**
     * The null check lets this run before initializeComponent has found the layout.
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
     * Builds a new header adapter over the given list and attaches a click listener. This runs
     * again after each load, with the list from the response.
     */
    private void initializeHeaderRecyclerView(List<ContestCategoryModel> list) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), list);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);

        ItemClickSupport.addTo(recycler_view_header)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        switch (v.getId()) {
                            case R.id.rl_heading:
                                // Marks the chip as selected before leaving, so the header shows
                                // the choice when the user returns.
                                headerAdapter.setSelected(position);

                                // The position indexes contestCategoryModels, which is the same
                                // list this adapter was built over.
                                ContestCategoryModel categoryModel = contestCategoryModels.get(position);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("DATA", String.valueOf(categoryModel.getId()));
                                mBundle.putString("DATA1", categoryModel.getName());
                                mBundle.putString("DATA2", categoryModel.getImage());
                                mBundle.putString("DATA3", categoryModel.getDiscount_image());
                                mBundle.putInt("DATA4", categoryModel.getDiscount_image_width());
                                mBundle.putInt("DATA5", categoryModel.getDiscount_image_height());
                                mBundle.putString("DATA6", categoryModel.getDescription());
                                mBundle.putBoolean("DATA7", categoryModel.isDiscounted());
                                // DATA8 is set to 2 here, the same value the contest-size button
                                // sends; the free-entry button sends 1.
                                mBundle.putInt("DATA8", 2);
                                mBundle.putBoolean("DATA9", categoryModel.isCancelAdjutDescriptionAvl());
                                goToContestFilterActivityDuo(mBundle);
                                break;
                        }
                    }
                });
    }


    private void initializeRecyclerView(List<ContestCategoryModel> list) {
        // An anonymous subclass customises the adapter: it adds bottom padding for the last item,
        // returns false from isViewMoreEnable for every category id, and returns true from
        // isShowViewMoreOption.
        adapter = new ContestCategoryAdapter(getActivity(), list) {
            @Override
            public int getLastItemBottomMargin() {
                // The margin is the button height plus 20 dp in pixels. For example, a 48 px
                // button with a 20 dp conversion of 40 px gives 88 px.
                return tv_create_new_team.getHeight() + (int) DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isViewMoreEnable(long category_id) {
                return false;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks come with a group position (the category) and a child position (the contest
        // inside it). Both are used to look up getContests() on contestCategoryModels.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                
                int id = v.getId();
                // Any exception from these lookups or dialog calls is caught and dropped, so a
                // position that no longer matches the list makes the tap do nothing.
                try {
                    switch (id) {
                        case R.id.ll_sbbonus_lay:
                            ContestModel parentModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (parentModel1.getStagger_bonus() != null) {
                                // The dialog receives only the stagger-bonus model, so the
                                // contest's entry-fee text is copied onto that model before it is
                                // shown.
                                parentModel1.getStagger_bonus().setEntryFee(parentModel1.getEntryFeesText());
                                goToContestStaggerBonus(parentModel1.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null)
                                return;
                            ContestModel model1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // For 5 total winners, the text reads "5 teams wins in this contest".
                            String message2 = model1.getTotal_winners()+ " teams wins in this contest";
                            showTobeEarnTooltip(v, message2);
                            break;
                        case R.id.tv_first_prize:
                            if (getActivity() == null)
                                return;
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // currency_symbol comes from the base class. It goes in front of the
                            // first-prize breakup value, for example giving "First Prize = " plus
                            // the symbol plus "500".
                            String message =  "First Prize = " + currency_symbol + model.getFirst_winning_breakup();
                            showTobeEarnTooltip(v, message);
                            break;
                        case R.id.tv_confirm_win:
                            if (getActivity() == null)
                                return;
                            ContestModel model2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            String message3 =  "Confirmed Contest";
                            showTobeEarnTooltip(v, message3);
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel5 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Multi-team contests get the plural "entries" and the others get
                            // "entry". For example, a per-user limit of 6 gives "Max 6 entries
                            // allowed" followed by a line break and "in this contest".
                            if(contestModel5.isMultiTeamAllowed()){
                                String message5 = "Max " + (contestModel5.getPer_user_team_allowed() ) + " entries allowed\nin this contest";
                                showTobeEarnTooltip(v, message5);

                            }else{
                                String message5 = "Max " + (contestModel5.getPer_user_team_allowed()) + " entry allowed\nin this contest";
                                showTobeEarnTooltip(v, message5);
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null)
                                return;
                            ContestModel contestModel6 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                                // This label always uses the plural wording, whatever the contest
                                // allows.
                                String message6 = "Max " + (contestModel6.getPer_user_team_allowed()) + " entries allowed\nin this contest";
                                showTobeEarnTooltip(v, message6);
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            ContestModel parentModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when there is at least one winner. It
                            // receives the match contest id as a long and the total price as a
                            // double.
                            if (parentModel.getTotal_winners() > 0) {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA", parentModel.getMatch_contest_id());
                                mBundle.putDouble("DATA1", parentModel.getTotal_price());
                                goToContestWinnerBreakup(mBundle);
                            }
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null)
                                return;
                            ContestModel parentModel3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle mBundle3 = new Bundle();
                            // The share dialog gets the contest id as a String under "DATA".
                            mBundle3.putString("DATA", String.valueOf(parentModel3.getMatch_contest_id()));
                            goToSharePrivateContestDialog(mBundle3);
                            break;
                        default:

                            // Any other view inside a contest row opens the detail screen. The
                            // fragment's simple class name goes in DATA2 so the detail screen can
                            // tell which screen opened it.
                            ContestModel parentModel11 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle mBundle2 = new Bundle();
                            mBundle2.putLong("DATA1", parentModel11.getMatch_contest_id());
                            mBundle2.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(mBundle2);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    // Sends the same keys as a header tap, plus DATA10 with the duo combination
                    // id.
                    case R.id.tv_view_more:
                        ContestCategoryModel categoryModel = contestCategoryModels.get(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("DATA", String.valueOf(categoryModel.getId()));
                        mBundle.putString("DATA1", categoryModel.getName());
                        mBundle.putString("DATA2", categoryModel.getImage());
                        mBundle.putString("DATA3", categoryModel.getDiscount_image());
                        mBundle.putInt("DATA4", categoryModel.getDiscount_image_width());
                        mBundle.putInt("DATA5", categoryModel.getDiscount_image_height());
                        mBundle.putString("DATA6", categoryModel.getDescription());
                        mBundle.putBoolean("DATA7", categoryModel.isDiscounted());
                        mBundle.putInt("DATA8", 2);
                        mBundle.putBoolean("DATA9", categoryModel.isCancelAdjutDescriptionAvl());
                        mBundle.putInt("DATA10", getDuoCombId());
                        goToContestFilterActivityDuo(mBundle);
                        break;
                }
            }
        });
    }


    /**
     * Opens team creation with request code 103, whose result is read in onActivityResult. If a
     * fragment is given, that fragment receives the result; otherwise this one does. It returns
     * without starting anything when the screen is finishing or the given fragment is detached.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (isFinishing())
            return;

        if (fragment != null && fragment.getActivity() == null)
            return;

        if (fragment != null) {
            fragment.startActivityForResult(intent, 103);
        } else {
            startActivityForResult(intent, 103);
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        // This dialog is shown through the activity's fragment manager, while the breakup and
        // bonus dialogs use this fragment's child manager.
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    private void showTobeEarnTooltip(View v, String msg) {
        // The tooltip is capped at 90% of the screen width, for example 972 px on a 1080 px wide
        // screen. It opens below the tapped view and closes when tapped.
        new Tooltip.Builder(v).setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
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
     * Uses request code 104; a RESULT_OK for that code shows the congratulation dialog. Nothing
     * happens when no fragment is given.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        if (fragment == null)
            return;

        Intent intent = new Intent(getActivity(), ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        // The dialog is created with an empty Bundle, and its data comes only through
        // setContestStaggerBonusModel before show.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }


    /**
     * Must run after the adapter is rebuilt, so that getDataCount counts the list from the newest
     * response.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }

    }

    /**
     * Compares the activity's team count with the match's team limit. The cast means the host
     * activity must be a ContestActivity1Duo.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        if (((ContestActivity1Duo) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    /**
     * Handles the views registered in initializeComponent. Each branch that calls into the
     * activity first returns if the fragment is detached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enter_invite_code:
                if (getActivity() == null)
                    return;
                Bundle bundle = new Bundle();
                // "DATA" set to false is passed to the invite screen.
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;
            case R.id.ll_create_contest:
                if (getActivity() == null) {
                    return;
                }
                goToCreateContestActivity(null);
                break;
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }
                goToCreateTeamActivity(this, null);
                break;
            case R.id.ll_enter_free:
                Bundle mBundle1 = new Bundle();
                // "0" in DATA stands in the category slot that a header tap fills with a category
                // id. It goes with DATA8 1, while the contest-size button sends DATA8 2 under the
                // same keys.
                mBundle1.putString("DATA", "0");
                mBundle1.putInt("DATA8", 1);
                mBundle1.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(mBundle1);
                break;
            case R.id.ll_contest_size:
                Bundle mBundle11 = new Bundle();
                mBundle11.putString("DATA", "0");
                mBundle11.putInt("DATA8", 2);
                mBundle11.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(mBundle11);
                break;
            case R.id.iv_trophy:
                showCreateContestDialog();
                break;
        }
    }

    /**
     * Offers the same two actions as the invite-code and create-contest rows, and reuses their
     * view ids to tell the choices apart.
     */
    private void showCreateContestDialog() {
        final CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.ll_enter_invite_code) {
                    if (getActivity() == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", false);
                    ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                } else if (id == R.id.ll_create_contest) {
                    if (getActivity() == null) {
                        return;
                    }
                    goToCreateContestActivity(null);
                }
                // The dialog closes after any id. The only exception is when the fragment has
                // detached inside one of the two branches, which returns first.
                dialog.dismiss();
            }
        });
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
     * Sends the match's row id, its match_id and the duo combination id. The response comes back
     * as request 10 through onWebRequestPreResponse and then onWebRequestResponse. Nothing is
     * sent, and no spinner starts, when there is no match or no request helper.
     */
    public void getMatchContest() {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();

        if (helper == null)
            return;

        showRefreshing();
        helper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with codes 401 and 412 are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

            return;
        }

        switch (webRequest.getWebRequestId()) {
            // match contest list
            case 10:
                // The response is parsed once and stored back on the request, so
                // handleMatchContestResponse can read it with a plain cast.
                MatchContestResponseModel responseModel1 = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (responseModel1 != null) {
                    webRequest.setResponsePojo(responseModel1);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 16: join contest request
        if (16 == webRequest.getWebRequestId()) {
            // The progress bar started by callJoinContest is dismissed before the 401/412 check,
            // so it also closes for those codes.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 10:
                // This stops the spinner started by showRefreshing, and it runs before the result
                // is checked for errors.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;

        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        // The cast relies on onWebRequestPreResponse having stored a MatchContestResponseModel on
        // this request. If parsing failed there, this may be null.
        MatchContestResponseModel responseModel = (MatchContestResponseModel) webRequest.getResponsePojo();

        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            if (getActivity() == null)
                return;

            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();

            if (getActivity() == null || detailBean == null)
                return;

            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());


            // The field is replaced, not filled in place. Both adapters are then rebuilt over the
            // new list, so click positions and displayed rows refer to the same data.
            contestCategoryModels = responseModel.getData();

            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();



            updateNoDataView();

            // Runs last because it needs the activity's team count, which the host keeps up to
            // date.
            setCreateTeamButton();

        } else {
            if (isFinishing())
                return;

            // An error response keeps the previous list on screen and only shows the server
            // message.
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // Unlike the contest list, this response is parsed here, straight from the request.
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            if (getActivity() == null) {
                return;
            }

            showCustomToast(responseModel.getMessage());

            try {
                // The confirmation dialog closes only if it exists and is still showing. Any
                // exception from that check is ignored so the wallet update still runs.
                if(confirmationJoinContestDialog!=null && confirmationJoinContestDialog.getDialog()!=null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            }catch(Exception e){}

            UserModel userModel = getUserModel();
            // The wallet in the response is copied into the cached user and then saved through the
            // activity. This is skipped if any part is missing.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responseModel.getData().getWallet());

                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // Reloads the contest list so the joined contest and the counts update.
            getMatchContest();

            if (getActivity() == null)
                return;

            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);

        } else {
            if (getActivity() == null)
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Keeps the last confirmation dialog opened, so a successful join response can close it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // The team-creation result carries the contest id in DATA2 and the new team id in
                // DATA1. Both default to -1, which openConfirmJoinContest treats as missing.
                long confirm_join = bundle.getLong("DATA2", -1);
                long customer_team_id = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA4", "");
                String entry_fees_text = bundle.getString("DATA5", "");
                String per_user_team_allowed = bundle.getString("DATA6", "");
                String total_joiners_text = bundle.getString("DATA7", "");
                String total_winners_text = bundle.getString("DATA8", "");

                // The confirmation opens only when entry_fees_text and per_user_team_allowed do
                // not both pass isValidString. entry_fees_text, not entry_fees, is used as the
                // fee.
                if (!(isValidString(entry_fees_text) && isValidString(per_user_team_allowed))) {
                    openConfirmJoinContest(entry_fees_text, confirm_join, customer_team_id);
                }
            }

        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null)
                    return;

                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
            }
        } else {
            // Request 106 is the add-cash screen started from lowBalance. Its result gives the
            // contest id in DATA, the team id in DATA1 and the fee in DATA2, and then reopens the
            // confirmation.
            if (requestCode == 106) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long confirm_join = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entry_fees, confirm_join, customer_team_id);
                }
            }
        }
    }

    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long customerTeamId) {
        // Opens nothing if either id is -1. For example, contest 12 with team 55 opens the dialog,
        // while contest 12 with team -1 does not.
        if (match_contest_id != -1 && customerTeamId != -1) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA", match_contest_id);
            bundle.putString("DATA4", entry_fees);
            bundle.putString("DATA3", String.valueOf(customerTeamId));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    // Proceeding sends the join request with the same fee and ids that the dialog
                    // was opened with.
                    callJoinContest(entry_fees, match_contest_id, customerTeamId);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    // On low balance, the dialog closes and the add-cash screen opens with request
                    // code 106. A successful top-up comes back through onActivityResult and opens
                    // the confirmation again.
                    confirmationJoinContestDialog.dismiss();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("DATA", new Gson().toJson(preJoinedModel));
                    mBundle.putLong("DATA1", customerTeamId);
                    mBundle.putLong("DATA2", match_contest_id);
                    mBundle.putString("DATA3", entry_fees);
                    if (getActivity() == null) {
                        return;
                    }
                    ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragmentDuo.this, mBundle,
                            106);
                }
            });
            confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }


    private void callJoinContest(String entry_fees, long match_contest_id, long customerTeamId) {
        if (getMatchModel() == null)
            return;

        // The progress bar shown here is dismissed when the request-16 response arrives in
        // onWebRequestResponse.
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        // The team id is sent as a String, while the contest id stays a long.
        customerJoinContestRequestModel.customer_team_id = String.valueOf(customerTeamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;

        // The entry fee is set only when it passes isValidString; otherwise the request model
        // keeps its default.
        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }
}
