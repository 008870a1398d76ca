/*
 * Shows the customer teams for the match currently selected in MyApplication and reloads them from
 * the web on resume, on page selection, on pull-to-refresh and after a RESULT_OK return for
 * request code 103 or 108. getCustomerTeams shows a spinner and sends a request;
 * onWebRequestResponse hides the spinner and routes response id 13 to handleCustomerTeamsResponse.
 * That method refills the shared customerTeamModels list that the adapter reads, reports the count
 * to the host activity, and updates the empty view and the create buttons. Row taps, button taps
 * and the preview dialog open CreateTeamActivity, ShareTeamActivity or TeamPreviewDialog, passing
 * the team as Gson JSON under "DATA".
 */
package com.app.ui.main.basketball.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.basketball.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.basketball.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    TextView tv_create_new_team;
    SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    /**
     * The adapter is built over this exact list instance, so responses clear and refill it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

    /**
     * Reads the selected match from the application on every call instead of caching it, so it
     * always reflects whatever match MyApplication currently holds.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view that was already built, so the fragment keeps its inflated layout
        // instead of inflating a new one.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // The empty view and the create button start hidden; updateNoDataView and
        // setCreateTeamButton decide their visibility once the first response arrives.
        updateViewVisibitity(ll_no_item, View.GONE);
        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(this);

        iv_no_item2 = getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.img_basketball);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    /**
     * The null check makes this a no-op before setupSwipeLayout has assigned swipe_layout.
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

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        // MyContestActivity shows its own refresh indicator (see getCustomerTeams), so
        // pull-to-refresh is turned off here when hosted there.
        if (getActivity() instanceof MyContestActivity) {
            swipe_layout.setEnabled(false);
        }
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerTeams();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh request, so teams created or edited elsewhere show up on
        // return.
        getCustomerTeams();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerTeams();
    }

    private void initializeRecyclerView() {
        //---initialize adapter set adaptor
        adapter = new MyTeamsAdapter(getActivity(), customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Pads the last row by the create button's height plus 30 dp, so the row can
                // scroll clear of the button. For example, a 120 px button gives 120 px plus 30 dp
                // converted to pixels.
                int height = tv_create_new_team.getHeight();
                return height + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is allowed only while the team count is below the match limit. With a
                // limit of 6, five teams give true and six give false; setCreateTeamButton also
                // uses this result to hide both buttons.
                return customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                // Falls back to the adapter's default when no match is selected.
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
                return super.isFixtureMatch();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        //---handle click event
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, final View v) {
                try
                {
                    // Dispatch is by the id of the tapped child view. Edit differs from clone only
                    // by the team id it adds under "DATA1". Any other part of the row opens the
                    // preview.
                    switch (v.getId()) {

                        case R.id.iv_clone:
                        case R.id.ll_clone:
                            CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;
                        case R.id.iv_edit:
                        case R.id.ll_edit:
                            customerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", customerTeamModel.getId());
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;
                        case R.id.iv_share_team:
                        case R.id.ll_team_share:
                            customerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToShareTeamActivity(bundle);
                            break;
                        default:
                            customerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            // The preview title joins the user's team name and the team's name.
                            // For example, "Ace" and "2" give "Ace (T2)".
                            bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerTeamModel.getName() + ")");
                            openTeamPreviewDialog(customerTeamModel, bundle);
                            break;
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * The activity is started for request code 103, so a RESULT_OK return reaches onActivityResult
     * and reloads the list. When a fragment is given but detached, nothing starts and no
     * transition runs. A null fragment starts the activity from this fragment.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {

        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!isFinishing()) {
            if (fragment != null) {
                if (fragment.getActivity() != null) {
                    fragment.startActivityForResult(intent, 103);
                } else {
                    return;
                }
            } else {
                startActivityForResult(intent, 103);
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    /**
     * Sharing also uses code 103, so an OK result from the share screen reloads the teams too.
     */
    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (!isFinishing()) {
            startActivityForResult(intent, 103);
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    /**
     * Both buttons show only for a fixture match that still has room for another team; every other
     * case hides them. When no match is selected, their visibility is left as it was.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {

                if (adapter.isCloneAvailable()) {
                    updateViewVisibitity(tv_create_new_team, View.VISIBLE);
                    updateViewVisibitity(tv_join_contest, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_create_new_team, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }

            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    private void updateNoDataView() {

        // The empty-state layout appears only when the refreshed list has no teams.
        if (customerTeamModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_create_new_team:
            case R.id.tv_join_contest:
                // Both buttons open a blank create screen, since no bundle is passed.
                if (getActivity() == null) return;

                goToCreateTeamActivity(MyTeamsFragment.this, null);
                break;
        }
    }

    /**
     * The dialog's edit and share callbacks build the same bundles as the row clicks. The profile
     * callback does nothing. The dialog is shown through the child fragment manager, tagged with
     * its class's simple name.
     */
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, Bundle bundle) {

        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerTeamModel);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

                // The dialog can call back after the fragment has lost its activity; the call is
                // then ignored.
                if (getActivity() == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(MyTeamsFragment.this, bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) return;

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customerId) {
            }
        });
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        if (getActivity() == null) {
            return;
        }

        // When hosted by MyContestActivity, the spinner is owned by that activity, because the
        // local swipe layout is disabled there.
        if(getActivity() instanceof MyContestActivity){
            ((MyContestActivity)getActivity()).showRefreshing();
        }
        else{
            showRefreshing();
        }

        // This fragment is passed as the callback, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {

        if (getActivity() == null) {
            return;
        }

        // The host's spinner is hidden only when this fragment is the selected page, so a reply
        // for a page that is not shown leaves it alone.
        if(getActivity() instanceof MyContestActivity && ((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment){
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 stop after base-class handling, and the list is left
        // untouched.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // 13: customer teams request
        if (webRequest.getWebRequestId() == 13) {
            // Request id 13 is the customer-teams request started in getCustomerTeams.
            hideRefreshing();
            handleCustomerTeamsResponse(webRequest);
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {

        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // A response that cannot be parsed changes nothing on screen.
        if(customerTeamsResponseModel == null){
            return;
        }

        if(!customerTeamsResponseModel.isError()){

            List<CustomerTeamModel> customerTeamModels = customerTeamsResponseModel.getData();

            // Clearing before the optional addAll means null or empty data yields an empty list,
            // and the empty view then shows.
            this.customerTeamModels.clear();
            if(customerTeamModels != null && customerTeamModels.size() > 0){
                this.customerTeamModels.addAll(customerTeamModels);
            }
            //---update
            if (getActivity() == null) return;
            // The host activity receives the new team count, whichever of the two known activities
            // it is.
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(this.customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(this.customerTeamModels.size());
            }
            // The label names the next team number. For example, two existing teams give "CREATE
            // TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + (this.customerTeamModels.size() + 1));
            adapter.notifyDataSetChanged();
            updateNoDataView();

            // This must run after the list is refilled, because isCloneAvailable compares the new
            // list size with the match limit.
            setCreateTeamButton();

        }
        else{
            // The error message is skipped once the screen is finishing.
            if(isFinishing()){
                return;
            }
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 103 covers the create and share screens started here; an OK result for 108 also
        // triggers a reload.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            getCustomerTeams();
        } else if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            getCustomerTeams();
        }
    }
}
