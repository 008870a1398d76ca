package branotia;

/**
 * Stand-in for the two-factor payment SDK's server error (the SDK is not served by Maven Central).
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
