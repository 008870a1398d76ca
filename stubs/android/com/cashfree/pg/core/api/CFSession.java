package com.cashfree.pg.core.api;

/**
 * Stand-in for the Cashfree SDK's checkout session (the SDK is not served by Maven Central): the
 * order, its token and the environment.
 */
public class CFSession {

    public enum Environment {
        SANDBOX, PRODUCTION
    }

    private final Environment environment;
    private final String orderId;
    private final String orderToken;

    private CFSession(Environment environment, String orderId, String orderToken) {
        this.environment = environment;
        this.orderId = orderId;
        this.orderToken = orderToken;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public static class CFSessionBuilder {
        private Environment environment = Environment.PRODUCTION;
        private String orderId;
        private String orderToken;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSessionBuilder setOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        /**
         * Builds even with the order id or token unset, unlike the Cashfree SDK, whose build
         * checks its values and throws CFException.
         */
        public CFSession build() {
            return new CFSession(environment, orderId, orderToken);
        }
    }
}
