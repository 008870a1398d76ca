package com.payu.base.models;

/**
 * Stand-in for the PayU SDK's payment mode, a type and an option's name (the served PayU SDK does
 * not build here).
 */
public class PaymentMode {
    private final PaymentType type;
    private final String name;

    public PaymentMode(PaymentType type, String name) {
        this.type = type;
        this.name = name;
    }

    public PaymentType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
