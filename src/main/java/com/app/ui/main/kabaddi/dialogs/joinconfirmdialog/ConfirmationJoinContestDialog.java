/*
 * Asks the server for a pre-join quote on a contest entry and shows the payment breakdown before
 * the user commits. initializeComponent hides the data card, shows the loader and starts
 * callPreJoinContest, which sends one of three requests built from the fragment arguments. The
 * response comes back through onWebRequestResponse into handleCustomerPreJoinContestResponse,
 * which stores preJoinedModel and calls setupData. setupData either reports a shortfall through
 * the listener's lowBalance or fills in the breakdown and reveals the card. The join button only
 * calls the listener's onProceed, and the dialog itself sends no join request.
 */
package com.app.ui.main.kabaddi.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
    ImageView  iv_close, iv_info,iv_info_pay;
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg, tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_contest,tv_bottom_message;

    /**
     * Set only from a successful pre-join response; setupData and the pay tooltip both read it, so
     * the tooltip does nothing before the response arrives.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;
    /**
     * Receives both the proceed tap and the low-balance outcome; it must be set before the
     * response arrives if it is to hear about a shortfall.
     */
    ConfirmationJoinContestListener confirmationJoinContestListener;

    public ConfirmationJoinContestDialog() {
    }

    /**
     * The arguments are read later under these keys: DATA holds the contest id as a long, DATA2 a
     * JSON private-contest request, DATA3 the team id, DATA4 the entry fee and DATA8 the duo
     * combination id as an int.
     */
    public static ConfirmationJoinContestDialog getInstance(Bundle bundle) {
        ConfirmationJoinContestDialog confirmationJoinContestDialog = new ConfirmationJoinContestDialog();
        confirmationJoinContestDialog.setArguments(bundle);
        return confirmationJoinContestDialog;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public long getMatchContestId() {
        // -1 marks a missing contest id, and callPreJoinContest dismisses the dialog when it sees
        // it.
        long matchContestId = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchContestId = bundle.getLong("DATA", -1);
        }
        return matchContestId;
    }

    public String getSelectedTeamId() {
        String strSelectedTeamId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            strSelectedTeamId = bundle.getString("DATA3", "");
        }
        return strSelectedTeamId;
    }

    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        // An empty string yields null, which sends callPreJoinContest down the public-contest
        // path.
        String jsonData = getArguments().getString("DATA2", "");
        if (isValidString(jsonData)) {
            CreatePrivateContestRequestModel createPrivateContestRequestModel = new Gson().fromJson(jsonData, CreatePrivateContestRequestModel.class);
            return createPrivateContestRequestModel;
        }
        return null;
    }

    public int getDuoCombId() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // 0 means no duo combination and selects the plain pre-join request.
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    public String getEntryFee() {
        String entryFee = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            entryFee = bundle.getString("DATA4", "");
        }
        return entryFee;
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The height wraps the content while the width is 90% of the screen.
        layoutParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width =  DeviceScreenUtil.getInstance().getWidth(0.90f);
        layoutParams.dimAmount = 0.8f;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_data = getView().findViewById(R.id.cv_data);
        // The card stays laid out but unseen until setupData makes it visible.
        updateViewVisibitity(cv_data, View.INVISIBLE);

        iv_close =  getView().findViewById(R.id.iv_close);
        iv_info =  getView().findViewById(R.id.iv_info);
        iv_info_pay =  getView().findViewById(R.id.iv_info_pay);
        tv_remain_balance =  getView().findViewById(R.id.tv_remain_balance);
        tv_entry =  getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);
        tv_pay =  getView().findViewById(R.id.tv_pay);
        tv_join_contest =  getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        rl_dialog_wait =  getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg =  getView().findViewById(R.id.tv_loader_msg);

        tv_loader_msg.setText("");

        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);

        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        iv_info_pay.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);

        updateBottomMessage();

        // The request starts as soon as the views are bound, so the loader shows until a response
        // arrives.
        callPreJoinContest();
    }

    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        // A missing user or missing settings gives an empty message instead of a failure.
        if (userModel == null || userModel.getSettings() == null) {
            tv_bottom_message.setText("");
        } else {
            tv_bottom_message.setText(userModel.getSettings().getJOIN_CONTEST_MESSAGE());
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

            case R.id.tv_join_contest:
                // The dialog does not dismiss itself here; what happens next is up to the
                // listener.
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
                .setAutoDismissDuration(3000)
                .build();
        // The balloon is shifted right by half the icon width and hides itself after 3000 ms.
        balloon.showAlignBottom(iv_info, (int) Math.round((iv_info.getWidth() * 0.5f)), 0);
    }

    private void showToPayToolTip() {
            if (preJoinedModel != null) {
                // The currency symbol comes from the hosting activity, which must be an
                // AppBaseActivity for this cast.
                String currencySymbol = ((AppBaseActivity) getActivity()).currency_symbol;

                String text1 = "";
                // Only positive amounts get a line, and the lines are joined by newlines: deposit
                // 20, discount 0 and winning 5 give "Deposit " + symbol + "20" with "Winning " +
                // symbol + "5" on the next line. If all three are zero the balloon text is empty.
                if(preJoinedModel.getUsed_deposit() >0){
                    text1 = "Deposit "+currencySymbol + preJoinedModel.getUsed_deposit();
                }
                if(preJoinedModel.getUsed_discount() >0){
                    String aa = "Discount Points "+currencySymbol + preJoinedModel.getUsed_discount();
                    if(!text1.isEmpty()){
                        text1 = text1+"\n"+aa;
                    }else {
                        text1 =  aa;
                    }
                }
                if(preJoinedModel.getUsed_winning() >0){
                    String aa = "Winning "+currencySymbol + preJoinedModel.getUsed_winning();
                    if(!text1.isEmpty()){
                        text1 = text1+"\n"+aa;
                    }else {
                        text1 =  aa;
                    }
                }
                String finalText = text1;
                Balloon balloon = new Balloon.Builder(getContext())
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(0.5f)
                        .setCornerRadius(4f)
                        .setText(finalText)
                        .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimaryDark))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(3000)
                        .build();
                balloon.showAlignBottom(iv_info_pay, (int) Math.round((iv_info_pay.getWidth() * 0.5f)), 0);
        }
    }

    private void setupData() {
        if (preJoinedModel != null) {
            UserModel userModel = getUserModel();

            // A positive need_pay means the user must pay more. The returned wallet is saved to
            // the user and the preferences, and the loader stays showing.
            if (preJoinedModel.getNeed_pay() > 0) {
                if (preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWallet(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                // Without a listener nobody is told and the dialog stays on the loader.
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                }
            } else {
                // Otherwise the breakdown is filled in, with the bonus shown as a deduction, and
                // the card replaces the loader.
                String currencySymbol = currency_symbol;
                if (userModel.isAffiliate()) {
                    tv_remain_balance.setText("Unutilised Amt + Winning = " + currencySymbol + preJoinedModel.getRemainBalancetext());
                } else {
                    tv_remain_balance.setText("Unutilised Amt + Winning = " + currencySymbol + preJoinedModel.getRemainBalancetext());
                }
                tv_entry.setText(currencySymbol + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currencySymbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currencySymbol + preJoinedModel.getToPayText());
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
            }
        } else {
            // A null data payload closes the dialog.
            dismiss();
        }
    }

    private void callPreJoinContest() {
        MatchModel matchModel = getMatchModel();
        if (matchModel != null) {
            CreatePrivateContestRequestModel privateContestRequestModel = getPrivateContestRequestModel();
            if (privateContestRequestModel != null && isValidString(getSelectedTeamId())) {
                // The private-contest create request is sent with pre_join "Y" and the chosen
                // team. This path needs both the DATA2 JSON and a non-empty team id.
                privateContestRequestModel.pre_join = "Y";
                privateContestRequestModel.team_id = getSelectedTeamId();
                getWebRequestHelper().createPrivateContest(privateContestRequestModel, this);
            } else {
                long matchContestId = getMatchContestId();
                if (matchContestId == -1) {
                    dismiss();
                    return;
                }
                CustomerJoinContestRequestModel contestRequestModel = new CustomerJoinContestRequestModel();
                contestRequestModel.match_unique_id = getMatchModel().getMatch_id();
                contestRequestModel.match_contest_id = matchContestId;
                contestRequestModel.customer_team_ids = getSelectedTeamId();
                // The entry fee is sent only when DATA4 is non-empty; otherwise the field stays
                // unset.
                if (isValidString(getEntryFee())) {
                    contestRequestModel.entry_fees = getEntryFee();
                }

                int dco = getDuoCombId();
                // A non-zero duo id switches to the duo pre-join call.
                if (dco != 0) {
                    contestRequestModel.duo_comb_id = dco;
                    getWebRequestHelper().customerPreJoinContestDuo(contestRequestModel, this);
                } else {
                    getWebRequestHelper().customerPreJoinContest(contestRequestModel, this);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // For request id 58 the base response handling is skipped, while id 37 still passes
        // through it.
        if (webRequest.getWebRequestId() != 58) {
            super.onWebRequestResponse(webRequest);
        }

        // Responses with code 401 or 412 close the dialog without the body being parsed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            dismiss();
        } else {

            // Ids 37 and 58 are handled the same way, and other ids are ignored here.
            switch (webRequest.getWebRequestId()) {

                case 37:
                    handleCustomerPreJoinContestResponse(webRequest);
                    break;

                case 58:
                    handleCustomerPreJoinContestResponse(webRequest);
                    break;
            }

        }
    }

    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        // A null parsed response returns early, so the loader keeps showing.
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            // Both branches act only while isValidActivity() holds.
            if (isValidActivity()) {
                preJoinedModel = customerJoinContestResponseModel.getData();
                setupData();
            }
        } else {
            if (isValidActivity()) {
                // An error response shows its message in a separate dialog and closes this one.
                displayErrorDialog(customerJoinContestResponseModel.getMessage());
                dismiss();
            }
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Implemented by the host: onProceed is called on the join tap, and lowBalance receives the
     * quote when need_pay is positive.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();
        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }

}
