/*
 * Shows a full-width exit dialog anchored to the bottom that can host a native ad. The constructor
 * inflates the layout, makes the window transparent and wires the yes button. show() then loads
 * the ad into the container only when ads are needed and consent allows. Pressing yes releases the
 * ad helper, records the exit and finishes the task's activities.
 */
package app.exitdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import com.example.app.ads.helper.NativeAdsSize
import com.example.app.ads.helper.NativeAdvancedModelHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import app.consent.ConsentChecker
import adviews.ResourceIds

class ExitWithAdDialog(val activity: Activity) :
    Dialog(activity),
    View.OnClickListener {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view =
            createInflater(activity)
                .inflate(
                    R.layout.dialog_exit_with_native_ad_new,
                    null
                )

        window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        window!!.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        setupButtons()
    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity.
     */
    fun finishApp() {
        activity.finishAffinity()
    }

    fun createInflater(
        context: Context
    ): LayoutInflater =
        LayoutInflater.from(context)

    fun setupButtons() {
        findViewById<AppCompatButton>(ResourceIds.btn_yes)
            .setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view!!.id == R.id.btn_yes) {
            cancel()
            NativeAdvancedModelHelper.release()
            dismiss()
            // These counted exits feed exitCount(), which ExitFlow compares against 5 before
            // showing the rating prompt.
            RatingPrefs(activity).recordExit()
            finishApp()
        }
    }

    override fun show() {
        super.show()

        // These are the same two checks ExitFlow uses, so the container stays empty when either
        // one fails.
        if (Share.isNeedToAdShow(activity) &&
            ConsentChecker.canShowAds(activity)
        ) {
            // The ad layout is inflated against the container with attachToRoot false. It gets the
            // container's layout params but is not yet added to it.
            NativeAdvancedModelHelper(activity).loadNativeAd(
                NativeAdsSize.Custom,
                findViewById<View>(ResourceIds.ad_view_container) as FrameLayout,
                LayoutInflater.from(activity)
                    .inflate(
                        R.layout.ph_exit_native_a,
                        findViewById<View>(ResourceIds.ad_view_container) as FrameLayout,
                        false
                    )
            )
        }
    }
}
