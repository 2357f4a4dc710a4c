package overlay

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService

/**
 * The pad's touch area. A finger moving on it moves the cursor window by the same distance; a tap
 * clicks at the cursor's point (the cursor window's top-left, [cursorParams] x/y), two quick taps
 * double-click, a press held still long-clicks, and a press held still and then moved drags: the
 * border shows while it lasts and on release the service swipes from where the hold began to
 * where the cursor ended.
 */
class CursorTouchListener(
    context: Context,
    private val windowManager: WindowManager,
    private val cursorView: View,
    private val borderView: View,
    private val cursorParams: WindowManager.LayoutParams,
    private val screenWidth: Int,
    private val screenHeight: Int
) : View.OnTouchListener {
    private val TAG = "CursorTouchListener"
    /**
     * Moves within this distance of the down point are not cursor movement, so a press can still
     * count as a tap or a long press.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var isMoving = false
    private var isHeld = false
    private var isDragging = false
    private var holdX = 0
    private var holdY = 0

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap, so a
     * double tap never also clicks once.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            AutoClickService.getInstance()?.performSingleClick(cursorParams.x, cursorParams.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            AutoClickService.getInstance()?.performDoubleClick(cursorParams.x, cursorParams.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // The hold is settled on release: a long click if the finger stayed still, else a drag.
            isHeld = true
            // The cursor's point when the hold began is where the swipe starts.
            holdX = cursorParams.x
            holdY = cursorParams.y
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The detector gets every event before the early return below, so it still sees small
        // moves and the release.
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                // Every new touch clears the previous gesture's state, so an old hold never turns
                // into a drag.
                isMoving = false
                isHeld = false
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                // A movement within the touch slop leaves the cursor still, so it is still a tap.
                if (!isMoving && Math.hypot((event.rawX - downX).toDouble(), (event.rawY - downY).toDouble()) <= touchSlop)
                    // This returns before isMoving is set. Once the finger has left the slop,
                    // later moves are never filtered, even if it comes back near the down point.
                    return true
                isMoving = true
                // The border is shown once, on the first real move after a long press.
                if (isHeld && !isDragging) {
                    isDragging = true
                    borderView.makeVisible()
                }
                // The step is taken from the last point, with each coordinate truncated first.
                // Example: lastX 100.7 and rawX 103.2 give 103 - 100 = 3.
                moveCursor(event.rawX.toInt() - lastX.toInt(), event.rawY.toInt() - lastY.toInt())
                lastX = event.rawX
                lastY = event.rawY
            }

            MotionEvent.ACTION_UP -> {
                // A plain tap or double tap is handled by the detector. Here only a hold is
                // settled, as a swipe if it moved or a long click if it stayed still.
                if (isDragging) {
                    borderView.makeGone()
                    Log.e(TAG, "onTouch: swipe from $holdX,$holdY to ${cursorParams.x},${cursorParams.y}")
                    AutoClickService.getInstance()?.performSwipe(
                        holdX.toFloat(), holdY.toFloat(), cursorParams.x.toFloat(), cursorParams.y.toFloat()
                    )
                } else if (isHeld) {
                    AutoClickService.getInstance()?.performLongClick(cursorParams.x, cursorParams.y)
                }
                isHeld = false
                isDragging = false
            }

            // A cancelled gesture hides the border and sends no click or swipe.
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) borderView.makeGone()
                isHeld = false
                isDragging = false
            }
        }
        return true
    }

    // The cursor's point stays on the screen.
    private fun moveCursor(dx: Int, dy: Int) {
        // The point is the window's top-left, so it stays within 0..size-1. Example: width 1080
        // allows 0..1079. The screen size must be at least 1, or coerceIn throws.
        cursorParams.x = (cursorParams.x + dx).coerceIn(0, screenWidth - 1)
        cursorParams.y = (cursorParams.y + dy).coerceIn(0, screenHeight - 1)
        windowManager.updateViewLayout(cursorView, cursorParams)
    }
}
