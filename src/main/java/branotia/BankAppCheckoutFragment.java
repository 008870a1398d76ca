/*
 * Shows a bank-app checkout screen where the user can pay through a bank app, close the screen, or
 * switch to net banking, while checkout credentials load in the background. onCreate starts loader
 * 12 with an ENTRY event. loaderFactory posts that event, and loaderCallbacks stores the returned
 * key and aggregator id. Both the pay button and a successful load call submitCheckout, which acts
 * only after the user has tapped pay and both values are present, so whichever of the two comes
 * last starts the checkout. A failed load raises an alert whose cancel type reaches
 * onDialogResult, which reports the failure and finishes the host activity.
 */
package branotia;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.minkasu.android.twofa.R;
import com.minkasu.android.twofa.model.MinkasuButton;
import com.minkasu.android.twofa.model.MinkasuTextView;

import java.util.Map;

import org.json.JSONObject;

public class BankAppCheckoutFragment extends BaseFragment {

    /**
     * Log tag used when the credential load result arrives.
     */
    public static final String TAG = "a1" + "-Minkasu";
    /**
     * Filled only by a successful loader-12 result, so it stays empty until then and
     * submitCheckout waits on it.
     */
    public String aggregatorId;
    public String encKey;
    /**
     * Set when the user taps pay; submitCheckout does nothing while it is false, so a load that
     * finishes first does not start checkout on its own.
     */
    public boolean credentialsPending = false;
    /**
     * Set to true at the start of each loader-12 result and cleared only when status is 0 with
     * non-null data; while true, the pay button shows errorMessage instead of checking out.
     */
    public boolean bankAppFailed = false;
    /**
     * Built in onCreateView, so it is null until the view exists; both the dialogs and the failure
     * result use this text.
     */
    public String errorMessage = null;

    /**
     * The config and session id go into the arguments bundle rather than fields, so the framework
     * can restore them if it recreates the fragment.
     */
    public static BankAppCheckoutFragment newInstance(SdkConfig payment, String sessionId) {
        BankAppCheckoutFragment bankAppCheckoutFragment = new BankAppCheckoutFragment();
        Bundle args = new Bundle();

        args.putSerializable("CONFIG", payment);
        args.putString("session_id", sessionId);

        bankAppCheckoutFragment.setArguments(args);
        return bankAppCheckoutFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "event_type" value ENTRY is read back by loaderFactory; restartLoader replaces any
        // earlier loader 12, and forceLoad starts the request at once.
        Bundle args = new Bundle();
        args.putString("event_type", "ENTRY");
        loaderManager.restartLoader(12, args,loaderCallbacks).forceLoad();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a host activity no view is inflated and null is returned.
        if (hostActivity == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.mk_fragment_checkout, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.my_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.mk_checkout_bg_color));

        // Error text is formatted with the bank app's display name and reused by every error
        // dialog and the failure result.
        errorMessage = getString(R.string.branotia_ultra_checkout_error, getString(R.string.branotia_icici_imobile));

        MinkasuTextView textView = (MinkasuTextView) rootView.findViewById(R.id.txttitlepay);
        textView.setVisibility(View.GONE);
        ImageView img = rootView.findViewById(R.id.titleImageView);
        // The drawable name comes from the bank enum in lower case; for example, a bank named ABC
        // gives "co_title_abc".
        setBankImage(img, "co_title_" + config.getBank().name().toLowerCase(), 1);
        img.setVisibility(View.VISIBLE);

        Button btnCloseFragment = (Button) rootView.findViewById(R.id.btnClose);
        btnCloseFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyActivity("SCREEN_CLOSED_EVENT");
            }
        });

        MinkasuButton payIMButton = rootView.findViewById(R.id.btnPayIMobile);
        payIMButton.setText(getString(R.string.branotia_lbl_pay_bank_app, getString(R.string.branotia_icici_imobile)));
        payIMButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failed credential load, tapping pay only shows the error, and
                // credentialsPending stays unchanged.
                if(bankAppFailed){
                    DialogUtils.showMessageDialog(getActivity(),
                            getString(R.string.branotia_error_title),
                            errorMessage, null, null, null, true, true, true,null);
                    return;
                }
                credentialsPending = true;
                // Credentials are still loading: wait for them, the load result starts the checkout
                if (Utils.isEmpty(encKey))
                    showProgress(getString(R.string.branotia_progress_message_1));
                else {
                    submitCheckout();
                }
            }
        });

        MinkasuButton netBankingButton = rootView.findViewById(R.id.btnContinueNetBanking);
        netBankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyActivity("NET_BANKING");
            }
        });
        return rootView;
    }

    // Starts the bank app checkout once the user asked to pay and both credentials are present
    public final void submitCheckout() {
        // Example: if the user taps pay before the load ends, encKey is empty, so a progress
        // dialog shows. When the load finishes, it stores both values and calls this, which then
        // fires. If the load ends first, this returns early, and the later tap calls it.
        if (credentialsPending && Utils.isNotEmpty(aggregatorId) && Utils.isNotEmpty(encKey)) {
            // Action 1255 hands the credentials to the host; with no listener, the request is
            // dropped silently.
            if (actionListener != null)
                actionListener.activityAction(1255, new BankAppCheckoutData(aggregatorId, encKey));
        }
    }

    /**
     * Builds and posts an event only for loader 12 with a non-empty event type and a listener
     * present; otherwise it returns null, and onLoadFinished then marks the bank app as failed
     * without showing a dialog.
     */
    public final ApiLoader.RequestHandler<ApiResponse> loaderFactory =
            new ApiLoader.RequestHandler<ApiResponse>() {
                @Override
                public ApiResponse handleRequest(Context context, int id, Bundle args) {
                    String event_type = null;
                    ApiResponse response = null;
                    if (id == 12) {
                        if (null != args) {
                            event_type = args.getString("event_type", null);
                        }
                        if (Utils.isNotEmpty(event_type) && actionListener != null) {
                            // The event is tagged with screen name "NB_LANDING_SCREEN" and the
                            // event type passed in the loader's args.
                            JSONObject job = EventRequestBuilder.build(getActivity(), null, config, paymentInfo, orderInfo, "NB_LANDING_SCREEN", event_type, null, true);
                            response = apiClient.postEvent(sessionId, job);
                        }
                    }
                    return response;
                }
            };

    public final LoaderManager.LoaderCallbacks<ApiResponse> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<ApiResponse>() {

                @Override
                public Loader<ApiResponse> onCreateLoader(int i, Bundle bundle) {
                    // Every loader created here uses loaderFactory to do its request.
                    return new ApiLoader<>(getActivity(), i, bundle, loaderFactory);
                }

                @Override
                public void onLoadFinished(Loader<ApiResponse> loader, ApiResponse response) {
                    // The progress dialog from the pay button is dismissed first, whichever branch
                    // follows.
                    hideProgress();
                    // A result that arrives after the fragment has detached is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    if (loader.getId() == 12) {
                        // Failure is assumed until a status-0 response with data proves otherwise.
                        bankAppFailed = true;
                        if (response != null) {
                            int status_code = response.getStatus();
                            Log.i(TAG, "in onLoadFinished() GET BANK_APP_CHECKOUT_CRED STATUS: " + status_code);
                            if (status_code == 0) {
                                // The response data is cast unchecked to a string map holding the
                                // two credential entries.
                                Map<String, String> map = (Map<String, String>) response.getData();
                                if (map != null) {
                                    bankAppFailed = false;
                                    encKey = map.get("bank_app_checkout_enc_key");
                                    aggregatorId = map.get("bank_app_checkout_aggregator_id");
                                    // This starts checkout only if the user has already tapped
                                    // pay.
                                    submitCheckout();
                                }
                            } else {
                                // The cancel type defaults to 1. Only status 1 with error code
                                // 4500 or 3000 passes that code on; for example, status 1 with
                                // code 4500 gives 4500, and status 2 gives 1.
                                int cancel_type = 1;
                                if (status_code == 1) {
                                    ApiError reason = response.getError();
                                    if (reason != null && (reason.getCode() == 4500 || reason.getCode() == 3000)) {
                                        cancel_type = reason.getCode();
                                    }
                                }
                                DialogUtils.showAlertDialog(getActivity(),
                                        getString(R.string.branotia_alert_title),
                                        errorMessage, dialogListener, true, cancel_type);
                            }

                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<ApiResponse> loader) {

                }
            };

    @Override
    public void onDialogResult(int canceledType, Object data) {
        // All three cancel types from the credential alert send BANK_APP_CHECKOUT_FAILED with
        // errorMessage to the merchant's listener and close the host activity; any other type goes
        // to the base class.
        if (canceledType == 1
                || canceledType == 3000
                || canceledType == 4500) {
            Utils.sendResult(config.getResultListener(), new CheckoutResult(ResultStatus.BANK_LOGIN_MINKASU_ENABLED,
                    ResultReason.BANK_APP_CHECKOUT_FAILED, this.errorMessage),
                    config.getMerchantInfo(), config.getCustomerInfo());
            if(getActivity() != null){
                getActivity().finish();
            }
        } else
            super.onDialogResult(canceledType, data);

    }

    /**
     * Action 1256 carries an event string to the host; the close and net-banking buttons use it.
     */
    public final void notifyActivity(String eventType) {
        if (actionListener != null)
            actionListener.activityAction(1256, eventType);
    }

}
