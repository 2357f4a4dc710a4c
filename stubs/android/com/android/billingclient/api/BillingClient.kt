// Stand-in for Google Play Billing's BillingClient and its listener interfaces
// (com.android.billingclient:billing), which are not served here. No Play Store stands behind it: it
// keeps the account's purchases in memory and answers unpaid. A purchase flow ends with a pending
// (unpaid) purchase and nothing is owned, unless a test's own call says otherwise (the companion's
// test fields). Like the real client it answers its listeners on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.UUID

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    /**
     * Only some of the real client's response codes.
     */
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * Only a missing listener fails here (through !!); the real builder also throws unless
         * enablePendingPurchases() was called.
         */
        fun build() = BillingClient(listener!!)
    }

    private var connected = false

    val isReady: Boolean
        get() = connected

    fun startConnection(listener: BillingClientStateListener) {
        val code = setupResponseCode
        connected = code == BillingResponseCode.OK
        post { listener.onBillingSetupFinished(BillingResult(code)) }
    }

    /** The store offers every one-time product the app asks for. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = if (connected) params.productList.map { ProductDetails(it.productId, it.productType) } else emptyList()
        post { listener.onProductDetailsResponse(result(), details) }
    }

    /** All of the account's purchases are one-time products, so the type asks for all of them. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = if (connected) synchronized(account) { account.toList() } else emptyList()
        post { listener.onQueryPurchasesResponse(result(), owned) }
    }

    /** Shows the purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return result()
        val productId = params.productDetailsParamsList.first().productDetails.productId
        flowsShown.add(productId)
        val owned = synchronized(account) {
            account.any { productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        }
        when {
            owned -> post { purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null) }
            paymentResponseCode != BillingResponseCode.OK -> {
                val code = paymentResponseCode
                post { purchasesUpdatedListener.onPurchasesUpdated(BillingResult(code), null) }
            }
            else -> {
                val state = if (paymentMade) Purchase.PurchaseState.PURCHASED else Purchase.PurchaseState.PENDING
                val purchase = Purchase(listOf(productId), state, UUID.randomUUID().toString())
                account.add(purchase)
                post { purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase)) }
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * Acknowledge and consume answer even when not connected, where the real client reports
     * SERVICE_DISCONNECTED.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = synchronized(account) { account.find { it.purchaseToken == params.purchaseToken } }
        purchase?.isAcknowledged = true
        val code = if (purchase == null) BillingResponseCode.ITEM_NOT_OWNED else BillingResponseCode.OK
        post { listener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val removed = account.removeAll { it.purchaseToken == params.purchaseToken }
        val code = if (removed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        post { listener.onConsumeResponse(BillingResult(code), params.purchaseToken) }
    }

    private fun result() =
        BillingResult(if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        /**
         * The context is ignored, unlike the real client's builder.
         */
        fun newBuilder(context: Context) = Builder()

        /** The account behind the stand-in, kept for the process: its purchases, and the products whose purchase screen was shown. */
        val account: MutableList<Purchase> = Collections.synchronizedList(ArrayList())
        val flowsShown: MutableList<String> = Collections.synchronizedList(ArrayList())

        /** What the stand-in answers. Only a test's own call changes these; the defaults answer unpaid. */
        @JvmField var setupResponseCode = BillingResponseCode.OK
        @JvmField var paymentResponseCode = BillingResponseCode.OK
        @JvmField var paymentMade = false

        /** A test's own call: the account owns the product (paid and acknowledged). */
        fun ownForTest(productId: String) {
            account.add(Purchase(listOf(productId), Purchase.PurchaseState.PURCHASED, UUID.randomUUID().toString(), true))
        }

        /** Back to the defaults: nothing owned, nothing shown, unpaid. */
        fun resetForTest() {
            account.clear()
            flowsShown.clear()
            setupResponseCode = BillingResponseCode.OK
            paymentResponseCode = BillingResponseCode.OK
            paymentMade = false
        }
    }
}
