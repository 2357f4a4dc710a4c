/*
 * Shows a transparent-style guide whose title text comes from the "Title" intent extra, and it
 * closes on the first touch anywhere on the root layout.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

class PermissionGuideActivity : AppCompatActivity() {
    var mainLayout: RelativeLayout? = null
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_guide)
        mainLayout = findViewById(R.id.rl_main)
        val title = findViewById<TextView>(R.id.text)
        // A missing extra yields null, which leaves the TextView empty.
        title.text = intent.getStringExtra("Title")

        // Returning false leaves the touch unconsumed, but finish has already been requested on
        // the first event.
        mainLayout!!.setOnTouchListener { _, _ ->
            finish()
            false
        }
    }
}
