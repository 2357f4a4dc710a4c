// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing), which is not
// served here: a product the store offers.
package com.android.billingclient.api

/**
 * Only id and type; the real class is parsed from JSON.
 */
class ProductDetails(val productId: String, val productType: String)
