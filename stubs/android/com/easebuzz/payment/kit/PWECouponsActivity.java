package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Easebuzz payment kit's checkout screen (the kit is not served by Maven
 * Central). It answers unpaid: the user cancels ("result" user_cancelled). Only a test's call of
 * letNextPaymentThrough() makes the next checkout pay: "result" payment_successfull with the
 * transaction in "payment_response". The kit learns the transaction from the access key; this
 * stand-in has no gateway to ask, so the backend stand-in packs the transaction (txnid, amount,
 * email, phone) into the access key as Base64 JSON.
 */
public class PWECouponsActivity extends Activity {

    private static boolean payNext;

    /** Test hook: the next checkout is paid. */
    public static void letNextPaymentThrough() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = payNext;
        payNext = false;
        Intent result = new Intent();
        JSONObject response = new JSONObject();
        try {
            JSONObject transaction = new JSONObject(new String(Base64.decode(
                    getIntent().getStringExtra("access_key"), Base64.DEFAULT), StandardCharsets.UTF_8));
            for (String key : new String[]{"txnid", "amount", "email", "phone"}) {
                response.put(key, transaction.opt(key));
            }
            response.put("status", paid ? "success" : "userCancelled");
        } catch (JSONException | IllegalArgumentException e) {
            paid = false;
        }
        result.putExtra("result", paid ? "payment_successfull" : "user_cancelled");
        result.putExtra("payment_response", response.toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
