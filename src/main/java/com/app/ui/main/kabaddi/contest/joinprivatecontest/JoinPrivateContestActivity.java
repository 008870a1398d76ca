/*
 * Resolves a private contest from a "slug" extra and walks the user toward joining it. On start it
 * fills the match header from the application's selected match and requests the contest detail. A
 * successful reply hands off to the contest detail screen and closes this one, while a failed
 * reply shows a dialog that closes it. A join tap asks for the user's created team count and opens
 * either team choice or team creation. The create team result leads through an optional entry fee
 * dialog and a confirmation dialog to the join request, with a low balance detour through the add
 * cash screen, and all server replies return through onWebRequestResponse keyed by request id.
 */
package com.app.ui.main.kabaddi.contest.joinprivatecontest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.AlreadyCreatedTeamCountResponseModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.JoinPrivateContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.joinprivatecontest.adapter.JoinPrivateContestAdapter;
import com.app.ui.main.kabaddi.dialogs.chooseenteryfree.ChooseEntryFeeDialog;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

/**
 * Acts as the click listener and web request callback for its own views and requests, so every tap
 * and network reply funnels into the overridden methods below.
 */
public class JoinPrivateContestActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;

    TextView tv_team1_name;
    TextView tv_team2_name;
    ImageView iv_team1;
    ImageView iv_team2;
    TextView tv_timer_time;

    TextView tv_contest_size;
    TextView tv_contest_prize_size;
    TextView tv_contest_entry_fee;
    TextView tv_winner_type;
    TextView tv_winner_type_recomd;

    RecyclerView recycler_view;
    JoinPrivateContestAdapter adapter;

    LinearLayout ll_join_contest;

    /**
     * Kept as a field so a successful join reply can dismiss it and the low balance callback can
     * close it before leaving.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * First contest from the detail reply; the team count handler reads its id and fee fields
     * without a null check, so it must be set before that reply is handled.
     */
    ContestModel contestModel;
    /**
     * Prize breakup from the same detail reply, handed to the list adapter.
     */
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_join_private_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is wired up only when the container holds a base fragment; otherwise
        // toolbarFragment stays null.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        tv_contest_size = (TextView) findViewById(R.id.tv_contest_size);
        tv_contest_prize_size = (TextView) findViewById(R.id.tv_contest_prize_size);
        tv_contest_entry_fee = (TextView) findViewById(R.id.tv_contest_entry_fee);
        tv_winner_type = (TextView) findViewById(R.id.tv_winner_type);
        tv_winner_type_recomd = (TextView) findViewById(R.id.tv_winner_type_recomd);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        ll_join_contest = (LinearLayout) findViewById(R.id.ll_join_contest);
        ll_join_contest.setOnClickListener(this);

        // The header is drawn from whatever match is already selected before the detail request
        // goes out, so it stays blank when none is selected.
        setMatchData();

        callGetContestDetail();
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    public MatchModel getMatchModel() {
        // Read fresh on each call rather than cached, because handlePrivateContestDetail may set
        // the selected match after this screen opens.
        return MyApplication.getInstance().getSelectedMatch();
    }

    private String getSlug() {
        // Falls back to an empty slug when the intent has no extras or no slug entry; the detail
        // request is still sent with it.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            return args.getString("slug", "");
        }

        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so timer updates reach this screen only while
        // it is in the foreground.
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    /**
     * Fills the contest figures from contestModel, prefixed with the inherited currency_symbol, or
     * clears them when it is null, then rebuilds the breakup list.
     */
    private void setupContestData() {
        if (contestModel != null) {
            tv_contest_size.setText(String.valueOf(contestModel.getTotal_team()));
            tv_contest_prize_size.setText(currency_symbol + " " + contestModel.getTotalPriceText());
            tv_contest_entry_fee.setText(currency_symbol + " " + contestModel.getEntryFeesText());
        }
        else {
            tv_contest_size.setText("");
            tv_contest_prize_size.setText("");
            tv_contest_entry_fee.setText("");
        }

        setupRecyclerView();
    }

    private void setMatchData() {

        // Each getMatchModel call below reads the application's current selection again.
        if (getMatchModel() != null) {
            tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // getTimerColor yields a color resource id, which is resolved to an actual color here.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
        }
        else {
            tv_team1_name.setText("");
            tv_team2_name.setText("");
            iv_team1.setImageResource(R.mipmap.ic_launcher_round);
            iv_team2.setImageResource(R.mipmap.ic_launcher_round);
            tv_timer_time.setText("");
        }
    }

    private void setupRecyclerView() {
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        // A new adapter is built on every call, so the list always reflects the current
        // contestWinnerBreakUpModel, even when that is null.
        adapter = new JoinPrivateContestAdapter(this, contestWinnerBreakUpModel);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_join_contest: {
                // The user's team count decides the next screen; see
                // handleAlreadyCreatedTeamCount.
                getAlreadyCreatedTeamCount();
            }
            break;

        }
    }

    private void callGetContestDetail() {
        MatchModel match = getMatchModel();
        // With no selected match the id "0" is sent; a successful reply then supplies the match
        // through handlePrivateContestDetail.
        String matchId = (match != null)? match.getMatch_id() : "0";

        // The progress bar is dismissed at the top of onWebRequestResponse for every reply.
        displayProgressBar(false);
        getWebRequestHelper().getMatchPrivateContestDetail(getSlug(), matchId, this);
    }

    private void getAlreadyCreatedTeamCount() {
        displayProgressBar(false);

        // Without a selected match there is no id to query, so no request is sent.
        MatchModel match = getMatchModel();
        if (match == null)
            return;

        getWebRequestHelper().getAlreadyCreatedTeamCount(match.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {

        // The base class sees every reply first; replies with HTTP status 401 or 412 get no
        // further handling here.
        dismissProgressBar();
        super.onWebRequestResponse(response);

        if (response.getResponseCode() == 401 || response.getResponseCode() == 412)
            return;

        // Each request id goes to the handler that parses its own response model; any other id is
        // ignored.
        switch (response.getWebRequestId()) {
            case 60: {
                handlePrivateContestDetail(response);
            }
            break;

            case 59: {
                handleAlreadyCreatedTeamCount(response);
            }
            break;

            case 16: {
                handleCustomerJoinContestResponse(response);
            }
            break;
        }
    }

    /**
     * On success shows the server message, closes the confirmation dialog if it is still up,
     * copies the returned wallet into the stored user and closes this screen; on error it only
     * shows the message.
     */
    private void handleCustomerJoinContestResponse(WebRequest response) {
        CustomerJoinContestResponseModel responseModel = (CustomerJoinContestResponseModel) response.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            if (isFinishing())
                return;

            showCustomToast(responseModel.getMessage());

            // Dismissal errors are swallowed so a dialog in an odd state cannot stop the wallet
            // update and finish below.
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ex) {

            }


            UserModel userModel = getUserModel();

            // The wallet is copied only when the reply carries one and a user is loaded, and
            // updateUserInPrefs persists the change.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }

            finish();
        }
        else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }

    }

    private void handleAlreadyCreatedTeamCount(WebRequest response) {
        AlreadyCreatedTeamCountResponseModel responseModel = (AlreadyCreatedTeamCountResponseModel) response.getResponsePojo(AlreadyCreatedTeamCountResponseModel.class);

        if (responseModel == null)
            return;

        if (!responseModel.isError()) {

            // A count above zero means the user already has teams to pick from; zero or less sends
            // them to build one first.
            if (responseModel.getData() > 0) { // Open Choose My Team Activity

                // Choose team gets the contest id under DATA1, along with the joined teams and the
                // multi team flag.
                Bundle args = new Bundle();
                args.putLong("DATA1", contestModel.getMatch_contest_id());   // contest id
                args.putString("DATA2", contestModel.getJoined_teams());
                args.putBoolean("DATA9", contestModel.isMultiTeamAllowed()); // multi team allowed or not
                // Bet-the-expert contests also pass their suggested fees as JSON and the min, max,
                // multiplier and extra fee values as strings.
                if(contestModel.isBetTheExpert()){
                    args.putString("DATA4",new Gson().toJson(contestModel.getEntry_fees_suggest()));
                    args.putString("DATA5",String.valueOf(contestModel.getEntry_fees()));
                    args.putString("DATA6",String.valueOf(contestModel.getMax_entry_fees()));
                    args.putString("DATA7",String.valueOf(contestModel.getEntry_fee_multiplier()));
                    args.putString("DATA8",String.valueOf(contestModel.getMore_entry_fees()));
                }

                goToChooseTeamActivity(args);
            }
            else { // Open Create Team Activity
                // Create team receives the contest id under DATA2, the same key onActivityResult
                // reads back for request 103.
                Bundle args = new Bundle();
                args.putLong("DATA2", contestModel.getMatch_contest_id());
                // The same fee fields are added for bet-the-expert contests; onActivityResult
                // reads DATA5 and DATA6 from the result to choose between the fee picker and
                // direct confirmation.
                if(contestModel.isBetTheExpert()){
                    args.putString("DATA4",new Gson().toJson(contestModel.getEntry_fees_suggest()));
                    args.putString("DATA5",String.valueOf(contestModel.getEntry_fees()));
                    args.putString("DATA6",String.valueOf(contestModel.getMax_entry_fees()));
                    args.putString("DATA7",String.valueOf(contestModel.getEntry_fee_multiplier()));
                    args.putString("DATA8",String.valueOf(contestModel.getMore_entry_fees()));
                }

                goToCreateTeamActivity(args);
            }
        }
        else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    public void goToCreateTeamActivity(Bundle args) {

        Intent intent = new Intent(this, CreateTeamActivity.class);

        if (args != null) {
            intent.putExtras(args);
        }

        // Checked after building the intent so no team screen is started while this one is
        // closing.
        if (isFinishing())
            return;

        // Request code 103 is handled in onActivityResult to continue toward joining.
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToChooseTeamActivity(Bundle args) {

        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if(args != null) {
            intent.putExtras(args);
        }

        // Under request code 104 a successful result simply finishes this screen.
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 103 returns from create team, 104 from choose team and 106 from add cash;
        // 104 and 105 only finish on success.
        if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle args = data.getExtras();

                    // A missing contest or team id defaults to -1, which makes
                    // openConfirmJoinContest return without a dialog.
                    long contestId = args.getLong("DATA2", -1);
                    long teamId = args.getLong("DATA1", -1);
                    String entryFeesSuggest = args.getString("DATA4","");
                    String minFees = args.getString("DATA5","");
                    String maxFees = args.getString("DATA6","");
                    String multiplier = args.getString("DATA7","");
                    String moreFees = args.getString("DATA8","");

                    // Both fee bounds present leads to the fee picker first; otherwise
                    // confirmation opens directly with minFees, which is empty when absent.
                    if (isValidString(minFees) && isValidString(maxFees)) {
                        openChooseEntryFee(entryFeesSuggest,minFees, maxFees, multiplier,contestId, teamId,moreFees);
                    }
                    else {
                        openConfirmJoinContest(minFees, contestId, teamId);
                    }
                }
            }
        }
        else if (requestCode == 104) {

            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        else if (requestCode == 105) {

            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {

                    Bundle args = data.getExtras();

                    // The add cash result is read with the contest id under DATA, the team under
                    // DATA1 and the fee under DATA2, a different layout from the bundle sent in
                    // lowBalance.
                    long contestId = args.getLong("DATA", -1);
                    long teamId = args.getLong("DATA1", -1);
                    String entryFees = args.getString("DATA2", "");

                    openConfirmJoinContest(entryFees, contestId, teamId);
                }
            }
        }
    }

    /**
     * Passes the fee limits to the picker; the ids are captured by the callback so the chosen fee
     * goes straight into the confirmation dialog.
     */
    private void openChooseEntryFee(String suggestion,String minEntry, String maxEntry, String multiplier, final long contestId, final long teamId,String moreFess) {

        Bundle args = new Bundle();
        args.putString("DATA", suggestion);
        args.putString("DATA1", minEntry);
        args.putString("DATA2", maxEntry);
        args.putString("DATA3", multiplier);
        args.putString("DATA4", moreFess);

        ChooseEntryFeeDialog dialogFragment = ChooseEntryFeeDialog.getInstance(args);
        dialogFragment.setChooseEntryFeeDialogListener(new ChooseEntryFeeDialog.ChooseEntryFeeDialogListener() {
            @Override
            public void onEntryFeeConfirm(String entryFees) {
                openConfirmJoinContest(entryFees, contestId, teamId);
            }
        });
        dialogFragment.show(getFm(), dialogFragment.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(final String entryFees, final long contestId, final long teamId) {

        // -1 is the default used when an id is missing from a result bundle, so nothing is shown
        // in that case.
        if (contestId == -1 || teamId == -1)
            return;

        Bundle args = new Bundle();
        args.putLong("DATA", contestId);
        args.putString("DATA4", entryFees);
        // The team id is passed as a string here while the contest id stays a long.
        args.putString("DATA3", String.valueOf(teamId));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(args);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFees, contestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();

                Bundle args = new Bundle();
                args.putString("DATA", new Gson().toJson(preJoinedModel));
                args.putLong("DATA1", teamId);
                args.putLong("DATA2", contestId);
                args.putString("DATA3", entryFees);

                goToAddCashActivity(args, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void callJoinContest(String entryFees, long contestId, long teamId) {

        // Without a selected match no request is built and nothing happens.
        if (getMatchModel() != null) {
            displayProgressBar(false);

            CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
            // For teamId 42 and contestId 7 the request carries customer_team_id "42" and
            // match_contest_id 7, plus the selected match id.
            requestModel.customer_team_id = String.valueOf(teamId);
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.match_contest_id = contestId;

            // entry_fees is set only for a non-empty fee, so a join without a chosen fee leaves it
            // unset.
            if (isValidString(entryFees)) {
                requestModel.entry_fees = entryFees;
            }

            getWebRequestHelper().customerJoinContest(requestModel, this);
        }
    }

    private void handlePrivateContestDetail(WebRequest response) {
        JoinPrivateContestResponseModel responseModel = (JoinPrivateContestResponseModel) response.getResponsePojo(JoinPrivateContestResponseModel.class);

        if (responseModel == null) {
            return;
        }

        // Success needs a non-error reply with at least one data entry; the first contest of the
        // first entry is used.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {

            // The reply's match becomes the selected match only when none was chosen, as when the
            // request went out with match id "0".
            if (getMatchModel() == null) {
                MyApplication.getInstance().setSelectedMatch(responseModel.getMatch_detail());
            }

            contestModel = responseModel.getData().get(0).getContests().get(0);
            contestWinnerBreakUpModel = responseModel.getWinner_breakup();
            // On success this screen hands over to the contest detail screen, naming itself as the
            // caller, and closes; errors in that step are swallowed.
            try {
                Bundle args = new Bundle();
                args.putLong("DATA1", contestModel.getMatch_contest_id());
                args.putString("DATA2", getClass().getSimpleName());

                goToContestDetailActivity(args);
                finish();
            } catch (Exception ex) {

            }
        }
        else {
            // An error reply or empty data shows the server message in a dialog whose button
            // closes this screen.
            if (isFinishing())
                return;

            showInvalidContestDialog(responseModel.getMessage());
        }
    }

    private void goToContestDetailActivity(Bundle args) {
        Intent intent = new Intent(this, ContestDetailActivity.class);

        if (args != null) {
            intent.putExtras(args);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void showInvalidContestDialog(String message) {
        try {
            Bundle args = new Bundle();
            args.putString("message", message);
            // With an empty negative label only OK is offered; either button still dismisses the
            // dialog and finishes this screen.
            args.putString("pos_btn", "OK");
            args.putString("neg_btn", "");

            ConfirmationDialog cdd = ConfirmationDialog.getInstance(args);
            cdd.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE || which == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            dialog.dismiss();
                            finish();
                        } catch (Exception ex) {

                        }
                    }
                }
            });
            cdd.show(getFm(), cdd.getClass().getSimpleName());
        } catch (Exception ex) {

        }
    }
}
