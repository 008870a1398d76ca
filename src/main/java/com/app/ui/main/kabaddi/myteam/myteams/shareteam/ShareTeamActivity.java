/*
 * Shows one kabaddi team, passed in as JSON under the "DATA" extra, and lets the user post it with
 * a message. initializeComponent binds views and listeners and then calls updateData, which parses
 * the extra into customerTeamModel. The post action reads that field, so a missing or empty extra
 * leaves it null, and posting then stops after the message check. A successful reply to request 65
 * opens the post screen with the user's id and full name.
 */
package com.app.ui.main.kabaddi.myteam.myteams.shareteam;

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

    CustomerTeamModel customerTeamModel;
    private TextView tv_team_name, tv_captain_name, tv_vicecaptain_name, tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_captain_title, tv_vice_captain_title, tv_post;
    private LinearLayout ll_edit, ll_clone, ll_preview;
    private ImageView iv_edit, iv_clone, iv_preview;
    private EditText et_message;

    /**
     * Parses the extra again on every call and returns a new object each time, or null when there
     * are no extras or the string fails isValidString.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                return new Gson().fromJson(data, CustomerTeamModel.class);
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_captain_name = findViewById(R.id.tv_captain_name);
        tv_captain_name = findViewById(R.id.tv_captain_name);
        tv_vicecaptain_name = findViewById(R.id.tv_vicecaptain_name);
        tv_tot_wk = findViewById(R.id.tv_tot_wk);
        tv_tot_bat = findViewById(R.id.tv_tot_bat);
        tv_tot_ar = findViewById(R.id.tv_tot_ar);
        tv_tot_bow = findViewById(R.id.tv_tot_bow);
        tv_captain_title = findViewById(R.id.tv_captain_title);
        tv_vice_captain_title = findViewById(R.id.tv_vice_captain_title);

        ll_edit = findViewById(R.id.ll_edit);
        ll_clone = findViewById(R.id.ll_clone);
        iv_edit = findViewById(R.id.iv_edit);
        iv_clone = findViewById(R.id.iv_clone);
        ll_preview = findViewById(R.id.ll_preview);
        iv_preview = findViewById(R.id.iv_preview);
        iv_preview = findViewById(R.id.iv_preview);
        tv_post = findViewById(R.id.tv_post);
        et_message = findViewById(R.id.et_message);

        ll_edit.setOnClickListener(this);
        ll_clone.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_clone.setOnClickListener(this);
        ll_preview.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
        tv_post.setOnClickListener(this);

        // Must run after the lookups above, since it writes into these views.
        updateData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_post) {
            crateSharePost();
        }
    }

    /**
     * The message check comes first, so an empty message shows an error even when no team was
     * loaded; a null team then returns with no feedback.
     */
    private void crateSharePost() {
        String description = et_message.getText().toString().trim();
        if (description.isEmpty()) {
            showErrorMsg("Please enter description.");
            return;
        }

        if (customerTeamModel == null)
            return;
        CreateSharePostRequestModel requestModel = new CreateSharePostRequestModel();
        // The team id is sent as text with post type "POST_TEAM".
        requestModel.team_id = String.valueOf(customerTeamModel.getId());
        requestModel.post_type = "POST_TEAM";
        requestModel.description = description;
        // The progress bar shown here is dismissed at the start of onWebRequestResponse.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().createSharePost(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Dismissed before the base class runs, so every reply closes it, including 401 and 412.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        // For 401 and 412, handling ends after the base class has had the reply.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412)
            return;
        switch (request.getWebRequestId()) {
            // create share post request
            case 65: {
                handleCustomerTeamsResponse(request);
                break;
            }
        }
    }

    /**
     * Only the error flag and message of the parsed reply are used; a reply that cannot be parsed
     * ends here silently.
     */
    private void handleCustomerTeamsResponse(WebRequest request) {

        CustomerTeamsResponseModel responseModel = request.getResponsePojo(CustomerTeamsResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            showCustomToast(responseModel.getMessage());
            UserModel userModel = getUserModel();
            Bundle bundle = new Bundle();
            // The post screen gets the user id as text under "DATA" and the full name under
            // "DATA1".
            bundle.putString("DATA", String.valueOf(userModel.getId()));
            bundle.putString("DATA1", userModel.getFullName());
            goToPostActivity(bundle);
        } else {
            // Skips the error dialog when the activity is already closing.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateData() {
        customerTeamModel = getCustomerTeam();
        if (customerTeamModel == null)
            return;

        // A team name of 3 shows as "TEAM 3"; counts below are plain numbers.
        tv_team_name.setText("TEAM " + customerTeamModel.getName());
        tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
        tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
        tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
        tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
        ((TextView) findViewById(R.id.tv_wk)).setText("DEF");
        ((TextView) findViewById(R.id.tv_bat)).setText("ALL");
        ((TextView) findViewById(R.id.tv_all)).setText("RAI");
        // The bowler header and its count are hidden, leaving the three relabelled kabaddi groups.
        updateViewVisibitity(findViewById(R.id.bowl), View.GONE);
        updateViewVisibitity(tv_tot_bow, View.GONE);

        PlayerModel captain = customerTeamModel.getCaptain();

        // Captain and vice-captain names are cleared when the team has none.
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_share_team;
    }
}
