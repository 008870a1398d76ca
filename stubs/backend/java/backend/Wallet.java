/*
 * Deposits take two steps: recharge puts a pending order in the orders map, and the callback of
 * that same gateway passes it to credit, which removes it before crediting, so a second callback
 * for it gets "Payment not found." For PayU the app must first ask payu_hash with hashName
 * "payment", which keeps the hash under the second "|" field of the text, and payu_success accepts
 * only that hash. Once phonepePage has marked an order unpaid, its callback removes it and credits
 * nothing. Withdrawals, the tax summary and refer and earn share the per-user account records,
 * which account creates on first use.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The wallet: each user's balances (the "wallet" of the users in data.json), their transactions,
 * withdrawals and tax summary, the pay-in options and promo codes of add cash, the payment
 * gateways' orders, their callbacks and PhonePe's pay page, withdraw slabs, refer and earn, and
 * the help desk. Its data is wallet.json. A deposit is credited once, when its gateway's callback
 * names a pending order (PayU's by posting to the success address with the payment hash that this
 * backend made).
 */
class Wallet {

    private final BackendServer backend;
    private final Store store;
    private final JsonObject data = Store.load("wallet.json");
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, String> payuHashes = new HashMap<>();

    Wallet(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.endpoint("wallet/detail", this::detail);
        backend.endpoint("wallet/tds_summary", call -> tdsSummary(call.user(), 0));
        backend.endpoint("wallet/payin_options", this::payInOptions);
        backend.endpoint("wallet/promo_codes", call -> {
            call.user();
            return data.get("promo_codes");
        });
        backend.endpoint("wallet/apply_promo_code", this::applyPromoCode);
        backend.endpoint("wallet/recharge", this::recharge);
        for (String method : new String[]{"CASHFREE", "PAYTM", "PHONEPE"}) {
            backend.endpoint(callback(method), call -> credit(call.user(), call.required("orderId"), method, call));
        }
        backend.endpoint("wallet/callback_easebuzz", call -> credit(call.user(), call.required("txnid"), "EASEBUZZ", call));
        backend.endpoint("wallet/payu_hash", this::payuHash);
        backend.endpoint("wallet/payu_success", this::payuSuccess);
        backend.endpoint("wallet/history", call -> ofUser(data.getAsJsonArray("transactions"), call.user(), null));
        backend.endpoint("wallet/withdraw_history", call -> ofUser(data.getAsJsonArray("withdrawals"), call.user(),
                "Y".equals(call.param("is_affiliate"))));
        backend.endpoint("wallet/withdraw_slab", call -> {
            call.user();
            return data.get("withdraw_slabs");
        });
        backend.endpoint("wallet/withdraw_tds", call -> tdsSummary(call.user(), amount(call)));
        backend.endpoint("wallet/withdraw", this::withdraw);
        backend.endpoint("customer/refer_earn", this::referEarn);
        backend.endpoint("customer/enquiry", this::enquiry);
    }

    /**
     * A gateway's own callback address: it credits only the orders made for that gateway.
     */
    private static String callback(String method) {
        return "wallet/callback_" + method.toLowerCase();
    }

    private Object detail(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject answer = new JsonObject();
        answer.add("wallet", call.user().get("wallet"));
        return answer;
    }

    private JsonObject account(JsonObject user) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        String id = user.get("id").getAsString();
        if (!accounts.has(id)) {
            JsonObject account = new JsonObject();
            account.addProperty("opening_balance", 0);
            account.addProperty("total_deposit", 0);
            account.addProperty("total_withdraw", 0);
            account.addProperty("tds_received", 0);
            account.addProperty("referral_code", "REF" + id + "50");
            account.addProperty("referrals", 0);
            accounts.add(id, account);
        }
        return accounts.getAsJsonObject(id);
    }

    /**
     * Net winnings are all withdrawals (with this one) less all deposits and the opening balance;
     * the tax due on them at the rate, less what was already deducted, is taken from this one.
     */
    private JsonObject tdsSummary(JsonObject user, double withdraw) {
        JsonObject account = account(user);
        double opening = account.get("opening_balance").getAsDouble();
        double deposits = account.get("total_deposit").getAsDouble();
        double withdrawn = account.get("total_withdraw").getAsDouble();
        double received = account.get("tds_received").getAsDouble();
        double rate = data.get("tds_rate").getAsDouble() / 100;
        JsonObject summary = new JsonObject();
        summary.addProperty("totalPreviousAmount", opening);
        summary.addProperty("totalDepositAmount", deposits);
        summary.addProperty("totalWithdrawAmount", withdrawn);
        summary.addProperty("totalTdsReceived", received);
        summary.addProperty("currentNetWinning", Math.max(0, withdrawn - deposits - opening));
        if (withdraw > 0) {
            double due = Math.max(0, round((withdrawn + withdraw - deposits - opening) * rate) - received);
            summary.addProperty("actualWithdrawAmount", withdraw);
            summary.addProperty("withdrawInstantFee", fee(withdraw));
            summary.addProperty("tdsForThisWithdraw", due);
            summary.addProperty("totalWithdrawAmountTds", withdrawn + withdraw);
        }
        summary.addProperty("updatedAt", System.currentTimeMillis() / 1000);
        return summary;
    }

    private double fee(double amount) {
        for (JsonElement slab : data.getAsJsonArray("withdraw_slabs")) {
            JsonObject s = slab.getAsJsonObject();
            if (amount >= s.get("min").getAsDouble() && amount <= s.get("max").getAsDouble()) {
                return s.get("charges").getAsDouble();
            }
        }
        return 0;
    }

    private Object payInOptions(BackendServer.Call call) throws BackendServer.Failure {
        call.user();
        call.extra.add("setting", store.data.get("settings"));
        return data.get("payin_options");
    }

    private JsonObject promoCode(String code, double amount) throws BackendServer.Failure {
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            JsonObject promo = element.getAsJsonObject();
            if (!promo.get("code").getAsString().equalsIgnoreCase(code)) {
                continue;
            }
            if (promo.get("end_date").getAsLong() < System.currentTimeMillis() / 1000) {
                throw new BackendServer.Failure("This promo code has expired.");
            }
            if (amount < promo.get("recharge").getAsDouble() || amount > promo.get("max_recharge").getAsDouble()) {
                throw new BackendServer.Failure("This promo code is valid on deposits of \u20B9"
                        + promo.get("recharge").getAsString() + " to \u20B9" + promo.get("max_recharge").getAsString() + ".");
            }
            return promo;
        }
        throw new BackendServer.Failure("Invalid promo code.");
    }

    private Object applyPromoCode(BackendServer.Call call) throws BackendServer.Failure {
        call.user();
        JsonObject promo = promoCode(call.required("promocode"), amount(call));
        call.message = "Promo code " + promo.get("code").getAsString() + " applied.";
        JsonObject answer = new JsonObject();
        answer.add("code", promo.get("code"));
        return answer;
    }

    private static double amount(BackendServer.Call call) throws BackendServer.Failure {
        try {
            return Double.parseDouble(call.required("amount"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("Please enter valid amount.");
        }
    }

    private static String money(double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double round(double amount) {
        return Double.parseDouble(money(amount));
    }

    /**
     * A pending order for the deposit, and what the chosen gateway's SDK is started with.
     */
    private Object recharge(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        double amount = amount(call);
        if (amount <= 0) {
            throw new BackendServer.Failure("Please enter valid amount.");
        }
        String promocode = call.param("promocode");
        if (promocode != null && !promocode.isEmpty()) {
            promoCode(promocode, amount);
        }
        String method = call.required("paymentmethod");
        String orderId = method.substring(0, 2) + store.nextId("wallet_orders") + store.newCode(4);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.add("user_id", user.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("promocode", promocode == null ? "" : promocode);
        order.addProperty("method", method);
        orders.put(orderId, order);

        JsonObject gateway = data.getAsJsonObject("gateway");
        String phone = user.get("phone").getAsString();
        String email = "user" + user.get("id").getAsString() + "@example.com";
        JsonObject sdk = new JsonObject();
        switch (method) {
            case "CASHFREE":
                sdk.addProperty("orderId", orderId);
                sdk.addProperty("orderAmount", money(amount));
                sdk.addProperty("cftToken", store.newToken());
                sdk.addProperty("paymentStage", "TEST");
                sdk.addProperty("newCashFree", "1");
                sdk.addProperty("callback_url", callback(method));
                break;
            case "PAYU":
                sdk.addProperty("is_prod", false);
                sdk.addProperty("amount", money(amount));
                sdk.addProperty("payu_key", gateway.get("payu_key").getAsString());
                sdk.addProperty("product_info", "Wallet deposit");
                sdk.addProperty("cus_phone", phone);
                sdk.addProperty("trans_id", orderId);
                sdk.addProperty("cus_name", user.get("firstname").getAsString());
                sdk.addProperty("cus_email", email);
                sdk.addProperty("payu_surl", backend.getBaseUrl() + "wallet/payu_success");
                sdk.addProperty("payu_furl", backend.getBaseUrl() + "wallet/payu_success");
                sdk.addProperty("cus_credential", gateway.get("payu_key").getAsString() + ":" + user.get("id").getAsString());
                sdk.addProperty("cus_token", "");
                for (String key : new String[]{"payu_udf1", "payu_udf2", "payu_udf3", "payu_udf4", "payu_udf5",
                        "vasForMobileSdkHash", "paymentRelatedDetailsHash", "paymentHash", "eligibleBinsForEMI",
                        "getEmiAmountAccordingToInterest", "deletePaymentInstrument", "getPaymentInstrument",
                        "getPaymentDetails"}) {
                    sdk.addProperty(key, "");
                }
                break;
            case "PAYTM":
                sdk.addProperty("orderid", orderId);
                sdk.addProperty("mid", gateway.get("paytm_mid").getAsString());
                sdk.addProperty("txnToken", store.newToken());
                sdk.addProperty("amount", money(amount));
                sdk.addProperty("paytm_callback_url", backend.getBaseUrl() + callback(method));
                sdk.addProperty("paytm_payment_page_url", backend.getBaseUrl() + "wallet/paytm_page");
                sdk.addProperty("callback_url", callback(method));
                break;
            case "EASEBUZZ":
                JsonObject transaction = new JsonObject();
                transaction.addProperty("txnid", orderId);
                transaction.addProperty("amount", money(amount));
                transaction.addProperty("email", email);
                transaction.addProperty("phone", phone);
                sdk.addProperty("access_key", Base64.getEncoder().encodeToString(
                        transaction.toString().getBytes(StandardCharsets.UTF_8)));
                sdk.addProperty("pay_mode", "test");
                sdk.addProperty("callback_url", "wallet/callback_easebuzz");
                break;
            case "PHONEPE":
                String app = call.param("INSTRUMENT_TARGETAPP");
                boolean upiApp = app != null && app.contains(".");
                JsonObject body = new JsonObject();
                body.addProperty("merchantTransactionId", orderId);
                body.addProperty("amount", Math.round(amount * 100));
                sdk.addProperty("base64Body", Base64.getEncoder().encodeToString(body.toString().getBytes(StandardCharsets.UTF_8)));
                sdk.addProperty("X_VERIFY", sha(body.toString(), "SHA-256") + "###1");
                sdk.addProperty("apiEndPoint", "/pg/v1/pay");
                sdk.addProperty("targetType", upiApp ? "UPI_INTENT" : "PAY_PAGE");
                sdk.addProperty("targetApp", upiApp ? app : "");
                sdk.addProperty("intentUrlResponse", upiApp
                        ? "upi://pay?pa=" + gateway.get("merchant_vpa").getAsString() + "&pn=Wallet&am=" + money(amount) + "&tr=" + orderId + "&cu=INR"
                        : backend.getBaseUrl() + "wallet/phonepe_page?order=" + orderId);
                sdk.addProperty("callback_url", callback(method));
                break;
            default:
                orders.remove(orderId);
                throw new BackendServer.Failure("This payment method is not available.");
        }
        return sdk;
    }

    /**
     * Credits a pending order once, through the callback of the gateway that it was made for: the
     * amount less the GST that it includes to the deposits (with the discount points that it
     * earns), and a promo code's bonus and cash back.
     */
    private Object credit(JsonObject user, String orderId, String method, BackendServer.Call call) throws BackendServer.Failure {
        JsonObject order = orders.get(orderId);
        if (order == null || !order.get("method").getAsString().equals(method)
                || (user != null && !order.get("user_id").equals(user.get("id")))) {
            throw new BackendServer.Failure("Payment not found.");
        }
        orders.remove(orderId);
        if (order.has("unpaid")) {
            throw new BackendServer.Failure("Payment failed.");
        }
        if (user == null) {
            user = store.userById(order.get("user_id").getAsLong());
        }
        double amount = order.get("amount").getAsDouble();
        JsonObject settings = store.data.getAsJsonObject("settings");
        double gstRate = settings.get("GST_ON_DEPOSIT").getAsDouble();
        double discountRate = settings.get("DISCOUNT_WALLET_DEPOSIT").getAsDouble();
        double gst = round(amount * gstRate / (100 + gstRate));
        double discount = round(amount * discountRate / (100 + discountRate));
        JsonObject wallet = user.getAsJsonObject("wallet");
        add(wallet, "deposit_wallet", amount - gst);
        add(wallet, "discount_wallet", discount);
        add(account(user), "total_deposit", amount);
        transaction(user, orderId, "Cash deposit", "deposit", "CREDIT", amount - gst);
        String code = order.get("promocode").getAsString();
        if (!code.isEmpty()) {
            JsonObject promo = promoCode(code, amount);
            double bonus = promo.get("cach_bonus").getAsDouble();
            if ("P".equals(promo.get("cach_bonus_type").getAsString())) {
                bonus = round(amount * bonus / 100);
            }
            double back = promo.get("cach_back").getAsDouble();
            if ("P".equals(promo.get("cach_back_type").getAsString())) {
                back = round(amount * back / 100);
            }
            if (bonus > 0) {
                add(wallet, "bonus_wallet", bonus);
                transaction(user, orderId, "Promo code " + code + " cash bonus", "bonus", "CREDIT", bonus);
            }
            if (back > 0) {
                add(wallet, "deposit_wallet", back);
                transaction(user, orderId, "Promo code " + code + " cash back", "deposit", "CREDIT", back);
            }
        }
        call.message = "\u20B9" + money(amount - gst) + " added to your wallet.";
        return wallet;
    }

    /**
     * PhonePe's pay page (cards, net banking) for an order made for PhonePe. It answers unpaid, as
     * the payment stand-ins do: the order is marked so, and the page hands its id to the app's
     * RESPONSE_HANDLER, whose callback then credits nothing.
     */
    void phonepePage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        JsonObject order;
        synchronized (store) {
            order = query == null ? null : orders.get(query.replaceFirst("^order=", ""));
            if (order != null && order.get("method").getAsString().equals("PHONEPE")) {
                order.addProperty("unpaid", true);
            } else {
                order = null;
            }
        }
        String page = order == null ? "<p>Payment not found.</p>" : "<p>Payment not completed.</p><script>"
                + "RESPONSE_HANDLER.handleResponse('" + order.get("order_id").getAsString() + "');</script>";
        byte[] body = ("<!DOCTYPE html><html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(order == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void add(JsonObject object, String name, double amount) {
        double now = object.has(name) ? object.get(name).getAsDouble() : 0;
        object.addProperty(name, round(now + amount));
    }

    private void transaction(JsonObject user, String reference, String description, String walletType, String type,
                             double amount) {
        JsonObject entry = new JsonObject();
        entry.add("user_id", user.get("id"));
        entry.addProperty("id", store.nextId("wallet_transactions") + 100);
        entry.addProperty("transaction_id", reference);
        entry.addProperty("description", description);
        entry.addProperty("wallet_type", walletType);
        entry.addProperty("type", type);
        entry.addProperty("amount", round(amount));
        entry.addProperty("created", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("transactions").add(entry);
    }

    private static String sha(String text, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PayU's hashes: the text that the SDK gives, salted with the merchant's salt, in SHA-512.
     */
    private Object payuHash(BackendServer.Call call) throws BackendServer.Failure {
        call.user();
        String text = call.required("hashData");
        String hash = sha(text + data.getAsJsonObject("gateway").get("payu_salt").getAsString(), "SHA-512");
        if ("payment".equals(call.param("hashName"))) {
            String[] fields = text.split("\\|");
            if (fields.length > 1) {
                payuHashes.put(fields[1], hash);
            }
        }
        return hash;
    }

    /**
     * PayU posts the paid transaction here (the success address); it is credited when its hash is
     * the one made for it.
     */
    private Object payuSuccess(BackendServer.Call call) throws BackendServer.Failure {
        String txnid = call.required("txnid");
        if (!"success".equals(call.param("status")) || !call.required("hash").equals(payuHashes.get(txnid))) {
            throw new BackendServer.Failure("Payment failed.");
        }
        payuHashes.remove(txnid);
        return credit(null, txnid, "PAYU", call);
    }

    private Object ofUser(JsonArray entries, JsonObject user, Boolean affiliate) {
        JsonArray answer = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            if (entry.get("user_id").equals(user.get("id"))
                    && (affiliate == null || affiliate == entry.get("affiliate").getAsBoolean())) {
                answer.add(entry);
            }
        }
        return answer;
    }

    /**
     * A withdrawal within the limits of its kind (bank, Paytm, affiliate earnings) and the balance
     * it is taken from; the tax due is deducted and the request waits for the payout.
     */
    private Object withdraw(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        double amount = amount(call);
        JsonObject settings = store.data.getAsJsonObject("settings");
        boolean paytm = "P".equals(call.param("withdraw_type"));
        boolean affiliate = "AFFILIATE".equals(call.param("type"));
        String limit = paytm ? "PAYTM_%s_WITHDRAWALS" : affiliate ? "WITHDRAW_AMOUNT_%s_AFFILIATE" : "WITHDRAW_AMOUNT_%s";
        double min = settings.get(String.format(limit, "MIN")).getAsDouble();
        double max = settings.get(String.format(limit, "MAX")).getAsDouble();
        if (amount < min || amount > max) {
            throw new BackendServer.Failure("You can withdraw \u20B9" + money(min) + " to \u20B9" + money(max) + ".");
        }
        String walletName = affiliate ? "affiliate_wallet" : "winning_wallet";
        JsonObject wallet = user.getAsJsonObject("wallet");
        if (amount > wallet.get(walletName).getAsDouble()) {
            throw new BackendServer.Failure("Insufficient balance.");
        }
        double tds = tdsSummary(user, amount).get("tdsForThisWithdraw").getAsDouble();
        add(wallet, walletName, -amount);
        JsonObject account = account(user);
        add(account, "total_withdraw", amount);
        add(account, "tds_received", tds);
        JsonObject withdrawal = new JsonObject();
        withdrawal.add("user_id", user.get("id"));
        withdrawal.addProperty("id", store.nextId("wallet_withdrawals") + 100);
        withdrawal.addProperty("amount", amount);
        withdrawal.addProperty("withdraw_type", paytm ? "P" : "B");
        withdrawal.addProperty("status", "P");
        withdrawal.addProperty("affiliate", affiliate);
        withdrawal.addProperty("created", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("withdrawals").add(withdrawal);
        transaction(user, "WDR" + withdrawal.get("id").getAsString(), paytm ? "Withdrawal to Paytm" : "Withdrawal to bank",
                affiliate ? "affiliate" : "winning", "DEBIT", amount);
        call.message = "Your withdrawal request of \u20B9" + money(amount) + " has been received.";
        return null;
    }

    private Object referEarn(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject account = account(call.user());
        double perFriend = data.get("refer_amount").getAsDouble();
        JsonObject answer = new JsonObject();
        answer.add("referral_code", account.get("referral_code"));
        answer.addProperty("refer_amount", perFriend);
        answer.add("total_referrals", account.get("referrals"));
        answer.addProperty("total_earned", perFriend * account.get("referrals").getAsInt());
        answer.addProperty("share_message", "Join me and play fantasy sports! Use my code "
                + account.get("referral_code").getAsString() + " when you sign up.");
        return answer;
    }

    private Object enquiry(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("id", store.nextId("wallet_enquiries"));
        enquiry.add("user_id", user.get("id"));
        enquiry.addProperty("subject", call.required("subject"));
        enquiry.addProperty("message", call.required("message"));
        data.getAsJsonArray("enquiries").add(enquiry);
        call.message = "Thanks, we have your query (ticket #" + enquiry.get("id").getAsString() + ").";
        return null;
    }
}
