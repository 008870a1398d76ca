/*
 * Shows one team passed in as JSON under the "DATA" extra and lets the user post it with a
 * message. initializeComponent binds the views and listeners, then calls updateData, which parses
 * the extra into customerTeamModel and fills the name, position counts, captain and vice-captain.
 * Tapping tv_post calls crateSharePost, which checks the message and sends the share request. The
 * reply comes back through onWebRequestResponse, which passes request id 65 to
 * handleCustomerTeamsResponse; on success it shows a toast and opens the post screen.
 * customerTeamModel is set only by updateData and read by crateSharePost, so posting needs the
 * earlier parse to have succeeded.
 */
package com.app.ui.main.basketball.myteam.myteams.shareteam;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CustomerTeamModel;
import com.app.model.PlayerModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreateSharePostRequestModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

import java.net.HttpURLConnection;

public class ShareTeamActivity extends AppBaseActivity {
    CustomerTeamModel customerTeamModel;
    private TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_post,tv_team_name;
    private TextView tv_captain_name, tv_captain_title, tv_vice_captain_title, tv_vicecaptain_name;
    private EditText et_message;
    private LinearLayout ll_edit, ll_clone,ll_preview;
    private ImageView iv_edit, iv_clone,iv_preview;

    /**
     * Returns null when there are no extras or isValidString rejects the "DATA" string; otherwise
     * Gson builds the model, and malformed JSON makes Gson throw.
     */
    public CustomerTeamModel getCustomerTeam() {

        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, CustomerTeamModel.class);
            }
        }

        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_captain_name = (TextView) findViewById(R.id.tv_captain_name);
        tv_captain_name = (TextView) findViewById(R.id.tv_captain_name);
        tv_vicecaptain_name = (TextView) findViewById(R.id.tv_vicecaptain_name);
        tv_tot_wk = (TextView) findViewById(R.id.tv_tot_wk);
        tv_tot_bat = (TextView) findViewById(R.id.tv_tot_bat);
        tv_tot_ar = (TextView) findViewById(R.id.tv_tot_ar);
        tv_tot_bow = (TextView) findViewById(R.id.tv_tot_bow);

        tv_captain_title = (TextView) findViewById(R.id.tv_captain_title);
        tv_vice_captain_title = (TextView) findViewById(R.id.tv_vice_captain_title);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        ll_clone = (LinearLayout) findViewById(R.id.ll_clone);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_clone = (ImageView) findViewById(R.id.iv_clone);

        ll_preview = (LinearLayout) findViewById(R.id.ll_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);

        iv_preview = (ImageView) findViewById(R.id.iv_preview);

        tv_post = (TextView) findViewById(R.id.tv_post);
        et_message = (EditText) findViewById(R.id.et_message);

        // Edit, clone and preview get this activity as their listener, but onClick acts only on
        // tv_post, so tapping them does nothing.
        ll_edit.setOnClickListener(this);
        ll_clone.setOnClickListener(this);

        iv_edit.setOnClickListener(this);
        iv_clone.setOnClickListener(this);

        ll_preview.setOnClickListener(this);
        iv_preview.setOnClickListener(this);

        tv_post.setOnClickListener(this);
        // Runs last because it writes into the views found above.
        updateData();
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_share_team;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_post) {
            crateSharePost();
        }
    }

    private void crateSharePost() {
        // Trimming makes a whitespace-only message count as empty and show the error.
        String message = et_message.getText().toString().trim();
        if (message.isEmpty()) {
            showErrorMsg("Please enter description.");
            return;
        }

        // If "DATA" was missing, customerTeamModel is null and nothing is sent.
        if (customerTeamModel == null)
            return;
        CreateSharePostRequestModel requestModel = new CreateSharePostRequestModel();
        // The server request carries the team id as a string, the fixed type "POST_TEAM", and the
        // trimmed message.
        requestModel.team_id = String.valueOf(customerTeamModel.getId());
        requestModel.post_type = "POST_TEAM";
        requestModel.description = message;

        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().createSharePost(requestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed first, so every response hides the progress bar, including the 401 and 412
        // cases below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Unauthorized and precondition-failed replies get nothing beyond what super handles.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {

        } else if (webRequest.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
        } else {
            int webRequestId = webRequest.getWebRequestId();

            // Only id 65 is handled here; responses with any other id are ignored.
            if (webRequestId == 65) {
                handleCustomerTeamsResponse(webRequest);
            }
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // A null parse means no usable body, and the method returns without any message.
        CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            showCustomToast(responseModel.getMessage());
            UserModel userModel = getUserModel();
            Bundle bundle = new Bundle();
            // The post screen receives the user's id as a string under "DATA" and their full name
            // under "DATA1".
            bundle.putString("DATA", String.valueOf(userModel.getId()));
            bundle.putString("DATA1", userModel.getFullName());
            goToPostActivity(bundle);

        } else {
            // Skips the error message when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateData() {

        // Stored in the field so crateSharePost can read the team id later; when it is null the
        // screen keeps its layout defaults.
        customerTeamModel = getCustomerTeam();

        if (customerTeamModel == null) {
            return;
        }
        // A team named 3 shows as "TEAM 3".
        tv_team_name.setText("TEAM "+customerTeamModel.getName());
        // Counts appear as bare numbers, unlike the parenthesised counts on the list cards.
        tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
        tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
        tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
        tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
        ((TextView) findViewById(R.id.tv_wk)).setText("PG");
        ((TextView) findViewById(R.id.tv_bat)).setText("SG");
        ((TextView) findViewById(R.id.tv_all)).setText("SF");
        ((TextView) findViewById(R.id.bowl)).setText("PF");

        PlayerModel captain = customerTeamModel.getCaptain();
        // A missing captain or vice-captain leaves that name empty rather than showing a
        // placeholder.
        if (captain != null) {
            tv_captain_name.setText(captain.getName());
        } else {
            tv_captain_name.setText("");
        }

        PlayerModel vise_captain = customerTeamModel.getVise_captain();
        if (vise_captain != null) {
            tv_vicecaptain_name.setText(vise_captain.getName());

        } else {
            tv_vicecaptain_name.setText("");
        }

    }
}
