/*
 * Lets the user share one saved team as a post. The team arrives as JSON in the "DATA" intent
 * extra. The screen shows the team's name, position counts under soccer labels, captain and
 * vice-captain, and posting sends a share request with the typed description. initializeComponent
 * binds views and listeners, then calls updateData, which sets the customerTeamModel field that
 * crateSharePost reads later. A response with request id 65 shows its message. On success it then
 * opens the post screen with the user's id and full name.
 */
package com.app.ui.main.soccer.myteam.myteams.shareteam;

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

    private TextView tv_team_name;
    private TextView tv_captain_name, tv_captain_title;
    private TextView tv_vicecaptain_name, tv_vice_captain_title;
    private TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;
    private LinearLayout ll_edit, ll_clone;
    private ImageView iv_edit, iv_clone;
    private LinearLayout ll_preview;
    private ImageView iv_preview;
    private TextView tv_post;
    private EditText et_message;

    /**
     * Set by updateData. It stays null when the intent carries no team, and crateSharePost checks
     * for that.
     */
    CustomerTeamModel customerTeamModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_share_team;
    }

    /**
     * Returns null when there are no extras or the "DATA" string is not valid. Gson throws a
     * JsonSyntaxException on malformed JSON rather than returning null.
     */
    public CustomerTeamModel getCustomerTeam() {
        CustomerTeamModel customerTeamModel = null;
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String dataString = bundle.getString("DATA");
            if (isValidString(dataString)) {
                Gson gson = new Gson();
                customerTeamModel = gson.fromJson(dataString, CustomerTeamModel.class);
            }
        }
        return customerTeamModel;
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
        tv_captain_title = findViewById(R.id.tv_captain_title);
        tv_vice_captain_title = findViewById(R.id.tv_vice_captain_title);

        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        ll_clone = (LinearLayout) findViewById(R.id.ll_clone);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_clone = (ImageView) findViewById(R.id.iv_clone);
        ll_preview = (LinearLayout) findViewById(R.id.ll_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        tv_post = (TextView) findViewById(R.id.tv_post);
        et_message = findViewById(R.id.et_message);

        ll_edit.setOnClickListener(this);
        ll_clone.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_clone.setOnClickListener(this);
        ll_preview.setOnClickListener(this);
        iv_preview.setOnClickListener(this);

        tv_post.setOnClickListener(this);

        // Must run after the views are found, because it writes to them.
        updateData();
    }

    @Override
    public void onClick(View view) {
        // Only the post button acts. Taps on the other registered views do nothing here.
        if (view.getId() == R.id.tv_post) {
            crateSharePost();
        }
    }

    private void crateSharePost() {

        // The text is trimmed, so a description of only spaces counts as empty.
        String message = et_message.getText().toString().trim();
        if (message.isEmpty()) {
            showErrorMsg("Please enter description.");
            return;
        }
        // Nothing is posted when updateData found no team.
        if (customerTeamModel == null) {
            return;
        }
        CreateSharePostRequestModel createSharePostRequestModel = new CreateSharePostRequestModel();
        // The team id is sent as a string, with the fixed post type "POST_TEAM".
        createSharePostRequestModel.team_id = String.valueOf(customerTeamModel.getId());
        createSharePostRequestModel.post_type = "POST_TEAM";
        createSharePostRequestModel.description = message;

        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().createSharePost(createSharePostRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing first closes the progress bar for every response, including the 401 and 412
        // cases that return early.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        int webRequestId = webRequest.getWebRequestId();
        // For 401 and 412 the base class has already seen the response, so handling stops here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // 65: create share post request
        if (webRequestId == 65) {
            handleCustomerTeamsResponse(webRequest);
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // Only isError and getMessage of the parsed response are used. A null parse ends handling
        // with no message.
        CustomerTeamsResponseModel customerTeamsResponseModel = (CustomerTeamsResponseModel) webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }

        if (!customerTeamsResponseModel.isError()) {
            showCustomToast(customerTeamsResponseModel.getMessage());

            UserModel userModel = getUserModel();
            Bundle bundle = new Bundle();
            // The post screen gets the user id as a string under "DATA" and the full name under
            // "DATA1".
            bundle.putString("DATA", String.valueOf(userModel.getId()));
            bundle.putString("DATA1", userModel.getFullName());
            goToPostActivity(bundle);
        } else {
            // No error message is shown on a screen that is already closing.
            if (isFinishing()) {
                return;
            }

            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    /**
     * Leaves the views as laid out when the intent has no team.
     */
    private void updateData() {
        customerTeamModel = getCustomerTeam();
        if (customerTeamModel == null) {
            return;
        }
        // A team named "3" shows as "TEAM 3".
        tv_team_name.setText("TEAM " + customerTeamModel.getName());

        // Counts are shown bare here, unlike the "(n)" form in the team list.
        tv_tot_wk.setText(customerTeamModel.getWicketkeapers().size() + "");
        tv_tot_bat.setText(customerTeamModel.getBatsmans().size() + "");
        tv_tot_ar.setText(customerTeamModel.getAllrounders().size() + "");
        tv_tot_bow.setText(customerTeamModel.getBowlers().size() + "");
        ((TextView) findViewById(R.id.tv_wk)).setText("GK");
        ((TextView) findViewById(R.id.tv_bat)).setText("DEF");
        ((TextView) findViewById(R.id.tv_all)).setText("MID");
        ((TextView) findViewById(R.id.bowl)).setText("ST");


        // A missing captain or vice-captain shows as empty text.
        PlayerModel captainModel = customerTeamModel.getCaptain();
        if (captainModel != null) {
            tv_captain_name.setText(captainModel.getName());
        } else {
            tv_captain_name.setText("");
        }


        PlayerModel viceCaptainModel = customerTeamModel.getVise_captain();
        if (viceCaptainModel != null) {
            tv_vicecaptain_name.setText(viceCaptainModel.getName());
        } else {
            tv_vicecaptain_name.setText("");
        }


    }
}
