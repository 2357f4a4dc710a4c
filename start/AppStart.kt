// The start: runs the app in its host, Robolectric, the way a user starts it. It starts the stub
// server on the app's address, launches the splash and lets it run to its next screen, then does
// the user's part (draw over apps allowed, AutoClickService enabled and connected as the system
// would) and follows the app to the home screen. Each screen reached is printed with its visible
// texts and saved as a PNG under target/screens/. It asserts nothing.
// Run: mvn -q -Pstart test
package com.telririx.cursor.computer.mouse.pointer.phone.hand

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.activity.SplashActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Native graphics make draw() put real pixels into the saved PNGs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The address comes from the app's own resources, so the stub server answers where the app
        // calls.
        StubServer.start(splash.getString(R.string.base_url))
        show(splash)

        // the splash checks for an update, sets billing up and waits out its delay
        val information = follow(splash)
        show(information)

        // the user's part: allow drawing over apps and switch the accessibility service on
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(information)
        val service = Robolectric.setupService(AutoClickService::class.java)
        // onServiceConnected is protected; reflection makes the call the system would.
        AutoClickService::class.java.getDeclaredMethod("onServiceConnected")
            .apply { isAccessible = true }.invoke(service)

        // back on the information screen, the app goes on to the home screen
        Robolectric.buildActivity(information.javaClass, information.intent).setup()
            .get().let { show(follow(it)) }
    }

    /** Runs the main looper (and the clock) until the activity starts another one, and starts it. */
    private fun follow(from: Activity): Activity {
        var next: Intent? = null
        // Up to 300 rounds of 100 ms of looper time (30 s); the 20 ms real sleep gives background
        // threads time to post back.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(from).nextStartedActivity
            if (next != null) break
            Thread.sleep(20)
        }
        // If no activity was started within the rounds, next is null and next!! throws here.
        val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        println("== $name: ${texts.joinToString(" | ")}")
        val root = activity.window.decorView
        // setup() has laid the decor view out; a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown also checks the ancestors, so a hidden subtree adds nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
