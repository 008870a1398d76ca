/*
 * Lets the user pick one or more of their saved teams for the selected match and join a contest
 * with them. The match comes from the application, and the contest, fee and private-contest data
 * come from the launching intent's extras. On start it fills the match header, builds the team
 * list over customerTeamModels and requests the user's teams. The response refills that list.
 * Tapping join can open an entry-fee chooser, then a confirmation dialog whose proceed callback
 * sends either a private-contest request or a join request. A successful join updates the stored
 * wallet, returns the contest id as the result and finishes.
 */
package com.app.ui.main.kabaddi.myteam.chooseteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.dialogs.chooseenteryfree.ChooseEntryFeeDialog;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.adapter.ChooseTeamAdapter;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Assigned only when the fragment in fragment_toolbar is an AppBaseFragment; it is then cast
     * to ToolbarFragment.
     */
    ToolbarFragment toolbarFragment;
    LinearLayout ll_live, ll_timer, ll_select_all;
    TextView tv_timer_time;
    TextView tv_heading, tv_create_new_team, tv_join_contest, tv_team1_name, tv_team1_name_short, tv_team2_name_short, tv_team2_name, tv_win;
    ImageView iv_team1, iv_team2;
    LinearLayout ll_bottom_layout;
    ProgressBar pb_data;
    RecyclerView recycler_view;
    ChooseTeamAdapter adapter;
    /**
     * Handed to the adapter at construction. handleCustomerTeamsResponse refills it in place with
     * clear and addAll before notifying the adapter, and row clicks index into it by adapter
     * position.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    CheckBox cb_select_all;
    /**
     * Kept as a field so the low-balance callback and the join response handler can dismiss it
     * after it was shown.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Comma-separated ids of teams already in this contest, read from the DATA2 extra. When it is
     * non-empty the screen switches to rejoin wording and those rows cannot be selected.
     */
    String alreadyJoinedTeams = "";


    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when there are no extras or the key is missing; openConfirmJoinContest and
     * callJoinContest both stop on -1.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getLong("DATA1", -1) : -1;
    }

    public String getAlreadyJoinedTeams() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA2", "") : "";
    }

    /**
     * Raw JSON of a private contest request. It is forwarded unchanged to the confirmation dialog
     * and parsed by getPrivateContestRequestModelData.
     */
    public String getPrivateContestRequestModel() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    public String getEntryFeeSuggestString() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA4", "") : "";
    }

    /**
     * Parses the DATA4 JSON array into strings, so ["10","25"] gives a two-element list; an empty
     * or missing extra gives a new empty list instead of null.
     */
    public List<String> getEntryFeeSuggest() {
        Bundle bundle = getIntent().getExtras();
        String data = bundle != null ? bundle.getString("DATA4", "") : "";
        if (isValidString(data)) {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<List<String>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Together with getMaxEntryFee this decides whether tapping join goes through the entry-fee
     * chooser: both must be valid strings.
     */
    public String getEntryFee() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA5", "") : "";
    }

    public String getMaxEntryFee() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA6", "") : "";
    }

    public String getMultiplier() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA7", "") : "";
    }

    public String getMoreEntryFree() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA8", "") : "";
    }

    /**
     * False when there are no extras. Controls the select-all row and is also exposed to the
     * adapter through its override.
     */
    public boolean isMultiJoinAllowed() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.getBoolean("DATA9", false);
    }

    /**
     * Returns null when DATA3 is empty; callJoinContest uses that null to pick a plain contest
     * join over private contest creation.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModelData() {
        String data = getPrivateContestRequestModel();
        if (isValidString(data)) {
            Gson gson = new Gson();
            return gson.fromJson(data, CreatePrivateContestRequestModel.class);
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so timer ticks refresh the
        // countdown only between these two callbacks.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Reads the intent and match data, binds views, then starts the team request; the order of the
     * final calls matters because each uses views or state set up before it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Every later step dereferences getMatchModel(), so without a selected match the screen
        // closes at once and the return skips the rest of setup.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // Read before setHeading and the adapter are set up, because both depend on it.
        alreadyJoinedTeams = getAlreadyJoinedTeams();//already joined team ids

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
        cb_select_all = findViewById(R.id.cb_select_all);

        // Select-all listeners are attached only when multi-join is allowed; otherwise they are
        // cleared so the select-all branch of onClick cannot run.
        if (isMultiJoinAllowed()) {
            updateViewVisibitity(ll_select_all, View.VISIBLE);
            cb_select_all.setOnClickListener(this);
            ll_select_all.setOnClickListener(this);
        } else {
            updateViewVisibitity(ll_select_all, View.GONE);
            cb_select_all.setOnClickListener(null);
            ll_select_all.setOnClickListener(null);
        }

        ll_live = (LinearLayout) findViewById(R.id.ll_live);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        tv_team1_name_short = (TextView) findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = (TextView) findViewById(R.id.tv_team2_name_short);
        tv_win = (TextView) findViewById(R.id.tv_win);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
        tv_win.setText(getMatchModel().getToss_message());

        loadImage(ChooseTeamActivity.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(ChooseTeamActivity.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        tv_heading = (TextView) findViewById(R.id.tv_heading);

        ll_bottom_layout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        tv_create_new_team = (TextView) findViewById(R.id.tv_create_new_team);
        tv_join_contest = (TextView) findViewById(R.id.tv_join_contest);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        pb_data = findViewById(R.id.pb_data);

        // The bottom bar starts INVISIBLE rather than GONE, so it keeps its measured height for
        // getLastItemBottomMargin; handleCustomerTeamsResponse makes it visible once teams arrive.
        updateViewVisibitity(pb_data, View.GONE);
        updateViewVisibitity(ll_bottom_layout, View.INVISIBLE);

        // setHeading needs tv_heading and tv_join_contest already bound, and the adapter must
        // exist before getCustomerTeams so the response can notify it.
        setHeading();
        setMatchData();
        initializeRecyclerView();
        getCustomerTeams();

        tv_create_new_team.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
    }

    /**
     * Builds the adapter with overrides that read this activity's state, then routes row taps to
     * preview or selection toggling.
     */
    private void initializeRecyclerView() {
        adapter = new ChooseTeamAdapter(ChooseTeamActivity.this, customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room for the bottom bar under the last row. For example, a 150px bar on a
                // screen where 10dp is 30px gives 180px.
                int bottomBtnHeight = ll_bottom_layout.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10);//10dp extra margin
                return bottomBtnHeight;
            }

            @Override
            public boolean isTeamAlreadyJoined(long id) {
                // With alreadyJoinedTeams "12,45", only ids 12 and 45 count as joined. An empty
                // extra always yields false.
                return isIdInList(alreadyJoinedTeams, id);
            }

            @Override
            public boolean isMultiJoinAllowed() {
                return ChooseTeamActivity.this.isMultiJoinAllowed();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view.setAdapter(adapter);

        // The listener receives both whole-row taps and taps on the preview view, which it tells
        // apart by v's id.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                    if (v.getId() == R.id.ll_preview) {
                        openTeamPreviewDialog(customerTeamModel);
                    } else {
                        // Rows whose id is in alreadyJoinedTeams ignore taps, so a joined team can
                        // never be added to the selection.
                        if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                            //click on Team row
                            //select team or un select team.

                            adapter.setSelectedTeam(position);

                            // Keeps the select-all box and the join button's activated state in
                            // step with the selection. The button is activated only while at least
                            // one team is selected.
                            cb_select_all.setChecked(adapter.isAllTeamSelected());
                            if (adapter.getSelectedTeams().size() > 0) {
                                tv_join_contest.setActivated(true);
                            } else {
                                tv_join_contest.setActivated(false);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Runs at setup and on every timer tick, so the expiry dialog is requested again on each tick
     * once the match time has expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }

        }
    }

    private void setHeading() {
        // trim makes a whitespace-only extra count as a first join.
        if (alreadyJoinedTeams.trim().isEmpty()) {
            tv_heading.setText("Choose team to join this Contest with");
            tv_join_contest.setText("Join Contest");
        } else {
            tv_heading.setText("Choose team to rejoin this Contest with");
            tv_join_contest.setText("Rejoin");
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_select_all:
            case R.id.ll_select_all: {

                // Acts as a toggle: when every team is already selected it clears all, otherwise
                // it selects all, and the checkbox is set to match.
                if (adapter.isAllTeamSelected()) {
                    adapter.unSelectAll();
                    cb_select_all.setChecked(false);
                } else {
                    adapter.selectAll();
                    cb_select_all.setChecked(true);
                }

                if (adapter.getSelectedTeams().size() > 0) {
                    tv_join_contest.setActivated(true);
                } else {
                    tv_join_contest.setActivated(false);
                }
                break;
            }

            case R.id.tv_create_new_team: {
                // A null bundle opens team creation without an existing team to edit.
                goToCreateTeamActivity(null);
                break;
            }

            case R.id.tv_join_contest: {
                List<CustomerTeamModel> customerTeamModelList = adapter.getSelectedTeams();
                // With no selection it only shows an error. With both fee bounds present the user
                // picks a fee first; otherwise confirmation runs with an empty fee.
                if (customerTeamModelList != null && customerTeamModelList.size() != 0) {
                    String entryFeesMin = getEntryFee();
                    String entryFeesMax = getMaxEntryFee();
                    if (isValidString(entryFeesMin) && isValidString(entryFeesMax)) {
                        openChooseEntryFee();
                    } else {
                        openConfirmJoinContest("");
                    }
                } else {
                    showErrorMsg("Please select Team");
                }
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Re-keys the incoming extras for the dialog: DATA4 through DATA8 of this intent become DATA
     * through DATA4. The chosen fee then flows into openConfirmJoinContest.
     */
    private void openChooseEntryFee() {

        Bundle bundle = new Bundle();
        bundle.putString("DATA", getEntryFeeSuggestString());
        bundle.putString("DATA1", getEntryFee());
        bundle.putString("DATA2", getMaxEntryFee());
        bundle.putString("DATA3", getMultiplier());
        bundle.putString("DATA4", getMoreEntryFree());
        ChooseEntryFeeDialog dialog = ChooseEntryFeeDialog.getInstance(bundle);
        dialog.setChooseEntryFeeDialogListener(new ChooseEntryFeeDialog.ChooseEntryFeeDialogListener() {
            @Override
            public void onEntryFeeConfirm(String enterFree) {
                openConfirmJoinContest(enterFree);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(String enterFree) {
        // Joins selected ids with commas, so selected teams 7, 9 and 12 give "7,9,12";
        // callJoinContest builds the same string again when the user proceeds.
        String teamIds = "";
        List<CustomerTeamModel> customerTeamModelList = adapter.getSelectedTeams();
        for (CustomerTeamModel model : customerTeamModelList) {
            if (teamIds.equals("")) {
                teamIds = String.valueOf(model.getId());
            } else {
                teamIds = teamIds + ",";
                teamIds = teamIds + String.valueOf(model.getId());
            }
        }

        long id = getMatchContestId();
        // Without a contest id the dialog is never shown.
        if (id == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", id);
        bundle.putString("DATA2", getPrivateContestRequestModel());
        bundle.putString("DATA3", teamIds);
        bundle.putString("DATA4", enterFree);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the real join with the same fee the dialog was opened with.
                callJoinContest(enterFree);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel lowBalanceData) {
                // On low balance the dialog is dismissed and the add-cash screen gets the pre-join
                // data as JSON plus the fee. Request code 106 makes onActivityResult reopen
                // confirmation with the fee that comes back.
                try {
                    confirmationJoinContestDialog.dismiss();
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(lowBalanceData));
                bundle.putString("DATA3", enterFree);
                goToAddCashActivity(bundle, 106);
            }

        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Only edit and share are handled. Edit passes the team id in DATA1 and its JSON in DATA;
     * share passes the JSON alone.
     */
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerTeamModel);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Uses request code 103, whose RESULT_OK makes onActivityResult reload the team list.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(ChooseTeamActivity.this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(ChooseTeamActivity.this, ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        // Shares request code 103 with team creation, so an OK result from sharing also reloads
        // the teams.
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void getCustomerTeams() { //GET Customer Teams Web Service
        if (getMatchModel() != null) {
            // The progress bar shown here is hidden at the top of onWebRequestResponse for any
            // response.
            updateViewVisibitity(pb_data, View.VISIBLE);
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Rebuilds the team id list, then chooses the route. When a private contest model is present
     * it is sent with pre_join "N" and the team ids. Otherwise a join request carries the match
     * id, contest id and the fee, and the fee is set only when non-empty.
     */
    private void callJoinContest(String entry_fees) {
        if (getMatchModel() != null) {
            String teamIds = "";
            List<CustomerTeamModel> customerTeamModelList = adapter.getSelectedTeams();
            for (CustomerTeamModel model : customerTeamModelList) {
                if (teamIds.equals("")) {
                    teamIds = String.valueOf(model.getId());
                } else {
                    teamIds = teamIds + ",";
                    teamIds = teamIds + String.valueOf(model.getId());
                }
            }
            if (isValidString(teamIds)) {
                CreatePrivateContestRequestModel model = getPrivateContestRequestModelData();
                if (model != null) {
                    model.pre_join = "N";
                    model.team_id = teamIds;
                    displayProgressBar(false);
                    getWebRequestHelper().createPrivateContest(model, this);
                } else {
                    long id = getMatchContestId();
                    if (id == -1) {
                        return;
                    }
                    displayProgressBar(false);
                    CustomerJoinContestRequestModel customerJoinContestModel = new CustomerJoinContestRequestModel();
                    customerJoinContestModel.customer_team_id = teamIds;
                    customerJoinContestModel.match_unique_id = getMatchModel().getMatch_id();
                    customerJoinContestModel.match_contest_id = id;
                    if (isValidString(entry_fees))
                        customerJoinContestModel.entry_fees = entry_fees;
                    getWebRequestHelper().customerJoinContest(customerJoinContestModel, this);
                }
            }
        }
    }

    /**
     * The blocking progress is dismissed for request ids 16 and 58 before the base class handles
     * the response. 401 and 412 responses stop after super, so no handler below runs for them.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        updateViewVisibitity(pb_data, View.GONE);

        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        if (58 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) { //Unauthorized
            return;
        }

        if (webRequest.getResponseCode() == 412) { //Precondition
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Id 13 carries the team list; ids 16 and 58 both carry a join result and share one
            // handler.
            case 13: {
                handleCustomerTeamsResponse(webRequest);
                break;
            }

            case 16: {
                handleCustomerJoinContestResponse(webRequest);
                break;
            }

            case 58: {
                handleCustomerJoinContestResponse(webRequest);
                break;
            }
        }

    }

    /**
     * On success it shows the message, dismisses the confirmation dialog if still showing, and
     * stores the returned wallet on the user. It then finishes with the contest id. On error it
     * only shows the message.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            //joined
            try {
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null) {
                        if (confirmationJoinContestDialog.getDialog().isShowing()) {
                            confirmationJoinContestDialog.dismiss();
                        }
                    }
                }
            } catch (Exception ex) {
            }

            UserModel userModel = getUserModel();
            // The wallet is updated only when the response data, its wallet and the stored user
            // are all present.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            setResult(responseModel.getMatch_contest_id());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }

    }

    /**
     * The list is refilled before the isFinishing check, so the data changes even when the views
     * are not updated.
     */
    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {

            List<CustomerTeamModel> teams = responseModel.getData();
            customerTeamModels.clear();
            if (teams != null && teams.size() > 0) {
                customerTeamModels.addAll(teams);
            }

            if (isFinishing()) {
                return;
            }

            updateViewVisibitity(ll_bottom_layout, View.VISIBLE);

            // The label names the next team number, so two existing teams give "Create Team 3".
            // The button hides once the count reaches match_limit, e.g. three teams with a limit
            // of 3.
            tv_create_new_team.setText("Create Team " + String.valueOf((customerTeamModels.size() + 1)));

            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }

            adapter.notifyDataSetChanged();

            //auto select team if size() ==1

            if (customerTeamModels.size() == 1) {
                // With exactly one team that is not already joined, the team is selected and join
                // is clicked programmatically. This jumps straight to the fee chooser or
                // confirmation dialog.
                CustomerTeamModel customerTeamModel = customerTeamModels.get(0);

                if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                    //click on Team row
                    //select team or un select team.

                    adapter.setSelectedTeam(0);

                    cb_select_all.setChecked(adapter.isAllTeamSelected());
                    if (adapter.getSelectedTeams().size() > 0) {
                        tv_join_contest.setActivated(true);
                    } else {
                        tv_join_contest.setActivated(false);
                    }
                    tv_join_contest.performClick();
                }
            }
        } else {
            if (isFinishing()) {
                return;
            }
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

        // 103 means a team was created, edited or shared, so the list is reloaded. 106 means cash
        // was added, so confirmation reopens with the fee returned under DATA2.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                String enterFree = data.getExtras().getString("DATA2", "");
                openConfirmJoinContest(enterFree);
            }
        }
    }

    /**
     * Returns the joined contest id under DATA with RESULT_OK and finishes this screen.
     */
    private void setResult(String contestId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", contestId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }
}
