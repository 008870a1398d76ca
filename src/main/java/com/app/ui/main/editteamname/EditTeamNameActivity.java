/*
 * Lets the user enter a new team name, prefilled with the stored one, and sends it in one request
 * when update is tapped. The answer carries the updated user. The current JWT is copied onto that
 * user, and it then replaces the stored user. On success the screen finishes with RESULT_OK.
 */
package com.app.ui.main.editteamname;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Changes the signed-in user's team name, which can be done once; on success the stored user
 * carries the new name and the caller gets RESULT_OK.
 */
public class EditTeamNameActivity extends AppBaseActivity {

    EditText et_team_name;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_team_name;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // This checks for ToolbarFragment itself, so the cast on the next line cannot fail.
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Team Name");
        }
        et_team_name = findViewById(R.id.et_team_name);
        // With no stored user the field starts empty.
        if (getUserModel() != null) {
            et_team_name.setText(getUserModel().getTeam_name());
        }
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update) {
            // Trimmed first, so a name of only spaces is rejected and surrounding spaces are never
            // sent.
            String teamName = et_team_name.getText().toString().trim();
            if (!isValidString(teamName)) {
                showErrorMsg("Please enter team name.");
                return;
            }
            displayProgressBar(false);
            getWebRequestHelper().updateTeamName(teamName, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Other request ids, and answers with 401 or 412, stop here after the base handling and
        // keep the screen open.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_UPDATE_TEAM_NAME
                || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // The backend answers with the user as it now is.
        VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
        // A null answer keeps the screen open with no message.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        showCustomToast(responseModel.getMessage());
        UserModel userModel = responseModel.getData();
        // If either user is missing, nothing is stored, but the screen still finishes with
        // RESULT_OK.
        if (userModel != null && getUserModel() != null) {
            // The current JWT is copied onto the returned user before saving, so the stored user
            // keeps the token it had, whatever the answer carries.
            userModel.setJwtToken(getUserModel().getJwtToken());
            updateUserInPrefs(userModel);
        }
        setResult(RESULT_OK);
        finish();
    }
}
