package com.cashfree.pg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

/**
 * Stand-in for the Cashfree payment gateway SDK's checkout service (the SDK is not served by
 * Maven Central). Its checkout answers unpaid: the callback hears that the payment was cancelled.
 * Only a test's call of letNextPaymentThrough() makes the next checkout pay, which the callback
 * hears as onPaymentVerify with the session's order id, as from the real SDK.
 */
public class CFPaymentGatewayService {

    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private static boolean payNext;

    private CFCheckoutResponseCallback callback;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next checkout is paid. */
    public static void letNextPaymentThrough() {
        payNext = true;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) throws CFException {
        this.callback = callback;
    }

    /**
     * No checkout screen opens here, unlike the SDK; the answer is posted to the main thread
     * later.
     */
    public void doPayment(Context context, CFDropCheckoutPayment payment) throws CFException {
        final CFCheckoutResponseCallback listener = callback;
        final String orderId = payment.getCfSession().getOrderId();
        final boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaymentVerify(orderId);
            } else {
                listener.onPaymentFailure(new CFErrorResponse("FAILED", "action_cancelled",
                        "Payment cancelled by user"), orderId);
            }
        });
    }
}
