package com.example.app.base.helper

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    lateinit var mBinding: VB

    abstract fun createBinding(): VB

    /**
     * Replaces the parent onCreate body rather than extending it, so onPreCreate runs once here
     * and the layout id path is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onPreCreate()
        super.onCreate(null)
        mBinding = createBinding()
        setContentView(mBinding.root)
    }

    /**
     * Returning null keeps the parent from inflating a layout id, since the binding root supplies
     * the view.
     */
    override fun getLayoutId(): Int? {
        return null
    }
}
