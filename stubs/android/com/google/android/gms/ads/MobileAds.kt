// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads), which is not
// served here: it keeps the request configuration the app sets, so it can be read back. No ad is
// ever requested or filled.
package com.google.android.gms.ads

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }

    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration
}
