// Stand-in for Google Mobile Ads' RequestConfiguration (com.google.android.gms:play-services-ads),
// which is not served here: the test device ids of ad requests, built by its Builder.
package com.google.android.gms.ads

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(testDeviceIds: List<String>) = apply { this.testDeviceIds = testDeviceIds.toList() }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}
