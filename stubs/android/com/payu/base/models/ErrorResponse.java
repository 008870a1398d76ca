package com.payu.base.models;

/**
 * Stand-in for the PayU SDK's error answer (the served PayU SDK does not build here).
 */
public class ErrorResponse {
    private final String errorMessage;
    private final int errorCode;

    public ErrorResponse(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
