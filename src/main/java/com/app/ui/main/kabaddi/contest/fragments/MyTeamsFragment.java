/*
 * Shows the user's teams for the match currently selected in MyApplication, reloading them on
 * resume, on page selection, on a swipe, and when a create or share screen returns RESULT_OK. Each
 * reload goes through getCustomerTeams to the web helper, and onWebRequestResponse passes request
 * 13 to handleCustomerTeamsResponse. That method refills customerTeamModels in place, then updates
 * the adapter, the empty view, the create-team label and the button visibility from the new count.
 * Row taps open the create-team screen to clone or edit a team, open the share screen, or open a
 * preview dialog whose edit and share callbacks use the same navigation.
 */
package com.app.ui.main.kabaddi.contest.fragments;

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
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.kabaddi.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {

    MyTeamsAdapter adapter;
    /**
     * The adapter is built over this same list instance, so it must be cleared and refilled, not
     * reassigned, or the adapter would keep showing the old list.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    TextView tv_create_new_team;
    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item2;
    private TextView tv_join_contest;

    /**
     * Read on each call rather than cached, so the screen follows whichever match the application
     * has selected at that moment; the result can be null.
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
        // Reuses the view that already exists instead of inflating a new one, so the widgets found
        // in initializeComponent and their listeners stay in place.
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        // Both the empty view and the create button start hidden until the first response decides,
        // through updateNoDataView and setCreateTeamButton, whether they should show.
        updateViewVisibitity(ll_no_item, View.GONE);
        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // recycler_view must be assigned before this call, which sets its layout manager and
        // adapter.
        initializeRecyclerView();
        tv_create_new_team.setOnClickListener(this);
        iv_no_item2 = getView().findViewById(R.id.iv_no_item2);
        iv_no_item2.setImageResource(R.drawable.img_basketball);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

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
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // Inside MyContestActivity the swipe gesture is turned off, and getCustomerTeams shows the
        // activity's own refresh indicator instead.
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
        // Fetches again on every resume, which also covers returning from the create and share
        // screens.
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
                // Adds the create button's height plus 30 dp, converted to pixels, below the last
                // row so that row can scroll clear of the button.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is allowed only while the team count is below the match limit; with a
                // limit of 6, five teams gives true and six gives false. setCreateTeamButton uses
                // the same test for the create and join buttons.
                if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean isFixtureMatch() {
                // Falls back to the adapter's own default when no match is selected.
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

        // The listener receives the tapped child view, so the switch on its id tells which control
        // in the row was used; any other id, including the row itself, opens the preview.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Exceptions thrown while handling a tap are caught and ignored, so the tap then
                // has no effect.
                try {
                    Bundle bndl = new Bundle();
                    CustomerTeamModel customerTeamModel;
                    switch (v.getId()) {
                        case R.id.ll_clone:
                        case R.id.iv_clone:
                            //*************go to activity with team data for clone****************
                            customerTeamModel = customerTeamModels.get(position);
                            Bundle bundle = new Bundle();
                            // Clone sends only the serialized team under "DATA"; edit below also
                            // sends the team id under "DATA1", and that id is the only difference
                            // between the two bundles.
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle);
                            break;
                        case R.id.ll_edit:
                        case R.id.iv_edit:
                            //*************go to activity with team id for team details****************
                            customerTeamModel = customerTeamModels.get(position);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1", customerTeamModel.getId());
                            bundle1.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToCreateTeamActivity(MyTeamsFragment.this, bundle1);
                            break;
                        case R.id.iv_share_team:
                        case R.id.ll_team_share:
                            customerTeamModel = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                            goToShareTeamActivity(bundle);
                            break;
                        default:
                            //*************show team preview dailog****************
                            customerTeamModel = customerTeamModels.get(position);
                            // Builds the preview title from the user's team name and this team's
                            // name; "Raiders" and "2" give "Raiders (T2)".
                            bndl.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerTeamModel.getName() + ")");
                            openTeamPreviewDialog(customerTeamModel, bndl);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * The intent is built first, but nothing starts when the activity is finishing or the given
     * fragment is detached. Starting through the fragment sends the result to this fragment's
     * onActivityResult under code 103, which reloads on RESULT_OK; a null fragment falls back to
     * this one.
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

    /**
     * Uses the same request code 103 as team creation, so a RESULT_OK from sharing also reloads
     * the list.
     */
    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Both buttons show only for a fixture match that still has room under the team limit;
     * otherwise both hide. With no selected match neither is touched and both keep their previous
     * visibility.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                if (adapter.isCloneAvailable()) {
                    updateViewVisibitity(tv_create_new_team, View.VISIBLE);
                    updateViewVisibitity(tv_join_contest, View.VISIBLE);
                    return;
                }
            }
            updateViewVisibitity(tv_create_new_team, View.GONE);
            updateViewVisibitity(tv_join_contest, View.GONE);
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
            case R.id.tv_join_contest:
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }
                // Both buttons open an empty create-team screen; the null bundle passes no team
                // data.
                goToCreateTeamActivity(this, null);
                break;
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, Bundle bndl) {
        // The bundle carries only the "DATA3" title; the team itself is handed to the dialog
        // through the setter.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bndl);

        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String name) {
            }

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
        });
        // Shown on the child fragment manager, tagged with the dialog's class name.
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        if (getActivity() == null) {
            return;
        }
        // When hosted in MyContestActivity, that activity's indicator is used because this
        // fragment's swipe gesture is disabled there.
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }
        // This fragment is the callback, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        // The activity's indicator is hidden only while this fragment is its current page, so it
        // is left alone when another page is selected.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        }
        // The base class sees every response first; responses with code 401 or 412 stop after
        // that.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only request id 13 is handled as the team list; any other id is ignored here.
            case 13:
                hideRefreshing();
                handleCustomerTeamsResponse(webRequest);
                break;
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // A response that cannot be parsed leaves the current list unchanged; the spinner was
        // already hidden above.
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {
            List<CustomerTeamModel> customerTeamModelList = customerTeamsResponseModel.getData();
            // The list is cleared before the data check, so a null or empty data list empties the
            // screen and brings up the no-item view.
            customerTeamModels.clear();
            if (customerTeamModelList != null && customerTeamModelList.size() > 0) {
                customerTeamModels.addAll(customerTeamModelList);
            }
            // This check comes after the list is refilled, so a detached fragment keeps the new
            // data but skips the view updates.
            if (getActivity() == null) {
                return;
            }
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(customerTeamModels.size());
            }
            // The label names the next team number; with 3 teams it reads "CREATE TEAM 4".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1));
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // Runs after the refill because isCloneAvailable reads the new list size.
            setCreateTeamButton();
        } else {
            // The error message is skipped while the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 103 and 108 are handled alike: RESULT_OK reloads the teams, and any other result
        // leaves the list as it is.
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerTeams();
                }
                break;
            case 108:
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerTeams();
                }
                break;
        }
    }
}
