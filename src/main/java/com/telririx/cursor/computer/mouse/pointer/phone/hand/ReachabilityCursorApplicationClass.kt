package com.telririx.cursor.computer.mouse.pointer.phone.hand

import android.app.Application

class ReachabilityCursorApplicationClass : Application() {

    /** Time of the last click that went through, for the pickers' 800 ms debounce. */
    class ClickTimer {
        /**
         * Starts at 0, so the first click is always more than 800 ms after it and goes through.
         */
        var lastClickTime: Long = 0
    }

    companion object {
        /** Time of the last home-screen click that went through, for its 800 ms debounce. */
        var lastHomeClickTime: Long = 0
        val clickTimer = ClickTimer()
    }
}
