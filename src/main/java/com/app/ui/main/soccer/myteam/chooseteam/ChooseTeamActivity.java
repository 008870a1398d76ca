/*
 * Lets the user pick one or more of their saved teams for the selected match and join, or rejoin,
 * a contest with them. initializeComponent takes the match from the application, binds the header,
 * builds the adapter over the shared customerTeamModels list and requests the teams (id 13); the
 * response refills that list. Joining goes through an optional entry fee dialog, then a
 * confirmation dialog, then either a private contest creation or a join request. Join responses
 * (ids 16 and 58) update the stored wallet, return the contest id and finish. A low balance detour
 * goes to add cash (request 106), whose result reopens the confirmation.
 */
package com.app.ui.main.soccer.myteam.chooseteam;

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
import com.app.ui.main.soccer.dialogs.chooseenteryfree.ChooseEntryFeeDialog;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.soccer.myteam.chooseteam.adapter.ChooseTeamAdapter;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MatchTimerListener so the countdown can be refreshed while the screen is registered,
 * which is between onResume and onPause.
 */
public class ChooseTeamActivity extends AppBaseActivity implements
        MatchTimerListener {

    //UI
    ToolbarFragment toolbarFragment;

    /**
     * ll_select_all is shown only when multi-join is allowed; ll_bottom_layout stays INVISIBLE
     * until the team list arrives.
     */
    LinearLayout ll_select_all, ll_live, ll_timer, ll_bottom_layout;
    CheckBox cb_select_all;
    TextView tv_team1_name, tv_team2_name, tv_team1_name_short, tv_team2_name_short, tv_win, tv_timer_time,
            tv_heading, tv_create_new_team, tv_join_contest;
    RecyclerView recycler_view;
    ProgressBar pb_data;

    ImageView iv_team1, iv_team2;

    //Recycler View
    ChooseTeamAdapter adapter;

    /**
     * Holds the DATA2 extra, read once in initializeComponent; empty means a first join, otherwise
     * setHeading uses rejoin wording and the adapter treats the listed ids as already joined.
     */
    String alreadyJoinedTeams = "";


    /**
     * Backs the adapter and is cleared and refilled in place on each teams response, so the
     * adapter keeps the same reference and click positions index straight into it.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

    /**
     * Kept in a field so the join response handler and the low balance callback can dismiss the
     * dialog that started the request.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    //Data Methods
    public
    MatchModel getMatchModel() {
        // Read from the application on every call rather than cached, so callers see null when no
        // match is selected; initializeComponent closes the screen in that case.
        return MyApplication.getInstance().getSelectedMatch();
    }

    public
    long getMatchContestId() {
        // -1 means no contest id was passed; openConfirmJoinContest and callJoinContest stop
        // silently on it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    public
    String getAlreadyJoinedTeams() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Kept as raw text and handed to the adapter through isIdInList without parsing.
            jsonData = bundle.getString("DATA2", "");

        }

        return jsonData;
    }

    public
    String getPrivateContestRequestModel() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // JSON of a CreatePrivateContestRequestModel when a private contest is being created;
            // empty for a normal contest, which decides the request type in callJoinContest.
            jsonData = bundle.getString("DATA3", "");

        }

        return jsonData;
    }

    public
    String getEntryFeeSuggestString() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Same DATA4 extra as getEntryFeeSuggest, kept as raw text so it can be forwarded
            // unparsed to the entry fee dialog.
            jsonData = bundle.getString("DATA4", "");

        }

        return jsonData;
    }

    public
    List<String> getEntryFeeSuggest() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonData = bundle.getString("DATA4", "");

        }

        // A missing or empty extra yields a fresh empty list instead of a parse.
        if (isValidString(jsonData)) {

            return new Gson().fromJson(jsonData, new TypeToken<List<String>>() {
            }.getType());

        }

        return new ArrayList<String>();
    }

    public
    String getEntryFee() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This and the max entry fee must both be non-empty for onClick to open the entry fee
            // dialog.
            jsonData = bundle.getString("DATA5", "");

        }

        return jsonData;
    }

    public
    String getMaxEntryFee() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonData = bundle.getString("DATA6", "");

        }

        return jsonData;
    }

    public
    String getMultiplier() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonData = bundle.getString("DATA7", "");

        }

        return jsonData;
    }

    public
    String getMoreEntryFree() {
        String jsonData = "";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jsonData = bundle.getString("DATA8", "");

        }

        return jsonData;
    }

    public
    boolean isMultiJoinAllowed() {
        Bundle bundle = getIntent().getExtras();
        // Without extras multi-join is off, which hides select all and is reported to the adapter
        // as well.
        if (bundle == null) {
            return false;

        }
        return bundle.getBoolean("DATA9", false);
    }


    public
    CreatePrivateContestRequestModel getPrivateContestRequestModelData() {

        String privateContestRequestModel = getPrivateContestRequestModel();
        if (isValidString(privateContestRequestModel)) {
            // Null when no private contest JSON was passed; callJoinContest uses that to choose
            // between createPrivateContest and customerJoinContest.
            return new Gson().fromJson(privateContestRequestModel, CreatePrivateContestRequestModel.class);
        }
        return null;
    }

    //Activity Methods
    @Override
    public
    void onResume() {
        // The listener is added here and removed in onPause, so each registration is paired with
        // one removal and ticks only reach a resumed screen.
        super.onResume();
        //addListener
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public
    void onPause() {
        super.onPause();
        //removeListener
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public
    void initializeComponent() {
        super.initializeComponent();

        // Every header line below dereferences the match, so without one the screen is left
        // through onBackPressed instead.
        if (getMatchModel() != null) {

            alreadyJoinedTeams = getAlreadyJoinedTeams();

            Fragment fragCommonToolbar = getFm().findFragmentById(R.id.fragment_toolbar);

            //Common ToolBar Fragment
            if (fragCommonToolbar instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragCommonToolbar;
                toolbarFragment.initializeComponent();

                toolbarFragment.setToolbarView(this);
            }


            ll_select_all = findViewById(R.id.ll_select_all);
            cb_select_all = findViewById(R.id.cb_select_all);

            // Listeners are cleared in the else branch so a hidden select all row cannot change
            // the selection.
            if (isMultiJoinAllowed()) {
                updateViewVisibitity(ll_select_all, View.VISIBLE);
                cb_select_all.setOnClickListener(this);

                ll_select_all.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_select_all, View.GONE);
                cb_select_all.setOnClickListener(null);
                ll_select_all.setOnClickListener(null);
            }


            ll_live = findViewById(R.id.ll_live);
            ll_timer = findViewById(R.id.ll_timer);
            tv_team1_name = findViewById(R.id.tv_team1_name);
            tv_team2_name = findViewById(R.id.tv_team2_name);
            tv_team1_name_short = findViewById(R.id.tv_team1_name_short);
            tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
            tv_win = findViewById(R.id.tv_win);
            iv_team1 = findViewById(R.id.iv_team1);
            iv_team2 = findViewById(R.id.iv_team2);
            tv_timer_time = findViewById(R.id.tv_timer_time);

            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());

            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());

            tv_win.setText(getMatchModel().getToss_message());

            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);


            tv_heading = findViewById(R.id.tv_heading);
            ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
            tv_create_new_team = findViewById(R.id.tv_create_new_team);
            tv_join_contest = findViewById(R.id.tv_join_contest);

            //Recycler View
            recycler_view = findViewById(R.id.recycler_view);

            //Progress Bar
            pb_data = findViewById(R.id.pb_data);
            updateViewVisibitity(pb_data, View.GONE);

            // INVISIBLE rather than GONE keeps the bar measured, so getLastItemBottomMargin can
            // read a real height before the list loads.
            updateViewVisibitity(ll_bottom_layout, View.INVISIBLE);

            // Order matters: setHeading needs alreadyJoinedTeams and tv_join_contest bound above,
            // and the adapter must exist before getCustomerTeams, whose response calls
            // notifyDataSetChanged on it.
            setHeading();
            setMatchData();
            initializeRecyclerView();
            getCustomerTeams();

            tv_create_new_team.setOnClickListener(this);

            tv_join_contest.setOnClickListener(this);
        } else {
            onBackPressed();
        }
    }

    private
    void initializeRecyclerView() {
        //Set Adapter
        adapter = new ChooseTeamAdapter(this, customerTeamModels) {
            @Override
            public
            int getLastItemBottomMargin() {
                //Override from Base Adapter
                int bottomLayoutHeight = ll_bottom_layout.getHeight();
                // For a bottom bar 150 px high on a density 3 screen this returns 150 + 30 = 180
                // px, so the last card can scroll clear of the bar.
                return bottomLayoutHeight
                        + DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
            }

            @Override
            public
            boolean isTeamAlreadyJoined(long teamId) {
                // A team counts as joined when its id is found in the DATA2 text by isIdInList.
                return isIdInList(alreadyJoinedTeams, teamId);
            }

            @Override
            public
            boolean isMultiJoinAllowed() {
                return ChooseTeamActivity.this.isMultiJoinAllowed();
            }

            @Override
            public
            MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        //Click Support
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public
            void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    // The position indexes the shared list directly; any exception in this handler
                    // is caught and the tap then does nothing.
                    CustomerTeamModel customerTeamModel = customerTeamModels.get(position);

                    // A tap on the ll_preview child opens the preview; a tap anywhere else on the
                    // row goes to setSelectedTeam.
                    if (view.getId() == R.id.ll_preview) {
                        openTeamPreviewDialog(customerTeamModel);
                    } else {
                        // Teams already joined are not selectable, so taps on them leave the
                        // selection unchanged.
                        if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                            adapter.setSelectedTeam(position);

                            // Re-syncs the select all box and the join button's activated look
                            // after each change; the same block runs in onClick and in the teams
                            // response.
                            cb_select_all.setChecked(adapter.isAllTeamSelected());
                            if (adapter.getSelectedTeams().size() > 0) {
                                tv_join_contest.setActivated(true);
                            } else {
                                tv_join_contest.setActivated(false);
                            }
                        }
                    }

                } catch (Exception ex) {

                }
            }
        });
    }

    private
    void setMatchData() {
        if (getMatchModel() != null) {
            // Runs at setup and on every timer tick through onMatchTimeUpdate, so the countdown
            // stays current and the expiry dialog is shown whenever isMatchTimeExpire is true at
            // that moment.
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private
    void setHeading() {

        // Empty or whitespace-only DATA2 means a first join.
        if (alreadyJoinedTeams.trim().isEmpty()) {
            tv_heading.setText("Choose team to join this Contest with");
            tv_join_contest.setText("Join Contest");
        } else {
            tv_heading.setText("Choose team to rejoin this Contest with");
            tv_join_contest.setText("Rejoin");
        }
    }

    @Override
    public
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_select_all:
            case R.id.ll_select_all:

                // Works as a toggle: when every team is selected it clears all, otherwise selects
                // all, and the box is set explicitly because both the box and its row route here.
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

            case R.id.tv_create_new_team:
                goToCreateTeamActivity(null);
                break;
            case R.id.tv_join_contest:
                List<CustomerTeamModel> selectedTeamModels = adapter.getSelectedTeams();
                // A null or empty selection stops with an error message before any dialog opens.
                if (selectedTeamModels == null || selectedTeamModels.size() == 0) {
                    showErrorMsg("Please select Team");
                    return;
                }

                String entry_Fess = getEntryFee();
                String max_entry_Fess = getMaxEntryFee();

                // Without both fee extras the confirmation opens directly with an empty fee, which
                // callJoinContest then leaves out of the request.
                if (isValidString(entry_Fess) && isValidString(max_entry_Fess)) {
                    openChooseEntryFee();
                } else {
                    openConfirmJoinContest("");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //add fade transitions
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private
    void openChooseEntryFee() {
        // These keys are the entry fee dialog's own: DATA carries the suggestion JSON, DATA1 the
        // fee, DATA2 the max, DATA3 the multiplier and DATA4 the DATA8 value.
        Bundle bundle = new Bundle();
        bundle.putString("DATA", getEntryFeeSuggestString());
        bundle.putString("DATA1", getEntryFee());
        bundle.putString("DATA2", getMaxEntryFee());
        bundle.putString("DATA3", getMultiplier());
        bundle.putString("DATA4", getMoreEntryFree());

        ChooseEntryFeeDialog dialog = ChooseEntryFeeDialog.getInstance(bundle);
        dialog.setChooseEntryFeeDialogListener(new ChooseEntryFeeDialog.ChooseEntryFeeDialogListener() {
            @Override
            public
            void onEntryFeeConfirm(String entryFees) {
                // The chosen fee flows into the confirmation dialog and from there into
                // callJoinContest.
                openConfirmJoinContest(entryFees);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private
    void openConfirmJoinContest(final String entryFees) {

        // Builds a comma separated id list; for selected ids 11, 12 and 15 it yields "11,12,15".
        String team_id = "";
        List<CustomerTeamModel> selectedTeamModels = adapter.getSelectedTeams();
        for (CustomerTeamModel customerTeamModel : selectedTeamModels) {
            if (team_id.equals("")) {
                team_id = String.valueOf(customerTeamModel.getId());
            } else {
                team_id += "," + String.valueOf(customerTeamModel.getId());
            }
        }

        long contest_id = getMatchContestId();
        // Without a contest id no dialog is shown and the tap has no visible effect.
        if (contest_id == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", contest_id);
        bundle.putString("DATA2", getPrivateContestRequestModel());
        bundle.putString("DATA3", team_id);
        bundle.putString("DATA4", entryFees);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public
            void onProceed() {
                // callJoinContest rebuilds the team id list from the adapter at the moment of
                // proceeding rather than using team_id computed above.
                callJoinContest(entryFees);
            }

            @Override
            public
            void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                try {
                    // A failed dismiss is ignored so the move to add cash still happens.
                    confirmationJoinContestDialog.dismiss();
                } catch (Exception ex) {

                }
                Bundle bundle = new Bundle();
                // The pre-join data and fee go to add cash under request 106; onActivityResult
                // then reopens this confirmation with the fee returned under DATA2.
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putString("DATA3", entryFees);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private
    void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        // The preview offers edit and share; the profile callback below does nothing on this
        // screen.
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerTeamModel);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public
            void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                // Edit opens the team builder with the team's id and JSON; on RESULT_OK request
                // 103 reloads the team list.
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public
            void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            @Override
            public
            void needGoToProfile(String type) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public
    void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The intent is built first, but nothing starts if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        // Request code 103 is shared with the share screen, so onActivityResult refetches teams
        // after either returns RESULT_OK.
        startActivityForResult(intent, 103);
        //add fade transitions
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public
    void goToShareTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ShareTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        //add fade transitions
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private
    void getCustomerTeams() {
        if (getMatchModel() != null) {
            // The spinner stays up until a web response arrives, since onWebRequestResponse hides
            // it first for every response.
            updateViewVisibitity(pb_data, View.VISIBLE);
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
        }
    }

    private
    void callJoinContest(String entry_fees) {
        if (getMatchModel() != null) {
            String team_id = "";
            List<CustomerTeamModel> selectedTeamModels = adapter.getSelectedTeams();
            for (CustomerTeamModel customerTeamModel : selectedTeamModels) {
                if (team_id.equals("")) {
                    team_id = String.valueOf(customerTeamModel.getId());
                } else {
                    team_id += "," + String.valueOf(customerTeamModel.getId());
                }
            }

            // An empty selection sends nothing.
            if (!isValidString(team_id)) {
                return;
            }

            CreatePrivateContestRequestModel createPrivateContestRequestModel = getPrivateContestRequestModelData();
            // On the private contest path pre_join is set to "N" and the team ids are put on the
            // parsed model; the entry_fees argument is not used on this path.
            if (createPrivateContestRequestModel != null) {
                createPrivateContestRequestModel.pre_join = "N";
                createPrivateContestRequestModel.team_id = team_id;
                displayProgressBar(false);
                getWebRequestHelper().createPrivateContest(createPrivateContestRequestModel, this);
            } else {
                long contest_id = getMatchContestId();
                if (contest_id == -1) {
                    return;
                }
                displayProgressBar(false);
                CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
                requestModel.customer_team_id = team_id;
                requestModel.match_unique_id = getMatchModel().getMatch_id();
                requestModel.match_contest_id = contest_id;
                // Set only when non-empty, so otherwise entry_fees keeps the request model's
                // default.
                if (isValidString(entry_fees)) {
                    requestModel.entry_fees = entry_fees;
                }
                getWebRequestHelper().customerJoinContest(requestModel, this);
            }
        }
    }

    @Override
    public
    void onWebRequestResponse(WebRequest webRequest) {
        // Hidden for every response, successful or not.
        updateViewVisibitity(pb_data, View.GONE);

        // Ids 16 and 58 are the join responses started with displayProgressBar, so their blocking
        // progress is dismissed before the base handler runs.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        if (58 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        // After the base class has seen it, a 401 or 412 response stops here and no result handler
        // runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 13:
                //Responses
                handleCustomerTeamsResponse(webRequest);
                break;

            case 16:
                //Responses
                handleCustomerJoinContestResponse(webRequest);
                break;

            case 58:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    private
    void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // A null response object ends handling with no message.
        CustomerJoinContestResponseModel responsePojo = (CustomerJoinContestResponseModel) webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            if (isFinishing()) {
                return;
            }
            // On success: toast, dismiss the confirmation if it is showing, copy the returned
            // wallet into the stored user, then return the contest id and finish.
            showCustomToast(responsePojo.getMessage());


            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            // The wallet is updated only when the response data, its wallet and the stored user
            // all exist.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responsePojo.getData().getWallet());
                updateUserInPrefs();
            }

            // This calls the private setResult(String) below, not Activity.setResult.
            setResult(responsePojo.getMatch_contest_id());

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private
    void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responsePojo = (CustomerTeamsResponseModel) webRequest.getResponsePojo(CustomerTeamsResponseModel.class);

        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            // The list is refilled in place; a null or empty response leaves it empty rather than
            // stale.
            List<CustomerTeamModel> responseModels = responsePojo.getData();
            customerTeamModels.clear();
            if (responseModels != null && responseModels.size() > 0) {
                customerTeamModels.addAll(responseModels);
            }

            // The list is already updated even when finishing; only the UI updates are skipped.
            if (isFinishing()) {
                return;
            }

            updateViewVisibitity(ll_bottom_layout, View.VISIBLE);

            // Labels the next team number, so with 2 teams it reads "Create Team 3".
            tv_create_new_team.setText("Create Team " + String.valueOf(customerTeamModels.size() + 1));

            // The create button hides once the count reaches the match limit; with a limit of 6,
            // five teams show it and six hide it.
            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }

            adapter.notifyDataSetChanged();

            // A single team that is not already joined is selected automatically; a lone joined
            // team is left alone.
            if (customerTeamModels.size() == 1) {
                CustomerTeamModel customerTeamModel = customerTeamModels.get(0);
                if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                    adapter.setSelectedTeam(0);

                    cb_select_all.setChecked(adapter.isAllTeamSelected());

                    if (adapter.getSelectedTeams().size() > 0) {
                        tv_join_contest.setActivated(true);
                    } else {
                        tv_join_contest.setActivated(false);
                    }

                    // Triggers onClick for the join button, so with one team the user goes
                    // straight to the entry fee or confirmation dialog.
                    tv_join_contest.performClick();
                }
            }

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    @Override
    public
    void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 returns from create, edit or share; only RESULT_OK reloads the teams.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                // 106 returns from add cash; the fee comes back under DATA2 and the confirmation
                // reopens with the current selection.
                openConfirmJoinContest(data.getExtras().getString("DATA2", ""));
            }
        }
    }

    private
    void setResult(String contest_id) {
        // The contest id is returned under DATA with RESULT_OK before the activity finishes with
        // its transition.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", contest_id);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        //Finish Activity
        supportFinishAfterTransition();
    }

    @Override
    public
    int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }
}
