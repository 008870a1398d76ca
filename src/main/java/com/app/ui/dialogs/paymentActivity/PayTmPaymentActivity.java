/*
 * Runs one wallet top-up through the Paytm SDK. initializeComponent sends the deposit request read
 * from the launching intent. The reply with request id 29 is flattened into a JSONObject, its
 * callback_url is kept in callBackUrl, and its order fields are handed to TransactionManager. The
 * SDK result comes back through onTransactionResponse or through onActivityResult under
 * requestCode, and both paths reach handlePaymentSuccess, which posts the order id to callBackUrl.
 * The reply with id 83 is returned to the caller as JSON under "DATA" with RESULT_OK, and the
 * activity finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.os.Bundle;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTmPaymentActivity extends AppBaseActivity {
    /**
     * Passed to startTransaction and compared again in onActivityResult, so both uses must see the
     * same value.
     */
    public final int requestCode = 102;
    /**
     * Filled from the server's callback_url before the payment starts and read later by
     * callBackWalletRechargeSdk, so the recharge reply must be handled before any payment result
     * posts the order id.
     */
    String callBackUrl = "";
    /**
     * Holds the flattened recharge data; startPayment reads orderid, mid, txnToken, amount and the
     * two Paytm URLs from it.
     */
    JSONObject data;

    public PayTmPaymentActivity() {
    }

    /**
     * Parses the JSON under the "DATA" extra with Gson. It returns null when there are no extras
     * or the string fails isValidString, and that null goes as is to walletRechargeSDK.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        if (getIntent().getExtras() != null) {
            String mData = getIntent().getExtras().getString("DATA");
            if (isValidString(mData)) {
                DepositAmountRequestModel requestModel = new Gson().fromJson(mData, DepositAmountRequestModel.class);
                return requestModel;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The whole flow starts here, right after the base class has set up the screen.
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel requestModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(requestModel, this, this.callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hides the progress bar before anything else so it is cleared for every reply, including
        // 401 and 412, which stop right after the base class has handled them.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Id 29 carries the recharge order data and id 83 the reply to the order-id callback;
        // other ids are ignored.
        switch (webRequest.getWebRequestId()) {
            case 29:
                handleWalletRechargeResponse(webRequest);
                break;
            case 83:
                handleWalletCallBackRechargeResponse(webRequest);
                break;
        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        try {
            WalletRechargeCashfreeResponseModel responseParser = webRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);
            if (responseParser == null) {
                return;
            }
            // An error flag or an empty data map shows the server message and closes the screen,
            // because there is nothing to pay.
            if (responseParser.isError() || responseParser.getData() == null || responseParser.getData().isEmpty()) {
                showCustomToast(responseParser.getMessage());
                finish();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // Copies the map into a JSONObject and turns each TreeMap value into a nested
            // JSONObject one level deep, so {orderid="A1", extra={k="v"}} becomes
            // {"orderid":"A1","extra":{"k":"v"}}; maps nested deeper are put unchanged.
            for (Map.Entry entry : (Set<Map.Entry>) responseParser.getData().entrySet()) {
                if (entry.getValue() instanceof TreeMap) {
                    JSONObject jsonObject1 = new JSONObject();
                    Iterator iterator = ((TreeMap) entry.getValue()).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) iterator.next();
                        jsonObject1.put((String) entry2.getKey(), entry2.getValue());
                    }
                    jsonObject.put((String) entry.getKey(), jsonObject1);
                    continue;
                }
                jsonObject.put((String) entry.getKey(), entry.getValue());
            }
            this.data = jsonObject;
            // getString throws JSONException when callback_url is absent; the catch below only
            // prints it, and startPayment is not reached.
            this.callBackUrl = jsonObject.getString("callback_url");
            this.startPayment(this.data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest webRequest) {
        try {
            // The server reply is serialised back to JSON under "DATA". -1 is RESULT_OK, so the
            // caller receives it as a success result.
            DepositWalletResponseModel responseParser = webRequest.getResponsePojo(DepositWalletResponseModel.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(responseParser));
            intent.putExtras(bundle);
            this.setResult(-1, intent);
            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * All six keys are required: a missing one throws JSONException, which is shown as a toast
     * before the activity finishes.
     */
    private void startPayment(JSONObject jSONObject) {
        try {
            String string = jSONObject.getString("orderid");
            String string2 = jSONObject.getString("mid");
            String string3 = jSONObject.getString("txnToken");
            String string4 = jSONObject.getString("amount");
            String string5 = jSONObject.getString("paytm_callback_url");
            String string6 = jSONObject.getString("paytm_payment_page_url");
            // The order takes orderid, mid, txnToken, amount and paytm_callback_url in that
            // argument order; the payment page URL is set separately below.
            PaytmOrder paytmOrder = new PaytmOrder(string, string2, string3, string4, string5);
            TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionResponse(Bundle bundle) {
                    // Here the SDK hands the result over directly as a Bundle; onActivityResult
                    // builds the same kind of Bundle for the other path.
                    handlePaymentSuccess(bundle);
                }

                @Override
                public void networkNotAvailable() {
                    // This and the following error callbacks only show a toast and leave the
                    // activity open; each catch drops any failure of the toast itself.
                    try {
                        showCustomToast("Please check your internet connection.");
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void onErrorProceed(String string) {
                    try {
                        showCustomToast(string);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void clientAuthenticationFailed(String string) {
                    try {
                        showCustomToast(string);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void someUIErrorOccurred(String string) {
                    try {
                        showCustomToast(string);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void onErrorLoadingWebPage(int n, String string, String string2) {
                    try {
                        // Joins both strings and the numeric code with " | " separators into one
                        // toast message.
                        showCustomToast(string + " | " + string2 + " | " + n);
                    } catch (Exception exception) {
                    }
                }

                @Override
                public void onBackPressedCancelTransaction() {

                }

                @Override
                public void onTransactionCancel(String string, Bundle bundle) {
                    try {
                        showCustomToast(string);
                    } catch (Exception exception) {
                    }
                }
            });
            transactionManager.setShowPaymentUrl(string6);
            // The SDK's result sent back to this activity arrives in onActivityResult under this
            // same request code.
            transactionManager.startTransaction(this, this.requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
            showCustomToast(exception.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null intent for this request code with a valid "response" string is
        // processed; anything else reaches finish() below.
        if (data != null && requestCode == this.requestCode && isValidString(data.getStringExtra("response"))) {
            try {
                // Each value is stored as its toString, so {"ORDERID":"A1","TXNAMOUNT":10} becomes
                // the Bundle ORDERID="A1", TXNAMOUNT="10"; a parse failure falls through to
                // finish().
                JSONObject jSONObject = new JSONObject(data.getStringExtra("response"));
                Iterator iterator = jSONObject.keys();
                Bundle bundle = new Bundle();
                while (iterator.hasNext()) {
                    String string = (String) iterator.next();
                    bundle.putString(string, jSONObject.get(string).toString());
                }
                this.handlePaymentSuccess(bundle);
                return;
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Only ORDERID is copied into the callback model and every other key is skipped; if ORDERID is
     * absent or null, orderId stays unset. The model is then posted to callBackUrl.
     */
    private void handlePaymentSuccess(Bundle bundle) {
        CashFreeWalletCallBackModel requestModel = new CashFreeWalletCallBackModel();
        for (String key : bundle.keySet()) {
            if (bundle.getString(key) != null) {
                if (key.equals("ORDERID")) {
                    requestModel.orderId = bundle.getString(key);
                }
            }
        }
        callBackWalletRechargeSdk(requestModel);
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_payment;
    }
}
