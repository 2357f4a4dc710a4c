/*
 * Tests of the splash's billing step while offline with both permissions granted. Before each test
 * the billing controls are reset and the active network is removed. A test then sets up an owned
 * product or a setup failure, starts the splash, and polls until a screen is started. Each test
 * then checks the stored is_ads_removed flag and the global adsEnabled switch.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.example.app.ads.helper.adsEnabled
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import prefs.PrefsHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

/** The splash offline goes straight to billing; both permissions granted, it ends on the home screen. */
@RunWith(RobolectricTestRunner::class)
class SplashBillingTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun offlineWithPermissions() {
        // Clears owned products and response codes left by other tests.
        BillingClient.resetForTest()
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(app)
        // With a null network the splash skips the update check, as the class comment states.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** Starts the splash and lets time pass (billing answers on the main thread) until it opens a screen. */
    private fun splashUntilNextScreen(): Intent {
        // Only the side effects matter here, so the controller itself is not kept.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Each pass advances the looper clock by 200 ms, so delayed callbacks run within the
            // 10 s real-time limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        throw AssertionError("the splash opened no screen")
    }

    @Test
    fun ownedRemoveAdsIsStoredAgainAndTheSplashGoesOnWithoutAds() {
        // Marks the remove-ads product as already owned, so billing reports it when it is queried.
        BillingClient.ownForTest("com.bigphonemouse.adsremove")
        val next = splashUntilNextScreen()
        // The owned purchase writes is_ads_removed to true.
        assertTrue(PrefsHelper.getBoolean(app, "is_ads_removed"))
        assertEquals(MainHomeActivity::class.java.name, next.component!!.className)
        assertFalse(adsEnabled)
    }

    @Test
    fun billingUnavailableGoesOnThroughTheUnfilledInterstitial() {
        // Billing setup fails, so no ownership is known and nothing is written.
        BillingClient.setupResponseCode = BillingResponseCode.BILLING_UNAVAILABLE
        val next = splashUntilNextScreen()
        assertFalse(PrefsHelper.contains(app, "is_ads_removed"))
        assertEquals(MainHomeActivity::class.java.name, next.component!!.className)
        assertTrue(adsEnabled)
    }
}
