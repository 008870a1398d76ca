/*
 * Shows the teams the customer has built for the match held as MyApplication's selected match, and
 * leads from them to creating, cloning, editing, sharing or previewing a team. initializeComponent
 * leaves at once when no match is selected; otherwise it binds views, fills the match header, sets
 * up the list and requests the teams. The response handler refills customerTeamModels in place,
 * the same list the adapter holds, and shows the create-team bar only while the count is below the
 * match limit. Pull-to-refresh and a RESULT_OK from the screens started with request code 103
 * reload the list, and timer ticks refresh the header.
 */
package com.app.ui.main.soccer.myteam.myteams;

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
 * An activity that lists the customer's teams for the selected match.
 */
public class MyTeamsActivity extends AppBaseActivity implements MatchTimerListener
{
    ToolbarFragment toolbarFragment;

    TextView tv_create_new_team;
    TextView tv_match_name, tv_timer_time;

    RecyclerView recycler_view;

    RelativeLayout rl_bottom_lay;
    LinearLayout ll_new_team;

    /**
     * The same instance is handed to the adapter, so it is cleared and refilled, never replaced.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    MyTeamsAdapter adapter;
    private SwipeRefreshLayout swipe_layout;

    /**
     * Read from the application on every call rather than cached, so it reflects the current
     * selection.
     */
    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so timer ticks update the header only while the
        // screen is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // Without a selected match nothing below can be filled, so the screen closes before any
        // view is bound.
        if (getMatchModel() == null)
        {
            onBackPressed();
            return;
        }

        //toolbar
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment)
        {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        rl_bottom_lay = (RelativeLayout) findViewById(R.id.rl_bottom_lay);
        ll_new_team = (LinearLayout) findViewById(R.id.ll_new_team);
        tv_create_new_team = (TextView) findViewById(R.id.tv_create_new_team);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        setupSwipeLayout();

        // The bar starts hidden until the team count is known; the response handler then shows it
        // or removes it.
        updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);
        setMatchData();
        initializeRecyclerView();
        getCustomerTeams();

        //set listeners
        tv_create_new_team.setOnClickListener(this);
    }


    private void setupSwipeLayout()
    {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getCustomerTeams();
            }
        });
    }

    private void initializeRecyclerView()
    {
        adapter = new MyTeamsAdapter(this, customerTeamModels)
        {
            // Gives the last card room below it so it can scroll clear of the bottom bar: bar
            // height plus 10dp, e.g. a 150px bar plus 30px at 3x density gives 180px.
            @Override
            public int getLastItemBottomMargin()
            {
                int customMargin = DeviceScreenUtil.getInstance().convertDpToPixel(10);
                return (rl_bottom_lay.getHeight() + customMargin);
            }

            @Override
            public boolean isCloneAvailable()
            {
                // Cloning is offered only while there is room for another team, e.g. with a limit
                // of 6 it stops once 6 teams exist.
                if (customerTeamModels.size() < getMatchModel().getMatch_limit())
                    return true;
                return false;
            }

            @Override
            public boolean isFixtureMatch()
            {
                // Falls back to the adapter's own answer when no match is selected.
                if (getMatchModel() != null)
                    return getMatchModel().isFixtureMatch();
                return super.isFixtureMatch();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                try
                {
                    // Clone and share pass only the team as JSON under "DATA"; edit also passes
                    // the team id under "DATA1". A click anywhere else on the row opens the
                    // preview.
                    switch (v.getId())
                    {
                        case R.id.ll_clone:
                        case R.id.iv_clone:
                            CustomerTeamModel datum = customerTeamModels.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(datum));
                            goToCreateTeamActivity(bundle);
                            break;
                        case R.id.ll_edit:
                        case R.id.iv_edit:
                            datum = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", datum.getId());
                            bundle.putString("DATA", new Gson().toJson(datum));
                            goToCreateTeamActivity(bundle);
                            break;

                        case R.id.iv_share_team:
                            datum = customerTeamModels.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(datum));
                            goToShareTeamActivity(bundle);
                            break;
                        default:
                            datum = customerTeamModels.get(position);
                            openTeamPreviewDialog(datum);
                            break;
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }


    public void goToShareTeamActivity(Bundle bundle)
    {
        Intent homeIntent = new Intent(this, ShareTeamActivity.class);
        if (bundle != null)
            homeIntent.putExtras(bundle);
        // The intent is dropped if the activity is already closing; request code 103 makes
        // onActivityResult reload the teams on success.
        if (isFinishing())
            return;
        startActivityForResult(homeIntent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void setMatchData()
    {
        if (getMatchModel() == null)
            return;

        // Header values come from the match model; this runs again on every timer tick.
        tv_match_name.setText(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
    }

    /**
     * Provide the layout id for this activity
     *
     * @return the id of this activity`s layout
     */
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_my_teams;
    }


    @Override
    public void onClick(View view)
    {
        // A new team is started with no extras, unlike clone and edit.
        if (view.getId() == R.id.tv_create_new_team)
        {
            goToCreateTeamActivity(null);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(CustomerTeamModel model)
    {
        // The preview's edit and share callbacks build the same bundles as the list's edit and
        // share clicks.
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(model);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener()
        {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModels)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModels.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModels));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModels)
            {
                Bundle b = new Bundle();
                b.putString("DATA", new Gson().toJson(customerTeamModels));
                goToShareTeamActivity(b);
            }

            @Override
            public void needGoToProfile(String challengeId)
            {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public void goToCreateTeamActivity(Bundle bundle)
    {
        Intent homeIntent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null)
            homeIntent.putExtras(bundle);
        if (isFinishing())
            return;
        startActivityForResult(homeIntent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void getCustomerTeams()
    {
        if (getMatchModel() == null)
            return;

        // The spinner is turned off in onWebRequestResponse, whatever the result.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // Cleared before anything else so the spinner stops even on the early returns below.
        swipe_layout.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        // For these status codes the base class has already handled the response, and the list is
        // left unchanged.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId())
        {
            // customer teams request
            case 13:
                handleCustomerTeamsResponse(webRequest);
                break;
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest)
    {
        CustomerTeamsResponseModel responsePojo = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (responsePojo == null)
            return;

        // On success the old teams are cleared first, so a null or empty data list leaves the
        // screen with no teams.
        if (!responsePojo.isError())
        {
            List<CustomerTeamModel> pojo = responsePojo.getData();
            customerTeamModels.clear();
            if (pojo != null && pojo.size() > 0)
                customerTeamModels.addAll(pojo);

            if (isFinishing())
                return;

            // The label shows the next team number, e.g. with 2 teams it reads "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + (customerTeamModels.size() + 1));
            // With a limit of 6, the bar is shown up to 5 teams and removed at 6.
            if (customerTeamModels.size() < getMatchModel().getMatch_limit())
                updateViewVisibitity(rl_bottom_lay, View.VISIBLE);
            else
                updateViewVisibitity(rl_bottom_lay, View.GONE);

            adapter.notifyDataSetChanged();

        }
        else
        {
            if (isFinishing())
                return;

            showErrorMsg(responsePojo.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate()
    {
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the teams only when the started screen returned RESULT_OK.
        switch (requestCode)
        {
            case 103:
                if (resultCode == RESULT_OK)
                {
                    getCustomerTeams();
                }
                break;

            case 108:
                if (resultCode == RESULT_OK)
                {
                    getCustomerTeams();
                }
                break;
        }
    }
}
