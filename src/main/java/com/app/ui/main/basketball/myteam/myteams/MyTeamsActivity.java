/*
 * Lists the teams the user has built for the application-wide selected match, and closes at once
 * if no match is selected. Teams are loaded from the server on start, on pull-to-refresh, and
 * whenever a screen started with request code 103 returns RESULT_OK. Tapping parts of a team row
 * opens sharing, editing (team id plus JSON) or cloning (JSON only), and tapping elsewhere opens a
 * preview dialog that offers the same edit and share routes. A match timer listener is registered
 * only between onResume and onPause and keeps the countdown text current. The bottom create button
 * shows only while the team count is below the match limit.
 */
package com.app.ui.main.basketball.myteam.myteams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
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

public class MyTeamsActivity extends AppBaseActivity implements MatchTimerListener {

    TextView tv_create_new_team;
    RelativeLayout rl_bottom_lay;
    LinearLayout ll_new_team;
    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    /**
     * The adapter is built over this same list instance. handleCustomerTeamsResponse therefore
     * refills it in place with clear and addAll, and then notifies the adapter, instead of
     * replacing the reference.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    ToolbarFragment toolbarFragment;
    TextView tv_match_name;
    TextView tv_timer_time;
    private SwipeRefreshLayout swipe_layout;

    /**
     * Not cached: each call reads the application's current selection, which may be null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_teams;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer ticks reach this screen only while it is in
        // the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match, no views or listeners are wired and the screen is closed
        // immediately.
        if(getMatchModel()!=null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            tv_match_name = findViewById(R.id.tv_match_name);
            tv_timer_time = findViewById(R.id.tv_timer_time);
            rl_bottom_lay = findViewById(R.id.rl_bottom_lay);
            ll_new_team = findViewById(R.id.ll_new_team);
            tv_create_new_team = findViewById(R.id.tv_create_new_team);
            recycler_view = findViewById(R.id.recycler_view);
            setupSwipeLayout();
            // The bottom bar stays INVISIBLE, still taking layout space, until the first teams
            // response decides whether to show it or remove it.
            updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);

            setMatchData();
            // The adapter must exist before getCustomerTeams starts the request, because the
            // response handler calls adapter.notifyDataSetChanged.
            initializeRecyclerView();
            getCustomerTeams();

            tv_create_new_team.setOnClickListener(this);
        }else{
            onBackPressed();
        }
    }

    private void setupSwipeLayout() {

        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reuses the same load; the spinner is cleared in
                    // onWebRequestResponse.
                    getCustomerTeams();                }
            }
        );
    }

    private void initializeRecyclerView() {
        adapter = new MyTeamsAdapter(this, customerTeamModels) {
            @Override
            public boolean isCloneAvailable() {
               // Cloning is offered only while below the match's team limit: 3 teams with a limit
               // of 6 allows it, while 6 of 6 does not.
               return (customerTeamModels.size() < getMatchModel().getMatch_limit());
            }

            @Override
            public boolean isFixtureMatch() {
                // Falls back to the adapter's own default when no match is selected.
                if(getMatchModel()!=null)
                return getMatchModel().isFixtureMatch();
                else
                    return super.isFixtureMatch();
            }

            @Override
            public int getLastItemBottomMargin() {
                // Leaves room below the last card for the bottom bar's current height plus 10 dp
                // converted to pixels.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // Dispatch uses the id of the clicked child view. Any id not listed here, such
                    // as the row itself, opens the preview dialog.
                    switch (v.getId()) {
                        case R.id.iv_share_team:{
                            CustomerTeamModel model = customerTeamModels.get(position);
                            Bundle bundle =new Bundle();
                            bundle.putString("DATA",new Gson().toJson(model));
                            goToShareTeamActivity(bundle);
                        }
                        break;
                        case R.id.ll_edit:
                        case R.id.iv_edit:{
                            CustomerTeamModel model = customerTeamModels.get(position);
                            Bundle bundle =new Bundle();
                            // The DATA1 team id is the only difference between this edit bundle
                            // and the clone bundle built in the next case.
                            bundle.putLong("DATA1", model.getId());
                            bundle.putString("DATA", new Gson().toJson(model));
                            goToCreateTeamActivity(bundle);
                        }
                        break;
                        case R.id.ll_clone:
                        case R.id.iv_clone: {
                            CustomerTeamModel model = customerTeamModels.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(model));
                            goToCreateTeamActivity(bundle);
                        }
                        break;
                        default:
                            try{
                                CustomerTeamModel model = customerTeamModels.get(position);
                                openTeamPreviewDialog(model);
                            }catch(Exception e){}
                            break;
                    }
                }catch (Exception e){}
            }
        });
    }
    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ShareTeamActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        // Nothing starts if the activity is already finishing. Request code 103 makes
        // onActivityResult reload the teams when the share screen returns RESULT_OK.
        if(isFinishing()){
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * Also runs on every timer tick through onMatchTimeUpdate, so the remaining-time text and its
     * colour are read again each time.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_match_name.setText(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_new_team:
                // A null bundle starts CreateTeamActivity with no extras, unlike the edit and
                // clone paths.
                goToCreateTeamActivity(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(CustomerTeamModel model) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(model);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle =new Bundle();
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle =new Bundle();
                bundle.putString("DATA",new Gson().toJson(model));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String playerId) {}

        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        if(isFinishing()){
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void getCustomerTeams() {
        if(getMatchModel()!=null) {
            // The spinner shows for both the first load and pull-to-refresh, and
            // onWebRequestResponse hides it when any response arrives.
            swipe_layout.setRefreshing(true);
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops before the base class handles the response, whatever the request id or
        // status.
        swipe_layout.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        // 401 and 412 are already handled by the base activity
        if (webRequest.getResponseCode()!=401 &&
                webRequest.getResponseCode()!=412) {
            switch (webRequest.getWebRequestId()) {
                // Id 13 is routed to the teams handler; this screen ignores other ids.
                case 13:
                    handleCustomerTeamsResponse(webRequest);
                    break;
            }
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // An unparseable body leaves the current list and bottom bar untouched.
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<CustomerTeamModel> models = responseModel.getData();
            // The list is cleared even when the server returns no teams, so an empty result
            // empties the list.
            customerTeamModels.clear();
            if (models != null && models.size() > 0) {
                customerTeamModels.addAll(models);
            }
            if (isFinishing()) {
                return;
            }
            // The label numbers the next team: 2 existing teams gives "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM "+(customerTeamModels.size()+1));

            // With a limit of 4, counts 0 to 3 show the bar and 4 or more remove it with GONE, so
            // it no longer takes space.
            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(rl_bottom_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(rl_bottom_lay, View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            // A server-reported error keeps the previous list and only shows the message.
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the teams on RESULT_OK. 103 is the code this screen uses when
        // starting the create and share screens.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                getCustomerTeams();
            }
        }else if (requestCode == 108) {
            if (resultCode == RESULT_OK) {
                getCustomerTeams();
            }
        }
    }

}
