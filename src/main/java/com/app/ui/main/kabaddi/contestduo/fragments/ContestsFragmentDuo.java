/*
 * Shows the contest categories for the selected match and the int passed in argument DATA, and
 * drives joining a contest from that list. getMatchContest sends the contest request on resume, on
 * page selection and on pull-to-refresh. A successful response replaces contestCategoryModels and
 * rebuilds the header and category lists, whose click handlers index that same list to open
 * filters, details, tooltips and dialogs. Joining runs through activity results: a team-creation
 * result (request 103) or an add-cash result (106) opens ConfirmationJoinContestDialog, and its
 * proceed callback sends the join request. A successful join updates the stored wallet and reloads
 * the contests.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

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
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contest.adapter.ContestHeaderAdapter;
import com.app.ui.main.kabaddi.contest.fragments.createprivatecontest.CreateContestActivity;
import com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Casts getActivity() to ContestActivity1Duo when reading team counts and storing the
 * joined-contest count, and to AppBaseActivity for navigation and dialogs, so it must be hosted by
 * an activity that is both.
 */
public class ContestsFragmentDuo extends AppBaseFragment {

    private RecyclerView recycler_view_header,recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private NestedScrollView nested_scroll_view;
    private ImageView iv_trophy;
    private RelativeLayout ll_create_contest,ll_enter_invite_code;
    private LinearLayout ll_contest_size,ll_enter_free;
    private TextView tv_no_item,tv_create_new_team;


    private ContestCategoryAdapter adapter;
    private ContestHeaderAdapter headerAdapter;

    /**
     * Shared by both adapters and by every click handler, which look items up by adapter position.
     * handleMatchContestResponse replaces the reference and rebuilds both adapters so that
     * positions keep matching the list the handlers read.
     */
    List<ContestCategoryModel> contestCategoryModels=new ArrayList<>();

    /**
     * Reads the int stored under "DATA" in the fragment arguments and falls back to 0 when no
     * arguments were set. The value goes into the contest request and into every filter bundle as
     * DATA10.
     */
    public int getDuoCombId() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", 0);
        }
        return 0;
    }


    /**
     * Comes from the application-wide selection rather than from the arguments. A null match makes
     * getMatchContest and callJoinContest return without sending anything.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_kabaddi;
    }


    /**
     * Child fragment looked up in initializeComponent; it can stay null if the layout holds no
     * such fragment, so the refresh listener checks it first.
     */
    FragmentDuoPlayers fragmentDuoPlayers;
    /**
     * Kept as a field so handleCustomerJoinContestResponse can dismiss the confirmation dialog
     * once the join succeeds.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;


    public ContestsFragmentDuo() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so joins made in other screens show up when the
        // user returns.
        getMatchContest();

    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when this page becomes the selected page, because a paged fragment can
        // already be resumed while it is off screen.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        // Uses the child fragment manager because the player list is nested inside this fragment's
        // layout.
        fragmentDuoPlayers=(FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);

        nested_scroll_view = (NestedScrollView) getView().findViewById(R.id.nested_scroll_view);

        recycler_view_header = (RecyclerView) getView().findViewById(R.id.recycler_view_header);
        // The header strip starts hidden, and nothing in this fragment shows it again.
        updateViewVisibitity(recycler_view_header,View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        // Both adapters are built on the still-empty list, so the lists and their click listeners
        // exist before the first response arrives.
        initializeHeaderRecyclerView(contestCategoryModels);
        initializeRecyclerView(contestCategoryModels);




        //top fragmentlayout
        ll_enter_invite_code = (RelativeLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = (RelativeLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team=(TextView)getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        // The create-team button also starts hidden; getLastItemBottomMargin still reads its
        // height.
        updateViewVisibitity(tv_create_new_team,View.GONE);

        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        ll_contest_size = (LinearLayout) getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);

        iv_trophy=(ImageView)getView().findViewById(R.id.iv_trophy);
        iv_trophy.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull reloads the contests and also asks the nested player fragment to reload its own
        // data.
        swipe_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipe_layout.setRefreshing(true);
                        getMatchContest();
                        if(fragmentDuoPlayers!=null){
                            fragmentDuoPlayers.refreshPlayers();
                        }
                    }
                }
        );
    }

    /**
     * Null-guarded so a call made before setupSwipeLayout has bound swipe_layout does nothing
     * instead of throwing.
     */
    public void showRefreshing(){
        if(swipe_layout!=null){
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing(){
        if(swipe_layout!=null){
            swipe_layout.setRefreshing(false);
        }
    }

    private void initializeHeaderRecyclerView(List<ContestCategoryModel> data) {
        headerAdapter = new ContestHeaderAdapter(getActivity(), data);
        recycler_view_header.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view_header.setNestedScrollingEnabled(true);
        recycler_view_header.setAdapter(headerAdapter);
        // Header taps mark the tapped chip as selected and open the filter screen for that
        // category, with DATA8 set to 2 and the category details in DATA to DATA9.
        ItemClickSupport.addTo(recycler_view_header).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        switch (v.getId()) {
                            case R.id.rl_heading:
                                headerAdapter.setSelected(position);
                                // Position indexes contestCategoryModels, which is the same list
                                // the header adapter was built on.
                                ContestCategoryModel item= contestCategoryModels.get(position);
                                Bundle bundle=new Bundle();
                                bundle.putString("DATA",String.valueOf(item.getId()));
                                bundle.putString("DATA1",item.getName());
                                bundle.putString("DATA2",item.getImage());
                                bundle.putString("DATA3",item.getDiscount_image());
                                bundle.putInt("DATA4",item.getDiscount_image_width());
                                bundle.putInt("DATA5",item.getDiscount_image_height());
                                bundle.putString("DATA6",item.getDescription());
                                bundle.putBoolean("DATA7",item.isDiscounted());
                                bundle.putInt("DATA8",2);
                                bundle.putBoolean("DATA9",item.isCancelAdjutDescriptionAvl());
                                goToContestFilterActivityDuo(bundle);
                                break;
                        }
                    }
                }
        );
    }

    private void initializeRecyclerView(List<ContestCategoryModel> data) {
        // Anonymous subclass that sets how the category list is laid out: a view-more link on
        // every category, and extra bottom space after the last item.
        adapter = new ContestCategoryAdapter(getActivity(), data) {
                    @Override
                    public int getLastItemBottomMargin() {
                        // Adds 20dp, converted to pixels, to the create-team button's height so
                        // the last card is not covered by the button.
                        return tv_create_new_team.getHeight()+ DeviceScreenUtil.getInstance().convertDpToPixel(20);
                    }

                    @Override
                    public boolean isShowViewMoreOption() {
                        return true;
                    }

                    @Override
                    public boolean isViewMoreEnable(long id) {
                        // Returns false for every category id, whatever the id.
                        return false;
                    }
                };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // Child clicks give a category (groupPosition) and a contest inside it (childPosition), so
        // each case reads
        // contestCategoryModels.get(groupPosition).getContests().get(childPosition).
        new ItemClickSupport(recycler_view) {

            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                try {
                    switch (v.getId()) {
                        case R.id.tv_confirm_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;
                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            ContestModel contestItem = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The prize breakup dialog opens only when the contest has at least
                            // one winner; a contest with zero winners ignores the tap.
                            if (contestItem.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestItem.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestItem.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.tv_first_prize:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel item = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // currency_symbol comes from the base class; for a first-place breakup
                            // of 500 the tooltip reads "First Prize = " followed by the symbol and
                            // 500.
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + item.getFirst_winning_breakup());
                            break;
                        case R.id.tv_single_multi:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Only the wording changes: with per-user limit 6 and multi-team
                            // allowed the text is "Max 6 entries allowed", otherwise "Max 6 entry
                            // allowed".
                            if (model.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, "Max " + model3.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel model2=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if(model2.getStagger_bonus()!=null){
                                // Copies the contest's entry fee text onto the stagger bonus model
                                // before the dialog gets it, since the dialog receives only that
                                // model.
                                model2.getStagger_bonus().setEntryFee(model2.getEntryFeesText());
                                goToContestStaggerBonus(model2.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_teams_win:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel model1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            showTobeEarnTooltip(v, model1.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle1=new Bundle();
                            // The share dialog gets the match contest id as a String under DATA,
                            // unlike the detail screen, which gets it as a long.
                            bundle1.putString("DATA",String.valueOf(contestModel1.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle1);
                            break;
                        default:
                            // Any other tapped view inside a contest card opens its detail screen.
                            ContestModel contestModel2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("DATA1", contestModel2.getMatch_contest_id());
                            // Passes this class's simple name, "ContestsFragmentDuo", so the
                            // detail screen can tell which screen opened it.
                            bundle2.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle2);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                switch (view.getId()) {
                    // Same bundle as a header tap, plus DATA10 with the id from getDuoCombId.
                    case R.id.tv_view_more:
                        ContestCategoryModel item = contestCategoryModels.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(item.getId()));
                        bundle.putString("DATA1", item.getName());
                        bundle.putString("DATA2", item.getImage());
                        bundle.putString("DATA3", item.getDiscount_image());
                        bundle.putInt("DATA4", item.getDiscount_image_width());
                        bundle.putInt("DATA5", item.getDiscount_image_height());
                        bundle.putString("DATA6", item.getDescription());
                        bundle.putBoolean("DATA7", item.isDiscounted());
                        bundle.putInt("DATA8", 2);
                        bundle.putBoolean("DATA9", item.isCancelAdjutDescriptionAvl());
                        bundle.putInt("DATA10", getDuoCombId());
                        goToContestFilterActivityDuo(bundle);
                        break;
                }
            }
        });
    }


    /**
     * Starts team creation with request code 103. When a fragment is given, the result goes to
     * that fragment's onActivityResult, where code 103 can open the join confirmation.
     */
    public void goToCreateTeamActivity(Fragment frag, Bundle mBundle) {
        Intent intent2 = new Intent(getActivity(), CreateTeamActivity.class);
        if (mBundle != null) {
            intent2.putExtras(mBundle);
        }
        // Gives up before starting anything if the host is finishing.
        if (isFinishing()) {
            return;
        }

        // A detached fragment cannot start an activity for a result, so the call is dropped.
        if (frag != null && frag.getActivity() == null) {
            return;
        }

        if (frag != null) {
            frag.startActivityForResult(intent2, 103);
        } else {
            startActivityForResult(intent2, 103);
        }
        // Replaces the default transition with a fade. The same two animations follow every
        // activity start in this class.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * The dialog is created before the finishing check, but it is shown only while the host is
     * still active, using the host activity's fragment manager.
     */
    public void goToSharePrivateContestDialog(Bundle mBundle) {
        SharePrivateContestDialog dialog=SharePrivateContestDialog.getInstance(mBundle);

        if (isFinishing()) {
            return;
        }
        dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Tooltip shown below the anchor, with a width cap of 90% of the screen, an arrow, white text
     * on the primary colour, and dismissal by tap.
     */
    private void showTobeEarnTooltip(View anchorView, String text) {
        new Tooltip.Builder(anchorView)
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
     * Starts team selection with request code 104 on the given fragment; a null fragment makes
     * this a no-op. Code 104 only triggers the congratulation dialog on return.
     */
    public void goToChooseTeamActivity(Fragment frag, Bundle mBundle) {
        if (frag == null) {
            return;
        }
        Intent intent2 = new Intent(getActivity(), ChooseTeamActivity.class);
        if (mBundle != null) {
            intent2.putExtras(mBundle);
        }

        frag.startActivityForResult(intent2, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shown on the child fragment manager, so the dialog belongs to this fragment.
     */
    private void goToContestWinnerBreakup(Bundle mBundle) {
        WinnerBreakupDialog dialog = null;
        dialog = WinnerBreakupDialog.getInstance(mBundle);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Expects DATA1 (match contest id as long) and DATA2 (caller name) from the default click
     * case.
     */
    private void goToContestDetailActivityDuo(Bundle mBundle) {
        Intent intent2 = new Intent(getActivity(), ContestDetailActivityDuo.class);

        if (mBundle != null) {
            intent2.putExtras(mBundle);
        }
        startActivity(intent2);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Callers put the category id in DATA ("0" for the two shortcut rows) and the filter type in
     * DATA8 (1 for free entry, 2 otherwise).
     */
    private void goToContestFilterActivityDuo(Bundle mBundle) {
        Intent intent2 = new Intent(getActivity(), ContestFilterActivityDuo.class);

        if (mBundle != null) {
            intent2.putExtras(mBundle);
        }
        startActivity(intent2);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The stagger bonus model is passed through a setter rather than the bundle, and the bundle is
     * left empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel){
        StaggerBonusDialog dialog = null;
        dialog = StaggerBonusDialog.getInstance(new Bundle());
        // Must be set before show so the dialog has data when it builds its view.
        dialog.setContestStaggerBonusModel(staggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Uses the category adapter's item count, so this must run after the adapter has been rebuilt
     * with the new list.
     */
    private void updateNoDataView(){
        if(adapter.getDataCount()==0){
            updateViewVisibitity(tv_no_item,View.VISIBLE);
        }else{
            updateViewVisibitity(tv_no_item,View.GONE);
        }
    }

    /**
     * Runs only when a match is selected and the fragment is attached, and compares the activity's
     * team count with the match's team limit.
     */
    private void setCreateTeamButton(){
        if(getMatchModel()!=null){
            if (getActivity() == null) {
                return;
            }
            ContestActivity1Duo activity=(ContestActivity1Duo)getActivity();
            if(activity.getMy_team_size()<getMatchModel().getMatch_limit()){
                updateViewVisibitity(tv_create_new_team,View.GONE);
            } else{
                updateViewVisibitity(tv_create_new_team,View.GONE);
            }
        }
    }

    /**
     * Handles the row taps wired in initializeComponent; the invite and create-contest rows behave
     * the same way as the matching options in showCreateContestDialog.
     */
    @Override
    public void onClick(View v) {
        Bundle mBundle=null;
        switch (v.getId()){
            //top fragmentlayout

            case R.id.ll_enter_invite_code:
                if (getActivity() == null) {
                    return;
                }
                mBundle = new Bundle();
                // DATA false is the flag the invite screen receives from both entry points in this
                // class.
                mBundle.putBoolean("DATA",false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(mBundle);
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
                // Free-entry shortcut: category "0" with filter type 1.
                mBundle = new Bundle();
                mBundle.putString("DATA","0");
                mBundle.putInt("DATA8",1);
                mBundle.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(mBundle);
                break;

            case R.id.ll_contest_size:
                // Contest-size shortcut: category "0" with filter type 2.
                mBundle = new Bundle();
                mBundle.putString("DATA","0");
                mBundle.putInt("DATA8",2);
                mBundle.putInt("DATA10", getDuoCombId());
                goToContestFilterActivityDuo(mBundle);
                break;

            case R.id.iv_trophy:
                showCreateContestDialog();
                break;
        }
    }

    /**
     * Offers the invite and create-contest options in a dialog. The listener runs the same action
     * as a direct tap on that row and then always dismisses the dialog, even when the fragment is
     * already detached.
     */
    private void showCreateContestDialog(){
        CreateInviteContestDialog dialog = CreateInviteContestDialog.getInstance(null);
        dialog.setCreateInviteContestListener(new CreateInviteContestDialog.CreateInviteContestListener() {
            @Override
            public void onClick(int viewId) {
               if(viewId==R.id.ll_enter_invite_code){
                   if (getActivity() == null) {
                       return;
                   }
                   Bundle bundle = new Bundle();
                   bundle.putBoolean("DATA",false);
                   ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
               }else if(viewId==R.id.ll_create_contest){
                   if (getActivity() == null) {
                       return;
                   }
                   goToCreateContestActivity(null);
               }
               dialog.dismiss();
            }


        });
        // The listener is attached first, but the dialog is shown only if the host is not
        // finishing.
        if (isFinishing()) {
            return;
        }
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Opens private contest creation without asking for a result; null extras are skipped.
     */
    public void goToCreateContestActivity(Bundle mBundle) {
        Intent intent = new Intent(getActivity(), CreateContestActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Does nothing without a selected match or a request helper. Otherwise it shows the refresh
     * spinner, which is cleared only in the response handling.
     */
    public void getMatchContest() {
        if(getMatchModel()==null){
            return;
        }
        WebRequestHelper mHelper = getWebRequestHelper();
        if (mHelper == null){
            return;
        }
        showRefreshing();
        // Sends the match's internal id, its match_id and the value from getDuoCombId, with this
        // fragment as the callback.
        mHelper.getMatchContestDuo(getMatchModel().getId(),getMatchModel().getMatch_id(),getDuoCombId(),this);
    }

    /**
     * Runs before onWebRequestResponse and parses a request-id-10 body into
     * MatchContestResponseModel once, storing it on the request for handleMatchContestResponse.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest request) {
        super.onWebRequestPreResponse(request);
        // Responses with code 401 or 412 are not parsed here, so only the superclass handling
        // applies to them.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        int taskcode = request.getWebRequestId();
        switch (taskcode) {
            case 10:
                MatchContestResponseModel baseResponse = request.getResponsePojo(MatchContestResponseModel.class);
                if (baseResponse == null) {
                    return;
                }
                // Storing the parsed object lets the later handler read getResponsePojo() and cast
                // it, instead of parsing again.
                request.setResponsePojo(baseResponse);
                break;

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar opened by callJoinContest is closed before the 401/412 check, so it
        // never stays on screen after a join response.
        if (16 == request.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(request);
        // After the superclass has seen a 401 or 412, nothing here runs, so the refresh spinner
        // for request 10 is not cleared by this method.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }

        switch (request.getWebRequestId()) {
            case 10:
                // Clears the spinner before handling, so it stops even when the body is null or
                // reports an error.
                hideRefreshing();
                handleMatchContestResponse(request);
                break;

            case 16:
                handleCustomerJoinContestResponse(request);
                break;
        }
    }

    /**
     * Relies on onWebRequestPreResponse having stored the parsed model; a null model, a detached
     * fragment or a missing detail section all end the handling quietly.
     */
    private void handleMatchContestResponse(WebRequest request) {
        MatchContestResponseModel baseResponse = (MatchContestResponseModel) request.getResponsePojo();
        if (baseResponse == null) {
            return;
        }
        if (!baseResponse.isError()) {
            if (getActivity() == null) {
                return;
            }

            MatchContestResponseModel.DetailBean detailBean = baseResponse.getDetail();
            if (getActivity() == null || detailBean == null) {
                return;
            }

            ContestActivity1Duo activity=(ContestActivity1Duo)getActivity();
            // Passes the joined-contest total up to the host activity, which holds it for the rest
            // of the screen.
            activity.setMy_contest_size(detailBean.getTotal_joined_contest());

            // The new list replaces the field before the adapters are rebuilt, so the click
            // handlers index the same data the adapters display.
            contestCategoryModels=baseResponse.getData();
            initializeHeaderRecyclerView(contestCategoryModels);
            headerAdapter.notifyDataSetChanged();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            // Empty-state text and create-team button are updated only after the new adapter
            // exists, because both read current data.
            updateNoDataView();
            setCreateTeamButton();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(baseResponse.getMessage());
        }
    }

    /**
     * Parses the body directly, as request 16 has no pre-response step. Success shows the server
     * message, closes the confirmation dialog and updates the wallet before reloading.
     */
    private void handleCustomerJoinContestResponse(WebRequest request) {
        CustomerJoinContestResponseModel baseResponse = request.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (baseResponse == null)
            return;
        if (!baseResponse.isError()) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(baseResponse.getMessage());
            try{
                // The dialog may already be gone or detached, so it is dismissed only while its
                // window is showing, and any exception here is caught.
                if(confirmationJoinContestDialog!=null){
                    if(confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()){
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            }catch (Exception ex){
            }

            UserModel userModel = getUserModel();
            if (baseResponse.getData() != null) {
                // The wallet is copied into the current user and saved to preferences only when
                // both the response wallet and a user model exist.
                if (baseResponse.getData().getWallet() != null && userModel != null) {
                    userModel.setWallet(baseResponse.getData().getWallet());
                    ((AppBaseActivity) getActivity()).updateUserInPrefs();
                }
            }

            // Reloading refreshes the joined-contest total and the contest entries after the join.
            getMatchContest();

            if (getActivity() == null) {
                return;
            }
            ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(baseResponse.getMessage());
        }
    }

    /**
     * Handles three request codes: 103 after team creation, 104 after team selection, and 106
     * after adding cash. Each path needs RESULT_OK and non-null extras where it reads them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Missing ids default to -1, which openConfirmJoinContest treats as a reason
                    // to show nothing.
                    long matchContestId = bundle.getLong("DATA2", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    bundle.getString("DATA4", "");
                    String entryFee = bundle.getString("DATA5", "");
                    String isPaid = bundle.getString("DATA6", "");
                    bundle.getString("DATA7", "");
                    bundle.getString("DATA8", "");

                    if (!isValidString(entryFee) || !isValidString(isPaid)) {
                        openConfirmJoinContest(entryFee, matchContestId, teamId);
                    }
                }
            }
        } else if (requestCode == 104) {
            // A successful team selection only shows the congratulation dialog and sends no join
            // request from here.
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showCongratulationDialog(false);
            }
        }else if(requestCode==106){
            // back from adding cash after a low balance
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // The add-cash result uses other keys than the 103 path: contest id in DATA,
                    // team id in DATA1 and entry fee in DATA2.
                    long matchContestId = bundle.getLong("DATA", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    String entryFee = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entryFee, matchContestId, teamId);
                }
            }
        }
    }

    /**
     * Guards against the -1 defaults from onActivityResult, then shows the confirmation dialog on
     * the child fragment manager. Proceeding sends the join request; a low balance routes through
     * add cash and back via request 106.
     */
    private void openConfirmJoinContest(final String entryFee,final long matchContestId, final long teamId) {
        if (matchContestId == -1 || teamId == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entryFee);
        bundle.putString("DATA3", String.valueOf(teamId));

        // Replaces any earlier dialog in the field, so only the most recent dialog can be closed
        // by the join response.
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFee,matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3",entryFee);
                // The add-cash screen is opened with this fragment and code 106, so its result
                // comes back to the 106 branch above, which reopens the confirmation.
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragmentDuo.this, bundle,106);
            }
        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Returns before showing progress when no match is selected. Otherwise it shows a progress bar
     * that onWebRequestResponse closes for request 16.
     */
    private void callJoinContest(String entryFees,long matchContestId, final long teamId) {
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        // The request model sends the team id as a String but the match contest id as a long.
        requestModel.customer_team_id = String.valueOf(teamId);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = matchContestId;
        // The entry fee is sent only when it passes isValidString; otherwise the field keeps its
        // default.
        if(isValidString(entryFees)){
            requestModel.entry_fees = entryFees;
        }
        getWebRequestHelper().customerJoinContest(requestModel, this);
    }

}
