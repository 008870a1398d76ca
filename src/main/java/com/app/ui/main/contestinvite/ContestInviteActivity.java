/*
 * Takes a contest code typed by the user and routes it by the current game. For kabaddi the code
 * goes straight to that sport's private-contest screen as "slug". For other sports the backend
 * looks the contest up under the selected match, and the reply picks which contest detail screen
 * opens. Only one web request id is handled here. A match taken from the reply fills the app-wide
 * selection only when none was set.
 */
package com.app.ui.main.contestinvite;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.JoinPrivateContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contest.joinprivatecontest.JoinPrivateContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Joining a private contest by the code that its maker shared: the contest opens in the current
 * sport's contest detail, from which a team joins it. Kabaddi's own screen looks the code up.
 */
public class ContestInviteActivity extends AppBaseActivity {

    /**
     * Read fresh on each tap of the join button.
     */
    EditText et_contest_code;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_invite;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is an embedded fragment; if it is missing or of another type the screen
        // still works, just without the title.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Enter Contest Code");
        }
        et_contest_code = findViewById(R.id.et_contest_code);
        findViewById(R.id.tv_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join) {
            // Trimmed before the check, so surrounding spaces never reach either the kabaddi
            // screen or the request.
            String code = et_contest_code.getText().toString().trim();
            if (!isValidString(code)) {
                showErrorMsg("Please enter contest code.");
                return;
            }
            // Kabaddi returns here with no request, so no progress bar is shown and
            // onWebRequestResponse is not reached for it.
            if (MyApplication.getInstance().getCurrentGame().isKabaddi()) {
                startActivity(new Intent(this, JoinPrivateContestActivity.class).putExtra("slug", code));
                return;
            }
            // With no selected match the request carries "0" as the match id.
            MatchModel match = MyApplication.getInstance().getSelectedMatch();
            displayProgressBar(false);
            getWebRequestHelper().getMatchPrivateContestDetail(code, match == null ? "0" : match.getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the request id check, so the spinner closes for any response that
        // reaches this screen.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses to other requests, and those with code 401 or 412, stop here after the base
        // class has handled them above.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_GET_MATCH_PRIVATE_CONTEST_DETAIL
                || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        JoinPrivateContestResponseModel responseModel = webRequest.getResponsePojo(JoinPrivateContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // An error flag, a missing list or an empty list all show the server's message and keep
        // the screen open for another code.
        if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // An already selected match is kept as it is, even if the reply carries another.
        if (MyApplication.getInstance().getSelectedMatch() == null) {
            MyApplication.getInstance().setSelectedMatch(responseModel.getMatch_detail());
        }
        GameModel game = MyApplication.getInstance().getCurrentGame();
        // Any game that is neither soccer nor cricket opens the basketball detail.
        Intent intent = new Intent(this, game.isSoccer() ? com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class
                : game.isCricket() ? com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class
                : com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class);
        // Only the first contest of the first entry is opened, by its match contest id under
        // "DATA1".
        intent.putExtra("DATA1", responseModel.getData().get(0).getContests().get(0).getMatch_contest_id());
        startActivity(intent);
        // Finished so that going back from the detail skips this screen.
        finish();
    }
}
