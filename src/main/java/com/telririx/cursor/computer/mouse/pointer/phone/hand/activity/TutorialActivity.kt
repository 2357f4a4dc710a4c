/*
 * Shows the tutorial layout and nothing else: the activity only inflates activity_tutorial and
 * holds no state or logic.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)


    }
}
