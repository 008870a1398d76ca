/*
 * Lets the user replace one team already joined to a contest with another of their teams for the
 * same match. initializeComponent reads the contest id, the joined team ids and the team to
 * replace from the intent extras, fills the match header, builds the list and requests the user's
 * teams (request 13). That response fills customerTeamModels, the list the adapter also holds,
 * then updates the create option and the heading. Choosing a team not yet joined and tapping
 * switch sends request 26 with the old and new ids; on success the screen returns RESULT_OK and
 * finishes. Create, edit and share screens come back under request code 103, which reloads the
 * teams.
 */
package com.app.ui.main.soccer.myteam.switchteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.model.webresponsemodel.SwitchTeamResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.soccer.myteam.switchteam.adapter.SwitchTeamAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SwitchTeamActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    ProgressBar pb_data;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    TextView tv_timer_time, tv_heading, tv_switch_team_name, tv_switch_team, tv_create_new_team;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;
    LinearLayout ll_option_team_name,ll_new_team,ll_switch_team;

    ImageView iv_switch_team_name;

    LinearLayout rl_bottom_lay;

    RecyclerView recycler_view;
    SwitchTeamAdapter adapter;

    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Comma-separated ids of the joined teams, from DATA2. isIdInList tests ids against it.
     */
    String alreadyJoinedTeams = "";
    /**
     * Id of the team being replaced, kept as a string. It is parsed to long for the heading and
     * for the switch request.
     */
    String old_team_id = "";
    /**
     * The same list instance is given to the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the list in place.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * -1 when absent, and callSwitchTeam then sends nothing.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        } else {
            return -1;
        }
    }

    public String getAlreadyJoinedTeams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2", "");
        } else {
            return "";
        }
    }

    /**
     * When empty, the first joined team is the one replaced.
     */
    public String getNeedToSwitchTeam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        } else {
            return "";
        }
    }

    /**
     * The timer listener is registered only while the screen is in the foreground, so
     * onMatchTimeUpdate refreshes the header only then.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Without a selected match nothing else can be shown, so the screen closes.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        alreadyJoinedTeams = getAlreadyJoinedTeams();
        old_team_id = getNeedToSwitchTeam();
        // For example, DATA2 "12,15" with no DATA3 makes team 12 the one to replace.
        if (!isValidString(old_team_id)) {
            String[] strings = alreadyJoinedTeams.split(",");
            old_team_id = strings[0];
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_heading = findViewById(R.id.tv_heading);
        ll_option_team_name = findViewById(R.id.ll_option_team_name);
        tv_switch_team_name = findViewById(R.id.tv_switch_team_name);
        iv_switch_team_name = findViewById(R.id.iv_switch_team_name);
        rl_bottom_lay = findViewById(R.id.rl_bottom_lay);
        ll_new_team = findViewById(R.id.ll_new_team);
        tv_create_new_team = findViewById(R.id.tv_create_new_team);
        ll_switch_team = findViewById(R.id.ll_switch_team);
        tv_switch_team = findViewById(R.id.tv_switch_team);
        tv_team1_name_short = findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
        tv_win = findViewById(R.id.tv_win);
        recycler_view = findViewById(R.id.recycler_view);
        pb_data = findViewById(R.id.pb_data);
        updateViewVisibitity(pb_data, View.GONE);
        // INVISIBLE rather than GONE keeps the bar in the layout until the teams arrive.
        updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);
        // Runs before the teams load. The list is still empty, so the heading uses a bare model
        // that holds only the id.
        setHeading();

        setMatchData();
        initializeRecyclerView();
        getCustomerTeams();

        ll_option_team_name.setOnClickListener(this);
        ll_new_team.setOnClickListener(this);
        ll_switch_team.setOnClickListener(this);
    }

    private void initializeRecyclerView() {
        adapter = new SwitchTeamAdapter(this, customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room under the last card for the bottom bar plus 10 dp. For example, a
                // 150 px bar on a 3x density screen gives 150 + 30 = 180 px.
                return (int) (rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10));
            }

            @Override
            public boolean isTeamAlreadyJoined(long team_id) {
                return isIdInList(alreadyJoinedTeams, team_id);
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position is looked up in the shared list, and any failure in handling the
                // click is swallowed.
                try {
                    CustomerTeamModel model = customerTeamModels.get(position);
                    // The preview area opens the preview; a tap anywhere else selects the team.
                    if (v.getId() == R.id.ll_preview) {
                        openTeamPreviewDialog(model);
                    } else {
                        // teams already joined to the contest cannot be picked as the new team
                        if (!adapter.isTeamAlreadyJoined(model.getId())) {
                            adapter.setSelectedTeam(position);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());

        tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
        tv_win.setText(getMatchModel().getToss_message());

        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
    }

    private void setHeading() {
        String[] strings = alreadyJoinedTeams.split(",");
        if (strings.length > 1) {
            updateViewVisibitity(iv_switch_team_name, View.GONE);
        } else {
            updateViewVisibitity(iv_switch_team_name, View.GONE);
        }

        // indexOf compares against a model that carries only the id, using the model's equals.
        // When a match is found, the loaded team replaces it so its name is shown.
        CustomerTeamModel oldTeam = new CustomerTeamModel();
        oldTeam.setId(Long.parseLong(old_team_id));

        int indexOf = customerTeamModels.indexOf(oldTeam);
        if (indexOf >= 0) {
            oldTeam = customerTeamModels.get(indexOf);
        }
        tv_switch_team_name.setText("TEAM " + oldTeam.getName());
    }

    /**
     * Switching needs a team chosen in the adapter; without one, only an error is shown.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_new_team) {
            goToCreateTeamActivity(null);
        } else if (id == R.id.ll_switch_team) {
            if (adapter.getSelectedTeam() == null) {
                showErrorMsg("Please select Team for switch");
            } else {
                callSwitchTeam();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Offers a choice only when more than one team is joined. The chosen team becomes old_team_id
     * and the heading is redrawn.
     */
    private void showTeamsDialog() {
        String[] strings = alreadyJoinedTeams.split(",");
        if (strings.length > 1) {
            hideKeyboard();
            final List<CustomerTeamModel> alreadySelectedTeam = new ArrayList<>();
            for (CustomerTeamModel model : customerTeamModels) {
                if (adapter.isTeamAlreadyJoined(model.getId())) {
                    alreadySelectedTeam.add(model);
                }
            }
            final SelectTeamDialog selectStateDialog = new SelectTeamDialog();
            selectStateDialog.setDataList(alreadySelectedTeam);
            selectStateDialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(int position) {
                    selectStateDialog.dismiss();
                    CustomerTeamModel model = alreadySelectedTeam.get(position);
                    old_team_id = String.valueOf(model.getId());
                    setHeading();
                }
            });
            selectStateDialog.show(getFm(), selectStateDialog.getClass().getSimpleName());
        }
    }

    /**
     * The preview receives the model directly, so it draws without fetching. Profile requests are
     * ignored here.
     */
    private void openTeamPreviewDialog(CustomerTeamModel model) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(model);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                // DATA1 carries the team id and DATA the team as JSON for the create screen.
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));

                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));

                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String userId) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Request code 103 with RESULT_OK comes back in onActivityResult, which reloads the teams.
     * Passing null opens an empty new team.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No screen is started once this activity is finishing.
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Uses the same request code 103, so a RESULT_OK return from sharing also reloads the teams.
     */
    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The progress bar shown here is hidden again in onWebRequestResponse whatever the response.
     */
    private void getCustomerTeams() {
        if (getMatchModel() == null) {
            return;
        }
        updateViewVisibitity(pb_data, View.VISIBLE);
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    /**
     * Sends nothing when the match, the contest id (-1) or the chosen team is missing.
     */
    private void callSwitchTeam() {
        if (getMatchModel() == null) {
            return;
        }
        long matchContestId = getMatchContestId();
        if (matchContestId == -1) {
            return;
        }

        CustomerTeamModel newTeam = adapter.getSelectedTeam();
        if (newTeam == null) {
            return;
        }
        displayProgressBar(false);
        SwitchTeamRequestModel requestModel = new SwitchTeamRequestModel();
        // For example, old team "12", chosen team 20 and contest 7 send old 12, new 20 and contest
        // 7 together with the match id.
        requestModel.customer_team_id_old = Long.parseLong(old_team_id);
        requestModel.customer_team_id_new = newTeam.getId();
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = matchContestId;
        getWebRequestHelper().customerSwitchTeam(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        updateViewVisibitity(pb_data, View.GONE);
        // 26: switch team request, 13: customer teams request
        if (26 == webRequest.getWebRequestId()) {
            // The blocking progress opened by callSwitchTeam is dismissed only for the switch
            // response.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with 401 and 412 are left to the base handler; only other codes reach the
        // handlers below.
        if (webRequest.getResponseCode() == 401) {
        } else if (webRequest.getResponseCode() == 412) {

        } else {
            switch (webRequest.getWebRequestId()) {
                case 13:
                    handleCustomerTeamsResponse(webRequest);
                    break;

                case 26:
                    handleSwitchTeamResponse(webRequest);
                    break;
            }
        }
    }

    private void handleSwitchTeamResponse(WebRequest webRequest) {
        SwitchTeamResponseModel responseModel = webRequest.getResponsePojo(SwitchTeamResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            // On success the caller receives RESULT_OK and this screen finishes.
            setResult();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<CustomerTeamModel> models = responseModel.getData();
            // The list is cleared even when no data comes back, so a reload with no teams empties
            // it.
            customerTeamModels.clear();
            if (models != null && models.size() > 0) {
                customerTeamModels.addAll(models);
            }

            if (isFinishing()) {
                return;
            }
            updateViewVisibitity(rl_bottom_lay, View.VISIBLE);

            // For example, 3 teams reads "CREATE TEAM 4". The option hides once the count reaches
            // the match limit.
            tv_create_new_team.setText("CREATE TEAM " + (customerTeamModels.size() + 1));
            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(ll_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_new_team, View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Runs again now that the list holds the teams, so the heading can show the replaced
            // team's name.
            setHeading();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Called by the app's match timer while registered, and redraws the header with the new
     * remaining time.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return under code 103, from creating, editing or sharing, refreshes
        // the team list.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            getCustomerTeams();
        }
    }

    /**
     * Takes no result code: it always sets RESULT_OK and finishes with the shared-element
     * transition.
     */
    private void setResult() {
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_switch_team;
    }

}
