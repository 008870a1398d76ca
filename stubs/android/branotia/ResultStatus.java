package branotia;

/**
 * Stand-in for the two-factor payment SDK's result statuses (the SDK is not served by Maven
 * Central).
 */
public enum ResultStatus {
    SUCCESS, FAILED, BANK_LOGIN_MINKASU_ENABLED
}
