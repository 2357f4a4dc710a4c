/*
 * Drives AutoClickService's overlay windows under Robolectric: connect calls the protected
 * onServiceConnected by reflection, and windows lists the views the shadow window manager holds.
 * pad, cursor, border and edge each pick the first of those windows that matches a child id or
 * layout params. touch sends events that share one down time, idle advances the main looper, and
 * gestures reduces each dispatched gesture to its endpoints.
 */
package overlay

import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import org.robolectric.RuntimeEnvironment
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

// The system's and the user's part for the overlay tests: connect the service, find its windows, touch them.
val app: Application get() = RuntimeEnvironment.getApplication()

fun connect(service: AutoClickService = Robolectric.setupService(AutoClickService::class.java)): AutoClickService {
    // onServiceConnected is protected: the system calls it.
    AutoClickService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
    return service
}

fun windows(ctx: Context): List<View> =
    Shadow.extract<ShadowWindowManagerImpl>(ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

fun params(v: View) = v.layoutParams as WindowManager.LayoutParams
fun pad(ctx: Context) = windows(ctx).first { it.findViewById<View>(R.id.btnTouchPad) != null }
fun cursor(ctx: Context) = windows(ctx).first { it.findViewById<View>(R.id.ivCursor) != null }
/**
 * first throws NoSuchElementException when no window matches, which here means no window is
 * MATCH_PARENT wide.
 */
fun border(ctx: Context) = windows(ctx).first { params(it).width == WindowManager.LayoutParams.MATCH_PARENT }
fun edge(ctx: Context, gravity: Int) = windows(ctx).first { params(it).gravity == gravity }

private var downTime = 0L
fun touch(v: View, action: Int, x: Float, y: Float) {
    val now = SystemClock.uptimeMillis()
    // Move and up events reuse the time of the latest ACTION_DOWN, so all events of one gesture
    // report the same start time.
    if (action == MotionEvent.ACTION_DOWN) downTime = now
    val e = MotionEvent.obtain(downTime, now, action, x, y, 0)
    v.dispatchTouchEvent(e)
    e.recycle()
}

fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** First and last point of each gesture the service dispatched. */
fun gestures(service: AutoClickService): List<List<Int>> = shadowOf(service).gesturesDispatched.map {
    val p = it.description().getStroke(0).path.approximate(0.5f)
    // approximate returns (fraction, x, y) triples, so indices 1 and 2 and the last two entries
    // are the start and end coordinates; a line from (10,20) to (30,40) gives [10, 20, 30, 40].
    listOf(p[1], p[2], p[p.size - 2], p[p.size - 1]).map { f -> f.toInt() }
}
