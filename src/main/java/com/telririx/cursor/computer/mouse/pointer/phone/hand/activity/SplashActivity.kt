/*
 * Runs the launch screen as a chain of stages, each of which always moves on to the next, even
 * when it fails. First, when online, the server is asked whether this version must be updated.
 * Then billing is set up, and after a short delay an interstitial may be shown before the app
 * opens either the permission information screen or the home screen. Control passes from onCreate,
 * through FetchTask or a Retrofit coroutine, into handleForceUpdate, then startBillingSetup, the
 * billing listener callbacks, checkAdsThenProceed and a delayed nextScreen. The handler,
 * delayedRunnable, resumeNeeded and canStartHome fields tie this flow to pause, resume and destroy
 * so that callSplashHome navigates at most once.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import callback.UpdateCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.app.ads.helper.InterstitialAdHelper
import com.example.app.ads.helper.adsEnabled
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.inApp.InAppPurchaseHelper
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.retrofit.model.ForceUpdateModel
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import dialog.AlertDialogHelper
import dialog.OnDialogClickListener
import config.AppVersion
import app.consent.ConsentChecker
import app.exitdialog.RatingPrefs
import forceupdate.FetchTask
import forceupdate.ForceUpdateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.RetrofitBuilder
import retrofit2.Response
import java.util.Locale

class SplashActivity : AppCompatActivity(),
    InAppPurchaseHelper.BillingListener {

    private lateinit var activityContext: Context
    private var logTag = "SplashActivity"
    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread even when it was
     * scheduled from a background coroutine.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by onPause and onDestroy, so onResume can tell a return to the screen from the first
     * resume.
     */
    private var resumeNeeded = false
    /**
     * Stays null until checkAdsThenProceed schedules navigation, so a non-null value means the
     * update check and billing stages have finished.
     */
    private var delayedRunnable: Runnable? = null
    /**
     * A one-shot guard that callSplashHome reads and clears.
     */
    private var canStartHome = true

    /** The installed build's version, which the update check sends. */
    private val installedVersion: Double
        get() = packageManager.getPackageInfo(packageName, 0).versionName.toDouble()

    /**
     * Every setup result is treated alike; fetchPurchases is called before checkAdsThenProceed in
     * the same background coroutine, which is fine because checkAdsThenProceed only posts to the
     * main-looper handler.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        GlobalScope.launch {
            InAppPurchaseHelper.getInstance()!!.fetchPurchases()
            checkAdsThenProceed()
        }
    }

    /**
     * Empty, so these callbacks do not affect the splash flow.
     */
    override fun onBillingKeyNotFound(productId: String) {}
    override fun onPurchasedSuccess(purchase: Purchase) {}
    /**
     * Without billing, the flow still goes on to the delay step.
     */
    override fun onBillingUnavailable() {
        checkAdsThenProceed()
    }

    override fun onProductAlreadyOwn() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        activityContext = this@SplashActivity

        val canWrite = Settings.System.canWrite(this)
        Log.e(logTag, "onCreate: $canWrite")

        // Loading starts here, so the interstitial has the whole update check, billing and delay
        // in which to become ready for nextScreen.
        if (Share.isNeedToAdShow(this)) {
            Log.e(logTag, "startSplashDelay: Ads load")
            InterstitialAdHelper.loadInterstitialAd(this@SplashActivity, false)
        }

        if (RatingPrefs(this@SplashActivity).shouldShowRating()) {
            RatingPrefs(this@SplashActivity).setShowRating(false)
        }

        // When offline, the update check is skipped entirely and the flow goes straight to
        // billing.
        if (Share.isNetworkConnected(this@SplashActivity)) {
            // The update status comes either from the background task or from the Retrofit service
            if (AppVersion.isOldApi()) {
                val updateCheckUrl =
                    AppVersion.getBaseUrl(this@SplashActivity) + "ApkVersion"
                val packageToCheck: String = packageName
                val currentVersion: Double = installedVersion

                FetchTask(object : UpdateCallback {
                    override fun onSuccess(response: String) {
                        Log.e(logTag, response)
                        ForceUpdateStore.saveResponse(activityContext, response)
                        // Reads back the response just saved; one the store cannot parse into a
                        // model counts as a failed check.
                        val model: ForceUpdateModel? = ForceUpdateStore.getModel(activityContext)
                        if (model != null) handleForceUpdate(model) else startBillingSetup()
                    }

                    override fun onFailure(message: String) {
                        Log.e(logTag, message)
                        startBillingSetup()
                    }
                }).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    updateCheckUrl,
                    packageToCheck,
                    currentVersion.toString()
                )

            } else {
                // The Retrofit check suspends on a background coroutine, so onCreate returns at
                // once.
                GlobalScope.launch {
                    checkForceUpdateStatus()
                }
            }
        } else {
            Log.e(logTag, "offline")
            startBillingSetup()
        }
    }

    /**
     * Any non-success response, null body or exception leads to startBillingSetup, so a failed
     * check never blocks launch. Because this runs on Dispatchers.IO, handleForceUpdate and
     * startBillingSetup both hop back to the UI thread themselves.
     */
    private suspend fun checkForceUpdateStatus() {
        withContext(Dispatchers.IO) {
            val service = RetrofitBuilder().getApiService(this@SplashActivity)
            try {
                val request = service.checkForceUpdate(
                    packageName,
                    installedVersion
                )

                val resUpdateStatus: Response<ForceUpdateModel> = request.await()
                if (resUpdateStatus.isSuccessful && resUpdateStatus.body() != null) {
                    handleForceUpdate(resUpdateStatus.body()!!)
                } else {
                    Log.e(logTag, "isSuccessful: false")
                    startBillingSetup()
                }
            } catch (e: Exception) {
                Log.e(logTag, e.toString())
                startBillingSetup()
            }
        }
    }

    /**
     * Reached from the FetchTask callback or the IO coroutine, so the dialog is posted with
     * runOnUiThread; when no update is needed, the flow continues to billing.
     */
    private fun handleForceUpdate(forceUpdateModel: ForceUpdateModel) {
        val message = forceUpdateModel.message
        Log.e(logTag, "message: $message")

        if (forceUpdateModel.is_need_to_update) {
            Log.e(logTag, "is_need_to_update: true")
            runOnUiThread {
                showForceUpdateDialog(this@SplashActivity)
            }
        } else {
            Log.e(logTag, "is_need_to_update: false")
            startBillingSetup()
        }
    }

    /**
     * Neither button continues to billing, so the flow stops here. Negative calls finishAffinity,
     * closing this activity and those below it with the same affinity. Positive calls
     * Share.rate_app and then closes only the splash.
     */
    private fun showForceUpdateDialog(activity: Activity) {

        AlertDialogHelper.showAlertDialog(
            activity, activity.getString(R.string.mah_update_required),
            activity.getString(R.string.mah_update_message),
            activity.getString(R.string.mah_update_positive),
            activity.getString(R.string.mah_update_negative),
            "fonts/montserrat_regular.ttf",
            object : OnDialogClickListener {
                override fun onNegative() {
                    super.onNegative()
                    activity.finishAffinity()
                }

                override fun onPositive() {
                    Share.rate_app(activity)
                    activity.finish()
                }
            }
        )
    }

    /**
     * Callers may be on background threads, so setup is marshalled onto the UI thread.
     */
    private fun startBillingSetup() {
        runOnUiThread {
            initBillingClient(this@SplashActivity)
        }
    }

    /**
     * The activity is passed twice, as the activity and as the BillingListener, so results come
     * back through onBillingSetupFinished or onBillingUnavailable. If getInstance returns null,
     * the NullPointerException is caught and the flow proceeds.
     */
    private fun initBillingClient(activity: SplashActivity) {
        try {
            InAppPurchaseHelper.getInstance()!!.setupBilling(activity, activity)
        } catch (e: Exception) {
            Log.e(logTag, "initBillingClient: ${e.message}")
            // As without billing, the flow still continues.
            checkAdsThenProceed()
        }
    }

    /**
     * Runs from the delayed runnable or from onResume. The interstitial is shown only when both
     * Share.isNeedToAdShow and ConsentChecker allow it, and callSplashHome runs in its completion
     * lambda; otherwise callSplashHome runs directly.
     */
    fun nextScreen() {
        Log.e(logTag, "Tag-5 nextScreen -> ")

        if (Share.isNeedToAdShow(this@SplashActivity) && ConsentChecker.canShowAds(this@SplashActivity)) {
            with(InterstitialAdHelper) {
                this@SplashActivity.showInterstitialAd {
                    callSplashHome("if")
                }
            }
        } else {
            callSplashHome("else")
        }
    }

    fun checkAdsThenProceed() {
        Log.e(logTag, "checkLoadAds:  in-app purchase")
        Log.e(logTag, "Tag-6 checkLoadAds -> ")
        // Ads get the longer delay, so the interstitial has time to load.
        if (Share.isNeedToAdShow(this@SplashActivity)) {
            scheduleAdDelay()
        } else {
            scheduleHomeDelay()
        }
    }

    /**
     * The delay is 5000 ms when consent allows ads and 1000 ms otherwise, both longer than or
     * equal to the 1000 ms of the no-ads path.
     */
    fun scheduleAdDelay() {
        delayedRunnable = Runnable { nextScreen() }
        if (ConsentChecker.canShowAds(this@SplashActivity)) {
            Log.e(logTag, "setAdDelay: 50000")
            handler.postDelayed(delayedRunnable!!, 5000)
        } else {
            Log.e(logTag, "setAdDelay: 10000")
            handler.postDelayed(delayedRunnable!!, 1000)
        }
    }

    /**
     * A fixed 1000 ms delay before nextScreen.
     */
    fun scheduleHomeDelay() {
        delayedRunnable = Runnable { nextScreen() }
        handler.postDelayed(delayedRunnable!!, 1000)
    }

    /**
     * Only the pending callback is cancelled; delayedRunnable stays set, so onResume can run
     * nextScreen straight away.
     */
    override fun onPause() {
        super.onPause()
        resumeNeeded = true
        delayedRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        if (resumeNeeded) {
            resumeNeeded = false
            // Skips the remaining delay and goes on at once after returning to the screen, once
            // the update check and billing have scheduled it.
            if (delayedRunnable != null) nextScreen()
        }
    }

    /**
     * Cancels the pending navigation, so nextScreen cannot run on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        resumeNeeded = true
        delayedRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * from is used only in the log line.
     */
    private fun callSplashHome(from: String) {
        Log.e(logTag, "CallSplashHome:from $from")
        if (canStartHome) {
            canStartHome = false
            // Clearing the flag before navigating keeps a second caller from starting another
            // activity; the splash then closes, so back does not return to it.
            openNextScreen()
            finish()
        }
    }

    /**
     * Starts AutoClickService and sets the global adsEnabled on every call. InformationActivity
     * opens when either the overlay permission or the accessibility service is missing, and
     * MainHomeActivity only when both are in place.
     */
    fun openNextScreen() {
        startService(Intent(activityContext, AutoClickService::class.java))
        adsEnabled = Share.isNeedToAdShow(this@SplashActivity)
        if (!Settings.canDrawOverlays(activityContext)) {
            startActivity(Intent(activityContext, InformationActivity::class.java))
            overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
        } else if (!isAccessibilityServiceEnabled(activityContext)) {
            startActivity(Intent(activityContext, InformationActivity::class.java))
            overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)

        } else {
            startActivity(Intent(activityContext, MainHomeActivity::class.java))
            overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
        }
    }

    /**
     * Returns true only when the global accessibility switch reads 1 and the enabled-services list
     * contains this package name, compared case-insensitively. A missing setting counts as 0.
     * Because this is a substring match, any enabled service of this package counts.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            )
        } catch (e: Settings.SettingNotFoundException) {
        }
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            if (settingValue != null) {
                return settingValue.lowercase(Locale.getDefault())
                    .contains(context.packageName.lowercase(Locale.getDefault()))
            }
        }
        return false
    }


}
