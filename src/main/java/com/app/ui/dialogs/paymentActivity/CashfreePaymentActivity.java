/*
 * Runs a Cashfree wallet top-up in three steps. First it asks the server to start a recharge for
 * the deposit request passed in under the DATA extra. It then hands the returned order data to one
 * of two Cashfree SDK entry points. Finally it sends the paid order id to the server's callback
 * URL and returns the server's reply to the caller. The data field and callBackUrl carry the first
 * reply between these steps. Payment results come back either through the
 * CFCheckoutResponseCallback methods or through onActivityResult, depending on which SDK path
 * startPayment took.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.cashfree.pg.CFPaymentService;
import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CashfreePaymentActivity extends AppBaseActivity implements CFCheckoutResponseCallback{

    /**
     * Order data from the first server reply, without callback_url; startPayment removes further
     * keys from it in place.
     */
    JSONObject data;
    /**
     * Filled from the first reply's callback_url and used for the second server call; stays empty
     * if that step never ran.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Registers this activity to receive onPaymentVerify and onPaymentFailure from the
            // drop checkout; a CFException is only printed and the activity carries on.
            CFPaymentGatewayService.getInstance().setCheckoutCallback(this);
        } catch (CFException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Starts the flow as soon as the view is set up; nothing else triggers the first server
        // call.
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        // A null model from getDepositAmountRequestModel is passed on as is.
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(),this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel cashFreeWalletCallBackModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(cashFreeWalletCallBackModel,this,callBackUrl);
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
            WalletRechargeCashfreeResponseModel walletRechargeResponseModel =
                    (WalletRechargeCashfreeResponseModel) webRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);

            if(walletRechargeResponseModel == null)
                return;

            if (!walletRechargeResponseModel.isError()  && walletRechargeResponseModel.getData() != null && !walletRechargeResponseModel.getData().isEmpty()) {
                JSONObject result = new JSONObject();

                // The payload is cast to TreeMap. A nested TreeMap becomes a nested JSONObject
                // with its entries copied one level deep, and any other value is stored directly.
                // For example, {callback_url:u, orderId:o, customer:{name:n}} yields a JSONObject
                // with a customer object inside.
                for (Map.Entry<String, Object> entry : ((TreeMap<String, Object>) walletRechargeResponseModel.getData()).entrySet()) {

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
                // callback_url is required: getString throws if it is absent, the catch below only
                // prints, and no payment starts. It is then removed so it is not handed to the
                // SDK.
                callBackUrl = result.getString("callback_url");
                data.remove("callback_url");
                startPayment(data);
            } else {
                // An error flag or empty data ends the activity after showing the server message,
                // without setting a result.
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
            // The reply is serialized back to JSON under DATA and returned as RESULT_OK whatever
            // it contains, so the caller must inspect the model to learn whether the deposit went
            // through.
            bundle.putString("DATA", new Gson().toJson(depositAmountResponseModel));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(JSONObject data){
        try {
            // All four keys must be present, or getString throws and no payment starts.
            String cftToken = data.getString("cftToken");
            String orderId = data.getString("orderId");
            String paymentStage = data.getString("paymentStage");
            String newCashFree = data.getString("newCashFree");

            // cftToken and paymentStage are removed so they stay out of the params map in the else
            // branch, where they are passed as separate arguments; orderId and newCashFree remain
            // in data.
            data.remove("cftToken");
            data.remove("paymentStage");

            // newCashFree "1" or "2" selects the CFPaymentGatewayService drop checkout, whose
            // result arrives through onPaymentVerify or onPaymentFailure. Any other value uses
            // CFPaymentService, whose result arrives in onActivityResult.
            if(newCashFree.equals("1") || newCashFree.equals("2")){
                CFSession.Environment cfEnvironment = CFSession.Environment.PRODUCTION;

                // Only the exact string TEST selects the sandbox; any other stage means
                // production.
                if(paymentStage.equals("TEST"))
                    cfEnvironment = CFSession.Environment.SANDBOX;

                CFSession cfSession = null;
                CFSession.CFSessionBuilder cfSessionBuilder = new CFSession.CFSessionBuilder();
                cfSessionBuilder.setEnvironment(cfEnvironment).setOrderId(orderId);
                // With "2" the session carries only the environment and order id, with no order
                // token.
                if(!newCashFree.equals("2"))
                    cfSessionBuilder.setOrderToken(cftToken);

                cfSession = cfSessionBuilder.build();

                // The checkout colors are read as strings from resources.
                CFTheme cfTheme = new CFTheme.CFThemeBuilder()
                        .setNavigationBarBackgroundColor(getResources().getString(R.string.cashfreeNavigationBarColor))
                        .setNavigationBarTextColor(getResources().getString(R.string.cashfreeNavigationBarTextColor))
                        .setButtonBackgroundColor(getResources().getString(R.string.cashfreeButtonBgColor))
                        .setButtonTextColor(getResources().getString(R.string.cashfreeButtonTextColor))
                        .setPrimaryTextColor(getResources().getString(R.string.cashfreePrimaryTextColor))
                        .setSecondaryTextColor(getResources().getString(R.string.cashfreeSecondaryTextColor))
                        .build();

                CFDropCheckoutPayment cfDropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                        .setSession(cfSession)
                        .setCFNativeCheckoutUITheme(cfTheme)
                        .build();
                CFPaymentGatewayService.getInstance().doPayment(this, cfDropCheckoutPayment);
            }else {
                // Each remaining key is copied as a string; for a nested JSONObject, getString
                // yields its JSON text.
                Map<String, String> params = new HashMap<String , String>();

                Iterator iterator = data.keys();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = data.getString(key);
                    params.put(key , value);
                }

                CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
                cfPaymentService.setOrientation(0);
                cfPaymentService.doPayment(this, params, cftToken, paymentStage, getResources().getString(R.string.cashFreeSdkcolor1), getResources().getString(R.string.cashFreeSdkcolor2), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent ends the activity without setting a result; any request code is handled
        // the same way.
        if(data == null){
            finish();
            return;
        }

        Bundle bundle = data.getExtras();

        if (bundle != null) {
            CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();

            // Only the orderId extra is copied into the callback model and other keys are ignored.
            // If orderId is missing, the model is sent with it unset.
            for (String key : bundle.keySet()) {
                if (bundle.getString(key) != null) {

                    if (key.equals("orderId"))
                        cashFreeWalletCallBackModel.orderId = bundle.getString(key);
                }
            }
            callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
        }else{
            finish();
        }
    }

    @Override
    public void onPaymentVerify(String orderId) {
        // The drop checkout reports success with just the order id, which goes to the same server
        // callback as the onActivityResult path.
        CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
        cashFreeWalletCallBackModel.orderId = orderId;
        callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String s) {
        try {
            printLog(getClass().getSimpleName(), "onPaymentFailure " + s + " " + cfErrorResponse.getMessage());
            // The message is shown and the activity ends without setting a result; an exception
            // while logging or toasting is swallowed, and it also skips finish.
            showCustomToast(s + ":" + cfErrorResponse.getMessage());
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }
}
