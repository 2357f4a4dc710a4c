/*
 * Checks that launch() starts the full-screen native ad screen from a host. With no native ad
 * held, the screen finishes on create, turns appOpenEnabled off and calls the dismiss callback.
 */
package com.example.app.ads.helper.activity

import androidx.fragment.app.FragmentActivity
import com.example.app.ads.helper.NativeAdvancedModelHelper
import com.example.app.ads.helper.appOpenEnabled
import com.example.app.ads.helper.onDialogActivityDismiss
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenNativeAdDialogActivityTest {
    @Test
    fun withNoNativeAdTheScreenClosesAtOnce() {
        var dismissed = false
        // Set on first, so turning it off is seen to come from the screen.
        appOpenEnabled = true
        onDialogActivityDismiss = { dismissed = true }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FullScreenNativeAdDialogActivity.launch(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FullScreenNativeAdDialogActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(FullScreenNativeAdDialogActivity::class.java, intent).create().get()
        assertTrue(screen.isFinishing)
        assertNull(NativeAdvancedModelHelper.getNativeAd())
        assertFalse(appOpenEnabled)
        assertTrue(dismissed)
        // The callback is shared, so it is reset to keep this test's local out of later tests.
        onDialogActivityDismiss = {}
    }
}
