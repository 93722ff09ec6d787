// Stand-in for Play Billing's internal table of shared BillingResults (com.android.billingclient:billing), which can't
// be had here.
package billing;

import com.android.billingclient.api.BillingResult;

public final class BillingResults {
    public static final BillingResult OK = of(0, "");
    public static final BillingResult ERROR = of(6, "An internal error occurred.");
    public static final BillingResult SERVICE_DISCONNECTED = of(-1, "Service connection is disconnected.");

    public static BillingResult of(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
