/*
 * Unlike the real CheckoutPro, which opens its payment screens, open here shows nothing and
 * ignores the activity and the config. It never calls onPaymentFailure, and without
 * letNextPaymentThrough it only posts onPaymentCancel(false) to the main thread.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Stand-in for PayU CheckoutPro (the served PayU SDK, with its many libraries, does not build
 * here). Its checkout answers unpaid: the user cancels. Only a test's call of
 * letNextPaymentThrough() makes the next checkout pay, as PayU does it: it asks the merchant for
 * the payment hash (generateHash), posts the paid transaction with that hash to the merchant's
 * success address (surl) and hands the merchant's answer back as "merchantResponse".
 */
public class PayUCheckoutPro {

    private static boolean payNext;

    /** Test hook: the next checkout is paid. */
    public static void letNextPaymentThrough() {
        payNext = true;
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config,
                            PayUCheckoutProListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!payNext) {
            main.post(() -> listener.onPaymentCancel(false));
            return;
        }
        payNext = false;
        HashMap<String, Object> extra = params.getAdditionalParams();
        StringBuilder hashString = new StringBuilder(params.getKey()).append('|').append(params.getTransactionId())
                .append('|').append(params.getAmount()).append('|').append(params.getProductInfo())
                .append('|').append(params.getFirstName()).append('|').append(params.getEmail());
        for (int i = 1; i <= 5; i++) {
            Object udf = extra.get("udf" + i);
            hashString.append('|').append(udf == null ? "" : udf);
        }
        hashString.append("||||||");
        HashMap<String, String> hashRequest = new HashMap<>();
        hashRequest.put("hashString", hashString.toString());
        hashRequest.put("hashName", "payment");
        main.post(() -> listener.generateHash(hashRequest, hashes -> new Thread(() -> {
            // The success address gets only txnid, amount, status and hash here, while PayU posts
            // the transaction's full set of fields there.
            String form = "txnid=" + encode(params.getTransactionId()) + "&amount=" + encode(params.getAmount())
                    + "&status=success&hash=" + encode(hashes.get("payment"));
            String answer = post(params.getSurl(), form);
            main.post(() -> {
                if (answer == null) {
                    listener.onError(new ErrorResponse("Merchant's page could not be reached", 5));
                    return;
                }
                HashMap<String, Object> response = new HashMap<>();
                response.put("payuResponse", form);
                response.put("merchantResponse", answer);
                listener.onPaymentSuccess(response);
            });
        }).start()));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String address, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
