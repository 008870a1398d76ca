/*
 * Runs a screen that withdraws winning balance to the phone number stored on the user's profile.
 * initializeComponent binds the views and fills them from the cached UserModel, and setupData
 * closes the screen if the profile does not allow this withdrawal. While the user types into
 * et_amount, textWatcher keeps the currency symbol in front of the text. When cb_instant_withdraw
 * is checked, it also schedules updateInstantWithdraw, which shows the amount left after tax in
 * et_amount_instant. Pressing proceed sends the request through callWithdrawAmount, and the reply
 * comes back through onWebRequestResponse. While the screen is resumed, profile updates re-run the
 * setup through onLoggedInUserUpdate.
 */
package com.app.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WithdrawPaytmActivity extends AppBaseActivity
{

    TextView tv_winning_balance, tv_paytm_number, tv_min_max, tv_proceed, tv_help_desk, tv_instant_msg;

    ToolbarFragment toolbarFragment;
    CheckBox cb_instant_withdraw;
    CardView cv_bank_detail;
    EditText et_amount,et_amount_instant;
    ImageView iv_info;
    LinearLayout ll_withdrawable_amount;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the runnable can touch views.
     */
    Handler handler = new Handler();
    /**
     * The same instance is passed to postDelayed and removeCallbacks, so cancelling a pending run
     * only works because this field is shared.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateInstantWithdraw();
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Every keystroke cancels the pending recalculation, so only the last edit in a 500 ms
            // burst reaches updateInstantWithdraw.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText below fires this watcher again, but the second pass finds the text already
            // starting with the symbol and changes nothing, so the recursion stops after one extra
            // call.
            String etxt = s.toString().trim();
            if (isValidString(etxt)) {

                // When only the symbol is left, for example after the user deletes the last digit,
                // the field is emptied rather than keeping a bare symbol.
                if (etxt.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);
                } else if (!etxt.startsWith(currency_symbol.trim())) {
                    // Typing 5 into an empty field turns it into the symbol followed by 5, and the
                    // caret is moved to the end so further typing appends.
                    etxt = currency_symbol + etxt;
                    et_amount.setText(etxt);
                    et_amount.setSelection(etxt.length());
                }
            }

            // Debounce the instant-withdraw recalculation while typing
            if (cb_instant_withdraw.isChecked()) {
                // This runs after the prefix fix-up above, so the delayed recalculation reads the
                // text with the prefix already in place.
                handler.postDelayed(runnable, 500);
            }
        }

    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_paytm;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar fragment is initialized only when the layout holds one; otherwise
        // toolbarFragment stays null.
        Fragment toolbarFrag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFrag != null && (toolbarFrag instanceof AppBaseFragment)) {
            toolbarFragment = (ToolbarFragment) toolbarFrag;
            toolbarFragment.initializeComponent();
        }

        tv_help_desk = (TextView)findViewById(R.id.tv_help_desk);
        setupHelpDeskButton();
        tv_winning_balance = (TextView) findViewById(R.id.tv_winning_balance);
        tv_paytm_number = (TextView) findViewById(R.id.tv_paytm_number);
        tv_min_max = (TextView) findViewById(R.id.tv_min_max);
        cb_instant_withdraw = findViewById(R.id.cb_instant_withdraw);
        ll_withdrawable_amount = findViewById(R.id.ll_withdrawable_amount);
        et_amount_instant = findViewById(R.id.et_amount_instant);
        tv_instant_msg = findViewById(R.id.tv_instant_msg);
        iv_info = findViewById(R.id.iv_info);
        // The instant-withdraw checkbox starts hidden while the withdrawable-amount block is
        // shown, so the debounced recalculation in textWatcher runs only if the checkbox is
        // checked.
        updateViewVisibitity(cb_instant_withdraw, View.GONE);
        updateViewVisibitity(ll_withdrawable_amount, View.VISIBLE);
        et_amount = findViewById(R.id.et_amount);
        // Removing before adding keeps a single watcher attached if initializeComponent is called
        // more than once.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);

        tv_proceed = (TextView) findViewById(R.id.tv_proceed);
        iv_info.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);
        // setupData may call finish() here, yet callGetProfile still runs afterwards.
        setupData();
        callGetProfile();
    }

    private void setupHelpDeskButton() {

        if (isFinishing())
            return;
        // LinkMovementMethod is what lets a click inside the TextView reach the span's onClick.
        tv_help_desk.setMovementMethod(LinkMovementMethod.getInstance());
        // The pattern includes the leading space, and only the first match is turned into a link;
        // if the text lacks the phrase, the view is left unchanged.
        Pattern pattern = Pattern.compile(" Help Desk");
        Matcher m = pattern.matcher(tv_help_desk.getText().toString());
        if (m.find())
        {
            URLSpan mySpan = new URLSpan(m.group(0))
            {
                // The click opens the help desk screen with a DATA1 extra and does not follow the
                // span's URL.
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("DATA1", "Help Desk");
                    goToHelpDeskActivity(mBundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.colorButton));
                    ds.setUnderlineText(false);
                }
            };

            SpannableString mySpannable = SpannableString.valueOf(tv_help_desk.getText());
            mySpannable.setSpan(mySpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_help_desk.setText(mySpannable);
        }
    }

    private void setupData() {
        if (isFinishing())
            return;

        UserModel userProfile = getUserModel();
        // Everything on screen depends on isPaytmWithdrawAvailable; without it the fields are
        // blanked, the proceed listener is removed and the activity finishes.
        if (userProfile != null && userProfile.isPaytmWithdrawAvailable()) {
            updateInstantWithdraw();
            WalletModel walletModel = userProfile.getWallet();
            tv_winning_balance.setText(currency_symbol + " " + walletModel.getWinning_walletText());

            String paytmNumber = userProfile.getPaytmphone();
            tv_paytm_number.setText(paytmNumber);
        } else {
            tv_winning_balance.setText(currency_symbol + " 0");
            tv_paytm_number.setText("");
            tv_min_max.setText("");
            tv_proceed.setOnClickListener(null);
            finish();
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_info) {
            showCashBonusToolTip();
        } else if (id == R.id.tv_proceed) {
            callWithdrawAmount();
        }
    }
    private void updateInstantWithdraw() {
        UserModel userModel = getUserModel();
        if (userModel == null) return;
        SettingsModel settings  = userModel.getSettings();
        if (settings == null) return;
        String etxt = et_amount.getText().toString().trim();

        // The first character is treated as the symbol and dropped. If there is no symbol prefix,
        // the instant field is cleared, but the method goes on with the raw text.
        if (etxt.startsWith(currency_symbol) && etxt.length() > 1) {
            etxt = etxt.substring(1).trim();
        }else {
            et_amount_instant.setText("");

        }
        tv_min_max.setText(settings.getWITHDRAW_AMOUNT_MSG_PAYTM());

        // If etxt is still the bare symbol, parsing fails and the catch below clears the field.
        if (isValidString(etxt)) {
            // Float.parseFloat throws on text that is not a number; such text clears the instant
            // field.
            float amount;
            try {
                amount = Float.parseFloat(etxt);
            } catch (NumberFormatException e) {
                et_amount_instant.setText("");
                tv_instant_msg.setText(settings.getPAYTM_AMONUT_MSG());
                return;
            }

            float serviceTax = settings.getPAYTM_SERVICE_TAX();
            float gst = settings.getPAYTM_GST();

            // GST is charged on top of the service tax
            float totalTax = (serviceTax/100)* amount;
            totalTax = totalTax + (gst/100)*totalTax;
            amount = amount - totalTax;

            String paytmAmount = settings.getValidDecimalFormat(amount);
            et_amount_instant.setText(currency_symbol+paytmAmount);

        }
        // The message is refreshed on every pass, including when no amount was entered.
        tv_instant_msg.setText(settings.getPAYTM_AMONUT_MSG());
    }
    private void showCashBonusToolTip() {
        UserModel userModel = getUserModel();
        if (userModel == null) return;
        SettingsModel settings  = userModel.getSettings();
        if (settings == null) return;
        // The tooltip is anchored to iv_info and shows text from the settings, so nothing is shown
        // if the profile or its settings are missing.
        Tooltip.Builder builder = new Tooltip.Builder(iv_info);
        builder.setGravity(Gravity.BOTTOM);
        builder.setArrowEnabled(true);
        builder.setText(settings.getPAYTM_TOOLTIP_MSG());
        builder.setTextColor(getResources().getColor(R.color.colorWhite));
        builder.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        builder.setCancelable(true);
        builder.setPadding(getResources().getDimensionPixelSize(R.dimen._10sdp));
        builder.setCornerRadius(getResources().getDimension(R.dimen._3sdp));
        builder.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    private void callWithdrawAmount() {
        String strAmount = et_amount.getText().toString().trim();
        // A field holding only the symbol is left as is, then fails checkValidAmount and reports
        // "Please enter valid amount".
        if (strAmount.startsWith(currency_symbol) && strAmount.length() > 1) {
            strAmount = strAmount.substring(1);
            strAmount = strAmount.trim();
        }
        if (isValidString(strAmount)) {
            if (checkValidAmount(strAmount)) {
                float finalAmount = Float.parseFloat(strAmount);
                WithdrawAmountRequestModel referralAmount = new WithdrawAmountRequestModel();
                referralAmount.amount = finalAmount;
                // Every request from this screen is sent as type INSTANT with withdraw_type P,
                // whatever the hidden checkbox state is.
                referralAmount.type = "INSTANT";
                referralAmount.withdraw_type = "P";
                displayProgressBar(false);
                // The result comes back asynchronously through onWebRequestResponse with this
                // activity as the callback.
                getWebRequestHelper().customerWithdrawAmount(referralAmount, this);

            } else {
                showErrorMsg("Please enter valid amount");
            }

        } else {
            showErrorMsg("Please enter amount");
        }

    }
    /**
     * Accepts only text that parses as a double greater than zero, so 0, -5 and abc all return
     * false.
     */
    private boolean checkValidAmount(String strAmount) {
        if (isValidString(strAmount)) {
            try {
                return Double.parseDouble(strAmount) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any branching, so it also closes for responses this
        // screen ignores.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get no screen-specific handling here beyond the super
        // call above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else {
            switch (webRequest.getWebRequestId()) {
                case 45:
                    handleWithdrawAmountResponse(webRequest);
                    break;

            }
        }
    }

    /**
     * A response that cannot be parsed into the model is dropped silently, leaving the user on the
     * screen.
     */
    private void handleWithdrawAmountResponse(WebRequest webRequest) {
        WithdrawAmountResponseModel responseObj = (WithdrawAmountResponseModel) webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
        if (responseObj == null)
            return;

        if (!responseObj.isError()) {
            if (isFinishing())
                return;
            showCustomToast(responseObj.getMessage());
            // RESULT_OK lets the launching screen learn that the withdrawal succeeded before this
            // activity closes with its transition.
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseObj.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is resumed, so profile updates made
        // while it is paused do not reach onLoggedInUserUpdate.
        getUserPrefs().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void onLoggedInUserUpdate(UserModel userModel) {
        super.onLoggedInUserUpdate(userModel);
        setupHelpDeskButton();
        // If the updated profile no longer allows this withdrawal, setupData closes the screen.
        setupData();
    }

}
