package com.cashfree.pg;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the older Cashfree payment SDK's service (the SDK is not served by Maven Central).
 * It takes no payment: its checkout is not there, so nothing is paid and no result comes back.
 * The backend stand-in always asks for the session checkout (CFPaymentGatewayService) instead.
 */
public class CFPaymentService {

    private static final CFPaymentService INSTANCE = new CFPaymentService();

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void setOrientation(int orientation) {
    }

    /**
     * Only logs; the SDK opens its payment screen.
     */
    public void doPayment(Activity activity, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        Log.w("CFPaymentService", "older checkout not available: order " + params.get("orderId") + " not paid");
    }
}
