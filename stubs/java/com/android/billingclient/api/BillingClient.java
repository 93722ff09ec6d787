// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which can't be had here.
// It answers unpaid: it owns nothing, the purchase flow opens and no purchase ever completes by itself; only a
// test's own call (completePurchaseForTest) delivers one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final BillingResult OK = BillingResult.newBuilder().build();
    private static PurchasesUpdatedListener lastListener;
    /** How many purchase flows were opened (for tests). */
    public static int launchedFlowsForTest;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = lastListener = listener; }

    /** Tests only: Play's answer after a payment, delivered to the listener of the latest client. */
    public static void completePurchaseForTest(Purchase purchase) {
        lastListener.onPurchasesUpdated(OK, List.of(purchase));
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /**
     * Reports setup finished at once on the calling thread and never disconnects, while Play
     * Billing binds a service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) { stateListener.onBillingSetupFinished(OK); }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // Always answers an empty owned list, whatever the params.
        responseListener.onQueryPurchasesResponse(OK, new ArrayList<>());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // One blank ProductDetails for any query, even unknown products.
        responseListener.onProductDetailsResponse(OK, List.of(new ProductDetails()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlowsForTest++;
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(OK);
    }

    public @interface ProductType { String INAPP = "inapp"; }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }
}
