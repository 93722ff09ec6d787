/*
 * Ties the app's premium state to the Play Billing library. The client is built with this object
 * as its purchase listener. init connects and, once setup finishes, replays the owned in-app
 * purchases through onPurchasesUpdated, which is also where purchase() ends after the user pays.
 * Each purchase in the bought state is acknowledged if needed and saved as a preference flag, then
 * the ad view, the delayed ad dismissal and both listeners are told.
 */
package billing

import ads.AdCallback
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.ads.AdManager
import app.commands.ServerStatusListener
import app.crashreport.DispatchAdapter
import app.timeout.DelayedDismiss
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.launch

/**
 * The premium helper (Main's drawer and serverController, the home screen's billing): buys the one-time Play product
 * "premium" and stores it. Premium removes the ads and unlocks the premium screens and settings.
 */
class BillingManager(private val activity: AppCompatActivity) : PurchasesUpdatedListener {
    /** Hides the home screen's premium button once premium is bought. */
    @JvmField
    var callback: AdCallback? = null

    /** Enables the settings' premium entries once premium is bought. */
    internal var statusListener: ServerStatusListener? = null

    /**
     * enablePendingPurchases lets purchases that are paid later arrive; until then they come in as
     * pending and are skipped.
     */
    private val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    init {
        // A purchase made before (e.g. before a reinstall) comes back once Play is reached.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                // Owned purchases go through the same handler as fresh ones, so restoring and
                // buying share one path.
                client.queryPurchasesAsync(params) { result, purchases -> onPurchasesUpdated(result, purchases) }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Opens Play's purchase flow for premium. */
    fun purchase() {
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT)
            .setProductType(BillingClient.ProductType.INAPP).build()
        // Only the details list decides what happens; when it comes back empty, no purchase flow
        // starts.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { _, details ->
            val params = details.map { BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(it).build() }
            if (params.isNotEmpty()) client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build())
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A null list returns at once; with several purchases, each one runs the unlock steps
        // again.
        for (purchase in purchases ?: return) {
            // A pending purchase (not paid yet) unlocks nothing.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The acknowledgement's result goes only to DispatchAdapter.logAcknowledgment, and
                // the unlock below does not wait for it.
                client.acknowledgePurchase(params, DispatchAdapter::logAcknowledgment)
            }
            // apply writes the flag in the background, so the preference is set even before the
            // acknowledgement completes.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(AdManager.PREMIUM, true).apply()
            // If AdManager.ad is null, only the flag, the dismissal and the listeners take effect.
            AdManager.ad?.visibility = View.GONE
            activity.lifecycleScope.launch { DelayedDismiss(AdManager) }
            // Either listener may be unset, in which case it is skipped.
            callback?.onAdHidden()
            statusListener?.onAdHidden()
        }
    }

    companion object {
        /** Play product id of premium. */
        const val PRODUCT = "premium"
    }
}
