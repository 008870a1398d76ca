package com.payu.base.models;

/**
 * Stand-in for the PayU SDK's payment types (the served PayU SDK does not build here).
 */
public enum PaymentType {
    CARD, NB, UPI, WALLET, EMI
}
