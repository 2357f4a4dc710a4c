package kotlinx.android.synthetic.main.activity_main_home

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

/**
 * Hand-written stand-in for the retired Kotlin synthetics of layout activity_main_home:
 * one property per view MainHomeActivity uses, found by id in the activity's content.
 */
val Activity.ivCursorImage: ImageView get() = findViewById(R.id.ivCursorImage)
/**
 * Each read calls findViewById again. These fail on an activity whose content isn't
 * activity_main_home, or before setContentView.
 */
val Activity.ivCursorPadImage: ImageView get() = findViewById(R.id.ivCursorPadImage)
val Activity.ivTutorial: ImageView get() = findViewById(R.id.ivTutorial)
val Activity.ivRateApp: ImageView get() = findViewById(R.id.ivRateApp)
val Activity.ivShareApp: ImageView get() = findViewById(R.id.ivShareApp)
val Activity.ivRemoveAds: ImageView get() = findViewById(R.id.ivRemoveAds)
val Activity.ivMoreApp: ImageView get() = findViewById(R.id.ivMoreApp)
val Activity.ivServiceOn: ImageView get() = findViewById(R.id.ivServiceOn)
val Activity.ivServiceOff: ImageView get() = findViewById(R.id.ivServiceOff)
val Activity.clBottomBar: ConstraintLayout get() = findViewById(R.id.clBottomBar)
