package branotia;

import java.io.Serializable;

/**
 * Stand-in for the two-factor payment SDK's checkout settings (the SDK is not served by Maven
 * Central): the bank, the merchant and customer, and the merchant's result listener.
 */
public class SdkConfig implements Serializable {

    public enum Bank {
        ICICI, HDFC, AXIS, SBI
    }

    public interface ResultListener {
        void onResult(CheckoutResult result);
    }

    private final Bank bank;
    private final String merchantInfo;
    private final String customerInfo;
    private final transient ResultListener resultListener;

    public SdkConfig(Bank bank, String merchantInfo, String customerInfo, ResultListener resultListener) {
        this.bank = bank;
        this.merchantInfo = merchantInfo;
        this.customerInfo = customerInfo;
        this.resultListener = resultListener;
    }

    public Bank getBank() {
        return bank;
    }

    public String getMerchantInfo() {
        return merchantInfo;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }
}
