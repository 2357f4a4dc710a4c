/*
 * Tests of AutoClickService's overlay, using helpers from the overlay package to connect a service
 * and inspect its windows. Connecting stores the service as on, adds five windows built from the
 * saved image positions, and starts a foreground notification. Writing IsFloatingServiceOn alone
 * removes or restores the windows. Destroying the service stores off, and a later connect honours
 * that stored off.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.services

import android.app.Notification
import android.view.View
import android.widget.ImageView
import app.overlay.CursorOverlay
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import overlay.*
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class AutoClickServiceTest {
    @After
    fun drop() = CursorOverlay.getInstance().destroy()

    @Test
    fun connectShowsTheOverlayWithTheSavedImagesAndTheFlagShowsOrHidesIt() {
        // Positions are zero-based: 3 selects ic_selected_cursor_4 and 5 selects selected_pad_6.
        PrefsHelper.putInt(app, "CursorImagePosition", 3)
        PrefsHelper.putInt(app, "CursorPadImagePosition", 5)
        val service = connect()
        assertTrue(PrefsHelper.getBoolean(app, "IsFloatingServiceOn"))
        assertEquals(5, windows(service).size)
        assertEquals(R.drawable.ic_selected_cursor_4,
            shadowOf(cursor(service).findViewById<ImageView>(R.id.ivCursor).drawable).createdFromResId)
        assertEquals(R.drawable.selected_pad_6,
            shadowOf(pad(service).findViewById<ImageView>(R.id.ivChangePad).drawable).createdFromResId)
        assertEquals(View.GONE, border(service).visibility)
        assertEquals(2001, shadowOf(service).lastForegroundNotificationId)
        // The notification must carry the ongoing flag.
        assertTrue(shadowOf(service).lastForegroundNotification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        // Only the preference changes here, and the window count follows it straight away.
        PrefsHelper.putBoolean(app, "IsFloatingServiceOn", false)
        assertEquals(0, windows(service).size)
        PrefsHelper.putBoolean(app, "IsFloatingServiceOn", true)
        assertEquals(5, windows(service).size)
    }

    @Test
    fun onDestroyRemovesTheOverlayAndStoresOffWhichTheNextConnectKeeps() {
        val controller = Robolectric.buildService(AutoClickService::class.java).create()
        val service = connect(controller.get())
        controller.destroy()
        assertEquals(0, windows(service).size)
        assertFalse(PrefsHelper.getBoolean(app, "IsFloatingServiceOn"))

        // A fresh connect finds false stored and adds no windows.
        val again = connect()
        assertEquals(0, windows(again).size)
        assertFalse(PrefsHelper.getBoolean(app, "IsFloatingServiceOn"))
    }
}
