/*
 * Tests of the remove-ads purchase started from the home screen, driven through the static test
 * controls on BillingClient. Those controls are flowsShown, paymentMade, paymentResponseCode and
 * resetForTest. Each test opens home, taps Remove ads, waits until exactly one purchase flow for
 * the product has been shown, and then checks three things: the is_ads_removed preference,
 * Share.isNeedToAdShow and the bottom bar's visibility. Only a made payment with the default
 * response code changes any of them; a purchase that was not paid, or that was cancelled, leaves
 * all three unchanged.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.overlay.CursorOverlay
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import java.time.Duration
import kotlinx.android.synthetic.main.activity_main_home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import prefs.PrefsHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

@RunWith(RobolectricTestRunner::class)
class RemoveAdsPurchaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * tapRemoveAds asserts that flowsShown equals a list with only this product id, so a second or
     * different flow fails the test.
     */
    private val removeAds = "com.bigphonemouse.adsremove"

    @Before
    fun grantAndReset() {
        // The billing state is held on the class itself, so it is cleared before each test to stop
        // one test's payment or flows leaking into the next.
        BillingClient.resetForTest()
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(app)
        ReachabilityCursorApplicationClass.lastHomeClickTime = 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @After
    fun dropOverlay() = CursorOverlay.getInstance().destroy()

    /**
     * Runs every task already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens home (billing set up), taps Remove ads and waits until the purchase screen has answered. */
    private fun tapRemoveAds(): MainHomeActivity {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        // Lets billing finish its setup callbacks before the button is tapped.
        idle()
        home.ivRemoveAds.performClick()
        // The flow can appear after work off the main thread, so the loop sleeps and drains the
        // looper for up to 5 s. On timeout it falls through and the assertion below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (BillingClient.flowsShown.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        idle()
        assertEquals(listOf(removeAds), BillingClient.flowsShown)
        return home
    }

    private fun assertNothingChanged(home: MainHomeActivity) {
        // contains is checked, not the value, so even a stored false would fail this check.
        assertFalse(PrefsHelper.contains(app, "is_ads_removed"))
        assertTrue(Share.isNeedToAdShow(app))
        assertEquals(View.VISIBLE, home.clBottomBar.visibility)
    }

    @Test
    fun paidPurchaseRemovesAdsShowsTheDialogAndHidesTheBottomBar() {
        assertTrue(Share.isNeedToAdShow(app))
        BillingClient.paymentMade = true
        val home = tapRemoveAds()
        assertTrue(PrefsHelper.getBoolean(app, "is_ads_removed"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.remove_ads_msg),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(View.INVISIBLE, home.clBottomBar.visibility)
        assertFalse(Share.isNeedToAdShow(app))
    }

    @Test
    fun unpaidPurchaseStoresNothing() {
        // paymentMade keeps the value set by resetForTest, so the flow is shown but no payment
        // follows.
        assertNothingChanged(tapRemoveAds())
    }

    @Test
    fun cancelledPurchaseStoresNothing() {
        BillingClient.paymentResponseCode = BillingResponseCode.USER_CANCELED
        assertNothingChanged(tapRemoveAds())
    }
}
