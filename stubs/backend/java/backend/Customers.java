package backend;

import com.google.gson.JsonObject;

/**
 * Sign-in and the signed-in user: a sign-in service's stand-in that makes a one-time code for
 * each request and checks it.
 */
class Customers {

    private final BackendServer backend;
    private final Store store;

    Customers(BackendServer backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.endpoint("customer/check_user", this::checkUser);
        backend.endpoint("customer/verify_otp", this::verifyOtp);
        backend.endpoint("customer/get_profile", call -> store.userView(call.user()));
    }

    /**
     * A number that the backend does not know yet becomes a new user; either way a new code is
     * made for it, and sent back so that builds which show it can.
     */
    private Object checkUser(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.required("phone");
        if (!phone.matches("[0-9]{10}")) {
            throw new BackendServer.Failure("Please enter valid mobile number.");
        }
        if (store.userByPhone(phone) == null) {
            JsonObject user = store.data.getAsJsonObject("new_user").deepCopy();
            user.addProperty("id", store.nextId("users"));
            user.addProperty("phone", phone);
            user.addProperty("team_name", "Team" + phone.substring(6));
            store.data.getAsJsonArray("users").add(user);
        }
        String otp = store.newCode(4);
        store.pendingOtps.put(phone, otp);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("otp", otp);
        call.message = "OTP sent to your mobile number.";
        return data;
    }

    private Object verifyOtp(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.required("phone");
        String otp = call.required("otp");
        if (!otp.equals(store.pendingOtps.get(phone))) {
            throw new BackendServer.Failure("Invalid OTP.");
        }
        store.pendingOtps.remove(phone);
        JsonObject user = store.userByPhone(phone);
        user.addProperty("jwtToken", store.newToken());
        call.message = "Signed in successfully.";
        return store.userView(user);
    }
}
