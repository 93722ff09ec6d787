// Stand-in for Play Billing's internal BillingClientImpl (com.android.billingclient:billing), which can't be had here.
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.d_2;

import results.ResultHolder;

public class BillingConnection {
    public final Object lock = new Object();
    public Context context;
    public Object settings = new Object();
    public d_2 service;
    public String clientVersion;
    public long clientId;
    public boolean pendingPurchasesEnabled;
    public boolean extendedQuerySupported;

    public ResultHolder failureResult(BillingResult result, int code, String message, Exception e) {
        return new ResultHolder(result, null, code, false);
    }

    public void logEvent(int reason, int operation, BillingResult result) {
    }

    public void reportError(BillingResult result, int code, Exception e) {
    }
}
