/*
 * Lets the user pay a deposit with an installed UPI app, a card or net banking, and returns the
 * server's final reply to the caller. initializeComponent lists the installed UPI apps. A tap on
 * an app, or on the card or net-banking text, copies the deposit request from the launching
 * intent's "DATA" extra, marks the target and sends it as request 29. The reply is flattened into
 * JSON. It then either opens the chosen UPI app through an ACTION_VIEW intent or loads a payment
 * URL in the web view. Completion arrives through onActivityResult or the JavaScript bridge, and
 * both send a callback request 83 to the callBackUrl saved from the first reply. That reply goes
 * back as a RESULT_OK extra and the activity finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UpiAppModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.paymentActivity.adapter.UpiAppsAdapter;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.UpiAppUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PhonePayPaymentActivity extends AppBaseActivity {


    ToolbarFragment toolbarFragment;
    TextView tv_online_pay_card, tv_online_pay_nb, tv_no_upi_apps;
    WebView web_view;
    String callBackUrl = "";
    JSONObject data;
    RecyclerView recycler_view;

    /**
     * Builds the request again from the "DATA" JSON on each call, so each payment attempt starts
     * from a new object. It returns null when there are no extras or the string fails
     * isValidString.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        DepositAmountRequestModel model = null;
        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA");

            if (isValidString(json))
                model = new Gson().fromJson(json, DepositAmountRequestModel.class);
        }
        return model;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is wired only when the fragment at fragment_toolbar is an AppBaseFragment,
        // which is then cast to ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }


        web_view = findViewById(R.id.web_view);
        // Settings and the JavaScript bridge are installed before any payment URL can be loaded
        // into the web view.
        setupWebViewsettings();
        tv_online_pay_card = findViewById(R.id.tv_online_pay_card);
        tv_online_pay_nb = findViewById(R.id.tv_online_pay_nb);
        tv_online_pay_card.setOnClickListener(this);
        tv_online_pay_nb.setOnClickListener(this);
        tv_no_upi_apps = findViewById(R.id.tv_no_upi_apps);
        // Hidden at first; initializeRecyclerView shows it when no UPI app is found.
        updateViewVisibitity(tv_no_upi_apps, View.GONE);


        recycler_view = findViewById(R.id.recycler_view);

        initializeRecyclerView();
    }


    /**
     * Fills a 3-column grid with the installed UPI apps and sends the tapped model to
     * openAppForPayment. With an empty list, only the no-apps text is shown, and no adapter or
     * listener is set. Any exception is printed and swallowed.
     */
    private void initializeRecyclerView() {
        try {
            // Final so the click listener can index it by the tapped adapter position.
            final List<UpiAppModel> dataList = UpiAppUtils.getInstalledUPIApps(getPackageManager());
            if (dataList.size() == 0) {
                updateViewVisibitity(tv_no_upi_apps, View.VISIBLE);
                return;
            }

            recycler_view.setLayoutManager(getGridLayoutManager(3));
            recycler_view.setAdapter(new UpiAppsAdapter(PhonePayPaymentActivity.this, dataList));

            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    openAppForPayment(dataList.get(position));

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Card and net banking have no installed app, so a model is built whose package name is the
     * marker "CARD" or "NETBANKING". openAppForPayment turns these markers into a pay-page
     * payment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_online_pay_card:
                UpiAppModel upiAppModel = new UpiAppModel();
                upiAppModel.setPackageName("CARD");
                openAppForPayment(upiAppModel);
                break;

            case R.id.tv_online_pay_nb:
                upiAppModel = new UpiAppModel();
                upiAppModel.setPackageName("NETBANKING");
                openAppForPayment(upiAppModel);
                break;
            default:
                break;
        }
    }


    /**
     * The package name or marker goes into INSTRUMENT_TARGETAPP. For the two markers,
     * INSTRUMENT_TYPE becomes "PAY_PAGE"; for a UPI app it keeps whatever the "DATA" extra held.
     */
    private void openAppForPayment(UpiAppModel upiAppModel) {

        DepositAmountRequestModel request = getDepositAmountRequestModel();
        request.INSTRUMENT_TARGETAPP = upiAppModel.getPackageName();

        if (upiAppModel.getPackageName().equals("CARD") ||
                upiAppModel.getPackageName().equals("NETBANKING")) {
            request.INSTRUMENT_TYPE = "PAY_PAGE";
        }
        callWalletRechargeSdk(request);
    }


    /**
     * The reply comes back through onWebRequestResponse under id 29.
     */
    private void callWalletRechargeSdk(DepositAmountRequestModel model) {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(model, this);
    }


    /**
     * Posts the order id to callBackUrl, which is set only in handleWalletRechargeResponse, so
     * this must come after a successful recharge reply. The answer arrives under id 83.
     */
    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel model) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(model, this, callBackUrl);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies with HTTP status 401 or 412 are left to the base class handler alone.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int id = webRequest.getWebRequestId();
        // Id 29 is the recharge request from callWalletRechargeSdk and 83 is the callback from
        // callBackWalletRechargeSdk; any other id is ignored here.
        switch (id) {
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
            WalletRechargeEasebuzzResponseModel responseModal = webRequest.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);
            if (responseModal == null)
                return;
            // An error flag or empty data shows the server message and closes the activity without
            // setting a result.
            if (responseModal.isError() || responseModal.getData() == null || responseModal.getData().isEmpty()) {
                showCustomToast(responseModal.getMessage());
                finish();
                return;
            }

            // Flatten the response data into JSON, nesting one level of TreeMap values
            JSONObject obj = new JSONObject();
            // For example, data {"callback_url":"u","x":{"a":1}} with x as a TreeMap becomes a
            // JSON object with the string callback_url and a nested object x holding a=1.
            for (Map.Entry<String, Object> stringTreeMapEntry : responseModal.getData().entrySet()) {
                if (stringTreeMapEntry.getValue() instanceof TreeMap) {
                    String key = stringTreeMapEntry.getKey();
                    TreeMap<String, Object> value1 = (TreeMap) stringTreeMapEntry.getValue();
                    JSONObject obj2 = new JSONObject();
                    for (Map.Entry<String, Object> e : value1.entrySet()) {
                        obj2.put(e.getKey(), e.getValue());
                    }
                    obj.put(key, obj2);
                }else {
                    obj.put(stringTreeMapEntry.getKey(), stringTreeMapEntry.getValue());
                }
            }
            // The flattened object is kept in data. A missing callback_url makes getString throw
            // into the catch below, so no payment starts.
            data = obj;
            callBackUrl = obj.getString("callback_url");
            startPayment(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The callback reply is serialised back to JSON under the same "DATA" key the request came in
     * with, returned with RESULT_OK, and the activity closes.
     */
    private void handleWalletCallBackRechargeResponse(WebRequest webRequest) {
        try {
            DepositWalletResponseModel newResponseModal = webRequest.getResponsePojo(DepositWalletResponseModel.class);
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(newResponseModal));
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All six keys must be present, or getString throws and neither path runs. A targetType of
     * "UPI_INTENT" hands the intentUrlResponse URI to the targetApp package for a result under
     * B2B_PG_REQUEST_CODE. Any other type shows the web view and loads that same URL there.
     */
    private void startPayment(JSONObject data) {
        try {
            String base64Body = data.getString("base64Body");
            String checksumValue = data.getString("X_VERIFY");
            String apiEndPoint = data.getString("apiEndPoint");
            String targetType = data.getString("targetType");
            String targetApp = data.getString("targetApp");
            String intentUrlResponse = data.getString("intentUrlResponse");
            if (targetType.equals("UPI_INTENT")) {
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(intentUrlResponse));
                    // Setting the package restricts the ACTION_VIEW to the chosen app. If it
                    // cannot be started, the exception is only logged.
                    intent.setPackage(targetApp);
                    startActivityForResult(intent, B2B_PG_REQUEST_CODE);
                } catch (Exception e) {
                    printLog("startPayment ", "Exception " + e.getMessage());
                }
            } else {
                updateViewVisibitity(web_view, View.VISIBLE);
                web_view.loadUrl(intentUrlResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Matched in onActivityResult to pick out the UPI app's result.
     */
    private static int B2B_PG_REQUEST_CODE = 777;

    /**
     * Only a RESULT_OK (-1) return that carries extras triggers the callback. The order id is
     * taken from a non-null string extra keyed "txnRef". Without that extra, the callback is still
     * sent with orderId unset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == B2B_PG_REQUEST_CODE) {
            if (resultCode == -1) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CashFreeWalletCallBackModel model = new CashFreeWalletCallBackModel();
                        String resp = "";
                        for (String key : bundle.keySet()) {
                            if (bundle.getString(key) != null) {

                                if (key.equals("txnRef")) {
                                    resp = bundle.getString(key);
                                    model.orderId = resp;
                                    break;
                                }
                            }
                        }
                        callBackWalletRechargeSdk(model);
                    }
                }
            }
        }
    }


    /**
     * Registered on the web view as RESPONSE_HANDLER, so page script can call handleResponse with
     * an order id.
     */
    class ResponseHandleInterface {

        public static final String NAME = "RESPONSE_HANDLER";

        @JavascriptInterface
        public void handleResponse(final String orderId) {
            MyApplication.getInstance().printLog(ResponseHandleInterface.class.getSimpleName(), "handleResponse : " + orderId);
            // Calls that arrive after the activity has begun finishing are dropped.
            if (PhonePayPaymentActivity.this.isFinishing()) return;
            // JavascriptInterface methods run on a WebView background thread, so the callback
            // request is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CashFreeWalletCallBackModel model = new CashFreeWalletCallBackModel();
                    model.orderId = orderId;
                    callBackWalletRechargeSdk(model);
                }
            });
        }
    }

    /**
     * JavaScript and DOM storage are enabled for the payment page. The bridge is added before any
     * page loads so that page scripts can reach it.
     */
    private void setupWebViewsettings() {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web_view.getSettings().setSupportMultipleWindows(false);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.addJavascriptInterface(new ResponseHandleInterface(), ResponseHandleInterface.NAME);
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // -2 is WebViewClient.ERROR_HOST_LOOKUP and is reported as a network error; other
                // errors get only the default handling.
                if (errorCode == -2) {
                    showNetWorkErrorMessage();
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * While the web view is shown, Back steps through its history, and at the first page it hides
     * the web view to reveal the app list. Only when the web view is hidden does Back close the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if (web_view.getVisibility() == View.VISIBLE) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                updateViewVisibitity(web_view, View.GONE);
            }
            return;
        }

        super.onBackPressed();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment_phonepay;
    }
}
