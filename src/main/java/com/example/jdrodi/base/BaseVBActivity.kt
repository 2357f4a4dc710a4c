/*
 * Base activity that inflates its ViewBinding from the getInflater lambda and shows its root. It
 * then wraps getActivity() in an ActivityHolder and calls onBindingCreated, onPreInit,
 * onInitReady, initViews and initData in that order. It also acts as a main-thread coroutine scope
 * and reports each resume to ActivityResumeHelper.
 */
package com.example.jdrodi.base

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.example.jdrodi.activity.ActivityHolder
import com.example.jdrodi.activity.ActivityResumeHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseVBActivity<VB : ViewBinding> : FragmentActivity(), View.OnClickListener, CoroutineScope {

    /**
     * CoroutineScope() adds a Job when the context has none, so this scope owns the Job that
     * onDestroy cancels.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var mBinding: VB
    abstract fun getActivity(): Activity
    abstract fun initViews()
    open fun initData() {}

    open fun onBindingCreated(savedInstanceState: Bundle?) {}

    abstract fun getInflater(): (LayoutInflater) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = getInflater().invoke(layoutInflater).apply { setContentView(root) }
        setContentView(mBinding.root)
        setHolder(ActivityHolder(getActivity()))
        onBindingCreated(savedInstanceState)
        // setContentView(View) does not run the hooks, so they run here once the binding is set.
        onPreInit()
        onInitReady()
        initViews()
        initData()
    }

    override fun onDestroy() {
        // Cancelling the scope's Job stops every coroutine launched on this activity; the Job is
        // never replaced, so launches after this start already cancelled.
        coroutineContext[Job]?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ActivityResumeHelper.onResume(this)
    }

    /**
     * Only this layout id overload runs the hooks; if a subclass calls it after onCreate, the
     * hooks run a second time.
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

    private lateinit var holder: ActivityHolder

    private var lastClickTime = 0L
    private var clickInterval = 1000
    override fun onClick(view: View) {
        // Ignores clicks within clickInterval (1000 ms) of the last accepted one, e.g. of clicks
        // at 2000 and 2600 ms the second is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickInterval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
