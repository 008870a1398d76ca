/*
 * Shows the user's teams for the currently selected match in a swipe-refreshable list and keeps
 * that list in step with the server. A reload is requested on resume, on page selection, on
 * pull-to-refresh, and when a launched screen returns RESULT_OK. Request id 13 is answered by
 * refilling the single customerTeamModels list that the adapter reads. The same response then
 * updates the host activity's team count, the create button's label, the empty view and the
 * create/join buttons. Taps on a team either open the create-team screen to clone or edit it, open
 * the share screen, or show a preview dialog.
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
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.soccer.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * initializeComponent looks views up through getView(), so it can only run after this fragment's
 * layout (getLayoutResourceId) has been inflated.
 */
public class MyTeamsFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_create_new_team;
    SwipeRefreshLayout swipe_layout;
    MyTeamsAdapter adapter;
    /**
     * The adapter holds this same list instance, so responses clear and refill it in place rather
     * than assigning a new list, which the adapter would never see.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    /**
     * Nothing is cached: the match is read from the application singleton on every call, so it can
     * change or be null between calls, and some callers check for null.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment still has its view, that view is returned instead of inflating a new
        // layout, so the existing views and their state are kept.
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
        // Both stay hidden until the first teams response, when updateNoDataView and
        // setCreateTeamButton decide their visibility.
        updateViewVisibitity(ll_no_item, View.GONE);
        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);
        recycler_view = getView().findViewById(R.id.recycler_view);
        // tv_create_new_team is assigned before the adapter is built because the adapter's
        // bottom-margin callback reads that button's height.
        initializeRecyclerView();
        tv_create_new_team.setOnClickListener(this);
        iv_no_item2 = getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.my_teams_empty_soccer);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    public void showRefreshing() {
        // The null check covers calls made before setupSwipeLayout has found the view.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);

        // Inside MyContestActivity the pull gesture is turned off, and getCustomerTeams drives
        // that activity's own refresh indicator instead.
        if (getActivity() instanceof MyContestActivity)
            swipe_layout.setEnabled(false);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the response with id 13 reaches hideRefreshing.
                swipe_layout.setRefreshing(true);
                getCustomerTeams();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up teams created or changed in other screens.
        getCustomerTeams();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerTeams();
    }

    private void initializeRecyclerView() {
        adapter = new MyTeamsAdapter(getActivity(), customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // The last row gets enough bottom space to scroll clear of the create button, for
                // example a 48px button plus 30dp at a density of 2 gives 48 + 60 = 108px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is offered while the team count is below the match limit, for example
                // with a limit of 6, five teams give true and six give false; setCreateTeamButton
                // reuses this check.
                return customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
                // With no selected match, the adapter's default answer is used.
                return super.isFixtureMatch();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };
        recycler_view.setLayoutManager(this.getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport clickSupport = new ItemClickSupport(recycler_view);
        clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Any exception raised while handling a tap is caught and the tap does nothing,
                // for example get(position) with a position that is no longer in the refreshed
                // list.
                try {
                    switch (v.getId()) {
                        case R.id.iv_clone:
                        case R.id.ll_clone:
                            // A clone sends only the team's JSON under "DATA", while an edit also
                            // sends the team id under "DATA1".
                            CustomerTeamModel model = customerTeamModels.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(model));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;

                        case R.id.iv_edit:
                        case R.id.ll_edit:
                            model = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", model.getId());
                            bundle.putString("DATA", new Gson().toJson(model));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;

                        case R.id.iv_share_team:
                        case R.id.ll_team_share:
                            model = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(model));
                            goToShareTeamActivity(bundle);
                            break;

                        default:
                            model = customerTeamModels.get(position);
                            bundle = new Bundle();
                            // The preview title joins the user's team name with the team's name,
                            // for example "Ace" and "2" give "Ace (T2)".
                            bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + model.getName() + ")");
                            openTeamPreviewDialog(model, bundle);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The intent is built first, and nothing is started if the host is finishing or the given
     * fragment is detached. Starting through the given fragment routes the result, with code 103,
     * back to that fragment's onActivityResult. A null fragment falls back to this fragment.
     */
    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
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
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        // Using 103 here as well means a share screen returning RESULT_OK also reloads the list.
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Both buttons are shown only for a fixture match that still has room below the team limit,
     * and they are left unchanged when no match is selected.
     */
    private void setCreateTeamButton() {

        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch() && adapter.isCloneAvailable()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
                updateViewVisibitity(tv_join_contest, View.VISIBLE);

            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    private void updateNoDataView() {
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
            // Both buttons open an empty create-team screen, with no bundle.
            case R.id.tv_join_contest:
                if(getActivity()==null){
                    return;
                }
                goToCreateTeamActivity(this, null);
                break;
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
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
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String customer_id) {

            }
        });
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        if (getActivity() == null) {
            return;
        }
        // The spinner that is switched on matches the one that is switched off later: the
        // activity's own indicator in MyContestActivity, and this fragment's swipe layout
        // elsewhere.
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }
        // The fragment is passed as the callback, so the reply comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (this.getActivity() == null) {
            return;
        }
        // The activity's indicator is hidden only while this fragment is the selected tab, so a
        // reply for a tab in the background does not stop a spinner that the visible tab started.
        if (this.getActivity() instanceof MyContestActivity) {
            Fragment fragment = ((MyContestActivity) this.getActivity()).getCurrentSelectedFragment();
            if (fragment instanceof MyTeamsFragment) {
                ((MyContestActivity) this.getActivity()).hideRefreshing();
            }
        }
        // The base handler sees every response first, and responses with codes 401 or 412 go no
        // further than that.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 13: customer teams request
        switch (webRequest.getWebRequestId()) {
            case 13:
                hideRefreshing();
                handleCustomerTeamsResponse(webRequest);
                break;
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel requestModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // A body that cannot be parsed is ignored; the spinner has already been hidden by then.
        if (requestModel == null) {
            return;
        }
        if (!requestModel.isError()) {
            List<CustomerTeamModel> customerTeamModels = requestModel.getData();
            // Null or empty data leaves the list empty, and updateNoDataView then shows the empty
            // view.
            this.customerTeamModels.clear();
            if (customerTeamModels != null && customerTeamModels.size() > 0) {
                this.customerTeamModels.addAll(customerTeamModels);
            }


            if (getActivity () == null){
                return;
            }

            if (getActivity() instanceof ContestActivity1)
                ((ContestActivity1) getActivity()).setMy_team_size(this.customerTeamModels.size());
            else if (getActivity() instanceof MyContestActivity)
                ((MyContestActivity)getActivity()).setMy_team_size(this.customerTeamModels.size());

            // The label numbers the next team, for example two existing teams give "CREATE TEAM
            // 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(this.customerTeamModels.size() + 1));

            adapter.notifyDataSetChanged();
            updateNoDataView();
            // This must follow the list update because isCloneAvailable compares the new list size
            // with the match limit.
            setCreateTeamButton();

        } else {
            // An error message is shown only if the host is not finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(requestModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 103 comes from the create and share screens and code 108 is handled the same way:
        // either one reloads only on RESULT_OK.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        }
    }
}
