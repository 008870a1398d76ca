/*
 * Collects a private contest's name, prize pool, size and multi-entry switch for the selected
 * match. Each edit to the pool or size restarts a shared one-second wait. When it ends, a runnable
 * snapshots both fields and asks the backend for the entry fee per team (request 56). Request 55
 * loads the size and pool limits once. The breakup button stays unclickable until a fee response
 * that matches the current fields arrives. A tap then sends all values to
 * CreatePrivateContestActivity under request code 109, and an OK result opens the share dialog.
 * While the screen is resumed, match timer ticks redraw the teams and the countdown.
 */
package com.app.ui.main.basketball.contest.fragments.createprivatecontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.PrivateContestFreeResponseModel;
import com.app.model.webresponsemodel.PrivateContestSettingResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.basketball.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.medy.retrofitwrapper.WebRequest;

/**
 * First step of a private contest: its name, prize pool and size, for which the backend works out
 * the entry fee per team; then the winner breakup is chosen on the next screen, and the contest
 * that it creates is shared.
 */
public class CreateContestActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_timer_time;
    ImageView iv_team1, iv_team2;
    TextView tv_team1_name, tv_team2_name;
    ProgressBar pb_playing;
    private EditText et_contest_name, et_total_winning_amount, et_contest_size;
    private Switch switch_btn;
    private TextView tv_choose_wining_breakup, tv_min_contest, tv_per_team_amount, tv_max_pool_amount;
    /**
     * Pool and size as last sent for a fee; fee responses are checked against these.
     */
    private String total_winning_amount = "";
    private String total_contest_size = "";
    /**
     * Non-empty only after a fee response accepted for the current fields; emptied on every new
     * fee attempt.
     */
    private String entry_fee = "";
    // The number of fee requests still awaiting a response.
    private int pending_fee_requests = 0;

    public MatchModel getMatchModel() {
        // Read from the application on each call, so it may differ between calls and may be null.
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_create_private_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment1 = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment1 instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment1;
            // Called here so the toolbar's views are found before setToolbarView uses the back
            // icon.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_team1_name = findViewById(com.R.id.tv_team1_name);
        tv_team2_name = findViewById(com.R.id.tv_team2_name);
        iv_team1 = findViewById(com.R.id.iv_team1);
        iv_team2 = findViewById(com.R.id.iv_team2);
        tv_timer_time = findViewById(com.R.id.tv_timer_time);
        et_contest_name = findViewById(com.R.id.et_contest_name);
        et_total_winning_amount = findViewById(com.R.id.et_total_winning_amount);
        et_contest_size = findViewById(com.R.id.et_contest_size);
        tv_choose_wining_breakup = findViewById(com.R.id.tv_choose_wining_breakup);
        // Setting a click listener makes the view clickable, which is why clickability is turned
        // off again at the end of this method.
        tv_choose_wining_breakup.setOnClickListener(this);
        switch_btn = findViewById(com.R.id.switch_btn);
        tv_min_contest = findViewById(com.R.id.tv_min_contest);
        tv_per_team_amount = findViewById(com.R.id.tv_per_team_amount);
        pb_playing = findViewById(com.R.id.pb_playing);
        tv_max_pool_amount = findViewById(com.R.id.tv_max_pool_amount);
        getPrivateContestSettings();
        et_total_winning_amount.addTextChangedListener(winning_amount);
        et_contest_size.addTextChangedListener(contest_size);
        updateViewVisibitity(pb_playing, View.GONE);
        tv_choose_wining_breakup.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so timer ticks redraw the match only while
        // the screen is in front.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.R.id.tv_choose_wining_breakup) {
            CallCreateContest();
        }
    }

    private void setMatchData() {
        if (getMatchModel() == null)
            return;

        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
        loadImage(this, iv_team1,
                null, getMatchModel().getTeam1().getImage(),
                com.R.mipmap.ic_launcher_round);

        loadImage(this, iv_team2,
                null, getMatchModel().getTeam2().getImage(),
                com.R.mipmap.ic_launcher_round);
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        // getTimerColor gives a color resource id, which is resolved here to a color.
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
    }

    private void getPrivateContestSettings() {
        getWebRequestHelper().getPrivateContestSettings(this);
    }

    private void CallCreateContest() {

        String contest_name = et_contest_name.getText().toString().trim();
        total_winning_amount = et_total_winning_amount.getText().toString().trim();
        total_contest_size = et_contest_size.getText().toString().trim();
        boolean isMultipleContest = switch_btn.isChecked();

        // The pool, the size and an accepted fee are all required; without them the tap does
        // nothing and shows no message.
        if (!isValidString(total_winning_amount))
            return;
        if (!isValidString(total_contest_size))
            return;
        if (!isValidString(entry_fee))
            return;

        // These keys and values are the extras CreatePrivateContestActivity receives.
        Bundle bundle = new Bundle();
        bundle.putString("contest_size", total_contest_size);
        bundle.putString("prize_pool", total_winning_amount);
        bundle.putString("enter_amount", entry_fee);
        bundle.putString("contest_name", contest_name);
        bundle.putBoolean("multiple_contest", isMultipleContest);

        goToCreatePrivateContestActivity(bundle);
    }

    private void getPrivateContestEntryFee() {
        // The old fee is cleared before any check, so a fee for earlier inputs is never carried to
        // the next screen.
        tv_per_team_amount.setText("");
        entry_fee = "";
        tv_choose_wining_breakup.setClickable(false);

        if (total_contest_size.isEmpty()) {
            return;
        }

        if (total_winning_amount.isEmpty()) {
            return;
        }
        // a contest needs at least two participants
        if (total_contest_size.equalsIgnoreCase("0")) {
            return;
        }
        if (total_contest_size.equalsIgnoreCase("1")) {
            return;
        }
        // Shown here, and hidden when a fee response arrives, whether or not that response is
        // used.
        updateViewVisibitity(pb_playing, View.VISIBLE);
        // Counted before sending; every fee response, including 401 and 412, gives one back in
        // onWebRequestResponse.
        pending_fee_requests++;
        getWebRequestHelper().getPrivateContestEntryFee(total_contest_size, total_winning_amount, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        // The count drops before the 401/412 exit, so those responses still release their slot;
        // the greater-than-zero check keeps it from going negative.
        if (request.getWebRequestId() == 56 && pending_fee_requests > 0) {
            pending_fee_requests--;
        }
        // After the base class has seen them, 401 and 412 responses get no handling on this
        // screen.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        switch (request.getWebRequestId()) {

            case 55:
                handleContestSettingResponse(request);
                break;

            case 56:
                handleContestEnertFreeResponse(request);
                break;
        }
    }

    private void handleContestSettingResponse(WebRequest request) {
        PrivateContestSettingResponseModel objRes = request.getResponsePojo(PrivateContestSettingResponseModel.class);
        if (objRes == null) {
            return;
        }

        if (!objRes.isError()) {
            // The minimum of 2 is fixed text; only the maximum size and the maximum pool come from
            // the settings.
            tv_min_contest.setText("Min 2 - Max " + objRes.getData().getPRIVATE_CONTEST_MAX_CONTEST_SIZE());
            tv_max_pool_amount.setText("Max " + objRes.getData().getPRIVATE_CONTEST_MAX_PRIZE_POOL());

        } else {
            // No error message is shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(objRes.getMessage());
            return;
        }
    }

    private void handleContestEnertFreeResponse(WebRequest request) {
        PrivateContestFreeResponseModel objRes = request.getResponsePojo(PrivateContestFreeResponseModel.class);
        // Hidden even for a stale response, so with two requests in flight the bar goes away when
        // the first one returns.
        updateViewVisibitity(pb_playing, View.GONE);
        if (objRes == null) {
            return;
        }
        // A response is ignored while a newer request is pending or once the fields have changed.
        if (pending_fee_requests > 0
                || !total_winning_amount.equals(et_total_winning_amount.getText().toString())
                || !total_contest_size.equals(et_contest_size.getText().toString())) {
            return;
        }
        // Reaching here means the check above passed. For example, pool 500 goes out as request A,
        // then the user types 600 and request B goes out, so the count is 2. A returns, the count
        // drops to 1, and A is ignored. B returns, the count drops to 0, the field still reads
        // 600, and B's fee is accepted.
        if (!objRes.isError()) {
            tv_choose_wining_breakup.setClickable(true);
            entry_fee = objRes.getData().getEntry_fees();
            tv_per_team_amount.setText(entry_fee);

        } else {
            if (isFinishing()) {
                return;
            }
            // An error for the current inputs clears the fee, so the button stays off.
            tv_choose_wining_breakup.setClickable(false);
            entry_fee = "";
            tv_per_team_amount.setText("");
            showErrorMsg(objRes.getMessage());
            return;
        }

    }


    private TextWatcher winning_amount = new TextWatcher() {
        public void afterTextChanged(Editable s) {}

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            tv_choose_wining_breakup.setClickable(false);
            // Each keystroke cancels the waiting run and starts a new 1000 ms wait, so only a
            // one-second pause sends a request. Both watchers share this runnable, so edits in
            // either field reset the same wait.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Created along with the activity on the main thread, so the runnable runs there and can touch
     * views.
     */
    private Handler handler = new Handler();
    // fetches the entry fee once typing has paused
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Takes both fields untrimmed, and the stale check later compares against the same
                // untrimmed text.
                total_winning_amount = et_total_winning_amount.getText().toString();
                total_contest_size = et_contest_size.getText().toString();
                getPrivateContestEntryFee();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextWatcher contest_size = new TextWatcher() {
        public void afterTextChanged(Editable s) {}

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            tv_choose_wining_breakup.setClickable(false);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    };

    private void goToCreatePrivateContestActivity(Bundle bundle) {
        Intent intent = new Intent(CreateContestActivity.this, CreatePrivateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 109 is matched in onActivityResult to open the share dialog.
        startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 109) {
            // The extras returned with the OK result go to SharePrivateContestDialog.getInstance.
            goToSharePrivateContestDialog(data.getExtras());
        }
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        // The dialog is built first, but it is shown only while the activity is not finishing.
        if (isFinishing())
            return;
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick redraws the team names, the images, and the countdown text and color.
        setMatchData();
    }
}
