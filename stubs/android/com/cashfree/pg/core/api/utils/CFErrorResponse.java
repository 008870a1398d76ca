package com.cashfree.pg.core.api.utils;

/**
 * Stand-in for the Cashfree SDK's error answer (the SDK is not served by Maven Central).
 */
public class CFErrorResponse {
    private final String status;
    private final String code;
    private final String message;

    public CFErrorResponse(String status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
