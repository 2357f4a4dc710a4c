/*
 * Home screen that opens only while the app may draw overlays and its accessibility service is
 * enabled; otherwise it hands off to InformationActivity and closes. The persisted flag
 * "IsFloatingServiceOn" decides which of the two service buttons is visible and whether
 * CursorOverlay is created or destroyed, and onResume replays that flag by clicking the button
 * programmatically. Navigation, rate, share, more-apps and remove-ads taps share one 800 ms
 * debounce timestamp stored on the application class. Billing callbacks record the ad-free
 * purchase and refresh the ad bottom bar.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.exitdialog.ExitFlow

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.app.ads.helper.InterstitialAdHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp.InAppPurchaseHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp.showPurchaseAlert
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp.showRemoveAdsDialog
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeInvisible
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.openActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share

import kotlinx.android.synthetic.main.activity_main_home.*

import prefs.PrefsHelper

import app.overlay.CursorOverlay

import requests.RequestFactory

class MainHomeActivity : AppCompatActivity(), View.OnClickListener, InAppPurchaseHelper.BillingListener {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: MainHomeActivity
    val TAG = "MainHomeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_home)
        mActivity = this
        Share.SetFullScreenUIWithStatusBar(mActivity)

        // Interstitial loading and billing setup happen only when ads are needed, so without them
        // the purchase callbacks below are never registered from here.
        if (Share.isNeedToAdShow(this)) {
            Log.e(TAG, "startSplashDelay: Ads load")
            InterstitialAdHelper.loadInterstitialAd(this, true)
            InAppPurchaseHelper.getInstance()!!.setupBilling(this, this)
        }

        // Counts creations of this screen, once per onCreate and not per resume.
        PrefsHelper.putInt(mActivity, "CountMainActivity", PrefsHelper.getInt(mActivity, "CountMainActivity") + 1)
        // Must run after setContentView, because the synthetic view references resolve against the
        // inflated layout.
        bindClickListeners()
    }

    fun bindClickListeners() {

        ivCursorImage.setOnClickListener(this)
        ivCursorPadImage.setOnClickListener(this)
        ivTutorial.setOnClickListener(this)
        ivRateApp.setOnClickListener(this)
        ivShareApp.setOnClickListener(this)
        ivRemoveAds.setOnClickListener(this)
        ivMoreApp.setOnClickListener(this)
        ivServiceOn.setOnClickListener(this)
        ivServiceOff.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission revoked while the app was in the background
        // sends the user back to InformationActivity, and finish removes this screen from the back
        // stack.
        if (!Settings.canDrawOverlays(mActivity)) {
            startActivity(Intent(mActivity, InformationActivity::class.java))
            overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
            finish()
            return
        }
        else {
            // Reached only when overlay permission is granted; the accessibility service is
            // checked second.
            if (!isAccessibilityServiceEnabled(mActivity)) {
                startActivity(Intent(mActivity, InformationActivity::class.java))
                overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
                finish()
                return
            }else{
                if (!Share.isNeedToAdShow(mActivity))
                    clBottomBar.makeInvisible()
                // No stored state yet: the floating service starts switched on
                if (!PrefsHelper.contains(mActivity, "IsFloatingServiceOn")) {
                    PrefsHelper.putBoolean(mActivity, "IsFloatingServiceOn", true)
                    updateServiceButtons(ivServiceOn, ivServiceOff)
                    // performClick goes through onClick's ivServiceOff branch, which stores true
                    // again and calls CursorOverlay create, so a first run starts the overlay.
                    ivServiceOff.performClick()
                } else {
                    // When the stored value is true, the overlay create path runs again on every
                    // resume; when it is false, only the button visibility is set and the overlay
                    // is not touched.
                    if (PrefsHelper.getBoolean(mActivity, "IsFloatingServiceOn")) {

                            updateServiceButtons(ivServiceOn, ivServiceOff)
                        ivServiceOff.performClick()
                    }
                       else  updateServiceButtons( ivServiceOff,ivServiceOn)

                }
            }
        }
    }

    fun updateBottomBarVisibility() {
        // Re-reads Share.isNeedToAdShow, so after a purchase the bar follows whatever that check
        // now returns.
        if (Share.isNeedToAdShow(this))
            clBottomBar.makeVisible()
        else
            clBottomBar.makeInvisible()
    }

    /**
     * Returns true only when the global accessibility switch reads 1 and the enabled-services
     * string contains this package name. The match is a case-insensitive substring test on the
     * whole string, so "com.x/.Svc:other" matches package "com.x". A missing setting leaves the
     * value at 0 and returns false.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED)
        } catch (ignored: Settings.SettingNotFoundException) {
        }

        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            if (settingValue != null)
                return settingValue.lowercase().contains(context.packageName.lowercase())
        }
        return false
    }

    /**
     * Opens the more-apps screen for this package, styled with white text on the primary theme
     * color and reusing the app's share message.
     */
    fun showMoreApps() {
        val themeColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val textColor = Color.parseColor("#ffffff")
        RequestFactory
            .newRequest(this)
            .setAppPackageName("com.telririx.cursor.computer.mouse.pointer.phone.hand")
            .setShareMessage(Share.shareMsg)
            .setTextColor(textColor)
            .setThemeColor(themeColor)
            .setShareIcon(R.drawable.share)
            .setBackIcon(R.drawable.ic_back)
            .launch()
    }

    fun shareApp() {
        val sendIntent: Intent
        val chooser: Intent
        // Any failure while building or launching the chooser is printed and swallowed, so a tap
        // never crashes the screen.
        try {
            sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, Share.shareMsg)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            chooser = Intent.createChooser(sendIntent, "choose one")
            startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun rateApp() {
        try {
            // Tries the store app's market URI first. If no app handles it, the web URL is
            // launched instead, and that fallback is not inside a try.
            val myIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            startActivity(myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        } catch (ignored: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                ).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
        }
    }

    fun removeAds() {
        // The product id is handed to the purchase alert; the result comes back through the
        // BillingListener callbacks below.
        showPurchaseAlert("com.bigphonemouse.adsremove", false)
    }

    override fun onClick(v: View?) {

        // The !! throws if the view is null; only the listeners set in bindClickListeners reach
        // this method.
        when (v!!.id) {
            R.id.ivCursorImage -> {
                // Debounce shared by all guarded buttons: a tap at 10,000 ms followed by one at
                // 10,500 ms gives a difference of 500, which is below 800, so the second tap is
                // dropped and the timestamp is left unchanged.
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                openActivity(FloatingViewChangeActivity::class.java) { putString("Where", "CursorImageActivity") }
            }
            R.id.ivCursorPadImage -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                openActivity(FloatingViewChangeActivity::class.java) { putString("Where", "CursorPadImageActivity") }
            }
            R.id.ivTutorial -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                Log.e(TAG, "onClick: ${ivTutorial.id}")
                openActivity(TutorialActivity::class.java)
            }
            R.id.ivRateApp -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                rateApp()
            }
            R.id.ivShareApp -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                shareApp()
            }
            R.id.ivRemoveAds -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                removeAds()
            }
            R.id.ivMoreApp -> {
                if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.lastHomeClickTime < 800)
                    return
                ReachabilityCursorApplicationClass.lastHomeClickTime = SystemClock.elapsedRealtime()
                showMoreApps()
                // The transition is applied after the more-apps launch so that it animates this
                // change of screen.
                overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
            }
            R.id.ivServiceOn -> {
                Log.e(TAG, "ivServiceOn ")
                // A tap on the visible "on" button switches the service off: it shows
                // ivServiceOff, stores false and destroys the overlay. getInstance()!! throws if
                // it returns null.
                updateServiceButtons(ivServiceOff, ivServiceOn)
                PrefsHelper.putBoolean(mActivity, "IsFloatingServiceOn", false)
                CursorOverlay.getInstance()!!.destroy()
            }
            R.id.ivServiceOff -> {
                // The reverse of the branch above: it shows ivServiceOn, stores true and creates
                // the overlay with this activity as context.
                updateServiceButtons(ivServiceOn, ivServiceOff)
                PrefsHelper.putBoolean(mActivity, "IsFloatingServiceOn", true)
                CursorOverlay.getInstance()!!.create(mActivity)
            }
        }
    }

    // Shows the first view and hides all the others
    fun updateServiceButtons(vararg views: View) {
        // The order of the arguments decides which button stays visible; an empty call changes
        // nothing.
        for (i in views.indices)
            if (i == 0)
                views[i].makeVisible()
            else
                views[i].makeInvisible()
    }

    /**
     * Back presses go to ExitFlow instead of the default finish.
     */
    override fun onBackPressed() = ExitFlow.handleExit(this)

    /**
     * Billing results and the cancel and error callbacks below are left empty, so those outcomes
     * change nothing on this screen.
     */
    override fun onBillingResult(billingResult: BillingResult) {
    }

    override fun onProductPurchased() {
        Log.e("onProductPurchased", "Purchased")
        // Both purchase overloads do the same work: they store the ad-free flag, show the
        // confirmation dialog and then recompute the bottom bar.
        PrefsHelper.putBoolean(this, "is_ads_removed", true)
        showRemoveAdsDialog()
        updateBottomBarVisibility()
    }

    override fun onProductPurchased(purchase: Purchase) {
        Log.e("onProductPurchased", "Purchased")
        PrefsHelper.putBoolean(this, "is_ads_removed", true)
        showRemoveAdsDialog()
        updateBottomBarVisibility()
    }

    override fun onPurchaseCanceled() {
    }

    override fun onProductError(productId: String) {
    }
}
