package overlay

import android.view.View
import android.view.WindowManager

/** The strip on the left screen edge: sliding in from it brings the pad to the left side. */
class LeftEdgeTouchListener(
    windowManager: WindowManager,
    padView: View,
    cursorView: View,
    padParams: WindowManager.LayoutParams,
    cursorParams: WindowManager.LayoutParams,
    screenWidth: Int,
    screenHeight: Int,
    isPadMoved: Boolean
) : EdgeTouchListener(
    windowManager, padView, cursorView, padParams, cursorParams, screenWidth, screenHeight, isPadMoved, true
)
