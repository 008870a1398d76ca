package branotia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the two-factor payment SDK's client of its server (the SDK is not served by Maven
 * Central). It answers each event with a failure (error 3000), so no bank-app checkout is
 * offered; only a test's call of answerWithCredentials() makes it answer the checkout
 * credentials.
 */
public class ApiClient {

    private static Map<String, String> credentials;

    /** Test hook: events are answered with these checkout credentials. */
    public static void answerWithCredentials(String aggregatorId, String encKey) {
        credentials = new HashMap<>();
        credentials.put("bank_app_checkout_aggregator_id", aggregatorId);
        credentials.put("bank_app_checkout_enc_key", encKey);
    }

    public ApiResponse postEvent(String sessionId, JSONObject event) {
        if (credentials == null) {
            return new ApiResponse(1, null, new ApiError(3000, "Bank app checkout is not available."));
        }
        return new ApiResponse(0, new HashMap<>(credentials), null);
    }
}
