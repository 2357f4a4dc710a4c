/*
 * Tests of the launcher screen, which checks the app version against the stub server and then
 * opens the next screen. AppVersion.oldApi chooses between two ways of making the check. A forced
 * update is produced by rewriting the stub server's data file, and failed checks are produced by
 * routing every connection through a JVM-wide proxy. Waiting is done by polling: the main looper
 * is advanced while background threads work, until a started activity or a showing dialog appears.
 * Each test ends either with the splash finishing after opening a screen, or with the
 * forced-update dialog deciding what happens.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import config.AppVersion
import forceupdate.ForceUpdateStore
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

/** The launcher's update check (both ways, against the stub server) and where it goes next. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The path is relative to the working directory. The stub server reads this file, and
     * withForcedUpdate rewrites it.
     */
    private val data = Paths.get("stubs", "server", "data", "apk_versions.properties")

    @Before
    fun startServer() {
        // The app's requests go to base_url, so the stub server is started at that same address.
        stubserver.StubServer.start(app.getString(R.string.base_url))
        BillingClient.resetForTest()
    }

    @After
    fun retrofitWay() {
        // oldApi is a static switch, so it is set back to false to keep the other way from leaking
        // into later tests.
        AppVersion.oldApi = false
    }

    private fun grant(overlay: Boolean, accessibility: Boolean) {
        ShadowSettings.setCanDrawOverlays(overlay)
        if (accessibility) {
            enableAccessibilityService(app)
        }
    }

    /** Lets time pass on the main looper while the network threads work, until [done] answers. */
    private fun <T> waitFor(done: () -> T?): T {
        // The 15 s limit is real wall-clock time. Each pass sleeps 10 ms for other threads and
        // advances the looper clock by 100 ms, so delayed posts also run.
        val deadline = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first non-null answer ends the wait. A null answer means not yet.
            done()?.let { return it }
        }
        throw AssertionError("nothing happened")
    }

    /** The next screen's class; the splash closes once it has opened it. */
    private fun launchUntilNextScreen(): String {
        // The ACTION_MAIN intent starts the splash the way a launcher would.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val next = waitFor { shadowOf(app).nextStartedActivity }.component!!.className
        assertTrue(splash.isFinishing)
        return next
    }

    /** Runs [block] with every connection going through a proxy at [address]. */
    private fun throughProxy(address: InetSocketAddress, block: () -> Unit) {
        // The default selector is JVM-wide, so it is saved and restored in finally, even when the
        // block fails.
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI, including the stub server's own, is sent to the given proxy address.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, address))
            override fun connectFailed(uri: URI, sa: SocketAddress, e: java.io.IOException) {}
        })
        try {
            block()
        } finally {
            ProxySelector.setDefault(system)
        }
    }

    /** Runs [block] while the server's data file asks this package for a version above 1.1. */
    private fun withForcedUpdate(block: () -> Unit) {
        // The original bytes are written back in finally, so other tests see the unchanged data
        // even when the block throws.
        val original = Files.readAllBytes(data)
        // The file now holds a single entry, for this package only.
        Files.write(data, "${app.packageName}=9.9\n".toByteArray())
        try {
            block()
        } finally {
            Files.write(data, original)
        }
    }

    private fun forcedUpdateDialog(): Pair<SplashActivity, AlertDialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The cast is nullable because no dialog may exist yet. takeIf rejects a dialog that is no
        // longer showing.
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.mah_update_required),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(app.getString(R.string.mah_update_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.mah_update_positive), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(app.getString(R.string.mah_update_negative), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        return splash to dialog
    }

    @Test
    fun launcherWithoutPermissionsOpensInformation() {
        // No grant call is made here, so the outcome relies on the permissions being missing by
        // default.
        assertEquals(InformationActivity::class.java.name, launchUntilNextScreen())
    }

    @Test
    fun oldWayKeepsTheAnswerAndOpensHomeWithBothPermissions() {
        AppVersion.oldApi = true
        grant(overlay = true, accessibility = true)
        assertEquals(MainHomeActivity::class.java.name, launchUntilNextScreen())
        // The old way leaves its answer in ForceUpdateStore. The stock data asks for no update.
        val model = ForceUpdateStore.getModel(app)!!
        assertTrue(model.status && !model.is_need_to_update)
    }

    @Test
    fun offlineWithoutAccessibilityOpensInformation() {
        grant(overlay = true, accessibility = false)
        // With no active network the splash sees itself as offline. Accessibility is missing, so
        // the Information screen follows.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(InformationActivity::class.java.name, launchUntilNextScreen())
    }

    /** Even with the data asking for an update, a server it cannot reach lets the splash go on. */
    @Test
    fun unreachableServerGoesOnBothWays() = withForcedUpdate {
        grant(overlay = true, accessibility = true)
        // every connection goes through a proxy address where nothing listens
        throughProxy(InetSocketAddress("127.0.0.1", 9)) {
            // Both ways run in turn within one test, and each pass builds a fresh splash.
            for (old in listOf(false, true)) {
                AppVersion.oldApi = old
                assertEquals(MainHomeActivity::class.java.name, launchUntilNextScreen())
            }
        }
    }

    /** A reply that is not the update model counts as a failed check, both ways. */
    @Test
    fun unreadableAnswerGoesOnBothWays() {
        grant(overlay = true, accessibility = true)
        // Port 0 lets the system pick a free port. page.address then gives the port that is really
        // in use.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path answers 200 with HTML. Through the proxy this includes the app's version
        // request, which then receives a page it cannot parse.
        page.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("<html>busy</html>".toByteArray()) }
        }
        page.start()
        try {
            throughProxy(page.address) {
                for (old in listOf(false, true)) {
                    AppVersion.oldApi = old
                    assertEquals(MainHomeActivity::class.java.name, launchUntilNextScreen())
                }
            }
        } finally {
            page.stop(0)
        }
    }

    @Test
    fun leavingDuringTheUpdateCheckAndComingBackStillShowsTheForcedUpdate() = withForcedUpdate {
        // The splash is paused and resumed before the check answers. The forced-update dialog must
        // still appear, and no screen may open.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().resume()
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun forcedUpdateByRetrofitPositiveOpensTheStorePage() = withForcedUpdate {
        val (splash, dialog) = forcedUpdateDialog()
        // The positive button opens the store page for this package and finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun forcedUpdateByOldWayNegativeClosesTheApp() = withForcedUpdate {
        AppVersion.oldApi = true
        val (splash, dialog) = forcedUpdateDialog()
        // The negative button finishes the splash without opening anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
