/*
 * Runs a two-step withdrawal. Typing an amount clears any earlier tax breakup and shows the slab
 * fee for that amount. The first tap on proceed checks the amount for being empty, not a number,
 * outside the day's min and max, or above the balance, then asks the backend for the breakup. That
 * reply stores an amount in tdsAmount and turns the button into a confirmation. A second tap with
 * the same amount still typed sends the withdrawal, and all three backend replies arrive in
 * onWebRequestResponse, which first dismisses the progress bar shown before each request.
 */
package com.app.ui.main.withdrawcash;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SettingsModel;
import com.app.model.TdsSummaryModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.app.model.webresponsemodel.WithdrawAmountTdsResponseModel;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;
import com.app.ui.dialogs.WithdrawSuccessDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.withdrawcash.adapter.WithdrawSlabAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

/**
 * Withdraws winnings (or, with "DATA" true, affiliate earnings) to the bank: the amount within the
 * settings' limits and the balance, the fee of its slab, then the tax deducted at source as the
 * backend works it out, and on confirmation the request and its success message.
 */
public class WithdrawCashActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_winning_balance, tv_min_max, tv_transaction_fee, tv_withdraw_amount, tv_fee_amount, tv_tds_amount,
            tv_amount_after_tds, tv_proceed;
    EditText et_amount;
    LinearLayout ll_tds;
    RecyclerView rv_slab;
    WithdrawSlabAdapter slabAdapter;
    /** The amount whose tax breakup is shown; the next tap on proceed asks for its withdrawal. */
    float tdsAmount = -1;

    /**
     * Any edit, even one that types the same amount back, drops the breakup, so a changed amount
     * can't be confirmed without a fresh tax request.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showTdsBreakup(null);
            float amount = getAmount();
            // The fee comes from the slabs the adapter holds; an empty field (0) or a non-number
            // (-1) shows a fee of 0, e.g. typing "12a" gives -1 and so a fee of 0.
            tv_transaction_fee.setText(currency_symbol + getValidDecimalFormat(amount > 0 ? slabAdapter.getTransactionFee(amount) : 0));
        }
    };

    /**
     * False when the screen was opened without extras or without the "DATA" flag, which selects
     * the winning wallet and its limits.
     */
    public boolean isAffiliate() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.getBoolean("DATA", false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is set up only when the container holds a fragment of the app's base type;
        // otherwise no title is set here.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Withdraw");
        }
        tv_winning_balance = findViewById(R.id.tv_winning_balance);
        tv_min_max = findViewById(R.id.tv_min_max);
        tv_transaction_fee = findViewById(R.id.tv_transaction_fee);
        ll_tds = findViewById(R.id.ll_tds);
        tv_withdraw_amount = findViewById(R.id.tv_withdraw_amount);
        tv_fee_amount = findViewById(R.id.tv_fee_amount);
        tv_tds_amount = findViewById(R.id.tv_tds_amount);
        tv_amount_after_tds = findViewById(R.id.tv_amount_after_tds);
        tv_proceed = findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(this);
        rv_slab = findViewById(R.id.rv_slab);
        // Full-height layout so every slab row is laid out inside the scrolling screen.
        rv_slab.setLayoutManager(getFullHeightLinearLayoutManager());
        // Starts with an empty list so the text watcher's fee lookup has an adapter before the
        // slabs arrive; the slab reply replaces it.
        slabAdapter = new WithdrawSlabAdapter(this, new ArrayList<>());
        rv_slab.setAdapter(slabAdapter);
        et_amount = findViewById(R.id.et_amount);
        // The watcher is added only after every view it writes to has been found, since it runs on
        // the first change.
        et_amount.addTextChangedListener(textWatcher);
        // Starts hidden with tdsAmount at -1, so the first tap on proceed always goes through the
        // checks.
        showTdsBreakup(null);
        setupData();
        // Slabs load once per screen; until they do, fees come from the empty adapter.
        getWebRequestHelper().getWithdrawSlab(this);
    }

    private void setupData() {
        UserModel userModel = getUserModel();
        SettingsModel settings = userModel == null ? null : userModel.getSettings();
        // Without the user, wallet or settings, balance and limits stay blank;
        // checkAmountAndGetTds makes the same check and then does nothing.
        if (userModel == null || userModel.getWallet() == null || settings == null) {
            return;
        }
        if (isAffiliate()) {
            tv_winning_balance.setText(currency_symbol + userModel.getWallet().getAffiliate_walletText());
            tv_min_max.setText("Min " + currency_symbol + settings.getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text()
                    + " & Max " + currency_symbol + settings.getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text() + " allowed per day");
        } else {
            tv_winning_balance.setText(currency_symbol + userModel.getWallet().getWinning_walletText());
            tv_min_max.setText("Min " + currency_symbol + settings.getWITHDRAW_AMOUNT_MIN_Text()
                    + " & Max " + currency_symbol + settings.getWITHDRAW_AMOUNT_MAX_Text() + " allowed per day");
        }
    }

    /**
     * The amount typed, without the currency symbol; 0 when there is none, -1 when it is not a
     * number.
     */
    private float getAmount() {
        // The symbol is removed in case it was typed or pasted with the number, e.g. the symbol
        // followed by " 250" gives 250.
        String amount = et_amount.getText().toString().replace(currency_symbol, "").trim();
        if (!isValidString(amount)) {
            return 0;
        }
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_proceed) {
            // Sends the withdrawal only when a breakup is showing and its amount equals what is
            // typed now, compared as floats; any other case, including a first tap, goes back
            // through the checks.
            if (tdsAmount > 0 && tdsAmount == getAmount()) {
                callWithdrawAmount(tdsAmount);
            } else {
                checkAmountAndGetTds();
            }
        }
    }

    private void checkAmountAndGetTds() {
        UserModel userModel = getUserModel();
        if (userModel == null || userModel.getSettings() == null || userModel.getWallet() == null) {
            return;
        }
        SettingsModel settings = userModel.getSettings();
        float amount = getAmount();
        float min = isAffiliate() ? settings.getWITHDRAW_AMOUNT_MIN_AFFILIATE() : settings.getWITHDRAW_AMOUNT_MIN();
        float max = isAffiliate() ? settings.getWITHDRAW_AMOUNT_MAX_AFFILIATE() : settings.getWITHDRAW_AMOUNT_MAX();
        String balance = isAffiliate() ? userModel.getWallet().getAffiliate_walletText() : userModel.getWallet().getWinning_walletText();
        // Checks run in order: empty, then not a number or negative (e.g. "-5" parses to -5), then
        // outside the day's range, then above the balance; only the first failing one is shown.
        if (amount == 0) {
            showErrorMsg("Please enter amount");
        } else if (amount < 0) {
            showErrorMsg("Please enter valid amount");
        } else if (amount < min || amount > max) {
            // Any ".00" is removed so whole limits read plainly, e.g. "200.00" becomes "200".
            showErrorMsg("Please enter an amount between " + currency_symbol + getValidDecimalFormat(min).replaceAll("\\.00", "")
                    + " and " + currency_symbol + getValidDecimalFormat(max).replaceAll("\\.00", ""));
        } else if (amount > Float.parseFloat(balance)) {
            showErrorMsg("You do not have enough balance to withdraw");
        } else {
            WithdrawAmountRequestModel requestModel = getRequestModel(amount);
            // Not cancelable; it stays until the reply reaches onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().getWithdrawAmountTds(requestModel, this);
        }
    }

    private WithdrawAmountRequestModel getRequestModel(float amount) {
        WithdrawAmountRequestModel requestModel = new WithdrawAmountRequestModel();
        requestModel.amount = amount;
        // Both the tax request and the withdrawal are built here, so they carry the same amount,
        // wallet type and withdraw_type.
        requestModel.type = isAffiliate() ? "AFFILIATE" : "NORMAL";
        requestModel.withdraw_type = "B";
        return requestModel;
    }

    private void callWithdrawAmount(float amount) {
        displayProgressBar(false);
        getWebRequestHelper().customerWithdrawAmount(getRequestModel(amount), this);
    }

    /**
     * Shows what the withdrawal comes to after the fee and the tax, or hides it (null) until the
     * backend has worked it out for the amount typed.
     */
    private void showTdsBreakup(TdsSummaryModel summary) {
        if (summary == null) {
            // Back to -1 so a stale breakup can't be confirmed.
            tdsAmount = -1;
            updateViewVisibitity(ll_tds, View.GONE);
            tv_proceed.setText("Proceed");
            return;
        }
        // This value from the backend, not the typed one, is what onClick compares against and
        // what callWithdrawAmount sends.
        tdsAmount = summary.getActualWithdrawAmount();
        tv_withdraw_amount.setText(currency_symbol + summary.getWithdrawAmount());
        tv_fee_amount.setText("- " + currency_symbol + summary.getWithdrawAmountInstantFee());
        tv_tds_amount.setText("- " + currency_symbol + summary.getWithdrawAmountTds());
        tv_amount_after_tds.setText(currency_symbol + summary.getWithdrawAmountAfterTds());
        updateViewVisibitity(ll_tds, View.VISIBLE);
        // The new label tells the user the next tap sends the withdrawal.
        tv_proceed.setText("Confirm Withdraw");
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed first so no reply, including ignored ones, leaves the bar showing.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base class has seen it, a 401 or 412 reply or a finishing screen goes no
        // further.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_WITHDRAW_SLAB:
                WithdrawSlabResponseModel slabResponseModel = webRequest.getResponsePojo(WithdrawSlabResponseModel.class);
                if (slabResponseModel != null && !slabResponseModel.isError() && slabResponseModel.getData() != null) {
                    // A new adapter on the slabs replaces the empty one; an error or empty reply
                    // keeps the old one, and fees stay at what it gives.
                    slabAdapter = new WithdrawSlabAdapter(this, slabResponseModel.getData());
                    rv_slab.setAdapter(slabAdapter);
                }
                break;
            case WebRequestConstants.ID_WITHDRAW_AMOUNT_TDS:
                WithdrawAmountTdsResponseModel tdsResponseModel = webRequest.getResponsePojo(WithdrawAmountTdsResponseModel.class);
                // An unreadable reply returns with no message; the progress bar is already gone.
                if (tdsResponseModel == null) {
                    return;
                }
                if (tdsResponseModel.isError() || tdsResponseModel.getData() == null) {
                    // The backend's message is shown; a blank one shows nothing, since
                    // showCustomToast skips it.
                    showErrorMsg(tdsResponseModel.getMessage());
                } else {
                    showTdsBreakup(tdsResponseModel.getData());
                }
                break;
            case WebRequestConstants.ID_WITHDRAW_AMOUNT:
                WithdrawAmountResponseModel responseModel = webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
                if (responseModel == null) {
                    return;
                }
                if (responseModel.isError()) {
                    showErrorMsg(responseModel.getMessage());
                } else {
                    // The withdrawal went through; the screen waits for the dialog before closing.
                    showWithdrawSuccessDialog(responseModel.getMessage());
                }
                break;
        }
    }

    private void showWithdrawSuccessDialog(String message) {
        Bundle bundle = new Bundle();
        // The dialog reads the backend's message from "DATA1".
        bundle.putString("DATA1", message);
        final WithdrawSuccessDialog dialog = WithdrawSuccessDialog.getInstance(bundle);
        dialog.setDialogClickListener(new WithdrawSuccessDialog.DialogClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // RESULT_OK is set before finishing so the caller can tell a withdrawal from a
                // plain back press.
                setResult(RESULT_OK);
                supportFinishAfterTransition();
            }
        });
        dialog.show(getFm(), WithdrawSuccessDialog.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A fade replaces the default transition when leaving with back.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
