/*
 * Checks that setTestDeviceIds puts a fixed built-in id first in the MobileAds request
 * configuration, followed by the given ids in their order.
 */
package com.example.app.ads.helper

import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Test

class AdMobAdsUtilsTest {
    @Test
    fun testDeviceIdsStartWithTheBuiltInOne() {
        setTestDeviceIds("DEVICE-A", "DEVICE-B")
        assertEquals(listOf("B3EEABB8EE11C2BE770B684D95219ECB", "DEVICE-A", "DEVICE-B"),
            MobileAds.getRequestConfiguration().testDeviceIds)
    }
}
