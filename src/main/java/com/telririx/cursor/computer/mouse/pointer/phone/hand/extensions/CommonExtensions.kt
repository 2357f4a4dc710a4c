/*
 * Kotlin helpers: three set a View's visibility, and openActivity builds an Intent whose Bundle
 * the extras lambda fills, then starts the activity with a custom transition.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}


fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

inline fun <T> Activity.openActivity(activityClass: Class<T>, extras: Bundle.() -> Unit = {}) {
    val intent = Intent(this, activityClass).apply { putExtras(Bundle().apply(extras)) }
    startActivity(intent)
    // Must come right after startActivity to apply these animations to this transition.
    overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
}
