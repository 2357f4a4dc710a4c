package overlay

import android.view.View
import android.view.WindowManager

/** The strip on the right screen edge: sliding in from it brings the pad to the right side. */
class RightEdgeTouchListener(
    windowManager: WindowManager,
    padView: View,
    cursorView: View,
    padParams: WindowManager.LayoutParams,
    cursorParams: WindowManager.LayoutParams,
    screenWidth: Int,
    screenHeight: Int,
    isPadMoved: Boolean
) : EdgeTouchListener(
    windowManager, padView, cursorView, padParams, cursorParams, screenWidth, screenHeight, isPadMoved, false
)
