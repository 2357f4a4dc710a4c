// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which is not
// served here: one purchase of the account, with its products, state, token and acknowledgement.
package com.android.billingclient.api

/**
 * The real Purchase is made from the purchase JSON and signature.
 */
class Purchase(
    val products: List<String>,
    val purchaseState: Int,
    val purchaseToken: String,
    var isAcknowledged: Boolean = false
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
