// Stand-in for Play Billing's internal result-and-log-code pair (com.android.billingclient:billing), which can't be had here.
package billing;

public final class BillingResultWithCode {
    public final Object result;
    public final int code;

    public BillingResultWithCode(Object result, int code) {
        this.result = result;
        this.code = code;
    }
}
