/*
 * Wraps one BillingClient for in-app products. setupBilling stores the activity and listener,
 * builds a client that reports purchases back to this object, and connects. On success,
 * fetchProducts fills productDetails for productIds. purchase looks the product up in
 * productDetails and launches the store flow. onPurchasesUpdated routes the outcome, and
 * handlePurchase consumes or acknowledges a paid purchase according to the flag from the latest
 * purchase call. fetchPurchases refreshes purchases and the stored ads flag.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp

import android.app.Activity
import android.util.Log
import billing.ProductInfo
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import prefs.PrefsHelper

/**
 * The one billing connection of the app. The screen that set billing up last receives the
 * callbacks. Products are fetched once the connection is up, before onBillingSetupFinished.
 */
class InAppPurchaseHelper private constructor() : PurchasesUpdatedListener {

    /**
     * Every method has an empty default body, so a screen overrides only the events it needs.
     */
    interface BillingListener {
        fun onBillingSetupFinished(billingResult: BillingResult) {}
        fun onBillingUnavailable() {}
        fun onBillingKeyNotFound(productId: String) {}
        fun onBillingResult(billingResult: BillingResult) {}
        fun onPurchasedSuccess(purchase: Purchase) {}
        fun onProductPurchased() {}
        fun onProductPurchased(purchase: Purchase) {}
        fun onProductAlreadyOwn() {}
        fun onPurchaseCanceled() {}
        fun onProductError(productId: String) {}
    }

    private val tag = "InAppPurchaseHelper"
    private var activity: Activity? = null
    private var listener: BillingListener? = null
    private var billingClient: BillingClient? = null
    /**
     * Shared by purchase and handlePurchase: the value from the latest purchase call decides
     * whether handlePurchase consumes or acknowledges.
     */
    private var isConsumable = false

    /**
     * This must run before purchase or fetchPurchases, because both return at once while activity
     * or billingClient is still null.
     */
    fun setupBilling(activity: Activity, listener: BillingListener) {
        this.activity = activity
        this.listener = listener
        val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed connection calls onBillingUnavailable on the listener passed here, and
                // onBillingSetupFinished is never called.
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    fetchProducts(client, billingResult)
                } else {
                    Log.e(tag, "onBillingSetupFinished: ${billingResult.responseCode}")
                    listener.onBillingUnavailable()
                }
            }

            // A lost connection is only logged. Reconnecting takes another setupBilling call.
            override fun onBillingServiceDisconnected() {
                Log.e(tag, "onBillingServiceDisconnected")
            }
        })
    }

    private fun fetchProducts(client: BillingClient, setupResult: BillingResult) {
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP).build()
        }
        // The callback runs on success and failure alike. On failure, productDetails keeps its
        // earlier entries, and onBillingSetupFinished still receives the setup's OK result rather
        // than the query's.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            if (result.responseCode == BillingResponseCode.OK) {
                // Clearing before the refill stops a second setup from leaving duplicate entries
                // for the find in purchase.
                productDetails.clear()
                productDetails.addAll(list.map { ProductInfo(it.productId, it) })
            } else {
                Log.e(tag, "queryProductDetails: ${result.responseCode}")
            }
            // This reads the listener field, which a later setupBilling may have replaced by the
            // time the query answers.
            listener?.onBillingSetupFinished(setupResult)
        }
    }

    /**
     * Reads the account's purchases into [purchases]; an owned product of [productIds] (the
     * remove-ads one) stores "is_ads_removed" again. Returns once the answer is in.
     */
    suspend fun fetchPurchases() {
        val client = billingClient ?: return
        // suspendCoroutine suspends the caller until queryPurchasesAsync answers. resume runs
        // once, whatever the response code.
        val owned = suspendCoroutine { continuation ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { result, list ->
                if (result.responseCode != BillingResponseCode.OK) Log.e(tag, "fetchPurchases: ${result.responseCode}")
                // Pending purchases are dropped, so only paid ones reach purchases and the ads
                // check.
                continuation.resume(list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            }
        }
        purchases.clear()
        purchases.addAll(owned)
        // The flag is only ever set to true here. Owning none of productIds leaves an earlier true
        // in place.
        if (owned.any { purchase -> purchase.products.any { it in productIds } }) {
            // activity is non-null here, because billingClient is only set by setupBilling, which
            // sets activity first.
            PrefsHelper.putBoolean(activity, "is_ads_removed", true)
        }
    }

    fun purchase(productId: String, isConsumable: Boolean) {
        val currentActivity = activity ?: return
        // Only products loaded by fetchProducts can be bought. An unknown id, or a call made
        // before the products arrive, ends in onBillingKeyNotFound.
        val info = productDetails.find { it.productId == productId }
        if (info == null) {
            Log.e(tag, "purchase: $productId not found")
            listener?.onBillingKeyNotFound(productId)
            return
        }
        this.isConsumable = isConsumable
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(info.details).build())
        ).build()
        // The purchase screen is launched from the UI thread.
        currentActivity.runOnUiThread {
            // billingClient is non-null here because activity, checked above, is set in the same
            // setupBilling call.
            val result = billingClient!!.launchBillingFlow(currentActivity, params)
            // Only a failed launch is reported here. The buyer's outcome arrives later in
            // onPurchasesUpdated.
            if (result.responseCode != BillingResponseCode.OK) listener?.onBillingResult(result)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // An OK result with a null list does nothing.
            BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it) }
            BillingResponseCode.USER_CANCELED -> listener?.onPurchaseCanceled()
            BillingResponseCode.ITEM_ALREADY_OWNED -> listener?.onProductAlreadyOwn()
            else -> listener?.onBillingResult(billingResult)
        }
    }

    /** Only a paid purchase counts; a pending (unpaid) one waits. */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Log.e(tag, "handlePurchase: not paid, state ${purchase.purchaseState}")
            return
        }
        listener?.onPurchasedSuccess(purchase)
        // Only the first product id of the purchase is used, and only for onProductError.
        val productId = purchase.products.first()
        if (isConsumable) {
            // Consuming lets the same product be bought again. The no-argument onProductPurchased
            // marks this path.
            billingClient!!.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                if (result.responseCode == BillingResponseCode.OK) listener?.onProductPurchased() else listener?.onProductError(productId)
            }
        } else if (purchase.isAcknowledged) {
            // An already acknowledged purchase skips the call and reports success at once.
            listener?.onProductPurchased(purchase)
        } else {
            // Google Play refunds a purchase that is never acknowledged, so a non-consumable
            // counts as bought only once this succeeds.
            billingClient!!.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result ->
                if (result.responseCode == BillingResponseCode.OK) listener?.onProductPurchased(purchase) else listener?.onProductError(productId)
            }
        }
    }

    companion object {
        private var instance: InAppPurchaseHelper? = null

        @Synchronized
        fun getInstance(): InAppPurchaseHelper? {
            if (instance == null) instance = InAppPurchaseHelper()
            return instance
        }
    }
}
