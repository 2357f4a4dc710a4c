package billing

import com.android.billingclient.api.ProductDetails

/**
 * One product the store offers, as fetched when billing is set up; a purchase is launched with its
 * details.
 */
class ProductInfo(val productId: String, val details: ProductDetails)
