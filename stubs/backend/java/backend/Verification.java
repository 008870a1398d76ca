package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Verification of the signed-in user: the states to pick from, the identity document (date of
 * birth, state, the picture's address in storage), which then waits for review, and the mobile
 * number for withdrawals, verified with a one-time code that a plain stand-in of an SMS service
 * makes and checks (backend/verification.json).
 */
class Verification {

    private final BackendServer backend;
    private final Store store;
    private final JsonObject data = Store.load("verification.json");
    private final Map<String, String> mobileOtps = new HashMap<>();

    Verification(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
        // Every user, new ones too, has the storage bucket that documents are uploaded into.
        store.data.getAsJsonObject("new_user").add("aws", data.get("aws"));
        for (JsonElement user : store.data.getAsJsonArray("users")) {
            user.getAsJsonObject().add("aws", data.get("aws"));
        }
    }

    void register() {
        backend.endpoint("master/states", call -> data.get("states"));
        backend.endpoint("customer/add_verify_doc", this::addVerifyDoc);
        backend.endpoint("customer/send_otp_mobile", this::sendOtpMobile);
        backend.endpoint("customer/update_verify_mobile", this::updateVerifyMobile);
    }

    /**
     * The document goes in for review ("P"); it is the user's PAN card too, which the wallet's
     * checks read.
     */
    private Object addVerifyDoc(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        String dob = call.required("dob");
        try {
            LocalDate.parse(dob);
        } catch (DateTimeParseException e) {
            throw new BackendServer.Failure("Please enter a valid date of birth.");
        }
        JsonObject state = null;
        for (JsonElement each : data.getAsJsonArray("states")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(call.required("state"))) {
                state = each.getAsJsonObject();
            }
        }
        if (state == null) {
            throw new BackendServer.Failure("Please select state.");
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("status", "P");
        doc.addProperty("reason", "");
        doc.addProperty("dob", dob);
        doc.addProperty("image", call.required("image"));
        doc.add("state", state);
        user.add("verifydoc", doc);
        user.add("pancard", doc);
        call.message = "Document submitted for review.";
        return store.userView(user);
    }

    private Object sendOtpMobile(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        String phone = call.required("phone");
        if (!phone.matches("[0-9]{10}")) {
            throw new BackendServer.Failure("Please enter valid mobile number.");
        }
        String otp = store.newCode(4);
        mobileOtps.put(user.get("id").getAsString() + ":" + phone, otp);
        JsonObject answer = new JsonObject();
        answer.addProperty("phone", phone);
        // No SMS is sent here; the code goes back to the app in this answer instead.
        answer.addProperty("otp", otp);
        call.message = "OTP sent to your mobile number.";
        return answer;
    }

    private Object updateVerifyMobile(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        String key = user.get("id").getAsString() + ":" + call.required("phone");
        if (!call.required("otp").equals(mobileOtps.get(key))) {
            throw new BackendServer.Failure("Invalid OTP.");
        }
        mobileOtps.remove(key);
        user.addProperty("paytmphone", call.required("phone"));
        call.message = "Mobile number verified.";
        return store.userView(user);
    }
}
