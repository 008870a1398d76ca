/*
 * Runs one wallet top-up through PayU Checkout Pro. initializeComponent sends the deposit request
 * from the launching intent. The reply with request id 29 is flattened into a JSONObject, turned
 * into PayUPaymentParams and opened with a fixed payment-mode order. During checkout the SDK asks
 * payUPaymentListener for hashes; these are fetched from the server, and the reply with id 86 is
 * handed back through the SDK's hash listener. Success and failure both end in
 * processPayUResponse, which returns the merchant response under "DATA" with RESULT_OK, while
 * cancel and error show a toast and finish without setting a result.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PayuPaymentHashRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.PayuPaymentHashResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayuPaymentActivity extends AppBaseActivity {
    public final int requestCode = 102;
    /**
     * Single listener handed to PayUCheckoutPro.open; its callbacks run against this activity, and
     * all but the hash and WebView ones end it.
     */
    public PayUCheckoutProListener payUPaymentListener = new PayUCheckoutProListener() {
        // The response is cast to a HashMap, and processPayUResponse uses only its
        // merchantResponse entry.
        @Override
        public void onPaymentSuccess(Object response) {
            //Cast response object to HashMap
            processPayUResponse(((HashMap<String, Object>) response));

        }

        // Failure follows the same path as success, so both end with result -1; only the
        // merchantResponse content differs.
        @Override
        public void onPaymentFailure(Object response) {
            //Cast response object to HashMap
            processPayUResponse(((HashMap<String, Object>) response));

        }

        // isTxnInitiated is not checked: the same toast is shown and the activity finishes either
        // way.
        @Override
        public void onPaymentCancel(boolean isTxnInitiated) {
            showCustomToast("Cancelled By User.");
            finish();

        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            String errorMessage = "";
            // Uses the SDK message with its code appended, so a message "Bad request" with code 5
            // gives "Bad request : 5". A null response or a blank message falls back to the fixed
            // text.
            if (errorResponse != null && errorResponse.getErrorMessage() != null && isValidString(errorResponse.getErrorMessage())) {
                errorMessage = errorResponse.getErrorMessage() + " : " + errorResponse.getErrorCode();
            } else {
                errorMessage = "Some error occured.";
            }
            printLog(PayuPaymentActivity.class.getSimpleName(), errorMessage);
            showCustomToast(errorMessage);
            finish();

        }

        @Override
        public void setWebViewProperties(WebView webView, Object o) {

        }

        // Called by the SDK for each hash it needs. Both hashString and hashName must be present
        // and non-null; otherwise nothing is sent and the SDK listener gets no reply.
        @Override
        public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {

            if (valueMap.containsKey("hashString") &&
                    valueMap.get("hashString") != null &&
                    valueMap.containsKey("hashName") &&
                    valueMap.get("hashName") != null) {

                //The hash is computed on the server, not locally.

                String hashData = valueMap.get("hashString");
                String hashName = valueMap.get("hashName");
                // A missing hashType is sent as an empty string.
                String hashType = valueMap.get("hashType");
                if (hashType == null) {
                    hashType = "";
                }
                String postSalt = "";
                // postSalt is read only when the key exists, and it can still be null if the map
                // holds null for that key.
                if (valueMap.containsKey("postSalt")) {
                    postSalt = valueMap.get("postSalt");
                }
                PayuPaymentHashRequestModel model = new PayuPaymentHashRequestModel();
                model.hashData = hashData;
                model.hashName = hashName;
                model.hashType = hashType;
                model.CP_POST_SALT = postSalt;
                // The SDK listener is sent along with the request so that handlePayuHashResponse
                // can answer it once the server replies.
                callPayuPaymentHash(model, hashGenerationListener);

            }
        }
    };
    /**
     * Holds the flattened recharge data that preparePayUBizParams reads.
     */
    JSONObject data;

    public PayuPaymentActivity() {
    }

    /**
     * Parses the "DATA" extra with Gson into the deposit request. It returns null when there are
     * no extras or the string fails isValidString.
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
    public void initializeComponent() {
        super.initializeComponent();
        // Starts the flow; the recharge reply later opens checkout.
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callPayuPaymentHash(PayuPaymentHashRequestModel request, PayUHashGenerationListener payUHashGenerationListener) {
        // No progress bar is shown for hash calls, although onWebRequestResponse still calls
        // dismissProgressBar for their replies.
        getWebRequestHelper().callPayuPaymentHash(request, payUHashGenerationListener, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Runs for every reply. 401 and 412 stop once the base class has handled them, and ids
        // other than 29 and 86 are ignored.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 29:
                handleWalletRechargeResponse(webRequest);
                break;
            case 86:
                handlePayuHashResponse(webRequest);
                break;
        }
    }

    private void handlePayuHashResponse(WebRequest webRequest) {
        PayuPaymentHashResponseModel responseParser = webRequest.getResponsePojoSimple(PayuPaymentHashResponseModel.class);
        if (responseParser == null) {
            return;
        }
        // An error or an empty hash returns without calling onHashGenerated.
        if (responseParser.isError() || responseParser.getData() == null || responseParser.getData().isEmpty()) {
           return;
        }
        // The listener and the original request come back from the WebRequest extra data, and both
        // must be present to answer the SDK.
        PayUHashGenerationListener payUHashGenerationListener = (PayUHashGenerationListener) webRequest.getExtraData("payUHashGenerationListener");
        PayuPaymentHashRequestModel hashRequestModel = (PayuPaymentHashRequestModel) webRequest.getExtraData("requestModel");
        if (payUHashGenerationListener != null && hashRequestModel != null) {
            HashMap<String, String> dataMap = new HashMap<>();
            // The server's hash string is keyed by the requested hashName; for hashName "payment"
            // the map is {"payment": server hash}.
            dataMap.put(hashRequestModel.hashName, responseParser.getData());
            payUHashGenerationListener.onHashGenerated(dataMap);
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
            // JSONObject one level deep, so {amount="10", extra={k="v"}} becomes
            // {"amount":"10","extra":{"k":"v"}}.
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
            // Checkout opens as soon as the data is flattened; a missing key makes
            // preparePayUBizParams throw, and startPayment catches it.
            this.startPayment(this.data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void startPayment(JSONObject jSONObject) {
        try {
            // A JSONException from preparePayUBizParams lands in the catch, where its message is
            // shown as a toast and the activity finishes.
            PayUCheckoutPro.open(PayuPaymentActivity.this, preparePayUBizParams(jSONObject), getCheckoutProConfig(), payUPaymentListener);
        } catch (Exception exception) {
            exception.printStackTrace();
            showCustomToast(exception.getMessage());
            finish();
        }
    }

    private void processPayUResponse(HashMap<String, Object> response) {
        // The merchant response string is re-parsed by Gson into the deposit model and serialised
        // again under "DATA", with -1 (RESULT_OK) set before finishing.
        String merchantResponse = (String) response.get("merchantResponse");
        try {
            DepositWalletResponseModel depositWalletResponseModel = new Gson().fromJson(merchantResponse, DepositWalletResponseModel.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(depositWalletResponseModel));
            intent.putExtras(bundle);
            this.setResult(-1, intent);
            finish();

        } catch (Exception exception) {
            exception.printStackTrace();
            showCustomToast(exception.getMessage());
            finish();
        }
    }

    /**
     * Maps server keys to the names the SDK expects, for example payu_udf1 to udf1 and paymentHash
     * to payment. org.json get and getString throw JSONException for a missing key, so every key
     * read here must be present in data.
     */
    private PayUPaymentParams preparePayUBizParams(JSONObject data) throws JSONException {
        HashMap<String, Object> additionalParams = new HashMap<>();
        additionalParams.put("udf1", data.get("payu_udf1"));
        additionalParams.put("udf2", data.get("payu_udf2"));
        additionalParams.put("udf3", data.get("payu_udf3"));
        additionalParams.put("udf4", data.get("payu_udf4"));
        additionalParams.put("udf5", data.get("payu_udf5"));

        // The server's hash fields are renamed to the SDK's keys, for example vasForMobileSdkHash
        // to vas_for_mobile_sdk.
        additionalParams.put("vas_for_mobile_sdk", data.get("vasForMobileSdkHash"));
        additionalParams.put("payment_related_details_for_mobile_sdk", data.get("paymentRelatedDetailsHash"));

        additionalParams.put("payment", data.get("paymentHash"));

        additionalParams.put("eligibleBinsForEMI", data.get("eligibleBinsForEMI"));
        additionalParams.put("getEmiAmountAccordingToInterest", data.get("getEmiAmountAccordingToInterest"));

        additionalParams.put("delete_payment_instrument", data.get("deletePaymentInstrument"));
        additionalParams.put("get_payment_instrument", data.get("getPaymentInstrument"));
        additionalParams.put("get_payment_details", data.get("getPaymentDetails"));

        // getBoolean accepts a JSON boolean or the string "true" or "false" in any case, and
        // throws for anything else.
        boolean isProduction = data.getBoolean("is_prod");
        String amount = data.getString("amount");
        String key = data.getString("payu_key");
        String productInfo = data.getString("product_info");
        String phoneNumber = data.getString("cus_phone");
        String transactionId = data.getString("trans_id");
        String firstName = data.getString("cus_name");
        String email = data.getString("cus_email");
        String surl = data.getString("payu_surl");
        String furl = data.getString("payu_furl");

        String userCredential = data.getString("cus_credential");
        String userToken = data.getString("cus_token");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        // Twelve fields plus the additional params go through one builder chain; amount stays the
        // string the server sent.
        builder.setAmount(amount)
                .setIsProduction(isProduction)
                .setKey(key)
                .setProductInfo(productInfo)
                .setPhone(phoneNumber)
                .setTransactionId(transactionId)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(userCredential)
                .setUserToken(userToken)
                .setAdditionalParams(additionalParams);

        return builder.build();
    }

    private PayUCheckoutProConfig getCheckoutProConfig() {

        // The payment-mode order is the only setting applied to the config.
        PayUCheckoutProConfig payUCheckoutProConfig = new PayUCheckoutProConfig();
        payUCheckoutProConfig.setPaymentModesOrder(getCheckoutOrderList());

        return payUCheckoutProConfig;
    }

    /**
     * Lists five modes in display order, three under UPI and then two under WALLET; the same names
     * appear under both types and are told apart by PaymentType.
     */
    private ArrayList<PaymentMode> getCheckoutOrderList() {
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        paymentModes.add(new PaymentMode(PaymentType.UPI, "Google Pay"));
        paymentModes.add(new PaymentMode(PaymentType.UPI, "PhonePe"));
        paymentModes.add(new PaymentMode(PaymentType.UPI, "PAYTM"));

        paymentModes.add(new PaymentMode(PaymentType.WALLET, "PhonePe"));
        paymentModes.add(new PaymentMode(PaymentType.WALLET, "PAYTM"));
        return paymentModes;
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_payment;
    }
}
