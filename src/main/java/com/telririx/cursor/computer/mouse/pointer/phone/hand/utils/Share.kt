/*
 * A process-wide singleton that holds shared mutable state and helper methods. The state covers
 * cursor and pad coordinates, screen size, toast handles, ad lists and ad flags. The helpers
 * handle activity navigation, dialogs, full-screen window setup, custom toasts, preference-backed
 * flags and opening the store listing. Each toast helper cancels the toast it stored earlier
 * before making a new one, so repeated calls replace the message instead of queueing. The
 * @JvmField constants act as shared keys and ids that Java callers read as plain static fields.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

import java.io.Serializable
import java.util.ArrayList

import prefs.PrefsHelper

object Share : Serializable {
    var newX: Int = 0
    var newY: Int = 0
    var mCursorPadX: Int = 0
    var mCursorPadY: Int = 0
    @JvmField
    var bottomToast: Toast? = null
    @JvmField
    var topToast: Toast? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var isFromRating: Boolean = false
    var ISSTARTED: Boolean = false
    val shareMsg: String =
        "Download this amazing \"Big Phone Mouse\" app from play store, \nPlease search in play store or Click on the link given below to download:\n \n https://play.google.com/store/apps/details?id=com.telririx.cursor.computer.mouse.pointer.phone.hand"

    var moFacebookAdsList: MutableList<String> = ArrayList()
    var moFacebookAdsTempList: MutableList<String> = ArrayList()

    var enableAds: Boolean = true
    var enableOfflineAds: Boolean = true

    /**
     * With SINGLE_TOP plus CLEAR_TOP, if the target activity is already in the task, the
     * activities above it are finished and that instance receives the intent instead of a new one
     * being created. The transition override must follow startActivity to apply to this launch.
     */
    fun CallNextActivity(fActivity: Activity, activityClass: Class<*>?) {
        val mIntent = Intent(fActivity, activityClass)
        mIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        fActivity.startActivity(mIntent)
        fActivity.overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
    }

    /**
     * Uses the same flag combination as CallNextActivity but only builds the intent, so the caller
     * can add extras and start it. No custom transition is applied here.
     */
    fun CallNextActivityWithData(activity: Activity?, cls: Class<*>?): Intent {
        val intent = Intent(activity, cls)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    /**
     * Nothing is shown while the activity is finishing or when the title is blank. The message is
     * optional, and because the dialog is not cancelable, only the OK button closes it.
     */
    fun OpenNetworkErrorDialog(mActivity: Activity, fTitle: String, fMessage: String) {
        if (!mActivity.isFinishing) {
            // The predicate trims every char up to the space code, so a title such as "  \n\t"
            // becomes empty and the method returns early.
            if (fTitle.trim { it <= ' ' }.isEmpty()) return
            val dialog = AlertDialog.Builder(mActivity)
            dialog.setTitle(fTitle)
            if (fMessage.isNotEmpty()) {
                dialog.setMessage(fMessage)
            }
            dialog.setCancelable(false)
            dialog.setPositiveButton("OK") { di: DialogInterface, which -> closeDialog(di, which) }
            dialog.create()
            dialog.show()
        }
    }

    private fun closeDialog(di: DialogInterface, which: Int) {
        di.cancel()
        di.dismiss()
    }

    /**
     * Assigning replaces any earlier visibility flags. These two flags let content lay out behind
     * the status bar while the bar stays visible.
     */
    fun SetFullScreenUIWithStatusBar(fActivity: Activity) {
        fActivity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * addFlags ORs these into the window's existing flags, so the status bar stays hidden and the
     * screen stays on until the flags are cleared.
     */
    fun SetFullScreenUIWithoutStatusBar(fActivity: Activity) {
        val uiOptions =
            (WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        fActivity.window.addFlags(uiOptions)
    }

    /**
     * Builds a long-duration toast from custom_toast_layout, stretched to full width at the bottom
     * edge. The previous bottom toast is cancelled first so only the newest one remains.
     */
    fun ShowToastOnBottom(fActivity: Activity, mMessage: String?) {
        if (bottomToast != null) bottomToast!!.cancel()
        bottomToast = Toast(fActivity)
        bottomToast!!.duration = Toast.LENGTH_LONG
        bottomToast!!.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
        val mInflater = fActivity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val mView = mInflater.inflate(R.layout.custom_toast_layout, null)
        val mTextView = mView.findViewById<TextView>(R.id.txtMsg)
        mTextView.text = mMessage
        bottomToast!!.view = mView
        bottomToast!!.show()
    }

    /**
     * Works like ShowToastOnBottom, but the toast sits at the top, uses the short duration and
     * paints the layout's clMain root red.
     */
    fun ShowToastOnTop(fActivity: Activity, mMessage: String?) {
        if (topToast != null) topToast!!.cancel()
        topToast = Toast(fActivity)
        topToast!!.duration = Toast.LENGTH_SHORT
        topToast!!.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, 0)
        val mInflater = fActivity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val mView = mInflater.inflate(R.layout.custom_toast_layout, null)
        val mTextView = mView.findViewById<TextView>(R.id.txtMsg)
        val mConstraintLayout = mView.findViewById<ConstraintLayout>(R.id.clMain)
        mConstraintLayout.setBackgroundColor(Color.RED)
        mTextView.text = mMessage
        topToast!!.view = mView
        topToast!!.show()
    }

    /**
     * Returns true unless the stored "is_ads_removed" preference reads true.
     */
    fun isNeedToAdShow(context: Context?): Boolean {
        return !PrefsHelper.getBoolean(context, "is_ads_removed") ||
                !PrefsHelper.getBoolean(context, "is_ads_removed")
    }

    /**
     * Returns false when there is no active network or the active one reports it is not connected.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }


    /**
     * isFromRating lives only in memory and resets when the process restarts. The two preference
     * flags persist across restarts.
     */
    fun markRateDone(context: Context?) {
        isFromRating = true
        PrefsHelper.putBoolean(context, "BOOLEAN", true)
        PrefsHelper.putBoolean(context, "RATE_DONE", true)
    }

    /**
     * First tries the store app's market URI for this package. If no activity can handle it, it
     * opens the web listing for the same package id instead.
     */
    fun rate_app(activity: Activity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName)
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                )
            )
        }
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog.
     */
    fun showAlert(activity: Activity?, title: String?, message: String?) {
        val builder = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK", null)
        builder.show()
    }

    @JvmField
    val IsFloatingServiceOn: String = "IsFloatingServiceOn"

    /**
     * The three native ad size ids take the values 1 to 3.
     */
    @JvmField
    val NATIVE_AD_SIZE_SMALL: Int = 1

    @JvmField
    val NATIVE_AD_SIZE_MID: Int = 2

    @JvmField
    val NATIVE_AD_SIZE_BIG: Int = 3

    /**
     * The provider ids reuse the values 1 and 2 from the size ids, so compare them only within
     * their own group.
     */
    @JvmField
    val GoogleAds: Int = 1

    @JvmField
    val FaceBookAds: Int = 2

    /**
     * Each string key below holds its own name, or a short form of it, as its value.
     */
    @JvmField
    val IsGiveRate: String = "IsGiveRate"

    @JvmField
    val CursorImagePosition: String = "CursorImagePosition"

    @JvmField
    val CursorPadImagePosition: String = "CursorPadImagePosition"

    @JvmField
    val OverlayFragment: String = "Overlay"

    @JvmField
    val AccessibilityFragment: String = "Accessibility"

    @JvmField
    val CursorPadImageActivity: String = "CursorPadImageActivity"

    @JvmField
    val CursorImageActivity: String = "CursorImageActivity"

    @JvmField
    val SelectedImagePath: String = "SelectedImagePath"

    @JvmField
    val SelectedColor: String = "SelectedColor"

    @JvmField
    val CountMainActivity: String = "CountMainActivity"
}
