/*
 * Holds process-wide lists for product details, purchases and the single purchasable product ID,
 * plus Context and Activity extensions that start a purchase on a coroutine or show a one-button
 * alert.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp

import android.app.Activity
import android.content.Context
import billing.ProductInfo
import com.android.billingclient.api.Purchase
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import dialog.AlertDialogHelper
import dialog.OnDialogClickListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * These are top-level, so every caller in the process shares the same two mutable lists, and
 * nothing here fills them.
 */
val productDetails: ArrayList<ProductInfo> = ArrayList()
val purchases: ArrayList<Purchase> = ArrayList()
val productIds: List<String> = listOf("com.bigphonemouse.adsremove")

/*Purchase product handling*/
fun Context.showPurchaseAlert(productId: String, fIsConsumable: Boolean) {
    // GlobalScope keeps the purchase running after the caller is gone, and !! throws if no helper
    // instance exists.
    GlobalScope.launch {
        InAppPurchaseHelper.getInstance()!!.purchase(productId, fIsConsumable)
    }
}

//dialog to show Remove ads dialog
fun Activity.showRemoveAdsDialog() {
    val title: String = getString(R.string.app_name)
    val des: String = resources.getString(R.string.remove_ads_msg)
    val positiveText: String = resources.getString(R.string.dialog_ok)
    AlertDialogHelper.showAlertDialog(
        this,
        title,
        des,
        positiveText,
        null,
        "fonts/montserrat_regular.ttf",
        object : OnDialogClickListener {
            override fun onPositive() {
                super.onPositive()
            }

            override fun onNegative() {}
        })
}
