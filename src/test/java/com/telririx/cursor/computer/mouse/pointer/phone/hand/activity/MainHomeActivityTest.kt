/*
 * Robolectric tests of the home screen: each test builds MainHomeActivity, taps its buttons and
 * reads the intents it starts from the shadow application, or checks visibility against stored
 * preferences. The setup grants overlay permission and the accessibility service, because without
 * them resume hands over to InformationActivity, as the last-but-one test shows. It also resets
 * the shared tap time, so each test starts outside the 800 ms window in which further taps are
 * ignored. The overlay singleton is destroyed after each test, so windows from one test do not
 * carry over into the next.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.overlay.CursorOverlay
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import java.time.Duration
import kotlinx.android.synthetic.main.activity_main_home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import prefs.PrefsHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

@RunWith(RobolectricTestRunner::class)
class MainHomeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grantAndResetClock() {
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(app)
        // lastHomeClickTime is a static field that outlives a single test, so a tap in an earlier
        // test could otherwise swallow the first tap here.
        ReachabilityCursorApplicationClass.lastHomeClickTime = 0
        // With the stored time at 0 and the clock moved on by one second, the first tap is at
        // least 1000 ms after it, which is beyond the 800 ms window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @After
    fun dropOverlay() = CursorOverlay.getInstance().destroy()

    /**
     * setup() runs create, start and resume, so the permission checks in resume have already run
     * when the activity is returned.
     */
    private fun home() = Robolectric.buildActivity(MainHomeActivity::class.java).setup()
    /**
     * Each call consumes one recorded start; it returns null when nothing else was started.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Moves the system clock that the tap debounce reads, without any real waiting.
     */
    private fun later(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    @Test
    fun cursorAndPadButtonsOpenThePickerWithTheirOrigin() {
        val home = home().get()
        home.ivCursorImage.performClick()
        val cursor = next()!!
        assertEquals(FloatingViewChangeActivity::class.java.name, cursor.component!!.className)
        assertEquals("CursorImageActivity", cursor.getStringExtra("Where"))
        // Without this pause the pad tap would fall inside the 800 ms window and start nothing.
        later(800)
        home.ivCursorPadImage.performClick()
        val pad = next()!!
        assertEquals(FloatingViewChangeActivity::class.java.name, pad.component!!.className)
        assertEquals("CursorPadImageActivity", pad.getStringExtra("Where"))
    }

    @Test
    fun tutorialButtonOpensTheTutorialWhichShowsItsSteps() {
        home().get().ivTutorial.performClick()
        val intent = next()!!
        assertEquals(TutorialActivity::class.java.name, intent.component!!.className)
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.tutorial_title),
            tutorial.findViewById<TextView>(R.id.tvTutorialTitle).text.toString())
        assertEquals(app.getString(R.string.tutorial_steps),
            tutorial.findViewById<TextView>(R.id.tvTutorialSteps).text.toString())
    }

    @Test
    fun rateOpensTheStoreAppOrTheWebPageWhereNoStoreAnswers() {
        val home = home().get()
        home.ivRateApp.performClick()
        // Activity checks are off at this point, so the market intent is recorded even though
        // nothing resolves it.
        assertEquals("market://details?id=${app.packageName}", next()!!.dataString)

        // No store app now: only a browser answers, for the web page.
        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        // With checks on, Robolectric refuses an intent that no activity resolves. Only the web
        // intent gets a resolver registered below, so the market start fails and the started
        // intent must be the web one.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } })
        later(800)
        home.ivRateApp.performClick()
        assertEquals(web, next()!!.dataString)
    }

    @Test
    fun shareOpensAChooserWithTheShareMessage() {
        home().get().ivShareApp.performClick()
        val chooser = next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra(String) form is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Share.shareMsg, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSecondTapWithin800msIsIgnoredAndOneAfterItWorks() {
        val home = home().get()
        home.ivTutorial.performClick()
        assertTrue(next() != null)
        // The tap at 799 ms is dropped and the tap at 800 ms is accepted, so the ignore window is
        // strictly shorter than 800 ms.
        later(799)
        home.ivShareApp.performClick()
        assertNull(next())
        later(1)
        home.ivShareApp.performClick()
        assertEquals(Intent.ACTION_CHOOSER, next()!!.action)
    }

    @Test
    fun eachCreationAddsOneToCountMainActivity() {
        val controller = home()
        // Each onCreate adds one to the counter, and recreate() runs onCreate again, which gives 1
        // and then 2.
        assertEquals(1, PrefsHelper.getInt(app, "CountMainActivity"))
        controller.recreate()
        assertEquals(2, PrefsHelper.getInt(app, "CountMainActivity"))
    }

    @Test
    fun bottomBarShowsWithAdsAndHidesWithAdsRemoved() {
        assertEquals(View.VISIBLE, home().get().clBottomBar.visibility)
        PrefsHelper.putBoolean(app, "is_ads_removed", true)
        // A fresh activity is needed because the flag is read when the screen is built. The
        // earlier instance keeps its VISIBLE bar.
        assertEquals(View.INVISIBLE, home().get().clBottomBar.visibility)
    }

    @Test
    fun withoutOverlayPermissionOrAccessibilityServiceResumeHandsOverToInformation() {
        ShadowSettings.setCanDrawOverlays(false)
        val noOverlay = home().get()
        assertEquals(InformationActivity::class.java.name, next()!!.component!!.className)
        assertTrue(noOverlay.isFinishing)

        ShadowSettings.setCanDrawOverlays(true)
        // The list names only another component, so this app's service counts as disabled even
        // though overlay permission is granted.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service")
        val noService = home().get()
        assertEquals(InformationActivity::class.java.name, next()!!.component!!.className)
        assertTrue(noService.isFinishing)
    }

    @Test
    fun theServiceAndTheHomeScreenShareOneStore() {
        // First resume with nothing stored: the home screen switches the service on.
        home().get().apply {
            // Nothing is stored before the first resume, so this true value was written by the
            // home screen itself.
            assertTrue(PrefsHelper.getBoolean(app, "IsFloatingServiceOn"))
            assertEquals(View.VISIBLE, ivServiceOn.visibility)
            assertEquals(View.INVISIBLE, ivServiceOff.visibility)
        }
        // The service stores "off" when it stops; the home screen reads it back.
        val service = Robolectric.buildService(AutoClickService::class.java).create()
        // The system's part: connect the accessibility service (the method is protected).
        AutoClickService::class.java.getDeclaredMethod("onServiceConnected").run { isAccessible = true; invoke(service.get()) }
        // Destroying the connected service writes false to IsFloatingServiceOn.
        service.destroy()
        // A second home screen reads that stored false and keeps it, rather than switching the
        // service on again.
        home().get().apply {
            assertEquals(View.VISIBLE, ivServiceOff.visibility)
            assertEquals(View.INVISIBLE, ivServiceOn.visibility)
        }
    }
}
