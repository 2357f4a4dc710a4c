/*
 * Drives InformationActivity and PermissionGuideActivity under Robolectric and reads the
 * activities they start through the application's shadow. The overlay permission is granted
 * through ShadowSettings and the accessibility service through enableAccessibilityService. A pause
 * followed by a resume makes the screen check both permissions again. Each guide receives its
 * title in the "Title" extra.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

/** The permission screen's buttons, its hand-over once both are granted, and the guide over Settings. */
@RunWith(RobolectricTestRunner::class)
class InformationActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun eachButtonOpensItsSettingsWithTheGuideOverThem() {
        // One activity serves both cases, which also shows the screen stays open from one button
        // to the next.
        val info = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val cases = listOf(
            Triple(R.id.btnDrawOverApps, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, R.string.guide_draw_over_apps),
            Triple(R.id.btnAccessibility, Settings.ACTION_ACCESSIBILITY_SETTINGS, R.string.guide_accessibility)
        )
        for ((button, action, title) in cases) {
            info.findViewById<TextView>(button).performClick()
            // the last started comes first: the guide over the settings page
            val guide = shadowOf(app).nextStartedActivity
            assertEquals(PermissionGuideActivity::class.java.name, guide.component!!.className)
            assertEquals(app.getString(title), guide.getStringExtra("Title"))
            val settings = shadowOf(app).nextStartedActivity
            assertEquals(action, settings.action)
            // Only the overlay settings intent carries this app's package URI as its data.
            if (button == R.id.btnDrawOverApps) assertEquals("package:${app.packageName}", settings.dataString)
        }
        assertFalse(info.isFinishing)
    }

    @Test
    fun resumedWithBothGrantedOpensHome() {
        val controller = Robolectric.buildActivity(InformationActivity::class.java).setup()
        // With only the overlay granted, resume starts nothing. Once the accessibility service is
        // also enabled, resume opens MainHomeActivity and finishes the screen.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        enableAccessibilityService(app)
        controller.pause().resume()
        assertEquals(MainHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun guideShowsItsTitleAndATouchClosesIt() {
        // The "Title" extra is the same key the permission buttons fill with their guide string.
        val intent = Intent(app, PermissionGuideActivity::class.java).putExtra("Title", "Switch it on")
        val guide = Robolectric.buildActivity(PermissionGuideActivity::class.java, intent).setup().get()
        assertEquals("Switch it on", guide.findViewById<TextView>(R.id.text).text.toString())
        // A single ACTION_DOWN on rl_main finishes the guide; no up event or click is needed.
        val now = SystemClock.uptimeMillis()
        guide.findViewById<android.view.View>(R.id.rl_main)
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(guide.isFinishing)
    }
}
