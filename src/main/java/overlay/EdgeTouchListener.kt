package overlay

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

/**
 * An edge strip: a touch that slides in from it (past the touch slop) brings the pad to that side
 * of the screen at the finger's height, kept on the screen, and the cursor comes along 20 px right
 * of the pad's left edge, level with its top, as CursorOverlay.create() lays them out.
 * [isPadMoved] makes one touch move the pad once.
 */
abstract class EdgeTouchListener(
    private val windowManager: WindowManager,
    private val padView: View,
    private val cursorView: View,
    private val padParams: WindowManager.LayoutParams,
    private val cursorParams: WindowManager.LayoutParams,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private var isPadMoved: Boolean,
    private val fromLeft: Boolean
) : View.OnTouchListener {
    /**
     * The same slop the platform uses to tell a slide from a tap.
     */
    private val touchSlop = ViewConfiguration.get(padView.context).scaledTouchSlop
    private var downX = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                // This is reset on every new touch, so the constructor's value matters only until
                // the first touch.
                isPadMoved = false
            }

            MotionEvent.ACTION_MOVE -> {
                // This is positive when the finger moves away from the strip's edge into the
                // screen. Example: a right strip pressed at 1075, now at 1040, gives 35.
                val slidIn = if (fromLeft) event.rawX - downX else downX - event.rawX
                if (!isPadMoved && slidIn > touchSlop) {
                    isPadMoved = true
                    // The right side is screenWidth minus the pad width, e.g. 1080 - 300 = 780. It
                    // is floored at 0 for an oversized pad.
                    padParams.x = if (fromLeft) 0 else (screenWidth - padView.width).coerceAtLeast(0)
                    padParams.y = event.rawY.toInt().coerceIn(0, (screenHeight - padView.height).coerceAtLeast(0))
                    cursorParams.x = padParams.x + 20
                    cursorParams.y = padParams.y
                    // The pad is laid out before the cursor, and each window needs its own update.
                    windowManager.updateViewLayout(padView, padParams)
                    windowManager.updateViewLayout(cursorView, cursorParams)
                }
            }
        }
        return true
    }
}
