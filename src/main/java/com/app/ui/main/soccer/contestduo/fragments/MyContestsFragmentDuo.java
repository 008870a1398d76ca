/*
 * Lists the contest categories returned for the match held in MyApplication's selected match, and
 * routes taps on each contest to joining, sharing, prize, bonus and detail screens. A reload
 * through getCustomerMatchContest runs on every resume, page selection, pull-to-refresh and
 * successful team choice; the reply comes back through onWebRequestResponse into
 * handleCustomerMatchContestResponse. That handler refills contestCategoryModels in place, passes
 * the joined-contest total to the host activity and toggles the empty-state views. The click
 * handler reads the same list by category position and contest child position, and the join flow
 * and response handler cast the host activity to ContestActivity1Duo.
 */
package com.app.ui.main.soccer.contestduo.fragments;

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
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contestduo.ContestActivity1Duo;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragmentDuo extends AppBaseFragment {

    /**
     * Filled in place by handleCustomerMatchContestResponse and read by the click handler, so the
     * category and child positions the handler gets must index this list.
     */
    List<ContestCategoryModel> contestCategoryModels=new ArrayList<>();
    ContestCategoryAdapter adapter;
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_no_item;
    TextView tv_no_item,tv_no_item2;
    TextView tv_join_contest;
    RecyclerView recycler_view;

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * If the fragment already holds a view, it is returned as is instead of building a new one;
     * otherwise the base class creates it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(getView()!=null){
            return getView();
        }
       return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads on every resume, so returning from another screen refreshes the list even when no
     * result code is delivered.
     */
    @Override
    public void onResume() {
        super.onResume();

        getCustomerMatchContest();
    }

    /**
     * Also reloads when this page is selected, so switching tabs shows fresh data.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();

        getCustomerMatchContest();
    }

    /**
     * Needs getView() to be non-null, so it only runs from initializeComponent after the layout
     * exists.
     */
    private void setupSwipeLayout(){
        swipe_layout = (SwipeRefreshLayout)  getView().findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        swipe_layout.setRefreshing(true);
                        getCustomerMatchContest();
                    }
                }
        );
    }

    /**
     * Both refresh helpers check for null because a reload can be requested before
     * initializeComponent has found the swipe layout.
     */
    public void showRefreshing(){
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing(){
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Each lookup uses getView(), so this must run after the layout is created. The empty-state
     * block starts hidden until the first reply or a missing match decides whether it is shown.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        recycler_view=(RecyclerView)getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item=(LinearLayout)getView().findViewById(R.id.ll_no_item);
        tv_no_item=(TextView)getView().findViewById(R.id.tv_no_item);
        tv_no_item2=(TextView)getView().findViewById(R.id.tv_no_item2);
        tv_join_contest=(TextView)getView().findViewById(R.id.tv_join_contest);

        updateViewVisibitity(ll_no_item,View.GONE);
    }

    private void initializeRecyclerView(){

        // The adapter is built over contestCategoryModels; after each reply the list is changed in
        // place and notifyDataSetChanged is called, so no new adapter is needed.
        adapter=new ContestCategoryAdapter(getActivity(),contestCategoryModels){

            @Override
            public boolean isViewMoreEnable(long cat_slot) {
                return true;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                // A 20dp gap below the last item, converted to pixels for the current screen
                // density.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // In onChildItemClicked, position picks the category and childPosition picks the contest
        // inside that category's getContests() list. Any exception thrown in a branch, such as an
        // index out of range, is caught below and the tap is ignored.
        new ItemClickSupport(recycler_view){
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int position, int childPosition, View v) {

                int view_id=v.getId();
                try{
                    switch (view_id) {

                        case R.id.iv_contest_share:
                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel1 = contestCategoryModels.get(position).getContests().get(childPosition);

                            Bundle reArgs5 = new Bundle();
                            // The share dialog receives the match contest id as a string under
                            // "DATA".
                            reArgs5.putString("DATA", String.valueOf(contestModel1.getMatch_contest_id()));
                            goToSharePrivateContestDialog(reArgs5);

                            break;

                        // A join goes ahead only when the contest is not full, the user may still
                        // add entries, the fragment is attached and the activity's
                        // checkContestJoinAvailable agrees; any failed check ends the tap
                        // silently.
                        case R.id.ll_join:
                                ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPosition);

                                if(contestModel.isContestFull()){

                                    return;
                                }

                                if(!contestModel.isMoreJoinAvailable()){

                                    return;
                                }


                                if(getActivity()==null){

                                    return;
                                }

                               boolean status= ((AppBaseActivity)getActivity()).checkContestJoinAvailable(contestModel);
                               if(!status){

                                   return;
                               }

                            // no team yet: create one first, otherwise pick an existing team
                            if(((ContestActivity1Duo) getActivity()).getMy_team_size()==0){
                                    // Only the match contest id is passed, under "DATA2", to the
                                    // team creation screen, which is started with request code
                                    // 103.
                                    Bundle reArgs1 = new Bundle();
                                    reArgs1.putLong("DATA2", contestModel.getMatch_contest_id());
                                    goToCreateTeamActivity(MyContestsFragmentDuo.this, reArgs1);

                                   return;
                               }

                                // The team chooser gets the contest id, the teams already joined
                                // and whether several teams may enter. It is started with request
                                // code 104, which onActivityResult turns into a reload.
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(MyContestsFragmentDuo.this, bundle);


                            break;

                        case R.id.ll_wining:
                        case R.id.ll_winners_count:

                            ContestModel contestModel3 = contestCategoryModels.get(position).getContests().get(childPosition);

                            // The prize breakup opens only when the contest has at least one
                            // winner; it gets the contest id and the total prize amount.
                            if(contestModel3.getTotal_winners()>0){

                                Bundle reArgs2 = new Bundle();
                                reArgs2.putLong("DATA", contestModel3.getMatch_contest_id());
                                reArgs2.putDouble("DATA1", contestModel3.getTotal_price());
                               goToContestWinnerBreakup(reArgs2);
                            }

                            break;

                        case R.id.tv_first_prize:

                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel4 = contestCategoryModels.get(position).getContests().get(childPosition);

                            // Builds text such as "First Prize = " followed by currency_symbol and
                            // the first winning breakup value.
                            showTobeEarnTooltip(v,"First Prize = "+ currency_symbol + contestModel4.getFirst_winning_breakup());

                            break;

                        case R.id.tv_confirm_win:

                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel5 = contestCategoryModels.get(position).getContests().get(childPosition);

                            showTobeEarnTooltip(v,"Confirmed Contest");

                            break;


                        case R.id.tv_single_multi:

                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel4_1 = contestCategoryModels.get(position).getContests().get(childPosition);

                            // Picks the singular or plural wording from the multi-team flag: with
                            // a per-user limit of 6 and multi-team on, the tooltip reads "Max 6
                            // entries allowed" and then "in this contest" on a new line.
                            if(contestModel4_1.isMultiTeamAllowed()) {

                                showTobeEarnTooltip(v,"Max "+ contestModel4_1.getPer_user_team_allowed() +" entries allowed\nin this contest");
                            }else{

                                showTobeEarnTooltip(v,"Max "+ contestModel4_1.getPer_user_team_allowed() +" entry allowed\nin this contest");
                            }

                            break;

                        case R.id.tv_single_multi_text:

                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel4_4 = contestCategoryModels.get(position).getContests().get(childPosition);

                            // Unlike tv_single_multi, this always uses the plural "entries",
                            // whatever the multi-team flag says.
                            showTobeEarnTooltip(v,"Max "+ contestModel4_4.getPer_user_team_allowed() +" entries allowed\nin this contest");

                            break;

                            case R.id.ll_teams_win:

                            if(getActivity()==null){

                                return;
                            }

                            ContestModel contestModel4_2 = contestCategoryModels.get(position).getContests().get(childPosition);

                            showTobeEarnTooltip(v,contestModel4_2.getTotal_winners() +" teams wins in this contest");

                            break;

                            case R.id.ll_sbbonus_lay:

                            ContestModel contestModel4_3 = contestCategoryModels.get(position).getContests().get(childPosition);

                                // The stagger bonus model is given the contest's entry fee text
                                // before the dialog opens, because the dialog receives only that
                                // model and no contest. The model inside the list is changed
                                // directly.
                                if(contestModel4_3.getStagger_bonus()!=null){
                                    contestModel4_3.getStagger_bonus().setEntryFee(contestModel4_3.getEntryFeesText());

                                    goToContestStaggerBonus(contestModel4_3.getStagger_bonus());
                                }

                            break;

                        // Any other child view opens the contest detail screen with the contest id
                        // and this fragment's simple class name, "MyContestsFragmentDuo", under
                        // "DATA2".
                        default:

                            ContestModel contestModel2 = contestCategoryModels.get(position).getContests().get(childPosition);

                            Bundle reArgs = new Bundle();
                            reArgs.putLong("DATA1", contestModel2.getMatch_contest_id());
                            reArgs.putString("DATA2",MyContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(reArgs);

                            break;
                    }

                }catch(Exception ex){}
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // A tap on a whole row reads the view id and does nothing else; only child views
                // act.
                v.getId();
            }
        });
    }

    /**
     * The extras are attached before the checks, and nothing starts if the activity is finishing
     * or the given fragment is detached. With a null fragment, this fragment starts the screen
     * itself, so the request code 103 result comes back here.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent loginActivity = new Intent(getActivity(), CreateTeamActivity.class);

        if (bundle != null) {
            loginActivity.putExtras(bundle);
        }

        if (isFinishing())
            return;

        if(fragment!=null && fragment.getActivity()==null){
            return;
        }

        if(fragment!=null) {
            fragment.startActivityForResult(loginActivity, 103);
        }else{
            startActivityForResult(loginActivity, 103);
        }

        // The fade transition is applied after the start call so it covers the switch to the new
        // screen.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is created before the finishing check, but it is only shown while the activity is
     * alive, and it goes on the activity's fragment manager from getFm().
     */
    public void goToSharePrivateContestDialog(Bundle args) {

        SharePrivateContestDialog dialog= SharePrivateContestDialog.getInstance(args);

        if (isFinishing())
            return;

        dialog.show(((AppBaseActivity)getActivity()).getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip under the tapped view, at most 90% of the screen width wide, with
     * white text on the primary colour.
     */
    private void showTobeEarnTooltip(View anchor_view,String tooltip_message){

        new Tooltip.Builder(anchor_view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(tooltip_message)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)

                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * A null fragment stops the call before any Intent is made; otherwise the given fragment
     * starts the chooser, so it receives the result with code 104.
     */
    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {

        if(fragment==null){
            return;
        }

        Intent loginActivity = new Intent(getActivity(), ChooseTeamActivity.class);

        if (bundle != null) {
            loginActivity.putExtras(bundle);
        }

        fragment.startActivityForResult(loginActivity, 104);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shown on the child fragment manager from getChildFm(), so the dialog belongs to this
     * fragment rather than to the activity.
     */
    private void goToContestWinnerBreakup(Bundle bundle){

        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Started without a request code; the list is refreshed on return by onResume, not by
     * onActivityResult.
     */
    private void goToContestDetailActivityDuo(Bundle bundle){

        Intent intent=new Intent(getActivity(), ContestDetailActivityDuo.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {

        // An empty Bundle is used; the dialog gets its data only through
        // setContestStaggerBonusModel, which must be called before show.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    //region Webservice Request
    private void getCustomerMatchContest(){

        // With no request helper the method returns at once and the refresh indicator is left as
        // it was.
        WebRequestHelper helper=getWebRequestHelper();

        if(helper==null){
            return;
        }

        // Without a selected match no request is sent and the empty state is shown.
        if(getMatchModel()==null){
            hideRefreshing();
            updateNoDataView();
            return;
        }

        // Sends both the selected match's getId() and getMatch_id(), with this fragment as the
        // listener, so the reply arrives in onWebRequestResponse.
        showRefreshing();
        helper.getCustomerMatchContestDuo(getMatchModel().getId(),getMatchModel().getMatch_id(),this);
    }

    /**
     * Replies with status 401 or 412 stop after the superclass call, so the list and the refresh
     * indicator stay unchanged for them.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        if(webRequest.getResponseCode()==401 || webRequest.getResponseCode()==412){
            return;
        }

        int request_id=webRequest.getWebRequestId();

        // Only request id 22 is handled here; it hides the indicator and then parses the contest
        // list. Every other id is ignored.
        switch (request_id){

            case 22:

                hideRefreshing();
                handleCustomerMatchContestResponse(webRequest);

                break;

            default:
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // If the body cannot be read into MatchContestResponseModel, the method returns and the
        // current list stays on screen.
        MatchContestResponseModel contestResponseModel =webRequest.getResponsePojo(MatchContestResponseModel.class);

        if(contestResponseModel ==null){
            return;
        }

        // On success the host activity first gets the joined-contest total, then the list is
        // replaced. A missing detail block or a detached fragment stops this before anything
        // changes.
        if(!contestResponseModel.isError()){
            MatchContestResponseModel.DetailBean detailBean=contestResponseModel.getDetail();
            if(getActivity()==null || detailBean==null){
                return;
            }

            ((ContestActivity1Duo)getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            List<ContestCategoryModel> categoryModels=contestResponseModel.getData();

            // The list is always cleared first, so a null or empty data array leaves it empty and
            // updateNoDataView then shows the empty state instead of old contests.
            contestCategoryModels.clear();

            if(categoryModels!=null && categoryModels.size()>0){
                contestCategoryModels.addAll(categoryModels);
            }

            if(getActivity()==null){
                return;
            }

            updateNoDataView();
            adapter.notifyDataSetChanged();

        }else{

            if(getActivity()==null){
                return;
            }

            // On an error reply the list is left as it was and only the server message is shown.
            showErrorMsg(contestResponseModel.getMessage());
        }
    }

    /**
     * With any categories the empty block is hidden. Otherwise each branch shows ll_no_item and
     * hides tv_no_item2 and tv_join_contest, so the empty state looks the same for a fixture
     * match, another match or no match.
     */
    private void updateNoDataView() {
        if(contestCategoryModels.size()>0) {
            updateViewVisibitity(ll_no_item,View.GONE);
        }else{
            MatchModel matchModel=getMatchModel();
            if(matchModel!=null){
                if(matchModel.isFixtureMatch()){
                    updateViewVisibitity(ll_no_item,View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }else{
                    updateViewVisibitity(ll_no_item,View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
            }else{
                updateViewVisibitity(ll_no_item,View.VISIBLE);
                updateViewVisibitity(tv_no_item2,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the team chooser (code 104) is handled; a result for code
        // 103 from team creation falls through with no action here.
        if(requestCode == 104 && resultCode == Activity.RESULT_OK){

            // The reload starts before the attach check, and the congratulation dialog is then
            // shown on the host activity with false as its argument.
            getCustomerMatchContest();

            if(getActivity()==null){
                return;
            }

            ((AppBaseActivity)getActivity()).showCongratulationDialog(false);
        }
    }

    /**
     * The base fragment builds its view from this layout, which has to contain every id looked up
     * in initializeComponent.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }
}
