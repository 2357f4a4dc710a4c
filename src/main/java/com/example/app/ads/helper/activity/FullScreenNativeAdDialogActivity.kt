/*
 * Shows a full-screen, translucent dialog activity that puts a native ad already held by
 * NativeAdvancedModelHelper into a placeholder, with a spinning progress icon as a loader.
 * onCreate sets the window flags and inflates the binding, and setContentView then calls
 * setupViews, which starts the spinner, wires the close button and loads the ad. Whether there is
 * no held ad, no internet, the ad's close callback fires or the user taps close, the path is a
 * click on the close button. That click runs closeAndFinish, which destroys the ad, clears
 * appOpenEnabled and calls onDialogActivityDismiss.
 */
package com.example.app.ads.helper.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import resources.R
import com.example.app.ads.helper.NativeAdsSize
import com.example.app.ads.helper.NativeAdvancedModelHelper
import com.example.app.ads.helper.appOpenEnabled
import com.example.app.ads.helper.onDialogActivityDismiss
import databinding.ActivityFullScreenNativeAdBinding

class FullScreenNativeAdDialogActivity : AppCompatActivity() {
    lateinit var mBinding: ActivityFullScreenNativeAdBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means no saved state is restored when the
        // activity is recreated.
        super.onCreate(null)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        mBinding = ActivityFullScreenNativeAdBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    /**
     * setupViews runs from here, so mBinding must already be assigned, as onCreate does just
     * before this call.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        setupViews()
    }

    fun setupViews() {
        startLoadingAnimation()
        setCloseListener()
        // Loading goes after setCloseListener because it may call performClick on the close button
        // at once, and that needs the listener in place.
        loadNativeAd()
        reserved()
    }

    fun startLoadingAnimation() {
        // Resolves the theme's native_ads_main_color attribute; the TypedValue's data is then
        // passed as the progress icon's colour filter.
        TypedValue().apply { activity.theme.resolveAttribute(R.attr.native_ads_main_color, this, true) }.run {
            // The pivots of 0.5 relative to the view itself spin the icon about its centre, one
            // full turn each 1000 ms, repeating without end.
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                repeatCount = Animation.INFINITE
                duration = 1000
                interpolator = LinearInterpolator()
            }.also {
                mBinding.ivProgress.apply {
                    setColorFilter(data)
                }.startAnimation(it)
            }
        }
    }

    fun setCloseListener() {
        mBinding.ivCloseAd.setOnClickListener { closeAndFinish() }
    }

    fun reserved() {
        // do nothing
    }

    fun loadNativeAd() {
        // The ad is shown only when the helper holds a native ad and the activity is not already
        // finishing.
        if (NativeAdvancedModelHelper.getNativeAd() != null && !activity.isFinishing) {
            (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, a missing active network or missing capabilities yields
                    // null, which compares as not true and counts as offline.
                    this.getNetworkCapabilities(this.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                } else {
                    try {
                        // Older devices use NetworkInfo, and any exception counts as offline.
                        activeNetworkInfo?.run { isConnected && isAvailable } ?: false
                    } catch (_: Exception) {
                        false
                    }
                }
            }.let {
                if (it) {
                    NativeAdvancedModelHelper(activity).loadNativeAdvancedAd(
                        nativeAdsSize = NativeAdsSize.FullScreen,
                        rootContainerLayout = mBinding.flNativeAdPlaceHolder,
                        closedCallback = {
                            mBinding.ivCloseAd.performClick()
                        },
                        loaderVisibility = {isLoaderVisible ->
                            if (!isLoaderVisible) mBinding.ivCloseAd.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE } else mBinding.ivCloseAd.apply { if (visibility != View.GONE) visibility = View.GONE }
                            mBinding.flNativeAdPlaceHolder.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                        }                        ,
                        isFullScreen = true
                    )
                } else {
                    mBinding.ivCloseAd.performClick()
                }
            }
        } else {
            mBinding.ivCloseAd.performClick()
        }
    }

    /**
     * The empty override ignores the back button, so the close button is the only way out.
     */
    override fun onBackPressed() {
    }

    fun closeAndFinish() {
        NativeAdvancedModelHelper.destroy()
        appOpenEnabled = false
        onDialogActivityDismiss.invoke()
        finishAfterTransition()
    }

    /**
     * Exposes this activity as a FragmentActivity for the helper and system-service calls above.
     */
    val activity: FragmentActivity
        get() = this


    companion object {
        /**
         * Starts the activity from the given FragmentActivity with a plain explicit intent.
         */
        fun launch(fContext: FragmentActivity) {
            Intent(fContext, FullScreenNativeAdDialogActivity::class.java)
                .also { fContext.startActivity(it) }
        }
    }
}
