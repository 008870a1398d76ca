/*
 * Lists the signed-in user's teams for the selected match and routes each card's actions to team
 * creation, editing, cloning, sharing or a preview dialog. The match comes from the
 * application-wide selection, and getCustomerTeams reloads the list on resume, on page selection,
 * on a swipe and after a successful child activity. The response handler refills the shared list
 * in place, notifies the adapter, reports the team count to the host activity, then updates the
 * empty view and the create and join buttons. Refresh spinners are driven either locally or by a
 * MyContestActivity host.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.cricket.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {
    private LinearLayout ll_no_item;
    TextView tv_create_new_team;
    RecyclerView recycler_view;
    /**
     * Backing list for the adapter; the response handler clears and refills it, so it is never
     * replaced by another list.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    MyTeamsAdapter adapter;
    SwipeRefreshLayout swipe_layout;
    private TextView tv_join_contest;

    /**
     * Read fresh on every call rather than cached, so each check sees the current application-wide
     * selection.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing view when one is already attached instead of inflating again.
        View fragmentView = getView();
        if (fragmentView != null) return fragmentView;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();
        // Both action buttons and the empty view start hidden; they are shown only after a
        // response has been handled.
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        updateViewVisibitity(ll_no_item, View.GONE);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(MyTeamsFragment.this);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(MyTeamsFragment.this);
    }

    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);

        // Inside MyContestActivity pull-to-refresh is disabled here, and getCustomerTeams shows
        // that host's spinner instead.
        if (getActivity() instanceof MyContestActivity) {
            swipe_layout.setEnabled(false);
        }

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the spinner explicitly before reloading; the response handler clears it.
                swipe_layout.setRefreshing(true);
                getCustomerTeams();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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
                // Reserves space under the last card equal to the create button's height plus 30dp
                // converted to pixels.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }

            @Override
            public boolean isCloneAvailable() {
                // Another team can be added only while the count is below the match limit, e.g. a
                // limit of 6 allows it with 5 teams but not with 6.
                return customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
                // With no selected match, falls back to the adapter's own default.
                return super.isFixtureMatch();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                CustomerTeamModel customerTeamModel, cloneEditCustomerTeamModel;
                Bundle bundle;
                try {
                    // Dispatches on the id of the clicked child view; a click on any other part of
                    // the card opens the preview.
                    switch (v.getId()) {
                        case R.id.iv_clone:
                        case R.id.ll_clone:
                            // Clone sends only the team JSON under DATA, with no DATA1 id, unlike
                            // edit.
                            customerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;
                        case R.id.iv_edit:
                        case R.id.ll_edit:
                            cloneEditCustomerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            // Edit adds the team id under DATA1 alongside the JSON, which is what
                            // separates it from a clone request.
                            bundle.putLong("DATA1", cloneEditCustomerTeamModel.getId());
                            bundle.putString("DATA", new Gson().toJson(cloneEditCustomerTeamModel));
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
                            // Preview title joins the user's team name with the team's name, e.g.
                            // Kings and 2 give "Kings (T2)".
                            bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerTeamModel.getName() + ")");
                            openTeamPreviewDialog(customerTeamModel, bundle);
                            break;
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The intent is built first, but nothing starts if the activity is finishing or the passed
        // fragment is detached.
        if (isFinishing()) {
            return;
        }

        if (fragment != null && fragment.getActivity() == null) {
            return;
        }
        // Starting through the fragment sends the result with code 103 back to this fragment's
        // onActivityResult, which then reloads the list.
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
        // Uses request code 103, so a successful share also triggers a reload.
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            // Both buttons are shown only for a fixture match that is still under the team limit;
            // with no selected match, their visibility is left unchanged.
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
        // The empty view is shown exactly when the list has no teams.
        if (customerTeamModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons open team creation without a bundle, so the new team starts empty.
            case R.id.tv_create_new_team:
            case R.id.tv_join_contest:
                if (getActivity() == null) return;
                goToCreateTeamActivity(MyTeamsFragment.this, null);
                break;
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, Bundle bundle) {
        // The same bundle feeds the dialog, which carries the DATA3 title built in the item click.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) return;

                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(MyTeamsFragment.this, bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) return;

                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle1);
            }

            @Override
            public void needGoToProfile(String userId) {

            }
        });
        // Shown with the child fragment manager, tagged with the dialog's class name.
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        // Does nothing when detached, so a late lifecycle call cannot start a request.
        if (getActivity() == null) return;
        // In MyContestActivity the host's spinner is used, since this fragment's swipe layout is
        // disabled there.
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }
        // Requests teams for the selected match's id and passes this fragment to receive the
        // response.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;
        // The host spinner is hidden only while this fragment is the host's current page, so
        // another page's refresh indicator is left alone.
        if (getActivity() instanceof MyContestActivity && ((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);

        // Only responses with request id 13 and a code other than 401 or 412 reach the list
        // handler; all others are left to the base class.
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412
                && webRequest.getWebRequestId() == 13) {
            hideRefreshing();
            handleCustomerTeamsResponse(webRequest);
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // A response that cannot be parsed is dropped silently, with the list and views unchanged.
        CustomerTeamsResponseModel response = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            List<CustomerTeamModel> teamModels = response.getData();
            // The list is cleared before refilling, so null or empty data leaves it empty and the
            // empty view appears.
            customerTeamModels.clear();
            if (teamModels != null && teamModels.size() > 0) {
                customerTeamModels.addAll(teamModels);
            }
            // Rechecked here because the host is needed for the count and the views below.
            if (getActivity() == null) return;

            // Reports the new team count to whichever host type is attached; other hosts receive
            // nothing.
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(customerTeamModels.size());
            }

            // Labels the button with the next team number, e.g. 2 teams give "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf((customerTeamModels.size() + 1)));

            // Must follow the refill so the adapter draws the new data; the button check that
            // follows reads the updated count.
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();
        } else {
            // Errors are shown only while the activity is still running.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 103 and 108 both reload the teams, but only when the child activity
        // returns RESULT_OK.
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
