package com.example.app.base.helper

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    lateinit var mBinding: VB

    abstract fun createBinding(): VB

    /**
     * The parent onCreate runs onPreCreate once; getLayoutId returns null, so the layout id path
     * is skipped and the binding root is set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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
