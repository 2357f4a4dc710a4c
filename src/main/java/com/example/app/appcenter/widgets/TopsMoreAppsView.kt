/*
 * Shows a titled grid of other apps that starts loading as soon as it is constructed: attributes
 * are read, the package name and theme colour are stored in shared holders, and a spinner is shown
 * while the data is fetched or read from a cache. The view switches between a spinner, a
 * no-internet panel, a went-wrong panel, a no-package message and the app list by toggling
 * visibility, mostly inside coroutines launched on the main dispatcher under the view's job. Fetch
 * results come back through ModelCallback, which drives the view through the companion entry
 * points. Every rendered model is also saved to ModelStore, so a later offline refresh can show
 * it.
 */
package com.example.app.appcenter.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import adapter.MoreAppsAdapter

import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.newAPI.APICallEnqueue

import app.ui.binding.TopsMoreAppsBinding

import helper.GridSpacingItemDecoration
import utils.AppShare
import utils.ModelStore
import utils.Toaster

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import requests.IntHolder
import moreapps.R

import utils.ContextUtils

class TopsMoreAppsView : ConstraintLayout, CoroutineScope,
    View.OnClickListener {

    /**
     * Joins the view's job with the main dispatcher, so each coroutine launched with it runs on
     * the UI thread as a child of job. Reading it before job is assigned throws, because job is
     * lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val tag = TopsMoreAppsView::class.java.simpleName
    private var gravity = TextGravity.CENTER
    private lateinit var binding: TopsMoreAppsBinding
    /**
     * Declaration order matters: the text_gravity attribute is used as an ordinal, so 0 is CENTER,
     * 1 is LEFT and 2 is RIGHT.
     */
    enum class TextGravity { CENTER, LEFT, RIGHT }
    /**
     * Starts as the localized default label and is replaced by title_text when that attribute is
     * set.
     */
    lateinit var title: String
    /**
     * Parent of the UI coroutines and also handed to APICallEnqueue.fetchMoreApps; each
     * constructor creates a fresh one.
     */
    lateinit var job: Job

    /**
     * All three constructors do the same setup in the same order. Binding, title and job must
     * exist before applyAttributes, because it writes into the binding, falls back to the current
     * title and ends in refreshContent, which launches coroutines on job.
     */
    constructor(context: Context) : super(context) {
        binding = TopsMoreAppsBinding.inflate(LayoutInflater.from(context), this, true)
        gravity = TextGravity.CENTER
        title = ContextUtils.getStringRes(context, R.string.mah_label_more_apps)
        job = Job()
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = TopsMoreAppsBinding.inflate(LayoutInflater.from(context), this, true)
        gravity = TextGravity.CENTER
        title = ContextUtils.getStringRes(context, R.string.mah_label_more_apps)
        job = Job()
        applyAttributes(context, attrs)
    }

    /**
     * defStyleAttr goes only to the superclass; applyAttributes passes 0 for both style arguments.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = TopsMoreAppsBinding.inflate(LayoutInflater.from(context), this, true)
        gravity = TextGravity.CENTER
        title = ContextUtils.getStringRes(context, R.string.mah_label_more_apps)
        job = Job()
        applyAttributes(context, attrs)
    }

    /**
     * Sends clicks from every given view to onClick, which tells them apart by identity.
     */
    private fun setClickListener(vararg view: View) {
        for (v in view) {
            v.setOnClickListener(this)
        }
    }

    /**
     * Can be called from any thread because the visibility changes are posted to the main
     * dispatcher. It leaves the list and the no-package text untouched.
     */
    fun showNoInternet() {
        Log.i(tag, ContextUtils.getStringRes(context, R.string.mah_label_offline))
        MainScope().launch(coroutineContext) {
            // Each check only skips assigning a visibility that is already in place.
            if (binding.layoutNoInternet.layoutClNoInternet.visibility != View.VISIBLE)
                binding.layoutNoInternet.layoutClNoInternet.visibility = View.VISIBLE
            if (binding.layoutWentWrong.layoutWentWrong.visibility != View.GONE)
                binding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
            if (binding.layoutProgress.layoutProgressbar.visibility != View.GONE)
                binding.layoutProgress.layoutProgressbar.visibility = View.GONE
        }
    }

    /**
     * Reached when the server answers with the package-not-found message. The list stays hidden,
     * as refreshContent left it.
     */
    fun showNoPackage() {
        MainScope().launch(coroutineContext) {
            if (binding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE)
                binding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
            if (binding.layoutWentWrong.layoutWentWrong.visibility != View.GONE)
                binding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
            if (binding.layoutProgress.layoutProgressbar.visibility != View.GONE)
                binding.layoutProgress.layoutProgressbar.visibility = View.GONE
            if (binding.tvNoPackage.visibility != View.VISIBLE)
                binding.tvNoPackage.visibility = View.VISIBLE
        }
    }

    /**
     * The went-wrong panel's retry button leads back through onClick to refreshContent.
     */
    fun showFetchError() {
        MainScope().launch(coroutineContext) {
            if (binding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE)
                binding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
            if (binding.layoutWentWrong.layoutWentWrong.visibility != View.VISIBLE)
                binding.layoutWentWrong.layoutWentWrong.visibility = View.VISIBLE
            if (binding.layoutProgress.layoutProgressbar.visibility != View.GONE)
                binding.layoutProgress.layoutProgressbar.visibility = View.GONE
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With attrs null, as from the one-argument constructor, every lookup below returns its
        // default.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TopsMoreAppsView, 0, 0)
        try {
            // The name from XML, or else the one already in AppShare, is written back to AppShare
            // rather than kept in this view.
            val appPackageName = typedArray.getString(R.styleable.TopsMoreAppsView_app_package_name) ?: AppShare.getPackageName()
            AppShare.setPackageName(appPackageName)
            title = typedArray.getString(R.styleable.TopsMoreAppsView_title_text) ?: title
            // The colour defaults to the theme's colorPrimary and is kept in IntHolder, which the
            // tinting below reads.
            IntHolder.value =
                typedArray.getColor(
                    R.styleable.TopsMoreAppsView_theme_color,
                    ContextUtils.getColorAttr(context, R.attr.colorPrimary)
                )
            // For example, a text_gravity of 2 selects RIGHT; when the attribute is unset the
            // value is 0, which is CENTER.
            val gravityIndex = typedArray.getInt(R.styleable.TopsMoreAppsView_text_gravity, 0)
            gravity = TextGravity.values()[gravityIndex]
        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws; nothing
            // may read typedArray after this.
            typedArray.recycle()
        }
        invalidate()

        binding.moreAppsTitle.text = title
        // Added only here, once per construction, so later refreshes do not stack extra spacing.
        binding.maRvMoreApps.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ContextUtils.toPixels(context, ContextUtils.getDimension(context, R.dimen._3sdp)),
                true
            )
        )
        // Skipped when IntHolder.value is null; the spinner and retry buttons then keep their
        // drawable colours.
        IntHolder.value?.let { intColor ->
            binding.layoutProgress.layoutProgressbar.indeterminateDrawable
                .setColorFilter(PorterDuffColorFilter(intColor, PorterDuff.Mode.SRC_IN))
            // The drawable is wrapped so the tint applies to the wrapper. If the resource lookup
            // returns null, the button background is set to null.
            binding.layoutNoInternet.tvNoInternetRetry.background =
                ContextUtils.getDrawableRes(context, R.drawable.shape_category_selected)?.let {
                    var retryDrawable = it
                    IntHolder.value?.let { intColor ->
                        retryDrawable = DrawableCompat.wrap(it).apply {
                            DrawableCompat.setTint(this, intColor)
                        }
                    }
                    return@let retryDrawable
                }
            // Same tinting as above, written differently, so both retry buttons end up with the
            // same tinted shape.
            binding.layoutWentWrong.tvWentWrongRetry.background =
                ContextUtils.getDrawableRes(context, R.drawable.shape_category_selected)?.let {
                    var retryDrawable = it
                    IntHolder.value?.let { intColor ->
                        DrawableCompat.wrap(it).apply {
                            DrawableCompat.setTint(this, intColor)
                        }.apply {
                            retryDrawable = this
                        }
                    }
                    return@let retryDrawable
                }
        }
        // RIGHT and LEFT also centre the text vertically; CENTER covers both axes.
        binding.moreAppsTitle.gravity = when (gravity) {
            TextGravity.CENTER -> Gravity.CENTER
            TextGravity.RIGHT -> Gravity.CENTER_VERTICAL or Gravity.RIGHT
            TextGravity.LEFT -> Gravity.CENTER_VERTICAL or Gravity.LEFT
        }
        // Listeners are bound before the first refresh, so any retry panel it reveals is already
        // clickable.
        bindRetryListeners()
        refreshContent()
    }

    /**
     * Runs at construction and on retry. It first resets synchronously to the spinner, then takes
     * one of three paths: an online fetch, a cached model when offline, or the no-internet panel.
     */
    private fun refreshContent() {
        if (binding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE)
            binding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
        if (binding.layoutWentWrong.layoutWentWrong.visibility != View.GONE)
            binding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
        if (binding.maRvMoreApps.visibility != View.GONE)
            binding.maRvMoreApps.visibility = View.GONE
        if (binding.layoutProgress.layoutProgressbar.visibility != View.VISIBLE)
            binding.layoutProgress.layoutProgressbar.visibility = View.VISIBLE
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isConnectedResult = false
        // On API 23 and up, the active network counts as connected if it has the INTERNET
        // capability; validation is not checked. Older versions use NetworkInfo, where any
        // exception leaves the result false.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                isConnectedResult = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else
                isConnectedResult = false
        } else {
            try {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null)
                    isConnectedResult = activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
                else isConnectedResult = false
            } catch (e: Exception) {
                // treated as not connected
            }
        }

        if (isConnectedResult) {
            MainScope().launch(coroutineContext) {
                // The fetch receives the view's job and a ModelCallback bound to this view; its
                // outcome returns through the companion entry points.
                APICallEnqueue.fetchMoreApps(context, job, ModelCallback(this@TopsMoreAppsView))
            }
        } else if (ModelStore.load(context) != null) {
            renderData(ModelStore.load(context)!!)
        } else {
            showNoInternet()
        }
    }

    private fun bindRetryListeners() {
        binding.layoutNoInternet.tvNoInternetRetry.let { tvNoInternetRetry ->
            binding.layoutWentWrong.tvWentWrongRetry.let { wentWrongLayoutRetry ->
                setClickListener(tvNoInternetRetry, wentWrongLayoutRetry)
            }
        }
    }

    /**
     * Saves the model before posting the UI work, so the cache holds this response even if the
     * coroutine never runs. Each call installs a new MoreAppsAdapter built from responseData.data,
     * replacing any previous one.
     */
    private fun renderData(responseData: MoreAppMainModel) {
        ModelStore.save(context, responseData)
        MainScope().launch(coroutineContext) {
            Log.e(tag, ContextUtils.getStringRes(context, R.string.mah_label_success))
            if (binding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE)
                binding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
            if (binding.layoutWentWrong.layoutWentWrong.visibility != View.GONE)
                binding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
            if (binding.layoutProgress.layoutProgressbar.visibility != View.GONE)
                binding.layoutProgress.layoutProgressbar.visibility = View.GONE
            if (binding.tvNoPackage.visibility != View.GONE)
                binding.tvNoPackage.visibility = View.GONE
            if (binding.clContainer.visibility != View.VISIBLE)
                binding.clContainer.visibility = View.VISIBLE
            if (binding.maRvMoreApps.visibility != View.VISIBLE)
                binding.maRvMoreApps.visibility = View.VISIBLE
            binding.maRvMoreApps.adapter = MoreAppsAdapter(context, responseData.data)
        }
    }

    /**
     * Only the two retry buttons are handled; clicks from other views do nothing. Connectivity is
     * checked again here, so an offline retry only shows a toast and does not reset to the spinner
     * or fall back to the cache as refreshContent would.
     */
    override fun onClick(view: View) {
        view.let {
            if ((view == binding.layoutNoInternet.tvNoInternetRetry) || (view == binding.layoutWentWrong.tvWentWrongRetry)) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var isConnected: Boolean
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    if (networkCapabilities != null) {
                        isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    } else
                        isConnected = false
                } else {
                    try {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null)
                            isConnected = activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
                        else isConnected = false
                    } catch (e: Exception) {
                        // Unlike refreshContent, this path sets the result explicitly, because
                        // isConnected has no initial value.
                        isConnected = false
                    }
                }
                if (isConnected) {
                    refreshContent()
                } else {
                    Toaster.showMessage(
                        context,
                        ContextUtils.getStringRes(context, R.string.mah_label_check_internet)
                    )
                }
            }
        }
    }

    // Entry points used by ModelCallback
    companion object {
        @JvmStatic
        fun showNoPackageFor(view: TopsMoreAppsView) {
            view.showNoPackage()
        }

        @JvmStatic
        fun showFetchErrorFor(view: TopsMoreAppsView) {
            view.showFetchError()
        }

        /**
         * Returns the view's private class-name log tag (the member, not the View tag property).
         */
        @JvmStatic
        fun getTag(view: TopsMoreAppsView) = view.tag

        /**
         * renderData is private, so this is how ModelCallback renders a successful response; it
         * also stores the response in ModelStore.
         */
        @JvmStatic
        fun showSuccessFor(view: TopsMoreAppsView, responseData: MoreAppMainModel) {
            view.renderData(responseData)
        }
    }
}
