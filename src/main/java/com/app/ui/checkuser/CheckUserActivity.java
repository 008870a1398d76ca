/*
 * Runs a two-step sign-in on one screen. Continue checks for a ten-digit mobile number and calls
 * checkUser; on success it stores the phone from the reply, shows the code row and locks the
 * number field. Verify sends that stored phone, the typed code and a fixed country code to
 * verifyOtp. A returned user is saved through UserPrefs, the dashboard opens and this screen
 * finishes. Both replies arrive in onWebRequestResponse, which routes them by request id.
 */
package com.app.ui.checkuser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.regex.Pattern;

/**
 * Sign-in: the user's mobile number, checked with the backend, then the one-time code that it
 * sent; a verified user is saved and goes on to the dashboard.
 */
public class CheckUserActivity extends AppBaseActivity implements View.OnClickListener {

    EditText et_mobile;
    EditText et_otp;
    TextView tv_continue;
    TextView tv_verify;
    LinearLayout ll_otp;
    /**
     * Set only from the check-user reply, never from the text field, so it stays null until a
     * check succeeds.
     */
    private String enteredPhoneNumber;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_check_user;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_mobile = findViewById(R.id.et_mobile);
        et_otp = findViewById(R.id.et_otp);
        tv_continue = findViewById(R.id.tv_continue);
        tv_verify = findViewById(R.id.tv_verify);
        ll_otp = findViewById(R.id.ll_otp);
        // Both buttons share onClick, which tells them apart by view id.
        tv_continue.setOnClickListener(this);
        tv_verify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                String mobile = et_mobile.getText().toString().trim();
                if (mobile.isEmpty()) {
                    showErrorMsg("Please enter mobile number.");
                    return;
                }
                // Accepts exactly ten digits, with no country code, spaces or plus sign; the trim
                // above removes only outer whitespace.
                if (!Pattern.matches("[0-9]{10}", mobile)) {
                    showErrorMsg("Please enter valid mobile number.");
                    return;
                }
                displayProgressBar(false);
                getWebRequestHelper().checkUser(mobile, this);
                break;
            case R.id.tv_verify:
                String otp = et_otp.getText().toString().trim();
                // Only emptiness is checked here; length and digits are left to the backend.
                if (otp.isEmpty()) {
                    showErrorMsg("Please enter OTP.");
                    return;
                }
                VerifyOtpRequestModel requestModel = new VerifyOtpRequestModel();
                // Uses the number the backend returned rather than the text field.
                requestModel.phone = enteredPhoneNumber;
                requestModel.otp = otp;
                // The country code comes from a constant, not from user input.
                requestModel.country_mobile_code = WebRequestConstants.COUNTRY_MOBILE_CODE_VALUE;
                displayProgressBar(false);
                getWebRequestHelper().verifyOtp(requestModel, this);
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed first so the spinner clears on every reply, including those that stop early
        // below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base class has seen the reply, 401 and 412 stop here with no screen-specific
        // handling.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CHECK_USER:
                handleCheckUserResponse(webRequest);
                break;
            case WebRequestConstants.ID_VERIFY_OTP:
                handleVerifyOtpResponse(webRequest);
                break;
        }
    }

    private void handleCheckUserResponse(WebRequest webRequest) {
        CheckUserResponseModel responseModel = webRequest.getResponsePojo(CheckUserResponseModel.class);
        // A null body is dropped without a message, leaving the screen unchanged.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // Keeps the phone as the server returned it for the later verify request.
        enteredPhoneNumber = responseModel.getData().getPhone();
        // The code is shown only in builds where isPlayStoreAPK is false, as MyApplication.showOtp
        // decides.
        MyApplication.getInstance().showOtp(responseModel.getData().getOtp());
        updateViewVisibitity(ll_otp, View.VISIBLE);
        // Locks the number and hides continue, so a second check cannot start while the code is
        // awaited.
        et_mobile.setEnabled(false);
        updateViewVisibitity(tv_continue, View.GONE);
    }

    private void handleVerifyOtpResponse(WebRequest webRequest) {
        VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
        if (responseModel == null) {
            return;
        }
        UserModel userModel = responseModel.getData();
        // A reply without a user counts as an error, since there is nothing to save.
        if (responseModel.isError() || userModel == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // Saved before the dashboard is started, so the user is stored by the time it opens.
        getUserPrefs().updateLoggedInUser(userModel);
        startActivity(new Intent(this, DashboardActivityNew.class));
        // Finishing takes sign-in off the back stack, so Back from the dashboard does not return
        // here.
        supportFinishAfterTransition();
    }
}
