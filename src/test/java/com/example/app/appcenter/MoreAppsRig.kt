/*
 * Shared helpers for the app-center Robolectric tests. They start a StubServer at the app's
 * base_url string, give the active network a chosen set of capabilities, poll for a condition, and
 * read the next activity the application started. Tests call serve and network before building
 * views, then waitUntil for loading to finish.
 */
package com.example.app.appcenter

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.example.app.R
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

object MoreAppsRig {
    const val PKG = "com.telririx.cursor.computer.mouse.pointer.phone.hand"
    const val PAD_LINK = "https://play.google.com/store/apps/details?id=com.example.bigpad"
    const val NOTES_LINK = "https://play.google.com/store/apps/details?id=com.example.quicknotes"

    val app get() = RuntimeEnvironment.getApplication()

    fun serve() = stubserver.StubServer.start(app.getString(R.string.base_url))

    /** The active network with just these capabilities; none means offline. */
    fun network(vararg capabilities: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val nc = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(nc).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, nc)
    }

    /**
     * Polls done in rounds. Each round advances the main looper 20 ms, so posted UI work runs, and
     * sleeps 20 ms, so background threads progress. After 15 seconds of wall time it fails with
     * "timed out".
     */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    fun next(): Intent? = shadowOf(app).nextStartedActivity
}
