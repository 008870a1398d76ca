package branotia;

/**
 * Stand-in for the two-factor payment SDK's result reasons (the SDK is not served by Maven
 * Central).
 */
public enum ResultReason {
    USER_CANCELLED, BANK_APP_CHECKOUT_FAILED
}
