/*
 * Drives a two-step mobile check for the "PT" verification type: the user enters a ten-digit
 * number, a send-OTP request goes out, and then the OTP typed into the OtpView is sent back for
 * verification. initializeComponent binds the views and shows the number-entry layout, and onClick
 * validates input and starts one of two web requests. onWebRequestResponse routes each reply by
 * request id to a handler that swaps layouts. The verify request uses enteredPhoneNumber, which
 * only a successful send-OTP reply sets, so verification must follow a successful send; a
 * successful verify replaces the stored user and may hand off to the withdraw screen.
 */
package com.app.ui.main.dashboard.profile.verification.mobile;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.profile.verification.VerificationPaytmNumberActivity;
import com.customviews.OtpView;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaytmMobileFragment extends AppBaseFragment {
    LinearLayout ll_already_mobile, ll_mobile_enter_lay;
    OtpView otpView;
    TextView tv_message, tv_mobile_verify, tv_send_again_otp, tv_mobile_proceed;
    EditText et_mobile;
    /**
     * Holds the number echoed back by the server in the send-OTP reply, not the typed text; it
     * stays empty until such a reply arrives, and the verify request reads it through getPhone.
     */
    String enteredPhoneNumber = "";
    CardView cv_mobile_unverify;

    public PaytmMobileFragment() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_mobile_paytm;
    }
    /**
     * Sent as the type of the verify request; the send-OTP request sets the same "PT" value
     * directly rather than calling this.
     */
    public String getVerifyFrom() {
        return "PT";
    }

    public String getPhone() {
        return enteredPhoneNumber;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_mobile_unverify = (CardView) getView().findViewById(R.id.cv_mobile_unverify);

        ll_already_mobile = (LinearLayout) getView().findViewById(R.id.ll_already_mobile);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        otpView = (OtpView) getView().findViewById(R.id.otpView);
        tv_send_again_otp = (TextView) getView().findViewById(R.id.tv_send_again_otp);
        tv_mobile_verify = (TextView) getView().findViewById(R.id.tv_mobile_verify);

        ll_mobile_enter_lay = (LinearLayout) getView().findViewById(R.id.ll_mobile_enter_lay);
        et_mobile = (EditText) getView().findViewById(R.id.et_mobile);
        tv_mobile_proceed = (TextView) getView().findViewById(R.id.tv_mobile_proceed);

        tv_mobile_verify.setOnClickListener(this);
        tv_mobile_proceed.setOnClickListener(this);

        setupSendAgainMobile();

        // Runs last so it can set visibility and prefill on views that have just been bound above.
        setupData();

    }

    /**
     * Finds the literal phrase "Send Again" in the label's current text and builds a link-styled
     * span over that range whose click hides the OTP layout and shows the number-entry layout
     * again. If the phrase is absent, no span is built.
     */
    private void setupSendAgainMobile() {
        tv_send_again_otp.setMovementMethod(LinkMovementMethod.getInstance());

        Pattern pattern = Pattern.compile("Send Again");
        Matcher matcher = pattern.matcher(tv_send_again_otp.getText().toString());
        if (matcher.find()) {
            URLSpan clickableSpan = new URLSpan(matcher.group(0)) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    // The link colour comes from a theme attribute through the host activity, so
                    // the host must be an AppBaseActivity or this cast fails when the span is
                    // drawn.
                    ds.setColor(((AppBaseActivity) getActivity()).getColorFromStyle(R.attr.app_link_text_color));
                }

                @Override
                public void onClick(View view) {
                    updateViewVisibitity(ll_already_mobile, View.GONE);
                    updateViewVisibitity(ll_mobile_enter_lay, View.VISIBLE);
                }
            };

            SpannableString spannableString = SpannableString.valueOf(tv_send_again_otp.getText());
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setUIAfterGetOTP() {
        // Builds text such as "...mobile +91-9876543210", using the server-confirmed number rather
        // than what is in the edit field.
        tv_message.setText("Enter your OTP code send on mobile " + getCountryMobileCode() + "-" + getPhone());
        updateViewVisibitity(ll_already_mobile, View.VISIBLE);
        updateViewVisibitity(ll_mobile_enter_lay, View.GONE);
    }

    public void setUIAfterNumberVerified() {
        updateViewVisibitity(ll_mobile_enter_lay, View.GONE);
        updateViewVisibitity(ll_already_mobile, View.GONE);
        updateViewVisibitity(cv_mobile_unverify, View.GONE);
    }

    /**
     * Resets to the unverified state with number entry showing and prefills the field only when
     * the stored user has a phone that passes isValidString.
     */
    public void setupData() {
        updateViewVisibitity(cv_mobile_unverify, View.VISIBLE);
        updateViewVisibitity(ll_already_mobile, View.GONE);
        updateViewVisibitity(ll_mobile_enter_lay, View.VISIBLE);
        UserModel userModel = getUserModel();
        if (userModel != null) {
            String phone = userModel.getPhone();
            if (isValidString(phone)) {
                et_mobile.setText(phone);
            }
        }
    }

    /**
     * Puts the given code into the OtpView and fires the verify button, so it goes through the
     * same checks as a manual tap; any exception is swallowed and nothing further happens.
     */
    public void setupDataOtp(String otp){
        try {
            otpView.setOTP(otp);
            tv_mobile_verify.performClick();
        } catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mobile_verify:
                String otp = otpView.getOTP();
                if (otp.isEmpty()) {
                    showErrorMsg("Please enter OTP.");
                    return;
                }
                // Rejects codes shorter than four characters, for example "123", while "1234" or
                // longer is passed on unchanged.
                if (otp.length() < 4) {
                    showErrorMsg("Please enter valid OTP.");
                    return;
                }
                callUpdateVerifyMobile(otp);
                break;
            case R.id.tv_mobile_proceed:
                String mobile = et_mobile.getText().toString().trim();
                if (mobile.isEmpty()) {
                    showErrorMsg("Please enter mobile number.");
                    return;
                }

                // The pattern has to match the whole trimmed string: "9876543210" passes, but
                // "+919876543210" or "98765 43210" fails.
                if (!Pattern.matches("[0-9]{10}", mobile)) {
                    showErrorMsg("Please enter valid mobile number.");
                    return;
                }

                // When the helper returns true, this click ends here and the send happens only
                // from the granted callback; when it returns false, the OTP is sent at once below.
                if (PermissionHelperNew.needSMSPermission(PaytmMobileFragment.this, new PermissionHelperNew.OnSpecificPermissionGranted() {
                    @Override
                    public void onPermissionGranted(boolean isFromPermissionDialog, boolean canAskAgainThisSession, String permissionName, int requestCode) {
                        callSendOtpMObile(mobile);
                    }
                })) {
                    return;
                }
                callSendOtpMObile(mobile);

                break;

        }
    }

    /**
     * Repeats the empty and ten-digit checks so that whichever path calls it, from the click or
     * from the permission callback, nothing but a ten-digit number is sent.
     */
    private void callSendOtpMObile(String mobile) {
        if (mobile.isEmpty())
            return;

        if (!Pattern.matches("[0-9]{10}", mobile)) {
            return;
        }

        UpdateProfileRequestModel updateProfileRequestModel = new UpdateProfileRequestModel();
        updateProfileRequestModel.type = "PT";
        updateProfileRequestModel.country_mobile_code = "+91";
        updateProfileRequestModel.phone = mobile;

        // The progress bar shown here is dismissed at the top of onWebRequestResponse for any
        // reply.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().sendOtpMobile(updateProfileRequestModel, this);
    }

    private void callUpdateVerifyMobile(String otp) {
        VerifyOtpRequestModel updateVerifyMobileRequestModel = new VerifyOtpRequestModel();
        updateVerifyMobileRequestModel.otp = otp;
        updateVerifyMobileRequestModel.country_mobile_code = getCountryMobileCode();
        // getPhone returns the server-echoed number, so if no send-OTP reply has succeeded the
        // phone sent here is an empty string.
        updateVerifyMobileRequestModel.phone = getPhone();
        updateVerifyMobileRequestModel.type = getVerifyFrom();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateVerifyMobile(updateVerifyMobileRequestModel, this);
    }

    public String getCountryMobileCode() {
        return "+91";
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // These two status codes end handling after the base class has already processed the
        // reply, so neither handler below runs for them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 43: send OTP, 44: verify mobile
        switch (webRequest.getWebRequestId()) {
            case 43:
                handleSendOtpMobileResponse(webRequest);
                break;
            case 44:
                handleUpdateVerifyMobileResponse(webRequest);
                break;
        }
    }

    private void handleSendOtpMobileResponse(WebRequest resultEntity) {
        CheckUserResponseModel checkUserResponseModel = (CheckUserResponseModel) resultEntity.getResponsePojo(CheckUserResponseModel.class);

        if (checkUserResponseModel == null) {
            return;
        }

        if (!checkUserResponseModel.isError()) {
            CheckUserResponseModel.DataBean data = checkUserResponseModel.getData();
            if (data == null)
                return;

            // Checked only after the reply has parsed without error and carries data, so the
            // stored number and the layout are not changed once the screen is finishing.
            if(isFinishing()){
                return;
            }

            enteredPhoneNumber = data.getPhone();
            // Hands the returned OTP to the application object before the layouts are switched.
            MyApplication.getInstance().showOtp(data.getOtp());

            showCustomToast(checkUserResponseModel.getMessage());

            setUIAfterGetOTP();
        } else {
            if(isFinishing()){
                return;
            }
            showErrorMsg(checkUserResponseModel.getMessage());
        }
    }

    private void handleUpdateVerifyMobileResponse(WebRequest resultEntity) {
        final VerifyOtpResponseModel verifyOtpResponseModel = (VerifyOtpResponseModel) resultEntity.getResponsePojo(VerifyOtpResponseModel.class);

        if (verifyOtpResponseModel == null) {
            return;
        }

        if (!verifyOtpResponseModel.isError()) {
            UserModel userModel = verifyOtpResponseModel.getData();

            if (userModel == null)
                return;

            // The new user model takes the token from the currently stored user before it is
            // saved, so the saved user keeps that token.
            userModel.setJwtToken(getUserModel().getJwtToken());
            getUserPrefs().updateLoggedInUser(userModel);

            showCustomToast(verifyOtpResponseModel.getMessage());

            setUIAfterNumberVerified();

            try {
                if (getActivity() == null) {
                    return;
                }
                // If the host is not this activity type the cast throws, and the empty catch ends
                // the step silently without navigating.
                VerificationPaytmNumberActivity currentActivity = (VerificationPaytmNumberActivity) getActivity();
                // With auto-back set, the user is sent on to the withdraw screen and this activity
                // finishes; otherwise the screen stays with every verification view hidden.
                if (currentActivity.isAutoBack()){
                    ((AppBaseActivity)getActivity()).goToWithdrawActivityPaytm(null);
                    getActivity().supportFinishAfterTransition();
                }

            } catch (Exception e){

            }

        } else {
            if(isFinishing()){
                return;
            }
            showErrorMsg(verifyOtpResponseModel.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to the permission helper after the base handling.
        PermissionHelperNew.onSpecificRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
