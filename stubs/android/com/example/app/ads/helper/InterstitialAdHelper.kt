// Stand-in for the ad helper library's InterstitialAdHelper (over Google Mobile Ads), which is not
// served here: no interstitial is ever filled, so showing one runs its "ad closed" callback at once
// and the caller goes on as with no ad.
package com.example.app.ads.helper

import android.app.Activity

object InterstitialAdHelper {
    private var interstitialAd: Any? = null

    /** Asks for an interstitial; no ad is filled, so none is kept. */
    fun loadInterstitialAd(activity: Activity, flag: Boolean) {
        interstitialAd = null
    }

    /** With no ad to show, the callback runs at once. */
    fun Activity.showInterstitialAd(onAdClosed: () -> Unit) {
        if (interstitialAd == null) onAdClosed()
    }
}
