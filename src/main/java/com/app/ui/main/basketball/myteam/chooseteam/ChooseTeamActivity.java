/*
 * Lets the user pick one or more of their saved teams for the match held by the application
 * singleton, then join a contest with them or create a private contest. initializeComponent binds
 * the match header and asks the server for the user's teams. The response refills
 * customerTeamModels, a list that the activity and ChooseTeamAdapter share. Row taps and
 * select-all change the adapter's selection. The join button opens the entry-fee chooser or the
 * confirmation dialog, whose proceed callback sends either the private-contest or the join
 * request. A successful join response updates the wallet and finishes with the contest id as the
 * result, and match-timer callbacks keep the countdown current while the screen is resumed.
 */
package com.app.ui.main.basketball.myteam.chooseteam;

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
import com.app.ui.main.basketball.dialogs.chooseenteryfree.ChooseEntryFeeDialog;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.myteam.chooseteam.adapter.ChooseTeamAdapter;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.basketball.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads all of its inputs from intent extras DATA1 to DATA9, and acts as the listener for both web
 * responses and match-timer ticks.
 */
public class ChooseTeamActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Assigned only when the fragment in the toolbar slot is an AppBaseFragment, so it can stay
     * null.
     */
    ToolbarFragment toolbarFragment;

    LinearLayout ll_select_all, ll_live, ll_timer, ll_bottom_layout;
    CheckBox cb_select_all;
    TextView tv_team1_name, tv_team2_name, tv_team1_name_short, tv_team2_name_short, tv_win, tv_heading, tv_timer_time, tv_create_new_team, tv_join_contest;
    RecyclerView recycler_view;
    ProgressBar pb_data;
    ImageView iv_team1, iv_team2;

    ChooseTeamAdapter adapter;
    /**
     * Copied from extra DATA2 during initialization. An empty value gives the first-join wording,
     * and the adapter checks each team id against this value.
     */
    String alreadyJoinedTeams = "";
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced. Click positions from ItemClickSupport index straight into it.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

    /**
     * Reads the singleton on every call instead of caching, so it may return null;
     * initializeComponent leaves the screen when it does.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when the extra is missing. Both openConfirmJoinContest and callJoinContest treat
     * -1 as "no contest" and return without doing anything.
     */
    public long getMatchContestId() {
        Bundle b = this.getIntent().getExtras();
        long l = -1;
        if (b != null) {
            l = b.getLong("DATA1", -1);
        }
        return l;
    }

    /**
     * Returns an empty string when there are no extras or DATA2 is absent.
     */
    public String getAlreadyJoinedTeams() {
        Bundle b = this.getIntent().getExtras();
        String alreadyJoinedTeams = "";
        if (b != null) {
            alreadyJoinedTeams = b.getString("DATA2", "");
        }
        return alreadyJoinedTeams;
    }

    /**
     * Raw JSON string. When non-empty it is forwarded to the confirmation dialog as it is, and
     * callJoinContest switches to the private-contest request.
     */
    public String getPrivateContestRequestModel() {
        Bundle b = this.getIntent().getExtras();
        String contestRequestModel = "";
        if (b != null) {
            contestRequestModel = b.getString("DATA3", "");
        }
        return contestRequestModel;
    }

    /**
     * Returns the raw JSON for the entry-fee dialog. getEntryFeeSuggest parses the same DATA4
     * extra.
     */
    public String getEntryFeeSuggestString() {
        Bundle b = this.getIntent().getExtras();
        String suggests = "";
        if (b != null) {
            suggests = b.getString("DATA4", "");
        }
        return suggests;
    }

    /**
     * Parses DATA4 as a JSON array of strings with Gson, so ["10","20"] becomes a two-element
     * list. It gives an empty list when isValidString rejects the extra, and Gson throws
     * JsonSyntaxException on malformed JSON.
     */
    public List<String> getEntryFeeSuggest() {
        Bundle b = this.getIntent().getExtras();
        String suggests = "";
        if (b != null) {
            suggests = b.getString("DATA4", "");
        }
        List<String> entryFees = new ArrayList<>();

        if (isValidString(suggests)) {
            entryFees = new Gson().fromJson(suggests, new TypeToken<List<String>>() {
            }.getType());
        }
        return entryFees;
    }

    /**
     * The fee chooser opens only when both this value and getMaxEntryFee pass isValidString.
     */
    public String getEntryFee() {
        Bundle b = this.getIntent().getExtras();
        String entryFee = "";
        if (b != null) {
            entryFee = b.getString("DATA5", "");
        }
        return entryFee;
    }

    public String getMaxEntryFee() {
        Bundle b = this.getIntent().getExtras();
        String maxEntryFee = "";
        if (b != null) {
            maxEntryFee = b.getString("DATA6", "");
        }
        return maxEntryFee;
    }

    /**
     * DATA7 and DATA8 are only passed on to the entry-fee dialog and are not interpreted here.
     */
    public String getMultiplier() {
        Bundle b = this.getIntent().getExtras();
        String multiplier = "";
        if (b != null) {
            multiplier = b.getString("DATA7", "");
        }
        return multiplier;
    }

    public String getMoreEntryFree() {
        Bundle b = this.getIntent().getExtras();
        String moreEntryFee = "";
        if (b != null) {
            moreEntryFee = b.getString("DATA8", "");
        }
        return moreEntryFee;
    }

    /**
     * Defaults to false. It controls the select-all row and is also given to the adapter through
     * its isMultiJoinAllowed hook.
     */
    public boolean isMultiJoinAllowed() {
        Bundle b = this.getIntent().getExtras();
        boolean isMulti = false;
        if (b != null) {
            isMulti = b.getBoolean("DATA9", false);
        }
        return isMulti;
    }

    /**
     * Returns null when DATA3 is empty. That null is what sends callJoinContest down the normal
     * join path instead of private-contest creation.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModelData() {
        String contestRequestModel = getPrivateContestRequestModel();

        if (isValidString(contestRequestModel)) {
            return new Gson().fromJson(contestRequestModel, CreatePrivateContestRequestModel.class);
        }

        return null;
    }

    /**
     * Registers in onResume and unregisters in onPause, so onMatchTimeUpdate fires only while the
     * screen is in the foreground. Keep the two calls paired.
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

    /**
     * Order matters here. alreadyJoinedTeams must be read before setHeading and the adapter use
     * it. tv_heading and tv_join_contest must be found before setHeading. The adapter must exist
     * before getCustomerTeams, because the response handler uses it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            alreadyJoinedTeams = getAlreadyJoinedTeams();


            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            ll_select_all = findViewById(R.id.ll_select_all);
            cb_select_all = findViewById(R.id.cb_select_all);
            // When multi-join is off, the select-all row is hidden and both listeners are cleared,
            // so onClick never gets the select-all ids.
            if(isMultiJoinAllowed()) {
                updateViewVisibitity(ll_select_all, View.VISIBLE);
                cb_select_all.setOnClickListener(this);
                ll_select_all.setOnClickListener(this);
            }else {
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

            recycler_view = findViewById(R.id.recycler_view);
            pb_data = findViewById(R.id.pb_data);

            // INVISIBLE keeps the bottom bar's height in the layout, which getLastItemBottomMargin
            // reads. The bar becomes visible only after the teams response succeeds.
            updateViewVisibitity(pb_data, View.GONE);
            updateViewVisibitity(ll_bottom_layout, View.INVISIBLE);
            setHeading();
            setMatchData();
            initializeRecyclerView();
            getCustomerTeams();

            // Clicks on these two views reach this activity's onClick switch.
            tv_create_new_team.setOnClickListener(this);
            tv_join_contest.setOnClickListener(this);
        } else {
            onBackPressed();
        }
    }

    /**
     * Builds the adapter on the shared list and supplies its hooks from activity state, then sends
     * row taps to preview or selection.
     */
    private void initializeRecyclerView() {
        adapter = new ChooseTeamAdapter(this, customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves space under the last row equal to the bottom bar's current height plus
                // 10dp, so the bar does not cover the last row.
                return ll_bottom_layout.getHeight()
                        + DeviceScreenUtil.getInstance().convertDpToPixel(10);
            }

            @Override
            public boolean isTeamAlreadyJoined(long teamId) {
                return isIdInList(alreadyJoinedTeams, teamId);
            }

            @Override
            public boolean isMultiJoinAllowed() {
                return ChooseTeamActivity.this.isMultiJoinAllowed();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return ChooseTeamActivity.this.getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // The clicked view's id picks the action: ll_preview opens the team preview, and any other
        // part of the row changes the selection. Any exception, such as an index outside the list,
        // is caught and the tap does nothing.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    final CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                    if (v.getId() == R.id.ll_preview) {
                        openTeamPreviewDialog(customerTeamModel);
                    } else {
                        // Selection is skipped for teams already joined. After any change, the
                        // select-all box mirrors the adapter, and the join button is activated
                        // only while at least one team is selected.
                        if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                            adapter.setSelectedTeam(position);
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

    /**
     * Runs once at start and again on every timer tick, so the expiry check and dialog call repeat
     * on each tick once the match time has expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    /**
     * Trims before the check, so "" or "   " gives the join wording and any other value gives the
     * rejoin wording.
     */
    private void setHeading() {
        if (alreadyJoinedTeams.trim().isEmpty()) {
            tv_heading.setText("Choose team to join this Contest with");
            tv_join_contest.setText("Join Contest");
        } else {
            tv_heading.setText("Choose team to rejoin this Contest with");
            tv_join_contest.setText("Rejoin");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_select_all:
            case R.id.ll_select_all:
                // The adapter state decides the toggle, not the checkbox. The checkbox is set
                // afterwards because a tap on it has already flipped it by itself.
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
            // An empty selection shows an error. If both the entry fee and max fee extras are
            // valid, the fee chooser opens; otherwise the confirmation opens with an empty fee
            // string.
            case R.id.tv_join_contest:

                List<CustomerTeamModel> selectedTeams = adapter.getSelectedTeams();
                if (selectedTeams == null || selectedTeams.size() == 0) {
                    showErrorMsg("Please select Team");
                } else {
                    String entryFees = getEntryFee();
                    String maxEntryFees = getMaxEntryFee();

                    if (isValidString(entryFees) && isValidString(maxEntryFees)) {
                        openChooseEntryFee();
                    } else {
                        openConfirmJoinContest("");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade animation used when this screen opens other screens.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Maps this activity's extras DATA4 to DATA8 onto the dialog's keys DATA to DATA4. The fee the
     * user confirms is then passed on to the confirmation dialog.
     */
    private void openChooseEntryFee() {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", getEntryFeeSuggestString());
        bundle.putString("DATA1", getEntryFee());
        bundle.putString("DATA2", getMaxEntryFee());
        bundle.putString("DATA3", getMultiplier());
        bundle.putString("DATA4", getMoreEntryFree());

        final ChooseEntryFeeDialog dialog = ChooseEntryFeeDialog.getInstance(bundle);
        dialog.setChooseEntryFeeDialogListener(new ChooseEntryFeeDialog.ChooseEntryFeeDialogListener() {
            @Override
            public void onEntryFeeConfirm(String entryFees) {
                openConfirmJoinContest(entryFees);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(final String entryFees) {
        final List<CustomerTeamModel> selectedTeams = adapter.getSelectedTeams();

        // Joins the selected ids with commas: ids 5, 9 and 12 give "5,9,12". The ids are built
        // before the contest-id check, so with id -1 no dialog appears.
        String team_ids = "";
        for (CustomerTeamModel customerTeamModel : selectedTeams) {
            if (team_ids.equals("")) {
                team_ids = String.valueOf(customerTeamModel.getId());
            } else {
                team_ids = team_ids + "," + String.valueOf(customerTeamModel.getId());
            }
        }

        if (getMatchContestId() == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", getMatchContestId());
        bundle.putString("DATA2", getPrivateContestRequestModel());
        bundle.putString("DATA3", team_ids);
        bundle.putString("DATA4", entryFees);
        // Kept in a field so that the lowBalance callback and the join response handler can
        // dismiss this dialog later.
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFees);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                try {
                    confirmationJoinContestDialog.dismiss();
                } catch (Exception ex) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putString("DATA3", entryFees);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }
    /**
     * Holds the most recent confirmation dialog; it stays null until openConfirmJoinContest has
     * run once.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * The preview dialog's edit action opens team creation with the team id in DATA1 and its JSON
     * in DATA. Its share action opens the share screen with the JSON.
     */
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        final TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerTeamModel);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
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

            @Override
            public void needGoToProfile(String profileName) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Does not start anything once the activity is finishing. Request code 103 makes an RESULT_OK
     * result reload the team list.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shares request code 103 with team creation, so an OK result from the share screen also
     * reloads the list.
     */
    public void goToShareTeamActivity(Bundle bundle) {
        Intent shareTeamIntent = new Intent(this, ShareTeamActivity.class);
        if (bundle != null) {
            shareTeamIntent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(shareTeamIntent, 103);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the inline spinner, which onWebRequestResponse hides on any reply. Does nothing when
     * there is no match.
     */
    private void getCustomerTeams() {
        if (getMatchModel() != null) {
            updateViewVisibitity(pb_data, View.VISIBLE);
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), ChooseTeamActivity.this);
        }
    }

    /**
     * Builds the ids again from the adapter's current selection instead of reusing those shown in
     * the dialog, and returns if nothing is selected.
     */
    private void callJoinContest(String entryFees) {
        if (getMatchModel() != null) {

            String team_ids = "";
            for (CustomerTeamModel customerTeamModel : adapter.getSelectedTeams()) {
                if (team_ids.equals("")) {
                    team_ids = String.valueOf(customerTeamModel.getId());
                } else {
                    team_ids = team_ids + "," + String.valueOf(customerTeamModel.getId());
                }
            }

            if(!isValidString(team_ids)){
                return;
            }

            // Private path: the request parsed from DATA3 gets pre_join "N" and the team ids;
            // entryFees is not used on this path. Otherwise a join request is built, and it needs
            // a contest id other than -1.
            CreatePrivateContestRequestModel createPrivateContestRequestModel = getPrivateContestRequestModelData();
            if( createPrivateContestRequestModel != null){
                createPrivateContestRequestModel.pre_join = "N";
                createPrivateContestRequestModel.team_id = team_ids;

                // The blocking progress shown here is dismissed in onWebRequestResponse for
                // request ids 16 and 58.
                displayProgressBar(false);
                getWebRequestHelper().createPrivateContest(createPrivateContestRequestModel,
                        this);
            }else {
                long match_contest_id = getMatchContestId();
                if (match_contest_id == -1) {
                    return;
                }

                displayProgressBar(false);
                final CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
                customerJoinContestRequestModel.customer_team_id = team_ids;
                customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
                customerJoinContestRequestModel.match_contest_id = match_contest_id;
                // entry_fees is sent only when a fee was chosen, so an empty string from the
                // no-chooser path leaves the field unset.
                if (isValidString(entryFees)) {
                    customerJoinContestRequestModel.entry_fees = entryFees;
                }

                getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel,
                        this);
            }
        }
    }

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

        // Responses with code 401 or 412 stop after the base class has handled them, so no handler
        // below runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // 13: customer teams; 16 and 58: contest join / private contest creation
        switch (webRequest.getWebRequestId()) {
            case 13:
                handleCustomerTeamsResponse(webRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case 58:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    /**
     * Does nothing when the body cannot be parsed. The isFinishing checks skip all UI work once
     * the screen is closing.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinResponseModel == null) {
            return;
        }

        if (!customerJoinResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(customerJoinResponseModel.getMessage());

            // The dialog is dismissed only when it is still showing, and errors from dismissing
            // are ignored.
            try{
                if(confirmationJoinContestDialog !=null &&
                confirmationJoinContestDialog.getDialog() !=null &&
                        confirmationJoinContestDialog.getDialog().isShowing()){
                    confirmationJoinContestDialog.dismiss();
                }
            }catch (Exception ex){}

            // The wallet is updated and saved only when the response carries one and a user is
            // loaded. This runs before the screen finishes.
            UserModel userModel = getUserModel();
            if (customerJoinResponseModel.getData() != null
                    && customerJoinResponseModel.getData().getWallet() != null
            && userModel!= null){
                userModel.setWallet(customerJoinResponseModel.getData().getWallet());
                updateUserInPrefs();
            }

            // Finishes with the contest id that the server returned, not the id from the intent.
            setResult(customerJoinResponseModel.getMatch_contest_id());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerJoinResponseModel.getMessage());
        }
    }

    /**
     * The list is cleared even when the data is null or empty, which leaves an empty list.
     */
    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);

        if (customerTeamsResponseModel == null) {
            return;
        }

        if (!customerTeamsResponseModel.isError()) {
            List<CustomerTeamModel> dataModels = customerTeamsResponseModel.getData();

            customerTeamModels.clear();
            if (dataModels != null && dataModels.size() > 0) {
                customerTeamModels.addAll(dataModels);
            }

            // This check comes after the shared list has changed, so a finishing screen still
            // holds the new data but does not update its views.
            if (isFinishing()) {
                return;
            }

            updateViewVisibitity(ll_bottom_layout, View.VISIBLE);
            // The label shows the next team number: with 2 teams it reads "Create Team 3". The
            // button is hidden once the count reaches the match limit, for example 6 teams with a
            // limit of 6.
            tv_create_new_team.setText("Create Team " + String.valueOf(customerTeamModels.size() + 1));


            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }

            adapter.notifyDataSetChanged();

            // With exactly one team that has not been joined yet, it is selected and the join
            // button is clicked in code. The user goes straight to the fee chooser or the
            // confirmation.
            if(customerTeamModels.size() == 1){
                CustomerTeamModel customerTeamModel = customerTeamModels.get(0);
                if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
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
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    /**
     * Each tick from the application refreshes the countdown text and repeats the expiry check.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Code 103 reloads the teams after a create or share that returned RESULT_OK. Code 106 reopens
     * the confirmation with the fee that add-cash returns under DATA2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103: team created or shared, 106: cash added
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                getCustomerTeams();
            }
        }else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                String entryFees = data.getExtras().getString("DATA2", "");
                openConfirmJoinContest(entryFees);
            }
        }
    }

    /**
     * Puts the contest id under DATA with RESULT_OK for the caller, then finishes with any
     * shared-element transition.
     */
    private void setResult(String contestId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", contestId);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    /**
     * Returned to the base activity as the layout to inflate; the ids used in initializeComponent
     * must exist in it.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }
}
