/*
 * Base activity whose onCreate wraps getActivity() in an ActivityHolder and calls JProgress.create
 * with the spinning style. The init hooks onPreInit, onInitReady, initViews and initData run, in
 * that order, only when a subclass sets its content by layout id.
 */
package com.example.jdrodi.base

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.jdrodi.activity.ActivityHolder
import com.example.jdrodi.jprogress.JProgress

abstract class BaseActivity : FragmentActivity(), View.OnClickListener {

    private lateinit var holder: ActivityHolder

    abstract fun getActivity(): Activity
    abstract fun initViews()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHolder(ActivityHolder(getActivity()))
        JProgress.create(getActivity(), JProgress.Style.SPIN_INDETERMINATE)
    }

    /**
     * The View overload is not overridden, so content set from a View skips all four hooks.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onPreInit()
        onInitReady()
        initViews()
        initData()
    }

    /**
     * Callback before views are initialised
     */
    open fun onPreInit() {}

    /**
     * Callback after onPreInit, before views are initialised
     */
    open fun onInitReady() {}

    fun setHolder(holder: ActivityHolder) {
        this.holder = holder
    }

    private var lastClickTime = 0L
    private var clickInterval = 1000
    override fun onClick(view: View) {
        // A click less than 1000 ms after the last accepted one returns early; of clicks at 5000
        // and 5600 ms, only the first passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickInterval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
