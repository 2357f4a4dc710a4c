/*
 * Fragment base that builds its view from a ViewBinding supplied by the subclass instead of a
 * layout id, and forwards hidden-state changes to subclasses only once that binding exists.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    lateinit var mBinding: VB

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = createBinding(inflater, container)
        return mBinding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Skips the callback while mBinding is unset, since reading an uninitialized lateinit
        // property throws.
        if (this::mBinding.isInitialized) {
            onFragmentHiddenChanged(hidden)
        }
    }

    override fun getLayoutId(): Int? = null

    open fun onFragmentHiddenChanged(hidden: Boolean) {}
}
