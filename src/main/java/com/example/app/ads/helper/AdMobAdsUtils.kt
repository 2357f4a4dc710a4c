/*
 * Keeps ad switches and ad unit IDs as unsynchronized, process-wide mutable top-level vars, and
 * adds helpers to register test devices with the Mobile Ads SDK, read string resources, and
 * receive ad events through hooks that do nothing.
 */
package com.example.app.ads.helper

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

var adsEnabled = true

var bannerEnabled = false

var interstitialEnabled = false

var nativeEnabled = false

var appOpenEnabled = false

var adUnitId: String? = null

var fallbackAdUnitId: String? = null

var loggingEnabled = true

var dialogEnabled = false

// ========================================================
// Helper Functions
// ========================================================

fun setTestDeviceIds(vararg fDeviceId: String) {
    // The fixed ID always comes first, so a call with no arguments still registers exactly one
    // test device.
    val deviceId = listOf("B3EEABB8EE11C2BE770B684D95219ECB").toMutableList()
    // Caller IDs are appended without removing duplicates.
    deviceId.addAll(fDeviceId)
    val configuration =
        RequestConfiguration.Builder().setTestDeviceIds(deviceId)
            .build()
    // Replaces the SDK's global request configuration for later requests.
    MobileAds.setRequestConfiguration(configuration)
}

/**
 * Defaults to an empty lambda, so calling it before assignment does nothing.
 */
var onDialogActivityDismiss: () -> Unit = {}

fun Context.getStringById(id: Int): String {
    return this.resources.getString(id)
}

// ------------------------------------------------------------------------------------------------
// Intentionally empty.
fun trackAdImpression(value: String) {
}

// ------------------------------------------------------------------------------------------------
// Intentionally empty.
fun trackAdClick(value: String) {
}

// ------------------------------------------------------------------------------------------------
// Intentionally empty.
fun trackAdClose(value: String) {
}

// Intentionally empty.
fun trackAdError(value: String) {
}

// Intentionally empty.
fun trackAdReward(value: String) {
}
