/*
 * Shows a summary of one team, parsed from JSON in the "DATA" extra, and lets the user post it
 * with a message. initializeComponent finds the views, registers click listeners and calls
 * updateData, which parses the team through getCustomerTeam and fills the name, role counts and
 * captain names. Tapping tv_post checks the message and the team, then sends createSharePost. The
 * reply arrives in onWebRequestResponse, and for request id 65 a success opens the post screen
 * with the user's id and name. customerTeamModel is the state shared between showing the team and
 * posting it.
 */
package com.app.ui.main.cricket.myteam.myteams.shareteam;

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

public class ShareTeamActivity extends AppBaseActivity {

    private TextView tv_team_name, tv_captain_name, tv_vicecaptain_name, tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_captain_title, tv_vice_captain_title;
    private TextView tv_post;

    private LinearLayout ll_edit, ll_clone, ll_preview;
    private ImageView iv_edit, iv_clone, iv_preview;

    private EditText et_message;

    /**
     * Set by updateData; stays null when the extra is missing or invalid, which stops any post.
     */
    CustomerTeamModel customerTeamModel;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_share_team;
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

        // These register the activity, but onClick acts only on tv_post, so taps on these panels
        // and icons do nothing here.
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
    public void onClick(View v) {
        if (v.getId() == R.id.tv_post) {
            crateSharePost();
        }
    }

    private void crateSharePost() {
        // Trimmed, so a message of only spaces counts as empty and shows the error.
        String msg = et_message.getText().toString().trim();
        if (msg.isEmpty()) {
            showErrorMsg("Please enter description.");
            return;
        }
        // Nothing is posted when updateData found no team, e.g. the "DATA" extra was absent or
        // invalid.
        if (customerTeamModel == null)
            return;
        CreateSharePostRequestModel requestModel = new CreateSharePostRequestModel();
        // The team id is sent as a string, with a fixed post type of "POST_TEAM".
        requestModel.team_id = String.valueOf(customerTeamModel.getId());
        requestModel.post_type = "POST_TEAM";
        requestModel.description = msg;
        // The progress bar is dismissed first thing in onWebRequestResponse, so it closes on every
        // reply, including 401 and 412.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().createSharePost(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // The base class handles the reply first; replies with code 401 or 412 get no further
        // handling here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 65) {
            handleCustomerTeamsResponse(webRequest);
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // A reply that cannot be parsed ends here with no message to the user.
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {
            showCustomToast(customerTeamsResponseModel.getMessage());
            UserModel userModel = getUserModel();
            Bundle bundle = new Bundle();
            // On success the post screen receives the user id as a string under "DATA" and the
            // full name under "DATA1".
            bundle.putString("DATA", String.valueOf(userModel.getId()));
            bundle.putString("DATA1", userModel.getFullName());
            goToPostActivity(bundle);
        } else {
            // The error is not shown when the activity is already closing.
            if (isFinishing())
                return;
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    private void updateData() {
        customerTeamModel = getCustomerTeam();
        if (customerTeamModel == null) {
            return;
        }
        // A team named "3" shows as "TEAM 3"; the role counts below are plain numbers, without
        // parentheses.
        tv_team_name.setText("TEAM " + customerTeamModel.getName());
        tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
        tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
        tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
        tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
        ((TextView) findViewById(R.id.tv_wk)).setText("WK");
        ((TextView) findViewById(R.id.tv_bat)).setText("BAT");
        ((TextView) findViewById(R.id.tv_all)).setText("AR");
        ((TextView) findViewById(R.id.bowl)).setText("BOWL");

        PlayerModel captain = customerTeamModel.getCaptain();
        // Names are cleared when a role is empty, so no label keeps text left over from the
        // layout.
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

    /**
     * Returns null when there are no extras or "DATA" fails isValidString; otherwise Gson parses
     * the string, and malformed JSON makes Gson throw.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String teamData = getIntent().getExtras().getString("DATA");
            if (isValidString(teamData)) {
                Gson gson = new Gson();
                return gson.fromJson(teamData, CustomerTeamModel.class);
            }
        }
        return null;
    }
}
