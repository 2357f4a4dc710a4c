/*
 * Result callback for performSwipe that prints a line once the swipe completes; onCancelled is not
 * overridden, so a cancelled swipe prints nothing.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.services

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription

class SwipeCallback:AccessibilityService.GestureResultCallback() {
    override fun onCompleted(gestureDescription: GestureDescription) {
        System.out.println("SWIPE Gesture Completed :D");
        super.onCompleted(gestureDescription)
    }

}
