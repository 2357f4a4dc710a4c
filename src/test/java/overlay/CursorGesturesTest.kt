/*
 * Gesture tests for the cursor overlay. A service is connected and laid out, then synthetic
 * touches go to the pad, its drag handle and the edge strips. The tests read the window positions,
 * the dispatched gestures, as start x, start y, end x, end y, and the click log lines. The cursor
 * starts at 20,200 and the pad at 0,200, as the traced numbers below show. Both are clamped to the
 * screen.
 */
package overlay

import android.graphics.Point
import android.view.Gravity
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CursorGesturesTest {
    // The windows are laid out, as the system does before a touch reaches them.
    private val service by lazy { connect().also { idle(0) } }
    private val touchPad by lazy { pad(service).findViewById<View>(R.id.btnTouchPad) }
    /**
     * This is a getter, so it reads the cursor window's current layout params each time it is
     * used.
     */
    private val cursorAt get() = params(cursor(service)).let { listOf(it.x, it.y) }
    private val padAt get() = params(pad(service)).let { listOf(it.x, it.y) }
    private val screen = Point()
    private val padWidth get() = app.resources.getDimensionPixelSize(R.dimen.overlay_pad_width)
    private val padHeight get() = app.resources.getDimensionPixelSize(R.dimen.overlay_pad_height)

    @Before
    fun screenSize() = app.getSystemService(WindowManager::class.java).defaultDisplay.getSize(screen)

    @After
    fun drop() = service.onDestroy()

    /**
     * Only single-click and double-click log lines are kept, so other log output from the service
     * is ignored.
     */
    private fun clickLogs() = ShadowLog.getLogsForTag("AutoClickService").map { it.msg }
        .filter { it.startsWith("onTouch onSingleClick: X") || it.startsWith("onDoubleClick: X") }

    @Test
    fun aFingerMovesTheCursorByTheSameDistanceAndTheCursorStopsAtTheEdges() {
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        touch(touchPad, ACTION_MOVE, 160f, 130f)
        // The finger moved +60, +30, which takes the cursor from 20,200 to 80,230.
        assertEquals(listOf(80, 230), cursorAt)
        touch(touchPad, ACTION_MOVE, -5000f, -5000f)
        assertEquals(listOf(0, 0), cursorAt)
        touch(touchPad, ACTION_MOVE, 9000f, 9000f)
        // The largest cursor position is one pixel less than the screen size on each axis.
        assertEquals(listOf(screen.x - 1, screen.y - 1), cursorAt)
        touch(touchPad, ACTION_UP, 9000f, 9000f)
        idle(1000)
        // Moving the cursor dispatches no gestures.
        assertEquals(emptyList<Any>(), gestures(service))
    }

    @Test
    fun aTapClicksAtTheCursorEvenWithAMoveWithinTheTouchSlop() {
        val slop = ViewConfiguration.get(service).scaledTouchSlop.toFloat()
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        // A move of exactly the touch slop still counts as a tap.
        touch(touchPad, ACTION_MOVE, 100f + slop, 100f)
        touch(touchPad, ACTION_UP, 100f + slop, 100f)
        assertEquals(listOf(20, 200), cursorAt)
        // Waiting past the double-tap timeout confirms a single click.
        idle(ViewConfiguration.getDoubleTapTimeout() + 10L)
        assertEquals(listOf("onTouch onSingleClick: X-> 20 Y-> 200"), clickLogs())
        assertEquals(listOf(listOf(20, 200, 20, 200)), gestures(service))
    }

    @Test
    fun aTapAfterTheServiceUnbindsClicksNothing() {
        // After unbinding, taps produce no click logs.
        service.onUnbind(android.content.Intent())
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        touch(touchPad, ACTION_UP, 100f, 100f)
        idle(1000)
        assertEquals(emptyList<String>(), clickLogs())
    }

    @Test
    fun twoQuickTapsDoubleClickAtTheCursor() {
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        touch(touchPad, ACTION_UP, 100f, 100f)
        // 100 ms is within the double-tap timeout, so the two taps count as one double click.
        idle(100)
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        touch(touchPad, ACTION_UP, 100f, 100f)
        idle(1000)
        assertEquals(listOf("onDoubleClick: X-> 20 Y-> 200"), clickLogs())
        // A double click dispatches two gestures.
        assertEquals(2, gestures(service).size)
    }

    @Test
    fun aStillPressLongClicksAndAStillPressThenAMoveDragsWithTheBorderShown() {
        val hold = ViewConfiguration.getLongPressTimeout() + 10L
        touch(touchPad, ACTION_DOWN, 100f, 100f)
        idle(hold)
        touch(touchPad, ACTION_UP, 100f, 100f)
        // A long press dispatches one gesture that starts and ends at the cursor.
        assertEquals(listOf(listOf(20, 200, 20, 200)), gestures(service))

        touch(touchPad, ACTION_DOWN, 100f, 100f)
        idle(hold)
        assertEquals(View.GONE, border(service).visibility)
        // The finger moved +50, +100, so the drag runs from 20,200 to 70,300 and the border shows
        // only while moving.
        touch(touchPad, ACTION_MOVE, 150f, 200f)
        assertEquals(View.VISIBLE, border(service).visibility)
        touch(touchPad, ACTION_UP, 150f, 200f)
        assertEquals(View.GONE, border(service).visibility)
        idle(1000)
        assertEquals(listOf(20, 200, 70, 300), gestures(service)[1])
        assertEquals(2, gestures(service).size)
        assertEquals(emptyList<String>(), clickLogs())
    }

    @Test
    fun thePadWindowIsThePadsSizeAndItsHandleMovesItWithinTheScreen() {
        val padView = pad(service)
        val drag = padView.findViewById<View>(R.id.btnDrag)
        assertEquals(listOf(padWidth, padHeight), listOf(padView.width, padView.height))
        // The drag handle's right edge is at the pad's width and its top is at 0.
        assertEquals(listOf(padWidth, 0), listOf(drag.right, drag.top))
        touch(drag, ACTION_DOWN, 50f, 50f)
        touch(drag, ACTION_MOVE, 100f, 120f)
        // The handle moved +50, +70, which takes the pad from 0,200 to 50,270.
        assertEquals(listOf(50, 270), padAt)
        touch(drag, ACTION_MOVE, 9000f, -9000f)
        // x is clamped to screen.x - padWidth and y to 0.
        assertEquals(listOf(screen.x - padWidth, 0), padAt)
    }

    @Test
    fun slidingInFromAnEdgeStripBringsPadAndCursorThereOncePerTouch() {
        val right = edge(service, Gravity.END or Gravity.BOTTOM)
        touch(right, ACTION_DOWN, screen.x - 2f, 300f)
        touch(right, ACTION_MOVE, screen.x - 60f, 310f)
        // The pad moves to the right edge at the touch's y of 310, and the cursor is placed 20 px
        // right of the pad's x.
        assertEquals(listOf(screen.x - padWidth, 310), padAt)
        assertEquals(listOf(screen.x - padWidth + 20, 310), cursorAt)
        touch(right, ACTION_MOVE, screen.x - 90f, 100f)
        // A second move in the same touch leaves the pad where it was.
        assertEquals(listOf(screen.x - padWidth, 310), padAt)
        touch(right, ACTION_UP, screen.x - 90f, 100f)

        val left = edge(service, Gravity.START or Gravity.BOTTOM)
        touch(left, ACTION_DOWN, 2f, 9000f)
        touch(left, ACTION_MOVE, 60f, 9000f)
        // A y of 9000 is clamped to screen.y - padHeight.
        assertEquals(listOf(0, screen.y - padHeight), padAt)
        assertEquals(listOf(20, screen.y - padHeight), cursorAt)
        touch(left, ACTION_UP, 60f, 9000f)
    }
}
