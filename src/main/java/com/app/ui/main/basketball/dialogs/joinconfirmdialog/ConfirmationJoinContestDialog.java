/*
 * Confirms a contest join by first asking the server for a pre-join cost breakdown, with a wait
 * overlay shown until the answer arrives. The arguments bundle carries the contest id, team id,
 * entry fee, duo combination id and optional private-contest JSON. callPreJoinContest uses these
 * to pick one of three requests. Its response passes through onWebRequestResponse to
 * handleCustomerPreJoinContestResponse, which stores preJoinedModel and calls setupData. setupData
 * either reports a low balance to the listener or fills in and reveals the breakdown card. The
 * listener must be set before the join tap or the response, or those events are dropped.
 */
package com.app.ui.main.basketball.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel.PreJoinedModel;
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
    TextView tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_contest,tv_bottom_message,tv_loader_msg;
    RelativeLayout rl_dialog_wait;

    /**
     * Gets onProceed when the join button is tapped and lowBalance when the pre-join says more
     * must be paid; when null, both are ignored.
     */
    ConfirmationJoinContestListener confirmationJoinContestListener;

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    /**
     * The getters below read the keys "DATA", "DATA2", "DATA3", "DATA4" and "DATA8" from these
     * arguments.
     */
    public static ConfirmationJoinContestDialog getInstance(Bundle args) {
        ConfirmationJoinContestDialog f = new ConfirmationJoinContestDialog();
        f.setArguments(args);
        return f;
    }

    public MatchModel getMatchModel() {
        // The match comes from the application-wide selected match, not from the arguments.
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    public long getMatchContestId() {
        Bundle args = getArguments();
        // Returns -1 when the value is absent, and callPreJoinContest dismisses the dialog on -1
        // in the public path.
        return args != null ? args.getLong("DATA", -1) : -1;
    }

    public String getSelectedTeamId() {
        Bundle args = getArguments();
        return args != null ? args.getString("DATA3", "") : "";
    }

    /**
     * Stays null until a pre-join response succeeds; setupData dismisses the dialog if it is still
     * null.
     */
    PreJoinedModel preJoinedModel;

    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        // Reads the arguments without a null check, so the dialog must be built with arguments, as
        // getInstance does.
        String dataJson = getArguments().getString("DATA2", "");
        // A string that isValidString rejects yields null, which sends callPreJoinContest down the
        // public contest path.
        if (isValidString(dataJson)) {
            CreatePrivateContestRequestModel model = new Gson().fromJson(dataJson, CreatePrivateContestRequestModel.class);
            return model;
        }
        return null;
    }


    public int getDuoCombId() {
        Bundle args = getArguments();
        // 0 means no duo combination; any other value selects the duo pre-join request.
        return args != null ? args.getInt("DATA8", 0) : 0;
    }

    public String getEntryFee() {
        Bundle args = getArguments();
        return args != null ? args.getString("DATA4", "") : "";
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The height wraps the content, while the width is 90% of the screen width.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        params.dimAmount = 0.8f;

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // INVISIBLE keeps the card's space in the layout while it stays hidden until setupData
        // fills it.
        updateViewVisibitity(cv_data, View.INVISIBLE);


        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        iv_info = (ImageView) getView().findViewById(R.id.iv_info);
        iv_info_pay = (ImageView) getView().findViewById(R.id.iv_info_pay);

        tv_remain_balance = (TextView) getView().findViewById(R.id.tv_remain_balance);
        tv_entry = (TextView) getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = (TextView) getView().findViewById(R.id.tv_cash_bonus);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);

        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        tv_bottom_message =  getView().findViewById(R.id.tv_bottom_message);


        rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg=getView().findViewById(R.id.tv_loader_msg);
        tv_loader_msg.setText("");
        // The wait overlay covers the dialog until a successful no-pay response hides it.
        updateViewVisibitity(rl_dialog_wait,View.VISIBLE);

        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        iv_info_pay.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);

        updateBottomMessage();

        // The pre-join request is sent as soon as the views are bound, so the breakdown is never
        // shown before its response.
        callPreJoinContest();


    }

    private void updateBottomMessage(){
        UserModel userModel=getUserModel();
        // Falls back to empty text when there is no user or no settings.
        if(userModel!=null && userModel.getSettings()!=null){
            tv_bottom_message.setText(userModel.getSettings().getJOIN_CONTEST_MESSAGE());
        }else{
            tv_bottom_message.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
            case R.id.iv_info: {
                showCashBonusToolTip();
            }
            break;
            case R.id.iv_info_pay: {
                showToPayToolTip();
            }
            break;
            case R.id.tv_join_contest: {
                // The join tap only forwards to the listener; the dialog neither sends the join
                // nor dismisses itself here.
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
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
        // Anchored below the info icon, shifted by half the icon's width, and hidden again after
        // 3000 ms.
        balloon.showAlignBottom(iv_info, Math.round(iv_info.getWidth() * 0.5f), 0);
    }

    private void showToPayToolTip() {
        // Until the pre-join response arrives, tapping this icon does nothing.
        if (preJoinedModel != null) {
            String currecny_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            String mgs = "";
            // Only positive amounts are listed, one per line, and a newline goes in only after
            // earlier text, so there is no leading blank line. For example, deposit 20 and winning
            // 5 give two lines, Deposit then Winning, with no Discount line.
            if (preJoinedModel.getUsed_deposit() > 0) {
                mgs += "Deposit " + currecny_symbol + preJoinedModel.getUsed_deposit();
            }
            if (preJoinedModel.getUsed_discount() > 0) {
                if (mgs.isEmpty() == false) {
                    mgs += "\n";
                }
                mgs+="Discount Points " + currecny_symbol + preJoinedModel.getUsed_discount();
            }
            if (preJoinedModel.getUsed_winning() > 0) {
                if (mgs.isEmpty() == false) {
                    mgs += "\n";
                }
                mgs += "Winning " + currecny_symbol + preJoinedModel.getUsed_winning();
            }
            Balloon balloon = new Balloon.Builder(getContext())
                    .setArrowOrientation(ArrowOrientation.TOP)
                    .setArrowVisible(true)
                    .setArrowPosition(0.5f)
                    .setCornerRadius(4f)
                    .setText(mgs)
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
        if (preJoinedModel != null) {
            // Uses the inherited currency_symbol field, whereas showToPayToolTip reads it from the
            // host activity.
            String currecny_symbol = currency_symbol;
            UserModel userModel=getUserModel();
            // A positive amount still to pay skips the breakdown: the wallet from the response is
            // saved and the listener, when set, handles low balance.
            if(preJoinedModel.getNeed_pay()>0){
                // The wallet is saved to the user and the prefs only when both are present.
                if(preJoinedModel.getWallet()!=null && userModel!=null){
                    userModel.setWallet(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                if (confirmationJoinContestListener != null) {
                    // In this branch the card stays hidden and the overlay stays up; the dialog is
                    // not dismissed here.
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                }
            }else{
                if(userModel.isAffiliate()){
                    tv_remain_balance.setText("Unutilised Amt + Winning = "+currecny_symbol+ preJoinedModel.getRemainBalancetext());
                }else {
                    tv_remain_balance.setText("Unutilised Amt + Winning = " + currecny_symbol + preJoinedModel.getRemainBalancetext());
                }
                tv_entry.setText(currecny_symbol + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currecny_symbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currecny_symbol + preJoinedModel.getToPayText());

                // The card is revealed and the overlay hidden only on this fully covered path.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait,View.GONE);
            }

        } else {
            // A missing breakdown closes the dialog.
            dismiss();
        }
    }

    private void callPreJoinContest() {
        MatchModel match = getMatchModel();
        // With no selected match, no request is sent and the overlay stays up.
        if (match != null) {
            CreatePrivateContestRequestModel createPrivateContestRequestModel = getPrivateContestRequestModel();
            // The private path needs both the parsed model and a team id; the create request is
            // flagged with pre_join "Y" and carries that team.
            if (createPrivateContestRequestModel != null && isValidString(getSelectedTeamId())) {
                createPrivateContestRequestModel.pre_join = "Y";
                createPrivateContestRequestModel.team_id = getSelectedTeamId();
                getWebRequestHelper().createPrivateContest(createPrivateContestRequestModel, this);
            } else {
                long round_1_id = getMatchContestId();
                if (round_1_id == -1) {
                    dismiss();
                    return;
                }
                CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
                model.match_unique_id = getMatchModel().getMatch_id();
                model.match_contest_id = round_1_id;
                model.customer_team_ids = getSelectedTeamId();
                // entry_fees is set only for a valid DATA4 string; otherwise the model keeps its
                // default.
                if (isValidString(getEntryFee())) {
                    model.entry_fees = getEntryFee();
                }
                int duo_comb_id = getDuoCombId();
                // Any non-zero duo id switches to the duo pre-join request, with the same fields
                // plus duo_comb_id.
                if (duo_comb_id != 0) {
                    model.duo_comb_id = duo_comb_id;
                    getWebRequestHelper().customerPreJoinContestDuo(model, this);
                } else {
                    getWebRequestHelper().customerPreJoinContest(model, this);
                }
            }


        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Responses with id 58 skip the base handler; all other ids pass through it first.
        if (webRequest.getWebRequestId() != 58) {
            super.onWebRequestResponse(webRequest);
        }
        // A 401 or 412 code closes the dialog for any request id, before the body is read.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            dismiss();
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Ids 37 and 58 share one handler; other ids get no further handling here.
            case 37:
            case 58: {
                handleCustomerPreJoinContestResponse(webRequest);
            }
            break;
        }
    }

    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel response = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        // A body that fails to parse is ignored, leaving the overlay up.
        if (response == null) {
            return;
        }
        if (response.isError() == false) {
            // Leaves early when the activity is no longer valid, before any view or dialog is
            // touched.
            if (isValidActivity() == false) {
                return;
            }
            preJoinedModel = response.getData();
            setupData();
        } else {
            if (isValidActivity() == false) {
                return;
            }
            // Shows the server's message, then closes the confirmation dialog.
            displayErrorDialog(response.getMessage());
            dismiss();
        }
    }


    /**
     * Implemented by the caller: onProceed follows the join tap, and lowBalance receives the
     * breakdown when need_pay is above zero.
     */
    public interface ConfirmationJoinContestListener {
        public void onProceed();

        public void lowBalance(PreJoinedModel preJoinedModel);
    }
}
