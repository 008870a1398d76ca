package branotia;

/**
 * Stand-in for the two-factor payment SDK's checkout result (the SDK is not served by Maven
 * Central).
 */
public class CheckoutResult {
    private final ResultStatus status;
    private final ResultReason reason;
    private final String message;

    public CheckoutResult(ResultStatus status, ResultReason reason, String message) {
        this.status = status;
        this.reason = reason;
        this.message = message;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
