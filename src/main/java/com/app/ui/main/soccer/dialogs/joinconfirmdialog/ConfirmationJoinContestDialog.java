/*
 * Asks the server what joining a contest would cost and shows the breakdown before the user
 * confirms. The Bundle from getInstance carries the contest id, the team ids, the entry fee, a duo
 * combination id and, for a private contest, a JSON request. initializeComponent hides the card,
 * shows a wait overlay and sends one pre-join request. Responses with id 37 or 58 are parsed into
 * preJoinedModel, and setupData then either reports low balance to the listener or fills and
 * reveals the card. The join button hands control back through the listener, which must be set
 * before the user taps it.
 */
package com.app.ui.main.soccer.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinContestDialog extends AppBaseDialogFragment {

    CardView cv_data;
    ImageView iv_close, iv_info, iv_info_pay;
    TextView tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_contest,tv_bottom_message;
    ConfirmationJoinContestListener confirmationJoinContestListener;
    private RelativeLayout rl_dialog_wait;
    private TextView tv_loader_msg;
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;



    /**
     * Fragments are recreated through a public no-argument constructor, so the arguments travel in
     * the Bundle set by getInstance.
     */
    public ConfirmationJoinContestDialog() {
    }

    public static ConfirmationJoinContestDialog getInstance(Bundle bundle) {
        ConfirmationJoinContestDialog confirmationJoinContestDialog = new ConfirmationJoinContestDialog();
        confirmationJoinContestDialog.setArguments(bundle);
        return confirmationJoinContestDialog;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public long getMatchContestId() {
        Bundle bundle = getArguments();
        // -1 marks a missing contest id, and callPreJoinContest dismisses on it when it takes the
        // public path.
        return bundle != null ? bundle.getLong("DATA", -1l) : -1;
    }

    public String getSelectedTeamId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    /**
     * A non-empty "DATA2" string is read as JSON into a private-contest request; an empty one
     * gives null, which selects the public join path.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModel()
    {
        Bundle bundle = getArguments();
        String privateRequestModel = bundle.getString("DATA2", "");
        if (isValidString(privateRequestModel)) {
            CreatePrivateContestRequestModel requestModel = new Gson().fromJson(privateRequestModel, CreatePrivateContestRequestModel.class);
            return requestModel;
        }
        return null;
    }

    /**
     * 0 means no duo combination and selects the plain pre-join call.
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt("DATA8", 0) : 0;
    }

    public String getEntryFee() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA4", "") : "";
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Height follows the content, while width is 90% of the screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(0.90f);
        params.dimAmount = 0.8f;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;


    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // The card stays invisible until a successful response with nothing left to pay fills it.
        // Meanwhile the wait overlay covers it.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        iv_info = (ImageView) getView().findViewById(R.id.iv_info);
        iv_info_pay = (ImageView) getView().findViewById(R.id.iv_info_pay);
        tv_remain_balance = (TextView) getView().findViewById(R.id.tv_remain_balance);
        tv_entry = (TextView) getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = (TextView) getView().findViewById(R.id.tv_cash_bonus);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = (TextView) getView().findViewById(R.id.tv_bottom_message);
        rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = (TextView) getView().findViewById(R.id.tv_loader_msg);
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);

        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        iv_info_pay.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);

        // The request goes out as soon as the views exist. Its response arrives later in
        // onWebRequestResponse.
        updateBottomMessage();
        callPreJoinContest();
    }

    private void updateBottomMessage()
    {
        UserModel userModel = getUserModel();
        if(userModel != null && userModel.getSettings() != null)
        {
            // The message comes from the user's stored settings. With no user or settings the text
            // is blank.
            tv_bottom_message.setText(userModel.getSettings().getJOIN_CONTEST_MESSAGE());
        }else
        {
            tv_bottom_message.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_info:
                showCashBonusToolTip();
                break;
            case R.id.iv_info_pay:
                showToPayToolTip();
                break;
            // Joining is left to the listener. This dialog does not dismiss itself here.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }

    private void showCashBonusToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.5f)
                .setCornerRadius(4f)
                .setText("Money that you can use to join any public contests")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimaryDark))
                .setPadding(5)
                .setMarginRight(20)
                .setAutoDismissDuration(3000L)
                .build();
        // The balloon is offset by half the icon's width and closes by itself after 3 seconds.
        balloon.showAlignBottom(iv_info, Math.round(iv_info.getWidth() * 0.5f), 0);
    }

    private void showToPayToolTip() {
        // Before a response arrives the model is null, so tapping the icon does nothing.
        if(preJoinedModel != null)
        {
            String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            String msg = "";
            // Only sources with a positive amount get a line, in the order deposit, discount,
            // winning. Example: deposit 20, discount 0, winning 5 gives two lines, "Deposit" then
            // "Winning", and no discount line.
            if(preJoinedModel.getUsed_deposit() > 0)
            {
                msg = "Deposit "+currency_symbol+preJoinedModel.getUsed_deposit();
            }
            if(preJoinedModel.getUsed_discount() > 0)
            {
                if(!msg.isEmpty())
                {
                    msg+="\n";
                }
                msg += "Discount Points "+currency_symbol+preJoinedModel.getUsed_discount();
            }
            if(preJoinedModel.getUsed_winning() > 0)
            {
                if(!msg.isEmpty())
                {
                    msg+="\n";
                }
                msg += "Winning "+currency_symbol+preJoinedModel.getUsed_winning();
            }
            Balloon balloon = new Balloon.Builder(getContext())
                    .setArrowOrientation(ArrowOrientation.TOP)
                    .setArrowVisible(true)
                    .setArrowPosition(0.5f)
                    .setCornerRadius(4f)
                    .setText(msg)
                    .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                    .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimaryDark))
                    .setPadding(5)
                    .setMarginRight(20)
                    .setAutoDismissDuration(3000L)
                    .build();
            balloon.showAlignBottom(iv_info_pay, Math.round(iv_info_pay.getWidth() * 0.5f), 0);
        }
    }

    private void setupData() {
        if (preJoinedModel != null)
        {
            UserModel userModel = getUserModel();
            // A positive amount to pay means the balance does not cover the fee. The card stays
            // hidden and the wait overlay stays up.
            if (preJoinedModel.getNeed_pay() > 0)
            {
                if(preJoinedModel.getWallet() != null && userModel != null)
                {
                    // The wallet returned with the response is copied into the stored user, so
                    // later screens see the latest balances.
                    userModel.setWallet(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                // Without a listener nobody is told and the dialog stays as it is.
                if (confirmationJoinContestListener != null)
                {
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                }
            } else
            {
                // Both branches write the same text.
                if(userModel.isAffiliate())
                {
                    tv_remain_balance.setText("Unutilised Amt + Winning = "+currency_symbol + preJoinedModel.getRemainBalancetext());
                }else
                {
                    tv_remain_balance.setText("Unutilised Amt + Winning = "+currency_symbol + preJoinedModel.getRemainBalancetext());
                }
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                // The bonus is shown with a leading "- " because it is deducted from the entry
                // fee.
                tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currency_symbol + preJoinedModel.getToPayText());

                // Only now is the breakdown revealed and the overlay removed.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
            }
        } else
        {
            // A null pre-join model closes the dialog.
            dismiss();
        }
    }

    private void callPreJoinContest() {
        // With no selected match no request is sent, and the overlay stays up.
        if (getMatchModel() != null) {
            CreatePrivateContestRequestModel requestModel = getPrivateContestRequestModel();
            // The private path needs both a parsed request and a non-empty team id. It asks the
            // create endpoint for a pre-join by setting pre_join to "Y".
            if(requestModel != null && isValidString(getSelectedTeamId()))
            {
                requestModel.pre_join = "Y";
                requestModel.team_id = getSelectedTeamId();
                getWebRequestHelper().createPrivateContest(requestModel, this);
            }else
            {
                long matchContestId = getMatchContestId();
                if (matchContestId == -1) {
                    dismiss();
                    return;
                }
                CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
                customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
                customerJoinContestRequestModel.match_contest_id = matchContestId;
                customerJoinContestRequestModel.customer_team_ids = getSelectedTeamId();
                // The entry fee is sent only when one was passed in; otherwise the field keeps its
                // default.
                if (isValidString(getEntryFee())) {
                    customerJoinContestRequestModel.entry_fees = getEntryFee();
                }
                int duoCombo = getDuoCombId();
                // A nonzero duo combination id is added to the request and sends it to the duo
                // pre-join call instead of the plain one.
                if (duoCombo != 0) {
                    customerJoinContestRequestModel.duo_comb_id = duoCombo;
                    getWebRequestHelper().customerPreJoinContestDuo(customerJoinContestRequestModel, this);
                } else {
                    getWebRequestHelper().customerPreJoinContest(customerJoinContestRequestModel, this);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // request 58 (private contest pre-join) skips the base handling
        if (webRequest.getWebRequestId() != 58) {
            super.onWebRequestResponse(webRequest);
        }
        // HTTP 401 and 412 close the dialog without reading the body.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            dismiss();
        } else {
            switch (webRequest.getWebRequestId()) {
                // Both request ids share one handler because their responses use the same model.
                case 37: {
                    handleCustomerPreJoinContestResponse(webRequest);
                    break;
                }
                case 58 :
                {
                    handleCustomerPreJoinContestResponse(webRequest);
                    break;
                }
            }
        }
    }


    private void handleCustomerPreJoinContestResponse(WebRequest webRequest)
    {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        // With an unparseable response the method returns quietly, leaving the overlay up.
        if (responseModel == null) {
            return;
        } else if (!responseModel.isError()) {
            // The isValidActivity checks skip UI work when the screen is no longer usable.
            if (isValidActivity()) {
                preJoinedModel = responseModel.getData();
                setupData();
            }
        } else {
            if (isValidActivity()) {
                // The error message is shown in a separate dialog, and then this one closes.
                displayErrorDialog(responseModel.getMessage());
                dismiss();
            }
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * onProceed fires when the join button is tapped. lowBalance fires with the pre-join data when
     * the amount still to pay is above zero.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}
