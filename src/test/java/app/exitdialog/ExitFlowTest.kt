/*
 * Robolectric tests of what pressing back on the home screen does. After five recorded exits,
 * while the app is neither rated nor set to never ask, a rating dialog appears: three stars open
 * the store page, and two open feedback with the rating. Otherwise the ad exit dialog shows, or a
 * plain one without consent or with ads removed. Confirming records the exit and finishes home.
 */
package app.exitdialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.CheckBox
import android.widget.RatingBar
import app.consent.ConsentChecker
import app.overlay.CursorOverlay
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.activity.MainHomeActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback.FeedbackActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import prefs.PrefsHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

@RunWith(RobolectricTestRunner::class)
class ExitFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The exit count and rating flags are read through this, so it must see the same store the
     * home screen writes.
     */
    private val prefs = RatingPrefs(app)

    /**
     * Each test starts with overlay permission, the accessibility service on and ads allowed. A
     * test that needs otherwise changes them itself.
     */
    @Before
    fun grant() {
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(app)
        ConsentChecker.adsAllowed = true
    }

    /**
     * Destroys the cursor overlay after each test, so no overlay windows carry into the next one.
     */
    @After
    fun dropOverlay() = CursorOverlay.getInstance().destroy()

    /**
     * Runs all work queued on the main looper, so dialogs and their clicks take effect before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Returns the next activity start recorded by the application, or null when none is left.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Opens the home screen and presses back on it. */
    private fun backOnHome(): MainHomeActivity {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.onBackPressed()
        idle()
        return home
    }

    /**
     * Fills in the latest alert dialog, which is the rating one in these tests. It sets the stars
     * and the never-ask choice, then presses the given button.
     */
    private fun answerRating(stars: Float, button: Int, neverAsk: Boolean = false) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<RatingBar>(R.id.rbStars).rating = stars
        dialog.findViewById<CheckBox>(R.id.cbNeverAsk).isChecked = neverAsk
        dialog.getButton(button).performClick()
        idle()
    }

    /**
     * Returns the latest alert dialog after checking that it shows the plain exit message.
     */
    private fun plainExitDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog().also {
        assertEquals(app.getString(R.string.exit_message), shadowOf(it).message.toString())
    }

    @Test
    fun fiveExitsAskForARatingAndThreeStarsOpenTheStorePage() {
        // Five recorded exits reach the point where back asks for a rating.
        repeat(5) { prefs.recordExit() }
        val home = backOnHome()
        assertTrue(prefs.shouldShowRating())
        answerRating(3f, DialogInterface.BUTTON_POSITIVE)
        val store = next()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertTrue(prefs.isRated())
        assertFalse(prefs.shouldShowRating())
        assertFalse(home.isFinishing)
    }

    @Test
    fun twoStarsOpenFeedbackWithTheRating() {
        repeat(5) { prefs.recordExit() }
        backOnHome()
        answerRating(2f, DialogInterface.BUTTON_POSITIVE)
        val feedback = next()!!
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertEquals(2, feedback.getIntExtra("rating", -1))
        // A low rating goes to feedback and does not count as rated.
        assertFalse(prefs.isRated())
    }

    @Test
    fun dismissalDoesNothingAndNeverAskEndsThePrompt() {
        repeat(5) { prefs.recordExit() }
        val home = backOnHome()
        // Cancelling with never-ask ticked starts nothing. It still sets the flag, so the next
        // back goes straight to the ad dialog.
        answerRating(4f, DialogInterface.BUTTON_NEGATIVE, neverAsk = true)
        assertNull(next())
        assertFalse(prefs.isRated())
        assertFalse(home.isFinishing)
        assertTrue(prefs.isNeverAskAgain())
        home.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is ExitWithAdDialog)
    }

    @Test
    fun fewerThanFiveExitsOrARatingSkipThePrompt() {
        repeat(4) { prefs.recordExit() }
        backOnHome()
        assertTrue(ShadowDialog.getLatestDialog() is ExitWithAdDialog)
        // The fifth exit would ask for a rating, but a rating already done skips it.
        prefs.recordExit()
        Share.markRateDone(app)
        backOnHome()
        assertTrue(ShadowDialog.getLatestDialog() is ExitWithAdDialog)
    }

    @Test
    fun withoutConsentOrWithAdsRemovedThePlainDialogRecordsTheExitAndCloses() {
        ConsentChecker.adsAllowed = false
        val home = backOnHome()
        plainExitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, prefs.exitCount())
        assertTrue(home.isFinishing)

        ConsentChecker.adsAllowed = true
        PrefsHelper.putBoolean(app, "is_ads_removed", true)
        backOnHome()
        plainExitDialog()
    }

    @Test
    fun theAdDialogsYesRecordsTheExitAndClosesTheApp() {
        val home = backOnHome()
        val dialog = ShadowDialog.getLatestDialog() as ExitWithAdDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btn_yes).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, prefs.exitCount())
        assertTrue(home.isFinishing)
    }
}
