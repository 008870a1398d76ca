/*
 * Runs an Easebuzz wallet top-up. It asks the server to start a recharge for the deposit request
 * in the DATA extra, then opens the Easebuzz PWECouponsActivity with the returned access key and
 * pay mode. On a successful result it posts the transaction details to the server's callback URL
 * and returns the server's reply to the caller. callBackUrl holds the first reply's callback_url
 * until the second call. Request code 100 links startPayment to onActivityResult.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.EasebuzzWalletCallBackModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EasebuzzPaymentActivity extends AppBaseActivity{

    JSONObject data;
    String callBackUrl = "";
    /**
     * Returns null when the intent has no extras or isValidString rejects the DATA string;
     * otherwise the JSON is parsed with Gson.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        DepositAmountRequestModel depositAmountRequestModel = null;
        if (getIntent().getExtras() != null) {
            String dataJson = getIntent().getExtras().getString("DATA");
            if (isValidString(dataJson)) {
                depositAmountRequestModel = new Gson().fromJson(dataJson, DepositAmountRequestModel.class);
            }
        }
        return depositAmountRequestModel;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(),this);
    }

    private void callBackWalletRechargeSdk(EasebuzzWalletCallBackModel easebuzzWalletCallBackModel) {
        displayProgressBar(false);
        try {
            // Exceptions here are only printed, and the activity is not finished at this point.
            getWebRequestHelper().walletCallBackRechargeSDKEasebuzz(easebuzzWalletCallBackModel,this,callBackUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) // unauthorized or forced update
            return;
        switch (webRequest.getWebRequestId()) {
            case 29: // wallet recharge
                handleWalletRechargeResponse(webRequest);
                break;
            case 83: // wallet recharge callback
                handleWalletCallBackRechargeResponse(webRequest);
                break;
        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        try {
            WalletRechargeEasebuzzResponseModel walletRechargeResponseModel =
                    (WalletRechargeEasebuzzResponseModel) webRequest.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);

            if(walletRechargeResponseModel == null)
                return;

            if (!walletRechargeResponseModel.isError()  && walletRechargeResponseModel.getData() != null && !walletRechargeResponseModel.getData().isEmpty()) {
                JSONObject result = new JSONObject();

                // Nested TreeMap values become JSONObjects copied one level deep, and other values
                // are stored as they are, the same as in the Cashfree flow.
                for (Map.Entry<String, Object> entry : walletRechargeResponseModel.getData().entrySet()) {

                    if (entry.getValue() instanceof TreeMap) {

                        JSONObject jsonObject = new JSONObject();

                        TreeMap<String,String> userData = (TreeMap<String, String>) entry.getValue();
                        for (Map.Entry<String, String> Useritem : userData.entrySet()) {
                            jsonObject.put(Useritem.getKey(), Useritem.getValue());
                        }

                        result.put(entry.getKey(), jsonObject);
                    }else{
                        result.put(entry.getKey(), entry.getValue());
                    }
                }

                data = result;
                // callback_url must be present, or getString throws, the catch only prints, and no
                // payment screen opens. It is removed before startPayment reads data.
                callBackUrl = result.getString("callback_url");
                data.remove("callback_url");
                startPayment(data);
            } else {
                // A server error or empty data shows the message and finishes without setting a
                // result.
                showCustomToast(walletRechargeResponseModel.getMessage());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest webRequest) {
        try {
            DepositWalletResponseModel depositAmountResponseModel =
                    (DepositWalletResponseModel) webRequest.getResponsePojo(DepositWalletResponseModel.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Returned as RESULT_OK whatever the reply says; the caller reads the DATA JSON to
            // decide the outcome.
            bundle.putString("DATA", new Gson().toJson(depositAmountResponseModel));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(JSONObject data){
        Intent upi_payment = new Intent(this, PWECouponsActivity.class);
        // REORDER_TO_FRONT brings an already running PWECouponsActivity forward instead of
        // starting a second instance.
        upi_payment.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            // A missing access_key or pay_mode throws before the launch, so nothing opens and this
            // activity stays on screen.
            upi_payment.putExtra("access_key", data.getString("access_key"));
            upi_payment.putExtra("pay_mode", data.getString("pay_mode"));
            startActivityForResult(upi_payment, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no intent or with another request code are ignored, and the activity stays
        // open.
        if(data != null && requestCode == 100){
            String result = data.getStringExtra("result");
            String payment_response = data.getStringExtra("payment_response");

            printLog(EasebuzzPaymentActivity.class.getName(), "result: "+result);
            printLog(EasebuzzPaymentActivity.class.getName(), "payment_response: "+payment_response);

            try {
                // Only the exact result string payment_successfull counts as success; any other
                // value shows a toast and finishes without setting a result. A null result makes
                // equals throw, and the outer catch only prints it.
                if (result.equals("payment_successfull")) {
                    JSONObject jsonObject = new JSONObject(payment_response);

                    try {
                        EasebuzzWalletCallBackModel easebuzzWalletCallBackModel = new EasebuzzWalletCallBackModel();
                        easebuzzWalletCallBackModel.txnid = jsonObject.getString("txnid");
                        easebuzzWalletCallBackModel.email = jsonObject.getString("email");
                        easebuzzWalletCallBackModel.phone = jsonObject.getString("phone");
                        // amount is read through toString, so both numeric and string JSON values
                        // parse. For example, "10.00" becomes 10.0f. A non-numeric value throws
                        // into the catch below, which only logs, so no callback is sent.
                        easebuzzWalletCallBackModel.amount = Float.parseFloat(jsonObject.get("amount").toString());
                        callBackWalletRechargeSdk(easebuzzWalletCallBackModel);

                    } catch (Exception e) {
                        printLog(EasebuzzPaymentActivity.class.getName(), "Exception in onPaymentSuccess " + e.getMessage());
                    }
                } else {
                    Toast.makeText(this, "Payment failed: " + (result), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }
}
