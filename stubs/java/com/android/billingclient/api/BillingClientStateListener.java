// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
