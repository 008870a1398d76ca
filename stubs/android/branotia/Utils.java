package branotia;

/**
 * Stand-in for the two-factor payment SDK's helpers (the SDK is not served by Maven Central).
 */
public class Utils {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Hands the checkout's result to the merchant's listener. */
    public static void sendResult(SdkConfig.ResultListener listener, CheckoutResult result, String merchantInfo,
                                  String customerInfo) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
