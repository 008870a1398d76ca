package branotia;

/**
 * Stand-in for the two-factor payment SDK's bank-app checkout request (the SDK is not served by
 * Maven Central): the aggregator and the encryption key that the bank app is opened with.
 */
public class BankAppCheckoutData {
    private final String aggregatorId;
    private final String encKey;

    public BankAppCheckoutData(String aggregatorId, String encKey) {
        this.aggregatorId = aggregatorId;
        this.encKey = encKey;
    }

    public String getAggregatorId() {
        return aggregatorId;
    }

    public String getEncKey() {
        return encKey;
    }
}
