/*
 * Collects a subject and a message, checks that neither is blank, and sends them as one enquiry
 * request. A successful answer shows the server's message as a toast and closes the screen. An
 * error answer leaves the form filled in.
 */
package com.app.ui.main.helpdesk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.CustomerEnquiryRequestModel;
import com.app.ui.main.ToolbarFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * The help desk: the user writes a subject and a message, which go to the backend as an enquiry.
 * The title comes as "DATA1".
 */
public class HelpDeskActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    EditText et_subject, et_message;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_help_desk;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            Bundle bundle = getIntent().getExtras();
            // Falls back to Help Desk both when there are no extras and when DATA1 is missing from
            // them.
            toolbarFragment.setLeftTitle(bundle == null ? "Help Desk" : bundle.getString("DATA1", "Help Desk"));
        }
        et_subject = findViewById(R.id.et_subject);
        et_message = findViewById(R.id.et_message);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is wired to this listener. The check keeps any other view from
        // sending an enquiry.
        if (view.getId() != R.id.tv_submit) {
            return;
        }
        // Both fields are trimmed, so text made only of spaces counts as empty and is never sent.
        String subject = et_subject.getText().toString().trim();
        String message = et_message.getText().toString().trim();
        // The subject is checked first, so with both fields empty only the subject message shows.
        if (!isValidString(subject)) {
            showErrorMsg("Please enter subject");
        } else if (!isValidString(message)) {
            showErrorMsg("Please enter your query");
        } else {
            CustomerEnquiryRequestModel requestModel = new CustomerEnquiryRequestModel();
            requestModel.subject = subject;
            requestModel.message = message;
            displayProgressBar(false);
            getWebRequestHelper().createCustomerEnquiry(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CREATE_CUSTOMER_ENQUIRY) {
            // The base response model is enough, because only its error flag and message are used.
            AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            // On error the fields keep their text, so the user can submit again without retyping.
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            showCustomToast(responseModel.getMessage());
            // supportFinishAfterTransition runs any shared-element return transition before the
            // activity finishes.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
