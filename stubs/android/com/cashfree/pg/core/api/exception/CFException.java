package com.cashfree.pg.core.api.exception;

/**
 * Stand-in for the Cashfree SDK's exception (the SDK is not served by Maven Central).
 */
public class CFException extends Exception {
    public CFException(String message) {
        super(message);
    }
}
