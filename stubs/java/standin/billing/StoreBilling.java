// Stand-in for an app store's billing service (Google, Amazon, Samsung): the real store SDKs are
// outside code. It answers every purchase question with "not paid".
package standin.billing;

public class StoreBilling {
    public StoreBilling(String store) {
    }
}
