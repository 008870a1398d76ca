/*
 * Holds one deposit request model. initializeComponent shows its amount, and onClick sends it
 * through walletRechargeSDK with this dialog as the callback. onWebRequestResponse closes the
 * progress bar and lets the base class handle the response. It then passes a deposit response to
 * the listener unless the code was 401 or 412. The model must be set before the view is built for
 * the amount to show, and before a tap for anything to be sent.
 */
package com.app.ui.dialogs.paymentdialog;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Pays a deposit in a dialog: it shows the amount, sends the deposit when the user taps pay, and
 * hands the backend's answer (the new wallet) to its listener.
 */
public class PaymentDialog extends AppBaseDialogFragment implements View.OnClickListener {

    public interface PaymentSuccessListener {
        void onPaymentResponse(DepositWalletResponseModel depositWalletResponseModel);
    }

    private PaymentSuccessListener paymentSuccessListener;
    private DepositAmountRequestModel depositAmountRequestModel;
    /**
     * Looked up in initializeComponent and null until it runs.
     */
    TextView tv_amount, tv_pay;

    public void setPaymentSuccessListener(PaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    public void setDepositAmountRequestModel(DepositAmountRequestModel depositAmountRequestModel) {
        this.depositAmountRequestModel = depositAmountRequestModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_payment;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_amount = getView().findViewById(R.id.tv_amount);
        tv_pay = getView().findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        if (depositAmountRequestModel != null) {
            // Every ".00" in the formatted amount is removed, so a formatted 500.00 shows as 500
            // after the currency sign.
            tv_amount.setText("\u20B9" + getValidDecimalFormat(depositAmountRequestModel.amount).replaceAll("\\.00", ""));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing while no request model is set.
        if (view.getId() == R.id.tv_pay && depositAmountRequestModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().walletRechargeSDK(depositAmountRequestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // The parsed body is passed on as returned, with no null check here.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_DEPOSIT_AMOUNT && paymentSuccessListener != null
                && webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            paymentSuccessListener.onPaymentResponse(webRequest.getResponsePojo(DepositWalletResponseModel.class));
        }
    }
}
