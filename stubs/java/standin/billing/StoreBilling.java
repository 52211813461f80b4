// Stand-in for an app store's billing service (Google, Amazon, Samsung): the real store SDKs are
// outside code. It answers every purchase question with "not paid".
package standin.billing;

public class StoreBilling {
    private final String _store;

    public StoreBilling(String store) {
        _store = store;
    }

    public String getStore() {
        return _store;
    }

    /**
     * Nothing is ever paid in the stand-in store.
     */
    public boolean isPurchased(String productId) {
        return false;
    }
}
