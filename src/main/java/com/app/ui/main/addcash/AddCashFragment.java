/*
 * Runs the add-cash screen: the user picks or types a deposit amount, may apply a promo code, and
 * is sent to a payment activity chosen from the options the server returns. When the arguments
 * carry a pre-joined contest as JSON, the screen shows that contest's balance breakdown and
 * prefills the amount still needed. After a successful deposit it hands the contest id, team id
 * and entry fee back to the calling activity. Server replies arrive in onWebRequestResponse, which
 * routes each request id to its handler, and payment activities report back through
 * onActivityResult under request code 205. On builds where isPlayStoreAPK is true, a deposit also
 * needs a saved device location outside restricted states and, above a threshold amount, a PAN
 * card that exists and is not rejected.
 */
package com.app.ui.main.addcash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.location.LocationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.DeviceLastLocation;
import com.app.model.MatchModel;
import com.app.model.PaymentOptionModel;
import com.app.model.PromoCodesModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.PayInResponseModel;
import com.app.model.webresponsemodel.PromoCodeResponseModel;
import com.app.model.webresponsemodel.PromoCodesListResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.LocationOnDialog;
import com.app.ui.dialogs.LocationPermissionDialog;
import com.app.ui.dialogs.RestricatedStateDialog;
import com.app.ui.dialogs.payindialog.PayInDialog;
import com.app.ui.dialogs.paymentActivity.CashfreePaymentActivity;
import com.app.ui.dialogs.paymentActivity.EasebuzzPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PayTmPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PayuPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PhonePayPaymentActivity;
import com.app.ui.dialogs.paymentdialog.PaymentDialog;
import com.app.ui.main.addcash.adapter.CashPromoAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.utilities.ItemClickSupport;

import java.util.List;
import java.util.Locale;

/**
 * Receives match timer ticks through onMatchTimeUpdate to keep the countdown current, and receives
 * promo codes picked in CashPromoAdapter through setPromoCode.
 */
public class AddCashFragment extends AppBaseFragment implements MatchTimerListener, CashPromoAdapter.SetValue {

    /**
     * Contest data parsed once from the "DATA" argument in initializeComponent. It is null when
     * the screen opens for a plain top-up; that hides the contest block and makes updateNeedPay
     * return at once.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    public CustomerJoinContestResponseModel.PreJoinedModel getPreJoinedModel() {
        return preJoinedModel;
    }


    /**
     * Parses the JSON string under the "DATA" argument into a PreJoinedModel with Gson. A missing
     * argument bundle, a string that isValidString rejects and malformed JSON all give null, so
     * callers treat every failure the same as having no contest.
     */
    public CustomerJoinContestResponseModel.PreJoinedModel getContestDetail() {
        CustomerJoinContestResponseModel.PreJoinedModel data = null;
        Bundle arguments = getArguments();
        String jsonResponse = "";
        if (arguments != null) {
            jsonResponse = arguments.getString("DATA", "");
        }
        if (isValidString(jsonResponse)) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(jsonResponse, CustomerJoinContestResponseModel.PreJoinedModel.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

        return data;
    }

    /**
     * Contest id read from the "DATA2" argument, or -1 when there are no arguments or no such key.
     * Ids are only handed back to the caller when both this value and getTeamId are above zero.
     */
    public long getMatchContestId() {
        long contest_id = -1;
        Bundle arguments = getArguments();

        if (arguments != null) {
            contest_id = arguments.getLong("DATA2", -1);
        }
        return contest_id;
    }

    /**
     * Team id read from the "DATA1" argument, or -1 when absent.
     */
    public long getTeamId() {
        long team_id = -1;
        Bundle arguments = getArguments();

        if (arguments != null) {
            team_id = arguments.getLong("DATA1", -1);
        }
        return team_id;
    }

    /**
     * Entry fee as text from the "DATA3" argument, empty when absent. It is returned to the caller
     * unchanged, but under the key "DATA2".
     */
    public String getEntryFee() {
        String entry_fee = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            entry_fee = arguments.getString("DATA3", "");
        }
        return entry_fee;
    }

    /**
     * Reads the selected match from MyApplication on every call instead of keeping a field here,
     * so each timer tick redraws from the current selection.
     */
    public MatchModel getMatchModel() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_add_cash;
    }

    /**
     * On every resume the cached device location is refreshed without any dialog, this fragment
     * registers for timer ticks, and the promo list is requested again. The registration is paired
     * with the removal in onPause, so ticks stop reaching this fragment while it is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLatestDeviceLocation();
        MyApplication.getInstance().addMatchTimerListener(this);
        // Because this runs on each resume, every promo list reply rebuilds the adapter and
        // attaches new item click handling.
        getPromoCodeList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Binds every view and sets the defaults. It then runs setMatchData for the header and
     * getPayInOptions(null), whose reply loads settingsModel and recomputes the contest amount and
     * the tax rows.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The fused location client shared by getDeviceLocation and updateLatestDeviceLocation.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        preJoinedModel = getContestDetail();
        cv_gst_data = getView().findViewById(R.id.cv_gst_data);
        ll_add_current_balance = getView().findViewById(R.id.ll_add_current_balance);
        ll_add_current_balance.setOnClickListener(this);

        tv_add_to_current_balance = getView().findViewById(R.id.tv_add_to_current_balance);
        tv_add_to_current_balance2 = getView().findViewById(R.id.tv_add_to_current_balance2);
        iv_current_balance = getView().findViewById(R.id.iv_current_balance);
        ll_add_current_balance_detail = getView().findViewById(R.id.ll_add_current_balance_detail);
        tv_amount_transferred = getView().findViewById(R.id.tv_amount_transferred);
        tv_gst_txt = getView().findViewById(R.id.tv_gst_txt);
        tv_gst_amount = getView().findViewById(R.id.tv_gst_amount);
        tv_amount_payable = getView().findViewById(R.id.tv_amount_payable);
        tv_discount_points_worth = getView().findViewById(R.id.tv_discount_points_worth);

        // The balance breakdown starts collapsed; tapping ll_add_current_balance in onClick
        // toggles it.
        updateViewVisibitity(ll_add_current_balance_detail, View.GONE);

        ll_contest_detail_lay = getView().findViewById(R.id.ll_contest_detail_lay);
        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        iv_team1 = getView().findViewById(R.id.iv_team1);
        iv_team2 = getView().findViewById(R.id.iv_team2);
        tv_timer_time = getView().findViewById(R.id.tv_timer_time);
        tv_team1_name_short = getView().findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = getView().findViewById(R.id.tv_team2_name_short);
        tv_win = getView().findViewById(R.id.tv_win);
        iv_info = getView().findViewById(R.id.iv_info);
        tv_remain_balance_title = getView().findViewById(R.id.tv_remain_balance_title);
        tv_remain_balance = getView().findViewById(R.id.tv_remain_balance);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);

        rv_promo_code = getView().findViewById(R.id.rv_promo_code);
        tv_heading = getView().findViewById(R.id.tv_heading);

        et_amount = getView().findViewById(R.id.et_amount);
        // Removing the watcher before adding it keeps exactly one instance attached if this method
        // runs again for the same field.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);

        tv_amount1 = getView().findViewById(R.id.tv_amount1);
        tv_amount2 = getView().findViewById(R.id.tv_amount2);
        tv_amount3 = getView().findViewById(R.id.tv_amount3);
        tv_proceed = getView().findViewById(R.id.tv_proceed);

        tv_amount1.setOnClickListener(this);
        tv_amount2.setOnClickListener(this);
        tv_amount3.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);

        // Quick-pick amounts are stored in the tags as bare numbers with no currency symbol. Both
        // the chip labels and the value put into et_amount are built from these tags.
        tv_amount1.setTag("100");
        tv_amount2.setTag("500");
        tv_amount3.setTag("1000");

        // Default selection, shown by updatePaymentView. The value is sent with the deposit
        // request, but handlePayInOptionSelection replaces it with the pay key of whichever option
        // is finally chosen.
        paymentType = "PAYU";
        cv_paytm = getView().findViewById(R.id.cv_paytm);
        cv_paytm.setOnClickListener(this);
        iv_radio_paytm = getView().findViewById(R.id.iv_radio_paytm);

        cv_razorpay = getView().findViewById(R.id.cv_razorpay);
        cv_razorpay.setOnClickListener(this);
        iv_radio_razorpay = getView().findViewById(R.id.iv_radio_razorpay);
        ll_promo_code = getView().findViewById(R.id.ll_promo_code);
        et_promo_code = getView().findViewById(R.id.et_promo_code);
        tv_apply_code = getView().findViewById(R.id.tv_apply_code);
        tv_apply_code.setOnClickListener(this);

        updatePaymentView();

        // With a contest, the tax card is hidden and the contest breakdown is shown, each value
        // prefixed with the inherited currency_symbol. The bonus used is displayed as a deduction
        // with a leading minus sign.
        if (this.preJoinedModel != null) {
            updateViewVisibitity(cv_gst_data, View.GONE);
            if (getUserModel().isAffiliate()) {
                tv_remain_balance_title.setText("Unutilised Amt + Winning");
            } else {
                tv_remain_balance_title.setText("Unutilised Amt + Winning");
            }

            updateViewVisibitity(ll_contest_detail_lay, View.VISIBLE);
            tv_remain_balance.setText(currency_symbol + this.preJoinedModel.getRemainBalancetext());
            tv_entry.setText(currency_symbol + this.preJoinedModel.getEnteryFeestext());
            tv_cash_bonus.setText("- " + currency_symbol + this.preJoinedModel.getUsedBonusText());

            tv_heading.setText("Add cash to your account to join this contest");

            // Server suggestions replace the default tags only when at least three are present.
            // intValue drops any fraction, so a suggestion of 250.75 becomes the tag "250".
            if (this.preJoinedModel.getAmount_suggest() != null && this.preJoinedModel.getAmount_suggest().size() >= 3) {
                tv_amount1.setTag(String.valueOf(preJoinedModel.getAmount_suggest().get(0).intValue()));
                tv_amount2.setTag(String.valueOf(preJoinedModel.getAmount_suggest().get(1).intValue()));
                tv_amount3.setTag(String.valueOf(preJoinedModel.getAmount_suggest().get(2).intValue()));
            }
        } else {
            updateViewVisibitity(ll_contest_detail_lay, View.GONE);
            tv_heading.setText("ADD CASH TO YOUR ACCOUNT");
        }

        // Labels are built only after the tags are final, so they show the contest suggestions
        // whenever those replaced the defaults.
        tv_amount1.setText(currency_symbol + tv_amount1.getTag());
        tv_amount2.setText(currency_symbol + tv_amount2.getTag());
        tv_amount3.setText(currency_symbol + tv_amount3.getTag());

        // Setting the text fires the watcher, which prefixes the symbol and runs updateGstAmount.
        // For a contest this first value is the raw need_pay; updateNeedPay replaces it once
        // settings arrive.
        if (preJoinedModel != null) {
            et_amount.setText(String.valueOf(preJoinedModel.getNeed_pay()));
        } else {
            et_amount.setText(String.valueOf(tv_amount1.getTag()));
        }
        setMatchData();
        // A null request marks this as the settings-only load: handlePayInOptions then stores the
        // settings instead of offering payment choices.
        getPayInOptions(null);
    }

    /**
     * Only the two known values change the radio buttons; any other paymentType leaves both radios
     * exactly as they were.
     */
    private void updatePaymentView() {
        switch (paymentType) {
            case "PAYU":
                iv_radio_paytm.setSelected(true);
                iv_radio_razorpay.setSelected(false);
                break;
            case "RAZORPAY":
                iv_radio_paytm.setSelected(false);
                iv_radio_razorpay.setSelected(true);
                break;
        }
    }

    /**
     * Fills the header with team names, short names, toss message, logos and remaining time. It is
     * skipped when no match is selected or the activity is finishing, and runs again on every
     * timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() != null && !isFinishing()) {
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());

            tv_win.setText(getMatchModel().getToss_message());
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
        }
    }

    EditText et_amount;
    TextView tv_amount1, tv_amount2, tv_amount3;
    /**
     * Watches the amount field so the currency prefix and the tax and balance rows stay in step
     * with what the user types.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Keeps the currency symbol at the start of the field. Setting text here fires this method
        // again. A field holding only the symbol is cleared. Text without the symbol, such as
        // "50", is rewritten with the symbol in front, and the second pass then sees the prefix
        // and changes nothing, so the loop stops. Every pass ends in updateGstAmount.
        @Override
        public void afterTextChanged(Editable editable) {
            String amount = editable.toString().trim();
            if (isValidString(amount)) {
                if (amount.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);//because we addded rupee icon
                } else if (!amount.startsWith(currency_symbol.trim())) {
                    amount = currency_symbol + amount;
                    et_amount.setText(amount);
                    // Moves the cursor to the end of the rewritten text; an out-of-range selection
                    // is ignored.
                    try {
                        int len = et_amount.getText().toString().length();
                        et_amount.setSelection(len);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
            updateGstAmount();
        }
    };
    /**
     * True while a promo code is applied. It makes tv_apply_code act as Remove instead of Apply,
     * and handlePromoCodeResponse sets it.
     */
    boolean is_remove = false;

    String paymentType = "PAYU";
    private ImageView iv_radio_paytm;
    private CardView cv_paytm;
    private CardView cv_razorpay;
    private ImageView iv_radio_razorpay;
    LinearLayout ll_add_current_balance, ll_add_current_balance_detail, ll_promo_code, ll_contest_detail_lay;
    ImageView iv_current_balance, iv_info;
    TextView tv_apply_code, tv_add_to_current_balance, tv_add_to_current_balance2, tv_amount_transferred, tv_gst_txt, tv_gst_amount, tv_amount_payable, tv_discount_points_worth, tv_team1_name, tv_team2_name, tv_team1_name_short, tv_team2_name_short, tv_win, tv_timer_time, tv_proceed, tv_remain_balance_title, tv_remain_balance, tv_entry, tv_cash_bonus, tv_heading;
    EditText et_promo_code;
    /**
     * Settings taken from the settings-only pay-in reply. It stays null until that reply arrives;
     * until then updateGstAmount shows no tax or discount and updateNeedPay does nothing.
     * callDepositAmount uses a separate local copy from the user model instead.
     */
    SettingsModel settingsModel;
    ImageView iv_team1, iv_team2;
    RecyclerView rv_promo_code;
    /**
     * Last promo code reply. callDepositAmount reads the code to send from it, and it is cleared
     * when the user removes the code.
     */
    PromoCodeResponseModel promoCodeResponseModel;
    CardView cv_gst_data;
    CashPromoAdapter cashPromoAdapter;


    /**
     * One click handler serves every view registered in initializeComponent, dispatched on view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.cv_paytm:
                paymentType = "PAYU";
                updatePaymentView();
                break;
            case R.id.cv_razorpay:
                paymentType = "RAZORPAY";
                updatePaymentView();
                break;
            // Toggles the breakdown and rotates the arrow to match: 180 degrees while it is open,
            // 0 while it is closed.
            case R.id.ll_add_current_balance:
                if (ll_add_current_balance_detail.getVisibility() == View.VISIBLE) {
                    iv_current_balance.setRotation(0f);
                    ll_add_current_balance_detail.setVisibility(View.GONE);
                } else {
                    iv_current_balance.setRotation(180f);
                    ll_add_current_balance_detail.setVisibility(View.VISIBLE);
                }
                break;
            // Puts the bare tag value in the field; the watcher then adds the symbol and redraws
            // the tax rows.
            case R.id.tv_amount1:
                et_amount.setText(String.valueOf(tv_amount1.getTag()));
                break;
            case R.id.tv_amount2:
                et_amount.setText(String.valueOf(tv_amount2.getTag()));
                break;
            case R.id.tv_amount3:
                et_amount.setText(String.valueOf(tv_amount3.getTag()));
                break;
            case R.id.tv_apply_code:
                // Removing forgets the applied reply, clears the field and restores the Apply
                // label. The field is made editable again after a 100 ms delay posted on the view
                // itself.
                if (is_remove) {
                    promoCodeResponseModel = null;
                    is_remove = false;
                    et_promo_code.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((EditText) et_promo_code).setFocusableInTouchMode(true);
                            ((EditText) et_promo_code).setFocusable(true);
                            ((EditText) et_promo_code).setEnabled(true);
                        }
                    }, 100);


                    et_promo_code.setText("");
                    et_promo_code.append("");
                    tv_apply_code.setText("Apply");
                } else {
                    applyPromoCode();

                }
                break;
            case R.id.tv_proceed:
                callDepositAmount();
                break;
        }
    }

    /**
     * Validates the typed amount and, if it passes, asks the server for pay-in options with a
     * filled DepositAmountRequestModel. Each failed check shows a message or opens another flow
     * and returns without sending anything. The location and permission flows call this method
     * again once they succeed, so one tap on proceed can end up running it more than once.
     */
    private void callDepositAmount() {

        String amount = et_amount.getText().toString().trim();

        String promoCode = "";
        // Only a reply that has data with a non-null code supplies a promo code; in every other
        // case an empty code is sent.
        if (promoCodeResponseModel != null && promoCodeResponseModel.getData() != null && promoCodeResponseModel.getData().getCodeX() != null) {
            promoCode = promoCodeResponseModel.getData().getCodeX();
        }

        // Drops the first character when the text starts with the symbol, so symbol plus "250"
        // becomes "250". A lone symbol is kept and then rejected by the checks below.
        if (amount.startsWith(currency_symbol) && amount.length() > 1) {
            amount = amount.substring(1).trim();
        }
        if (!isValidString(amount)) {
            showErrorMsg("Please enter amount");
        } else if (!checkValidAmount(amount)) {
            showErrorMsg("Please enter valid amount");
        } else {
            // This parse only runs after checkValidAmount has accepted the text, so it gets a
            // positive number here.
            float amt = Float.parseFloat(amount);
            // These extra checks apply only when isPlayStoreAPK is true; other builds go straight
            // to building the request.
            if (MyApplication.getInstance().isPlayStoreAPK()) {
                // A ContestModel carrying the amount as both total price and entry fee is given to
                // checkContestJoinAvailable, and a false result stops the deposit.
                ContestModel contestModel = new ContestModel();
                contestModel.setTotal_price(amt);
                contestModel.setEntry_fees(Double.valueOf(amt));
                boolean checkJoinAvailable = ((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel);
                if (!checkJoinAvailable) {
                    return;
                }
                // With no saved location, getDeviceLocation starts a lookup or shows a permission
                // or location dialog. The deposit then resumes from those callbacks, not from
                // here.
                DeviceLastLocation deviceLastLocation = MyApplication.getInstance().getDeviceLastLocation();
                if (deviceLastLocation == null) {
                    getDeviceLocation();
                    return;
                }

                UserModel userModel = getUserModel();
                // This local settings object comes from the user model, not from the settingsModel
                // field loaded by the pay-in reply.
                SettingsModel settingsModel = userModel.getSettings();

                if (settingsModel.isRestricatedState(deviceLastLocation.getState())) {
                    showRestricatedStateDialog();
                    return;
                }

                // A zero threshold falls back to 10000. With that fallback, 15000 needs a PAN card
                // that exists and is not rejected, or the user is sent to verification; exactly
                // 10000 passes, because the test is strictly greater.
                float MIN_AMOUNT_WITHOUT_PAN = settingsModel.getMIN_AMOUNT_WITHOUT_PAN();
                if (MIN_AMOUNT_WITHOUT_PAN == 0) {
                    MIN_AMOUNT_WITHOUT_PAN = 10000f;
                }

                if (amt > MIN_AMOUNT_WITHOUT_PAN && (userModel.getPancard() == null || userModel.getPancard().isRejected())) {
                    showCustomToast("Please update your PAN Card");

                    // Verification opens with "DATA" set to true and "DATA2" set to "WINNING" in
                    // its bundle.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", true);
                    bundle.putString("DATA2", "WINNING");
                    ((AppBaseActivity) getActivity()).goToVerificationActivity(bundle);
                    return;
                }


            }
            // The payment method set here is overwritten with the chosen option's pay key in
            // handlePayInOptionSelection.
            DepositAmountRequestModel depositAmountRequestModel = new DepositAmountRequestModel();
            depositAmountRequestModel.amount = amt;
            depositAmountRequestModel.paymentmethod = paymentType;
            depositAmountRequestModel.promocode = promoCode;

            getPayInOptions(depositAmountRequestModel);
        }
    }

    /**
     * Sends the typed code and the current amount to the server, and the reply comes back through
     * handlePromoCodeResponse. Only emptiness and parse failures are checked here, so, unlike
     * callDepositAmount, zero or negative amounts are still sent.
     */
    private void applyPromoCode() {
        String amount = et_amount.getText().toString().trim();
        String promoCode = et_promo_code.getText().toString().trim();

        if (amount.startsWith(currency_symbol) && amount.length() > 1) {
            amount = amount.substring(1).trim();
        }

        if (TextUtils.isEmpty(amount)) {
            showErrorMsg("Please enter amount");
            return;
        } else if (TextUtils.isEmpty(promoCode)) {
            showErrorMsg("Please enter promo code");
            return;
        }
        // Text that does not parse as a number, such as "abc", is reported as an invalid amount.
        float amt;
        try {
            amt = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            showErrorMsg("Please enter valid amount");
            return;
        }


        PromoCodeRequestModel promoCodeRequestModel = new PromoCodeRequestModel();
        promoCodeRequestModel.amount = amt;
        promoCodeRequestModel.promocode = promoCode;
        // The progress bar stays up until onWebRequestResponse dismisses it when the reply
        // arrives.
        displayProgressBar(false);
        getWebRequestHelper().applyPromoCode(promoCodeRequestModel, this);
    }

    /**
     * Accepts only text that parses to a number above zero: "250" and "0.5" pass, while "0", "-5"
     * and "abc" fail.
     */
    private boolean checkValidAmount(String amount) {
        boolean isValid = false;
        if (isValidString(amount)) {
            try {
                double amt = Double.parseDouble(amount);
                if (amt > 0) {
                    isValid = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return isValid;

    }

    /**
     * Asks for the promo list only when a user model is present; the reply is routed to
     * handlePromoCodesListResponse.
     */
    private void getPromoCodeList() {
        PromoCodesListResponseModel promoCodesListResponseModel = new PromoCodesListResponseModel();
        UserModel userModel = getUserModel();
        if (userModel != null) {
            getWebRequestHelper().promoCodesList(promoCodesListResponseModel, this);
        }
    }

    /**
     * Called on each match timer tick; redraws the header so the remaining-time text stays
     * current.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Shows PaymentDialog for the request and handles its result on the UI thread. A successful
     * reply with wallet data updates and saves the user's wallet, shows the message and, inside
     * AddCashActivity, finishes with RESULT_OK and the contest details. Any other reply shows its
     * message unless the activity is finishing.
     */
    private void openPaymentDialog(DepositAmountRequestModel depositAmountRequestModel) {
        PaymentDialog paymentDialog = new PaymentDialog();
        paymentDialog.setPaymentSuccessListener(new PaymentDialog.PaymentSuccessListener() {

            @Override
            public void onPaymentResponse(DepositWalletResponseModel depositWalletResponseModel) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors while dismissing are ignored, so the reply is still handled.
                        try {
                            paymentDialog.dismiss();
                        } catch (Exception e) {
                        }

                        DepositWalletResponseModel responsePojo = depositWalletResponseModel;
                        if (responsePojo != null) {
                            if (!responsePojo.isError()) {
                                UserModel userModel = getUserModel();
                                WalletModel walletModel = responsePojo.getData();
                                if (walletModel != null && !isFinishing() && userModel != null) {
                                    userModel.setWallet(walletModel);
                                    ((AppBaseActivity) getActivity()).updateUserInPrefs();
                                    showCustomToast(responsePojo.getMessage());

                                    if (getActivity() instanceof AddCashActivity) {
                                        Intent data = new Intent();
                                        Bundle extra = new Bundle();

                                        long matchContestId = getMatchContestId();
                                        long team_id = getTeamId();
                                        // The ids are returned only when both are positive; the
                                        // entry fee is added either way.
                                        if (matchContestId > 0 && team_id > 0) {
                                            extra.putLong("DATA", matchContestId);
                                            extra.putLong("DATA1", team_id);
                                        }

                                        // The entry fee read from "DATA3" goes back under "DATA2",
                                        // while the ids go back under "DATA" and "DATA1".
                                        extra.putString("DATA2", getEntryFee());

                                        data.putExtras(extra);
                                        getActivity().setResult(Activity.RESULT_OK, data);
                                        getActivity().supportFinishAfterTransition();
                                    }

                                    return;
                                }
                            }
                            if (isFinishing()) {
                                return;
                            }
                            showErrorMsg(responsePojo.getMessage());
                        }
                    }
                });

            }
        });
        paymentDialog.setDepositAmountRequestModel(depositAmountRequestModel);
        paymentDialog.show(getChildFm(), "PaymentDialog");
    }


    /**
     * Each payment launcher copies the bundle into the intent when one is given and starts its
     * activity with request code 205, the only code that onActivityResult acts on.
     */
    private void openCashfreePaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), CashfreePaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }


    private void openPhonePayPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PhonePayPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openEasebuzzPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), EasebuzzPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPaytmPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PayTmPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    /**
     * The bundle holds the request JSON under "DATA", as built in handlePayInOptionSelection.
     */
    private void openPayUPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PayuPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }


    /**
     * Shows progress and asks for pay-in options. Whether the request is null decides, in
     * handlePayInOptions, if the reply loads settings or leads on to payment.
     */
    private void getPayInOptions(DepositAmountRequestModel depositAmountRequestModel) {
        displayProgressBar(false);
        getWebRequestHelper().getPayInOption(depositAmountRequestModel, this);
    }

    /**
     * Acts only on request code 205 with RESULT_OK and a "DATA" extra holding a
     * DepositWalletResponseModel as JSON. Success with wallet data updates and saves the wallet,
     * shows the message and, in AddCashActivity, finishes with RESULT_OK. Other replies show their
     * message unless the activity is finishing. Cancelled payments and other codes, including 0
     * from the location settings screen, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 205 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String jsonResponse = extras.getString("DATA");
                if (isValidString(jsonResponse)) {
                    Gson gson = new Gson();
                    DepositWalletResponseModel depositWalletResponseModel = gson.fromJson(jsonResponse, DepositWalletResponseModel.class);

                    if (depositWalletResponseModel != null) {
                        if (!depositWalletResponseModel.isError()) {
                            UserModel userModel = getUserModel();
                            WalletModel walletModel = depositWalletResponseModel.getData();
                            if (walletModel != null && !isFinishing() && userModel != null) {
                                userModel.setWallet(walletModel);
                                ((AppBaseActivity) getActivity()).updateUserInPrefs();
                                showCustomToast(depositWalletResponseModel.getMessage());

                                if (getActivity() instanceof AddCashActivity) {
                                    Intent data1 = new Intent();
                                    Bundle extra = new Bundle();

                                    long matchContestId = getMatchContestId();
                                    long team_id = getTeamId();
                                    if (matchContestId > 0 && team_id > 0) {
                                        extra.putLong("DATA", matchContestId);
                                        extra.putLong("DATA1", team_id);
                                    }

                                    extra.putString("DATA2", getEntryFee());

                                    data1.putExtras(extra);
                                    getActivity().setResult(Activity.RESULT_OK, data1);
                                    getActivity().supportFinishAfterTransition();
                                }

                                return;
                            }
                        }
                        if (isFinishing()) {
                            return;
                        }
                        showErrorMsg(depositWalletResponseModel.getMessage());

                    }
                }
            }
        }
    }

    /**
     * Every reply first dismisses the progress bar and passes through the base class. Replies with
     * code 412 or 401 stop there; the rest are routed by request id to the handlers below, and
     * unknown ids are ignored.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 412 && webRequest.getResponseCode() != 401) {
            switch (webRequest.getWebRequestId()) {
                case 29:
                    handleDepositAmountResponse(webRequest);
                    break;
                case 77:
                    handlePromoCodeResponse(webRequest);
                    break;
                case 85:
                    handlePayInOptions(webRequest);
                    break;
                case 82:
                    handlePromoCodesListResponse(webRequest);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads back the request stored under "DATA" in the web request's extra data. With none, the
     * reply is the settings-only load. With a request, one option skips the chooser; otherwise
     * PayInDialog lists the options and the picked one continues.
     */
    private void handlePayInOptions(WebRequest webRequest) {

        DepositAmountRequestModel depositAmountRequestModel = (DepositAmountRequestModel) webRequest.getExtraData("DATA");
        PayInResponseModel responsePojo = (PayInResponseModel) webRequest.getResponsePojo(PayInResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError()) {
            showErrorMsg(responsePojo.getMessage());
        } else {


            // updateNeedPay sets the contest amount, which fires the watcher. The explicit
            // updateGstAmount covers the plain top-up, where updateNeedPay returns at once and the
            // tax text would otherwise not pick up the new settings.
            if (depositAmountRequestModel == null) {
                settingsModel = responsePojo.getSetting();
                updateNeedPay();
                updateGstAmount();
            } else {
                List<PaymentOptionModel> data = responsePojo.getData();
                if (data.size() == 1) {
                    PaymentOptionModel model = data.get(0);
                    handlePayInOptionSelection(model, depositAmountRequestModel);
                    return;
                }
                PayInDialog payInDialog = new PayInDialog();
                payInDialog.setDataList(data);
                payInDialog.setOnItemSelectedListeners(new PayInDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelectedListener(int position) {
                        // The position indexes the same list that was handed to the dialog.
                        PaymentOptionModel model = data.get(position);
                        payInDialog.dismiss();
                        handlePayInOptionSelection(model, depositAmountRequestModel);
                    }
                });
                payInDialog.show(getChildFm(), payInDialog.getClass().getSimpleName());
            }
        }

    }

    /**
     * Overwrites the request's payment method with the option's pay key and stores the request as
     * JSON under "DATA". It then opens the first payment activity whose flag is set, checking in
     * the order shown; when no flag is set, nothing opens.
     */
    private void handlePayInOptionSelection(PaymentOptionModel model, DepositAmountRequestModel depositAmountRequestModel) {
        depositAmountRequestModel.paymentmethod = model.getPay_key();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(depositAmountRequestModel));
        if (model.isEasebuzzSelected()) {
            openEasebuzzPaymentActivity(bundle);
        } else if (model.isPayTmSelected()) {
            openPaytmPaymentActivity(bundle);
        } else if (model.isCashfreeSelected()) {
            openCashfreePaymentActivity(bundle);
        } else if (model.isPayuSelected()) {
            openPayUPaymentActivity(bundle);
        } else if (model.isPhonePeSelected()) {
            openPhonePayPaymentActivity(bundle);
        }
    }

    /**
     * A successful reply with wallet data updates and saves the user's wallet, shows the message
     * and finishes the activity with RESULT_OK. A successful reply without wallet data does
     * nothing, and an error reply shows its message unless the activity is finishing.
     */
    private void handleDepositAmountResponse(WebRequest webRequest) {
        DepositWalletResponseModel responsePojo = (DepositWalletResponseModel) webRequest.getResponsePojo(DepositWalletResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            WalletModel walletModel = responsePojo.getData();
            if (walletModel != null) {
                if (isFinishing()) {
                    return;
                }
                UserModel userModel = getUserModel();
                if (userModel == null) {
                    return;
                }
                userModel.setWallet(walletModel);
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
                showCustomToast(responsePojo.getMessage());

                long matchContestId = getMatchContestId();
                long team_id = getTeamId();

                Intent data = new Intent();
                Bundle extra = new Bundle();

                // The ids go into the result intent only when both are positive.
                if (matchContestId > 0 && team_id > 0) {
                    extra.putLong("DATA", matchContestId);
                    extra.putLong("DATA1", team_id);
                    data = new Intent();
                    data.putExtras(extra);
                }

                extra.putString("DATA2", getEntryFee());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().supportFinishAfterTransition();
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        showErrorMsg(responsePojo.getMessage());
    }

    /**
     * The parsed reply replaces promoCodeResponseModel whether or not it reports an error. Success
     * locks the code field and turns the button into Remove through is_remove; an error shows the
     * message and leaves the field editable with Apply.
     */
    private void handlePromoCodeResponse(WebRequest webRequest) {
        promoCodeResponseModel = (PromoCodeResponseModel) webRequest.getResponsePojo(PromoCodeResponseModel.class);
        if (promoCodeResponseModel == null) {
            return;
        }
        if (!promoCodeResponseModel.isError()) {
            showCustomToast(promoCodeResponseModel.getMessage());
            is_remove = true;
            tv_apply_code.setText("Remove");
            ((EditText) et_promo_code).setFocusableInTouchMode(false);
            ((EditText) et_promo_code).setFocusable(false);
            ((EditText) et_promo_code).setEnabled(false);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(promoCodeResponseModel.getMessage());
            is_remove = false;
            tv_apply_code.setText("Apply");
            ((EditText) et_promo_code).setFocusableInTouchMode(true);
            ((EditText) et_promo_code).setFocusable(true);
            ((EditText) et_promo_code).setEnabled(true);
        }
    }

    /**
     * Builds the list only for non-error replies; a null or error reply leaves any list already
     * shown in place.
     */
    private void handlePromoCodesListResponse(WebRequest webRequest) {
        PromoCodesListResponseModel promoCodesListResponseModel = (PromoCodesListResponseModel) webRequest.getResponsePojo(PromoCodesListResponseModel.class);
        if (promoCodesListResponseModel == null) {
            return;
        }
        if (!promoCodesListResponseModel.isError()) {
            initializeRecyclerView(promoCodesListResponseModel);
        }
    }

    /**
     * Creates a fresh adapter over the reply's data and attaches item click handling that acts on
     * the id of the clicked view.
     */
    private void initializeRecyclerView(PromoCodesListResponseModel promoCodesListResponseModel) {
        rv_promo_code.setLayoutManager(getVerticalLinearLayoutManager());

        cashPromoAdapter = new CashPromoAdapter(getContext(), promoCodesListResponseModel.getData());
        rv_promo_code.setLayoutManager(getVerticalLinearLayoutManager());
        rv_promo_code.setNestedScrollingEnabled(true);
        rv_promo_code.setAdapter(cashPromoAdapter);

        // A click on tv_apply copies that promo's code into the field and applies it at once with
        // the current amount.
        new ItemClickSupport(rv_promo_code).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.tv_apply:
                        et_promo_code.setText(((PromoCodesModel) promoCodesListResponseModel.getData().get(position)).getCode());
                        applyPromoCode();
                        break;
                    case R.id.iv_next:
                        // Scrolls so the following promo item comes into view.
                        recyclerView.scrollToPosition(position+1);
                }
            }
        });

    }

    /**
     * Callback from CashPromoAdapter. It only fills the field; the user still has to tap Apply.
     */
    @Override
    public void setPromoCode(String code) {
        et_promo_code.setText(code);
    }


    /**
     * Logs each permission and its grant result, then passes them to PermissionHelperNew, the same
     * helper that showLocationPermissionDialog uses to request location access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        printLog("onRequestPermissionsResult", "onRequestPermissionsResult");

        for (String permission : permissions) {
            printLog("permissions", permission);
        }
        for (int grantResult : grantResults) {
            printLog("grantResults", grantResult + "");

        }
        PermissionHelperNew.onSpecificRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Created in initializeComponent; both location paths need it.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Starts a fresh high-accuracy lookup for the deposit flow. Without fine or coarse permission
     * it shows the permission dialog; with location services off, needOnLocation shows the
     * location dialog. The returned string only labels the branch taken, null means a lookup was
     * started, and callDepositAmount ignores the value.
     */
    private Object getDeviceLocation() {
        printLog("getDeviceLocation", "getDeviceLocation");
        boolean hasLocationPermission = PermissionHelperNew.hasLocationPermission(getActivity());
        boolean hasLocationCoarsePermission = PermissionHelperNew.hasLocationCoarsePermission(getActivity());
        if (!hasLocationPermission && !hasLocationCoarsePermission) {
            showLocationPermissionDialog();
            printLog("getDeviceLocation", "Need Permission");
            return "Need Permission";
        } else if (needOnLocation(true)) {
            // No cancellation token is passed, so the lookup runs until its task completes.
            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            dismissProgressBar();
                            printLog("getDeviceLocation", "onComplete");
                            // A failed request and a request that found no location both reach
                            // the error message.
                            if (task.isSuccessful() && task.getResult() != null) {
                                printLog("getDeviceLocation", "onComplete getResult");
                                Location location = task.getResult();
                                // The fix is geocoded and saved, and callDepositAmount runs again
                                // so the deposit continues without another tap.
                                DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                                MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                                callDepositAmount();
                            } else {
                                showErrorMsg("Location not found, Please check you GPS setting.");
                            }
                        }
                    });
            return null;
        } else {
            printLog("getDeviceLocation", "Need GPS ON");

            return "Need GPS ON";
        }
    }

    /**
     * Reports whether location services are on, using LocationManagerCompat.isLocationEnabled.
     * When they are off and needAlert is true it also shows the dialog; updateLatestDeviceLocation
     * passes false so background refreshes never show it.
     */
    private boolean needOnLocation(boolean needAlert) {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = LocationManagerCompat.isLocationEnabled(lm);
        if (!gps_enabled) {
            if (needAlert) {
                showLocationOnDialog();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Positive asks for location permission and, once it is granted, retries callDepositAmount; a
     * refusal shows a toast. Negative only dismisses the dialog.
     */
    public void showLocationPermissionDialog() {

        LocationPermissionDialog locationPermissionDialog = LocationPermissionDialog.getInstance(new Bundle());
        locationPermissionDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        PermissionHelperNew.needLocationPermission(getActivity(), new PermissionHelperNew.OnSpecificPermissionGranted() {
                            @Override
                            public void onPermissionGranted(boolean isGranted, boolean locationGPSEnable, String grantedPermission, int requestCode) {
                                if (isGranted) {
                                    printLog("onPermissionGranted", "isGranted");
                                    callDepositAmount();
                                } else {
                                    showCustomToast("Please grant location permission.");
                                }
                            }
                        });
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        locationPermissionDialog.show(getChildFm(), locationPermissionDialog.getClass().getSimpleName());
    }

    /**
     * Positive closes the whole activity. Negative only dismisses, leaving the user on this screen
     * with no deposit sent.
     */
    public void showRestricatedStateDialog() {

        RestricatedStateDialog restricatedStateDialog = RestricatedStateDialog.getInstance(new Bundle());
        restricatedStateDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        getActivity().finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        restricatedStateDialog.show(getChildFm(), restricatedStateDialog.getClass().getSimpleName());
    }


    /**
     * Positive opens the system location settings with request code 0, which onActivityResult
     * ignores. Nothing resumes the deposit on return, although onResume refreshes the saved
     * location.
     */
    public void showLocationOnDialog() {
        LocationOnDialog locationDialog = LocationOnDialog.getInstance(new Bundle());
        locationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        locationDialog.show(getChildFm(), locationDialog.getClass().getSimpleName());
    }

    /**
     * Refreshes the saved location from the last known fix without any dialog; nothing happens
     * without permission or with location off. The listener is tied to the activity, so it is
     * dropped once the activity stops. A null fix leaves the saved location as it was.
     */
    public Object updateLatestDeviceLocation() {

        boolean hasLocationPermission = PermissionHelperNew.hasLocationPermission(getContext());
        boolean hasLocationCoarsePermission = PermissionHelperNew.hasLocationCoarsePermission(getContext());
        if (!hasLocationPermission && !hasLocationCoarsePermission) {
            return "Need Permission";
        } else if (needOnLocation(false)) {
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            dismissProgressBar();
                            printLog("getDeviceLocation", "onComplete");
                            if (task.isSuccessful() && task.getResult() != null) {
                                printLog("getDeviceLocation", "onComplete getResult");
                                Location location = task.getResult();
                                DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                                MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                            }
                        }
                    });
            return null;
        } else {

            return "Need GPS ON";
        }
    }

    /**
     * Builds a DeviceLastLocation from the coordinates and, when the Geocoder returns an address,
     * fills address, city, state, country, postal code and feature name from the first one. Any
     * geocoder exception leaves only latitude and longitude set, and the state that
     * callDepositAmount checks is then never set here.
     */
    public DeviceLastLocation getDetailOfLocation(Location currentLocation) {
        DeviceLastLocation deviceLastLocation = new DeviceLastLocation();
        deviceLastLocation.setLatitude(currentLocation.getLatitude());
        deviceLastLocation.setLongitude(currentLocation.getLongitude());
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(deviceLastLocation.getLatitude(), deviceLastLocation.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                int size = addresses.get(0).getMaxAddressLineIndex();
                StringBuilder fullAddress = new StringBuilder();
                for (int i = 0; i <= size; i++) {
                    if (addresses.get(0).getAddressLine(i) != null) {

                        if (fullAddress.length() == 0) {
                            fullAddress.append(addresses.get(0).getAddressLine(i));
                        } else {
                            fullAddress.append(", ").append(addresses.get(0).getAddressLine(i));
                        }
                    }
                }
                deviceLastLocation.setAddress(fullAddress.toString());
                deviceLastLocation.setCity(addresses.get(0).getLocality());
                deviceLastLocation.setState(addresses.get(0).getAdminArea());
                deviceLastLocation.setCountry(addresses.get(0).getCountryName());
                deviceLastLocation.setPostalCode(addresses.get(0).getPostalCode());
                deviceLastLocation.setKnownName(addresses.get(0).getFeatureName());
            }

        } catch (Exception e) {
        }

        return deviceLastLocation;
    }

    /**
     * Sets the contest amount to need_pay plus tax minus the deposit discount. Each step goes
     * through getValidDecimalFormat and back through Float.parseFloat. It does nothing until both
     * the contest and the settings are present.
     */
    private void updateNeedPay() {
        if (preJoinedModel == null || settingsModel == null) return;

        // The tax rate comes from the settings' text form, parsed as a float.
        float GST_ON_DEPOSIT = Float.parseFloat(settingsModel.getGST_ON_DEPOSIT_Text());
        float amount_t_gst = 0;
        // Tax is added on top: need_pay 100 at a rate of 28 gives 100 × 28 × 0.01 = 28, for a
        // total of 128.
        amount_t_gst = (preJoinedModel.getNeed_pay() * GST_ON_DEPOSIT * 0.01f);
        amount_t_gst = Float.parseFloat(settingsModel.getValidDecimalFormat(amount_t_gst));

        float t_amount = preJoinedModel.getNeed_pay() + amount_t_gst;

        float DISCOUNT_WALLET_DEPOSIT = settingsModel.getDISCOUNT_WALLET_DEPOSIT();
        float amount_available = 0;
        if (DISCOUNT_WALLET_DEPOSIT > 0) {
            float DISCOUNT_WALLET_DEPOSIT_Per = Float.parseFloat(settingsModel.getDISCOUNT_WALLET_DEPOSIT_Text());
            // The discount is taken out as the share a percentage D holds in an amount that
            // includes it. Continuing the example with D = 28: 128 × 28 / 128 = 28, which leaves
            // 100, before formatting.
            amount_available = (t_amount * DISCOUNT_WALLET_DEPOSIT_Per) / (DISCOUNT_WALLET_DEPOSIT_Per + 100);
            amount_available = Float.parseFloat(settingsModel.getValidDecimalFormat(amount_available));
        }

        float t_amount2 = t_amount - amount_available;

        t_amount = Float.parseFloat(settingsModel.getValidDecimalFormat(t_amount2));
        // String.valueOf gives text such as "100.0". Writing it fires the watcher, which adds the
        // symbol and redraws the rows.
        et_amount.setText(String.valueOf(t_amount));
    }

    /**
     * Treats the typed amount as the total the user pays, tax included, and derives the breakdown
     * rows from it: tax, amount transferred, discount worth, and amount added to the balance.
     */
    private void updateGstAmount() {
        String t_amount = et_amount.getText().toString().trim();

        if (t_amount.startsWith(currency_symbol) && t_amount.length() > 1) {
            t_amount = t_amount.substring(1).trim();
        }
        float amount = 0;
        float amount_t_gst = 0;
        float amount_available = 0;

        // Text that is not a number, including an empty field, becomes 0, so every row then shows
        // zero. The inner try keeps the parsed value if the formatted one cannot be parsed back.
        try {
            amount = Float.parseFloat(t_amount);

            double validDecimalFormat = amount;
            // keep the parsed amount if the formatted value can't be parsed back
            try {
                amount = Float.parseFloat(getValidDecimalFormat(validDecimalFormat));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            amount = 0;
        }

        // The symbol shown in these rows comes from the hosting activity; this local hides the
        // inherited field used elsewhere in the class.
        String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;

        if (settingsModel != null) {
            tv_gst_txt.setText("Govt. Tax (" + settingsModel.getGST_ON_DEPOSIT_Text() + "% GST)");


            if (settingsModel.getGST_ON_DEPOSIT() > 0) {
                float GST_ON_DEPOSIT = Float.parseFloat(settingsModel.getGST_ON_DEPOSIT_Text());
                // Tax is taken out of the total rather than added: 128 at a rate of 28 gives 128 ×
                // 28 / 128 = 28. No tax is taken when the numeric setting is not above zero.
                amount_t_gst = (float) ((amount * GST_ON_DEPOSIT) / (100 + GST_ON_DEPOSIT));
                amount_t_gst = Float.parseFloat(settingsModel.getValidDecimalFormat(amount_t_gst));
            }


            if (settingsModel.getDISCOUNT_WALLET_DEPOSIT() > 0) {
                float DISCOUNT_WALLET_DEPOSIT = Float.parseFloat(settingsModel.getDISCOUNT_WALLET_DEPOSIT_Text());
                // The discount uses the same share formula on the full amount: 128 with D = 28
                // gives 28.
                amount_available = (float) ((amount * DISCOUNT_WALLET_DEPOSIT) / (100 + DISCOUNT_WALLET_DEPOSIT));
                amount_available = Float.parseFloat(settingsModel.getValidDecimalFormat(amount_available));
            }
        }

        // Transferred is the amount minus tax, and added to balance is transferred plus discount.
        // For 128 that gives 100 and 128.
        float t_amount2 = amount - amount_t_gst;
        float t_amount3 = t_amount2 + amount_available;

        // Every ".00" is removed from the formatted text, so "100.00" shows as "100", while other
        // decimals such as "12.50" stay as they are.
        String amount2 = getValidDecimalFormat(t_amount2).replaceAll("\\.00", "");
        String amount3 = getValidDecimalFormat(t_amount3).replaceAll("\\.00", "");
        String amount_t_gst2 = getValidDecimalFormat(amount_t_gst).replaceAll("\\.00", "");
        String amount4 = getValidDecimalFormat(amount).replaceAll("\\.00", "");
        String amount_available2 = getValidDecimalFormat(amount_available).replaceAll("\\.00", "");

        tv_add_to_current_balance.setText(currency_symbol + amount3);
        tv_add_to_current_balance2.setText(currency_symbol + amount3);
        tv_amount_transferred.setText(currency_symbol + amount2);
        tv_gst_amount.setText(currency_symbol + amount_t_gst2);
        tv_amount_payable.setText(currency_symbol + amount4);
        tv_discount_points_worth.setText(currency_symbol + amount_available2);
    }

    private void handleWallerRechargeResponse(WebRequest webRequest) {
    }

}
