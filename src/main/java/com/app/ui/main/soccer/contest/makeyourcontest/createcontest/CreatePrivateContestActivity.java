/*
 * Shows the private contest's name, prize pool, size and entry fee taken from the launching
 * intent, then asks the backend for winner breakups for that size and prize pool. The response
 * fills breakups and preselects the first one, and the winners label opens a dialog for picking
 * another. The create button packs the intent values, the match id and the chosen breakup's
 * contest_json into a request model. It sends that model as JSON to ChooseTeamActivity under
 * request code 110, and an OK result from there is passed back unchanged before this screen
 * finishes.
 */
package com.app.ui.main.soccer.contest.makeyourcontest.createcontest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webresponsemodel.PrivateContestWinningBreakupResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectWinnersDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.basketball.contest.makeyourcontest.createcontest.adapter.CreateContestActivityAdapter;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * Second step of a private contest: the winner breakups that the backend offers for its size and
 * prize pool, one to choose; then the user's team joins it, which creates it, and the new
 * contest's id goes back to the first step as "DATA".
 */
public class CreatePrivateContestActivity extends AppBaseActivity {

    TextView tv_contest_name, tv_prize_pool, tv_contest_size, tv_entry_fee, tv_winners;
    RecyclerView recycler_view;
    /**
     * Null until the breakup request succeeds with a non-empty list; the winners click returns
     * early until then.
     */
    List<PrivateContestWinningBreakupResponseModel.WinnerBreakUpData> breakups;
    /**
     * Null until the first successful response, so the create button does nothing before a breakup
     * is shown.
     */
    PrivateContestWinningBreakupResponseModel.WinnerBreakUpData selectedBreakup;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * A missing bundle or key yields "", so the labels and request fields never receive null from
     * here.
     */
    private String getExtra(String key) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? "" : bundle.getString(key, "");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_private_contest_breakup;
    }

    /**
     * The views are looked up before the request is sent because the response path calls
     * selectBreakup, which writes to tv_winners and recycler_view.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Winner Breakup");
        }
        tv_contest_name = findViewById(R.id.tv_contest_name);
        tv_prize_pool = findViewById(R.id.tv_prize_pool);
        tv_contest_size = findViewById(R.id.tv_contest_size);
        tv_entry_fee = findViewById(R.id.tv_entry_fee);
        tv_winners = findViewById(R.id.tv_winners);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        tv_contest_name.setText(getExtra(WebRequestConstants.CONTEST_NAME));
        tv_prize_pool.setText(currency_symbol + getExtra(WebRequestConstants.PRIZE_POOL));
        tv_contest_size.setText(getExtra(WebRequestConstants.CONTEST_SIZE));
        tv_entry_fee.setText(currency_symbol + getExtra(WebRequestConstants.ENTER_AMOUNT));
        tv_winners.setOnClickListener(this);
        findViewById(R.id.tv_create_contest).setOnClickListener(this);
        displayProgressBar(false);
        // Sent last, with the same size and prize pool strings shown above; the reply arrives in
        // onWebRequestResponse.
        getWebRequestHelper().getPrivateContestWinningBreakup(getExtra(WebRequestConstants.CONTEST_SIZE),
                getExtra(WebRequestConstants.PRIZE_POOL), this);
    }

    /**
     * Records the choice and rebuilds the list adapter for it. The label uses the breakup's
     * size(), so a breakup with 3 entries shows "3 Winners".
     */
    private void selectBreakup(PrivateContestWinningBreakupResponseModel.WinnerBreakUpData breakup) {
        selectedBreakup = breakup;
        tv_winners.setText(breakup.size() + " Winners");
        recycler_view.setAdapter(new CreateContestActivityAdapter(this, breakup));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_winners) {
            if (breakups == null || breakups.isEmpty()) {
                return;
            }
            SelectWinnersDialog dialog = new SelectWinnersDialog();
            dialog.setDataList(breakups);
            // The dialog's position indexes the same breakups list handed to it, so
            // breakups.get(position) is the row the user tapped.
            dialog.setOnItemSelectedListeners(position -> {
                dialog.dismiss();
                selectBreakup(breakups.get(position));
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        } else if (v.getId() == R.id.tv_create_contest) {
            // A tap is ignored until a breakup is selected and MyApplication holds a selected
            // match.
            if (selectedBreakup == null || getMatchModel() == null) {
                return;
            }
            CreatePrivateContestRequestModel requestModel = new CreatePrivateContestRequestModel();
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.contest_name = getExtra(WebRequestConstants.CONTEST_NAME);
            requestModel.contest_size = getExtra(WebRequestConstants.CONTEST_SIZE);
            requestModel.prize_pool = getExtra(WebRequestConstants.PRIZE_POOL);
            requestModel.entry_fees = getExtra(WebRequestConstants.ENTER_AMOUNT);
            // The boolean extra defaults to false, so a caller that leaves it out sends "N".
            requestModel.is_multiple = getIntent().getBooleanExtra(WebRequestConstants.MULTIPLE_CONTEST, false) ? "Y" : "N";
            requestModel.contest_json = selectedBreakup.getContest_json();
            Intent intent = new Intent(this, ChooseTeamActivity.class);
            // No contest exists yet: 0 (not -1) lets the team choice go on to the confirmation.
            intent.putExtra("DATA1", 0L);
            // The whole request model travels as a single Gson JSON string rather than as separate
            // extras.
            intent.putExtra("DATA3", new Gson().toJson(requestModel));
            intent.putExtra("DATA9", requestModel.is_multiple.equals("Y"));
            // The code 110 must match the check in onActivityResult, or the result is never
            // forwarded.
            startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response, including ones the checks below then ignore.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // The base class handles the response first; after that, only the breakup request is used
        // here, and 401 or 412 codes stop further handling.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP
                || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        PrivateContestWinningBreakupResponseModel responseModel =
                webRequest.getResponsePojo(PrivateContestWinningBreakupResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // On an error flag, null data or an empty list, the server message is shown and any
        // earlier breakups stay as they were.
        if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        breakups = responseModel.getData();
        // The first breakup is preselected so the user can create the contest without opening the
        // dialog.
        selectBreakup(breakups.get(0));
    }

    /**
     * The contest is made once a team has joined it: its id goes back to the first step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this screen open so another breakup can be
        // chosen.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
