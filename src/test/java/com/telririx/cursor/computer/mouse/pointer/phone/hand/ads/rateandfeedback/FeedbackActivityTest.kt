/*
 * Tests of the feedback screen against the stub server. A screen is opened with a rating of 2,
 * text is typed and Send is tapped. The tests then poll until a toast appears, because sending
 * runs off the main thread. Empty text is refused on the screen itself. Text consisting of spaces
 * reaches the server, which rejects it. Accepted text is looked up afterwards among the requests
 * FeedbackHandler has recorded.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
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
import org.robolectric.shadows.ShadowToast
import stubserver.FeedbackHandler
import stubserver.StubServer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() = StubServer.start(app.getString(R.string.base_url))

    /** Opens feedback as the exit flow does after a rating of two stars. */
    private fun feedback(): FeedbackActivity {
        // A plain Activity is enough to build the launch intent.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        return Robolectric.buildActivity(FeedbackActivity::class.java,
            FeedbackActivity.createIntent(caller, 2)).setup().get()
    }

    private fun send(screen: FeedbackActivity, text: String) {
        screen.findViewById<EditText>(R.id.etFeedback).setText(text)
        screen.findViewById<TextView>(R.id.btnSend).performClick()
    }

    /** Lets the send thread and the main looper run until a reply is shown. */
    private fun awaitReply() {
        val end = System.currentTimeMillis() + 10_000
        // Waits for any toast for up to 10 s. On timeout the loop ends quietly, and the toast
        // assertions after it fail.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsTheRatingAndEmptyTextPutsAnErrorOnTheBox() {
        val screen = feedback()
        assertEquals(app.getString(R.string.feedback_rating, 2),
            screen.findViewById<TextView>(R.id.tvRating).text.toString())
        send(screen, "")
        assertEquals(app.getString(R.string.feedback_empty),
            screen.findViewById<EditText>(R.id.etFeedback).error.toString())
        // No toast means no request was sent for empty text.
        assertNull(ShadowToast.getLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun goodFeedbackReachesTheServerAndCloses() {
        val screen = feedback()
        // The random suffix makes the text unique, so single() finds this test's request among
        // those kept from earlier runs.
        val text = "The pad is too small " + UUID.randomUUID()
        send(screen, text)
        awaitReply()
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        val kept = FeedbackHandler.received().single { it.fields["feedback"] == text }
        assertEquals(app.packageName, kept.fields["package_name"])
        // The rating arrives as the form value "2".
        assertEquals("2", kept.fields["rating"])
    }

    @Test
    fun rejectedFeedbackShowsWhyAndStays() {
        val screen = feedback()
        // Spaces are not caught by the screen's empty check, so the server's rejection message is
        // shown inside the feedback_failed text.
        send(screen, "   ")
        awaitReply()
        assertEquals(app.getString(R.string.feedback_failed, "Feedback text is empty"),
            ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
