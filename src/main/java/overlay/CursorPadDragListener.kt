/*
 * Drags the pad window. A press records the window's position and the finger's raw screen point.
 * Each move then places the window at that position plus the finger's offset, clamped so the whole
 * pad stays on the screen.
 */
package overlay

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * The pad's drag handle: the pad window follows the finger and stays wholly on the screen.
 */
class CursorPadDragListener(
    private val windowManager: WindowManager,
    private val padView: View,
    private val padParams: WindowManager.LayoutParams,
    private val screenWidth: Int,
    private val screenHeight: Int
) : View.OnTouchListener {
    private var startX = 0
    private var startY = 0
    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = padParams.x
                startY = padParams.y
                downX = event.rawX
                downY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: on a screen 1080 wide with a pad 300 wide, start x 700 plus a 200 move
                // gives 900, which is clamped to 780. coerceAtLeast(0) keeps the range from being
                // empty when the pad is wider than the screen.
                padParams.x = (startX + (event.rawX - downX).toInt())
                    .coerceIn(0, (screenWidth - padView.width).coerceAtLeast(0))
                padParams.y = (startY + (event.rawY - downY).toInt())
                    .coerceIn(0, (screenHeight - padView.height).coerceAtLeast(0))
                windowManager.updateViewLayout(padView, padParams)
            }
        }
        return true
    }
}
