package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;

/**
 * Stand-in for the Cashfree SDK's drop checkout request (the SDK is not served by Maven Central).
 */
public class CFDropCheckoutPayment {
    private final CFSession cfSession;

    private CFDropCheckoutPayment(CFSession cfSession) {
        this.cfSession = cfSession;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    public static class CFDropCheckoutPaymentBuilder {
        private CFSession session;

        public CFDropCheckoutPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        /**
         * The theme is dropped, unlike in the Cashfree SDK, where it styles the checkout.
         */
        public CFDropCheckoutPaymentBuilder setCFNativeCheckoutUITheme(CFTheme theme) {
            return this;
        }

        public CFDropCheckoutPayment build() {
            return new CFDropCheckoutPayment(session);
        }
    }
}
