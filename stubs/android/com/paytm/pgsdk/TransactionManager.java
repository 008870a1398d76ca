package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment SDK's transaction manager (the SDK is not served by Maven
 * Central). Its transaction answers unpaid: the user cancels it. Only a test's call of
 * letNextPaymentThrough() makes the next transaction pay, reported as the SDK reports it:
 * onTransactionResponse with ORDERID, TXNAMOUNT and STATUS TXN_SUCCESS.
 */
public class TransactionManager {

    private static boolean payNext;

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** Test hook: the next transaction is paid. */
    public static void letNextPaymentThrough() {
        payNext = true;
    }

    public void setShowPaymentUrl(String url) {
    }

    /**
     * Opens no payment screen, unlike the SDK, which launches one from activity and requestCode.
     */
    public void startTransaction(Activity activity, int requestCode) {
        final boolean paid = payNext;
        payNext = false;
        final Bundle bundle = new Bundle();
        bundle.putString("ORDERID", order.getOrderId());
        bundle.putString("TXNAMOUNT", order.getAmount());
        bundle.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onTransactionResponse(bundle);
            } else {
                callback.onTransactionCancel("Transaction cancelled by user.", bundle);
            }
        });
    }
}
