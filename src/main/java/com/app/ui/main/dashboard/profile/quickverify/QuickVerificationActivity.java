/*
 * A screen that shows the signed-in user's document verification state and lets the user submit a
 * document image, date of birth and state when none exists yet or the last one was rejected.
 * initializeComponent binds the views and calls setupData, which builds the screen from the stored
 * user model, and clicks go through onClick. Proceeding validates the form, uploads the image to
 * S3, and on success sends the add-verify-doc request. Replies come back through
 * onWebRequestResponse and are routed by request id. The form's values live in view tags: local
 * image paths on iv_pan_image, a Calendar on tv_dob and a StateModel on tv_state, while
 * stateModels caches the state list, which is fetched lazily.
 */
package com.app.ui.main.dashboard.profile.quickverify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.AwsModel;
import com.app.model.SettingsModel;
import com.app.model.StateModel;
import com.app.model.UserModel;
import com.app.model.VerifyDocModel;
import com.app.model.webrequestmodel.UpdateVerifyDocRequestModel;
import com.app.model.webresponsemodel.StatesResponseModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.dialogs.MyDatePickerDialog;
import com.app.ui.dialogs.SelectStateDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.ToolbarFragment;
import com.awss3.S3BucketHelper;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuickVerificationActivity extends AppBaseActivity {
    ToolbarFragment toolbarFragment;
    private CardView cv_data;
    private ImageView iv_pan_image;
    /**
     * Stays empty until a states response succeeds. onClick uses its emptiness to choose between
     * fetching the list and opening the dialog, and each successful fetch clears and refills it.
     */
    List<StateModel> stateModels = new ArrayList<>();
    private TextView tv_upload_pan_card;
    private TextView tv_reason;
    private TextView tv_reason_two;
    private TextView tv_reason_three;
    private TextView tv_verify_title;
    private LinearLayout ll_upload;
    private TextView tv_dob;
    private TextView tv_state;
    private TextView tv_proceed;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_quick_verification;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // When the toolbar fragment is present in the layout, it is initialized and bound to this
        // activity.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment != null && fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        cv_data=findViewById(R.id.cv_data);
        ll_upload=findViewById(R.id.ll_upload);
        tv_verify_title=findViewById(R.id.tv_verify_title);
        iv_pan_image=findViewById(R.id.iv_pan_image);
        tv_upload_pan_card=findViewById(R.id.tv_upload_pan_card);
        tv_reason=findViewById(R.id.tv_reason);
        tv_reason_two=findViewById(R.id.tv_reason_two);
        tv_reason_three=findViewById(R.id.tv_reason_three);
        tv_dob=findViewById(R.id.tv_dob);
        tv_state=findViewById(R.id.tv_state);
        tv_proceed=findViewById(R.id.tv_proceed);

        // Posting defers the resize until after layout, so getWidth returns the measured width.
        // Height becomes 0.6 of the width, so a width of 500 gives 300. The cast needs the image's
        // parent to be a RelativeLayout.
        iv_pan_image.post(new Runnable() {
            @Override
            public void run() {
                int width=iv_pan_image.getWidth();
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)iv_pan_image.getLayoutParams();
                int height=Math.round(width*0.6f);
                layoutParams.height=height;
                iv_pan_image.setLayoutParams(layoutParams);
            }
        });

        setupData();

    }

    /**
     * Rebuilds the whole screen from the stored user and returns at once when there is none. It
     * runs at start and again after a successful submit.
     */
    public void setupData() {

        UserModel userModel=getUserModel();
        if(userModel==null)
            return;

        SettingsModel settings=userModel.getSettings();
        if(settings!=null)
        {
            // The settings messages replace the layout's text only when they are valid strings.
            if(isValidString(settings.getQUICK_VERIFY_DOC_TYPE_MESSAGE()))
                setHtmlText(tv_reason_three,settings.getQUICK_VERIFY_DOC_TYPE_MESSAGE());

            if(isValidString(settings.getQUICK_VERIFY_DOC_MESSAGE()))
               setHtmlText(tv_reason_two,settings.getQUICK_VERIFY_DOC_MESSAGE());
        }

        // Three cases follow: in review or approved is read-only, rejected reopens the form and
        // shows the reason, and no document shows an empty upload form.
        if(userModel!=null
                && userModel.getVerifydoc()!=null)
        {
            VerifyDocModel verifydoc=userModel.getVerifydoc();

            // The tag keeps the whole StateModel so onProceed can read its id, while the text
            // shows only the name.
            tv_state.setTag(verifydoc.getState());
            tv_state.setText(verifydoc.getState().getName());

            tv_reason.setText(verifydoc.getReason());

            // The server date is parsed as yyyy-MM-dd and shown as dd-MM-yyyy, so "1990-05-21"
            // displays as "21-05-1990", with the Calendar kept in the tag. On a parse failure the
            // text and tag are both cleared, so onProceed reports a missing date of birth.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(verifydoc.getDob());
                Calendar maxDate = Calendar.getInstance();
                maxDate.setTime(date);
                tv_dob.setTag(maxDate);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = simpleDateFormat.format(date);
                tv_dob.setText(strDate);

            } catch (ParseException e) {
                e.printStackTrace();
                tv_dob.setText("");
                tv_dob.setTag(null);
            }

             loadImage(this,iv_pan_image,null,verifydoc.getImage(),R.drawable.icon_pancard);

            // Edit listeners on date and state are removed and the upload row and button are
            // hidden, which leaves nothing to click.
            if(verifydoc.isInReview() || verifydoc.isApproved())
            {
                if(verifydoc.isInReview())
                {
                    tv_verify_title.setText("Document details are under review");
                    tv_verify_title.setTextColor(getResources().getColor(R.color.colorOrange));
                    cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorOrange));
                }
                else
                {
                    tv_verify_title.setText("Document details verified");
                    tv_verify_title.setTextColor(getResources().getColor(R.color.colorActivateGreen));
                    cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorActivateGreen));
                }

                updateViewVisibitity(tv_reason,View.GONE);
                updateViewVisibitity(ll_upload,View.GONE);
                updateViewVisibitity(tv_proceed,View.GONE);

                tv_dob.setOnClickListener(null);
                tv_state.setOnClickListener(null);
                tv_proceed.setOnClickListener(null);
            }
            else if(verifydoc.isRejected())
            {
                tv_verify_title.setText("Document details rejected");
                tv_verify_title.setTextColor(getResources().getColor(R.color.colorButton));
                cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorButton));

                updateViewVisibitity(ll_upload,View.VISIBLE);
                updateViewVisibitity(tv_proceed,View.VISIBLE);
                updateViewVisibitity(tv_reason,View.VISIBLE);

                ll_upload.setOnClickListener(this);
                tv_dob.setOnClickListener(this);
                tv_state.setOnClickListener(this);
                tv_proceed.setOnClickListener(this);
            }
        }
        else
        {
            // With no document on file, the card is transparent, the reason is hidden and the
            // empty form is enabled.
            cv_data.setCardBackgroundColor(getResources().getColor(R.color.transparent_color));

            tv_verify_title.setText("UPLOAD YOUR DOCUMENT");
            tv_verify_title.setTextColor(getResources().getColor(R.color.colorBlack));

            updateViewVisibitity(ll_upload,View.VISIBLE);
            updateViewVisibitity(tv_proceed,View.VISIBLE);
            updateViewVisibitity(tv_reason,View.GONE);

            ll_upload.setOnClickListener(this);
            tv_dob.setOnClickListener(this);
            tv_state.setOnClickListener(this);
            tv_proceed.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_upload:
                showImagePickerDialog();
                break;
            case R.id.tv_dob:
                showDobPicker();
                break;

            case R.id.tv_state:

                // The first tap fetches the states, and handleStatesResponse opens the dialog once
                // they arrive. Later taps reuse the cached list.
                if(stateModels.size()==0)
                    callGetStates();
                else
                    showStatesDialog();
                break;

            case R.id.tv_proceed:
                onProceed();
                break;

        }
    }

    /**
     * Checks run in order: image, then date of birth, then state. The first one that fails shows
     * its message and stops.
     */
    private void onProceed() {

        String image_path=(String)iv_pan_image.getTag(R.id.image_path_tag);
        if(image_path==null)
        {
            showErrorMsg("Please add document image");
            return;
        }

        // The Calendar in the tag is formatted as yyyy-MM-dd, for example 21 May 1990 becomes
        // "1990-05-21". With no tag the value is "", which fails the check below.
        String dob=tv_dob.getTag()!=null?(((Calendar)tv_dob.getTag()).getTime()!=null?new SimpleDateFormat("yyyy-MM-dd").format(((Calendar)tv_dob.getTag()).getTime()):""):"";
        // With no state tag the id is 0, and 0 is treated as no selection.
        long state_id=tv_state.getTag()!=null?(((StateModel)tv_state.getTag()).getId()):0;

        if(!isValidString(dob))
        {
            showErrorMsg("Please enter date of birth");
            return;
        }

        if(state_id==0)
        {
            showErrorMsg("Please select state");
            return;
        }

        UpdateVerifyDocRequestModel updateVerifyDocRequestModel=new UpdateVerifyDocRequestModel();
        updateVerifyDocRequestModel.dob=dob;
        updateVerifyDocRequestModel.state=state_id;

        hideKeyboard();
        // The request's image field is still empty here. uploadImageToS3 fills it with the
        // uploaded URL before submitting.
        uploadImageToS3(updateVerifyDocRequestModel);
    }


    private void showImagePickerDialog() {
        final ProfilePicDialog profilePicDialog = ProfilePicDialog.getNewInstance(false);

        profilePicDialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {

                try {
                    profilePicDialog.dismiss();
                } catch (Exception e) {
                }


                // A single timestamped name is used under both the large/ and thumb/ prefixes, for
                // a large version bounded to 800x800 and a thumbnail bounded to 300x300.
                String fileName="verifydoc_image_"+System.currentTimeMillis();

                String image_path=fileInformation.getBitmapPathForUpload(QuickVerificationActivity.this,800,800,"large/"+fileName);
                String image_path_thumb=fileInformation.getBitmapPathForUpload(QuickVerificationActivity.this,300,300,"thumb/"+fileName);

                // These two tags are what onProceed and uploadImageToS3 later read back.
                iv_pan_image.setTag(R.id.image_path_tag,image_path);
                iv_pan_image.setTag(R.id.image_path_thumb_tag,image_path_thumb);

                loadImage(QuickVerificationActivity.this,iv_pan_image,null,image_path,R.drawable.icon_pancard);
            }

            @Override
            public void onProfilePicRemoved() {

            }
        });

        profilePicDialog.showDialog(QuickVerificationActivity.this, getFm());

    }

    /**
     * The picker's maximum date is today minus 18 years, so only dates at least 18 years back can
     * be chosen.
     */
    private void showDobPicker() {
        hideKeyboard();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -18);

        MyDatePickerDialog myDatePickerDialog = DatePickerUtil.getDatePicker("SELECT DATE", QuickVerificationActivity.this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar startDate) {


                // Stores the Calendar for onProceed and shows dd-MM-yyyy, matching the format
                // setupData uses.
                tv_dob.setTag(startDate);

                Date date = startDate.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = simpleDateFormat.format(date);

                tv_dob.setText(strDate);
            }
        });

        myDatePickerDialog.setMaxDate(maxDate.getTimeInMillis());
        myDatePickerDialog.show(getFm(), myDatePickerDialog.getClass().getSimpleName());

    }


    /**
     * The selected position indexes stateModels directly, so the list must not change while the
     * dialog is open.
     */
    private void showStatesDialog() {
        hideKeyboard();

        final SelectStateDialog selectStateDialog = new SelectStateDialog();
        selectStateDialog.setDataList(stateModels);
        selectStateDialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(int pos) {
                selectStateDialog.dismiss();

                tv_state.setTag(stateModels.get(pos));
                tv_state.setText(stateModels.get(pos).getName());


            }
        });
        selectStateDialog.show(getFm(), selectStateDialog.getClass().getSimpleName());

    }


    /**
     * Shows an error when there is no S3 helper. It returns silently when either stored path is
     * missing, although onProceed checks only the large path.
     */
    private void uploadImageToS3(final UpdateVerifyDocRequestModel updateVerifyDocRequestModel) {


        S3BucketHelper s3BucketHelper = getS3Helper();

        if (s3BucketHelper == null) {
            showErrorMsg("Something went wrong please login again");
            return;
        }

        AwsModel awsModel = getUserModel().getAws();
        String image_path = (String) iv_pan_image.getTag(R.id.image_path_tag);
        String image_path_thumb = (String) iv_pan_image.getTag(R.id.image_path_thumb_tag);

        if (image_path == null || image_path_thumb == null)
            return;

        displayProgressBar(false);

        // The destination comes from the user's AwsModel and its verify-doc image path, and the
        // file carries both the thumbnail and the large path.
        String bucket_name = awsModel.getFullBucketPath(awsModel.getVERIFYDOC_IMAGE_PATH());
        S3BucketHelper.S3BucketFile s3BucketFile = new S3BucketHelper.S3BucketFile(bucket_name, image_path_thumb, image_path);

        s3BucketFile.setOnS3BucketHelperListener(new S3BucketHelper.OnS3BucketHelperListener() {
            @Override
            public void onUploadComplete(S3BucketHelper.S3BucketFile s3BucketFile) {
                printLog("uploadImageToS3", s3BucketFile.toString());

                dismissProgressBar();
                // On success the large file's bucket URL goes into the request, which is then
                // sent. On failure an error message is shown and nothing is submitted.
                if (s3BucketFile.isSuccess()) {
                    updateVerifyDocRequestModel.image = s3BucketFile.getBucket_large_url();
                    callAddVerifyDoc(updateVerifyDocRequestModel);
                } else {
                    dismissProgressBar();
                    showErrorMsg("Error in file upload. Please try again.");
                }
            }
        });

        s3BucketHelper.uploadFile(s3BucketFile);


    }

    private void callAddVerifyDoc(UpdateVerifyDocRequestModel updateVerifyDocRequestModel) {
        getWebRequestHelper().addVerifyDoc(updateVerifyDocRequestModel, this);
    }


    private void callGetStates() {
        displayProgressBar(false, "Wait...");

        // The states request is sent with the argument "0", and its reply arrives as request id
        // 18.
        getWebRequestHelper().getStates("0", this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing uses the fade animations instead of the default transition.
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply before the base activity handles it.
        dismissProgressBar();

        super.onWebRequestResponse(webRequest);
        int responseCode = webRequest.getResponseCode();

        // 401 and 412 are handled by the base activity
        if (responseCode == 401
                || responseCode == 412) {
            return;
        }

        // Id 88 is the add-verify-doc reply and id 18 is the states reply. Other ids are ignored
        // here.
        switch (webRequest.getWebRequestId()) {

            case 88:

                handleAddVerifyDocResponse(webRequest);

                break;
            case 18:
                handleStatesResponse(webRequest);
                break;

        }
    }

    private void handleStatesResponse(WebRequest webRequest) {

        // A reply that cannot be parsed is dropped without any message.
        StatesResponseModel statesResponseModel = webRequest.getResponsePojo(StatesResponseModel.class);

        if (statesResponseModel == null) {
            return;
        }

        if (!statesResponseModel.isError()) {

            List<StateModel> stateModelList = statesResponseModel.getData();

            // Clearing before adding keeps repeated fetches from duplicating states. An empty
            // result still opens the dialog, which then has no items.
            this.stateModels.clear();
            if (stateModelList != null && stateModelList.size() > 0) {
                this.stateModels.addAll(stateModelList);

            }
            // Skips the dialog when the activity is already closing.
            if (isFinishing()) {
                return;
            }

            showStatesDialog();

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(statesResponseModel.getMessage());
        }

    }


    private void handleAddVerifyDocResponse(WebRequest webRequest) {
        // The response carries the updated user model in its data on success.
        VerifyOtpResponseModel verifyOtpResponseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);

        if (verifyOtpResponseModel == null) {
            return;
        }

        if (!verifyOtpResponseModel.isError()) {
            UserModel userModel = verifyOtpResponseModel.getData();

            if (userModel == null) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            //update login user
            userModel.setJwtToken(getUserModel().getJwtToken());
            // Saving replaces the stored user, so the JWT token is copied from the current user
            // first to keep the session.
            getUserPrefs().updateLoggedInUser(userModel);

            showCustomToast(verifyOtpResponseModel.getMessage());

            // The screen is refreshed from the saved user and then the activity is closed.
            setupData();

            finish();



        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(verifyOtpResponseModel.getMessage());
        }

    }


}
