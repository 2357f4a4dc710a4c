// Stand-in for the ad helper library's NativeAdvancedModelHelper (native ads over Google Mobile
// Ads), which is not served here: no native ad is ever filled, so containers stay as they are and
// getNativeAd() answers null.
package com.example.app.ads.helper

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

class NativeAdvancedModelHelper(private val activity: Activity) {

    /** Asks for a native ad shown in [container] through [view]; none is filled. */
    fun loadNativeAd(size: NativeAdsSize, container: FrameLayout, view: View) {
        nativeAd = null
    }

    /** Asks for a native ad in [rootContainerLayout]; none is filled, so the loading ends at once. */
    fun loadNativeAdvancedAd(
        nativeAdsSize: NativeAdsSize,
        rootContainerLayout: FrameLayout,
        closedCallback: () -> Unit,
        loaderVisibility: (Boolean) -> Unit,
        isFullScreen: Boolean
    ) {
        nativeAd = null
        loaderVisibility(false)
    }

    companion object {
        private var nativeAd: Any? = null

        fun getNativeAd(): Any? = nativeAd

        fun destroy() {
            nativeAd = null
        }

        fun release() {
            nativeAd = null
        }
    }
}
