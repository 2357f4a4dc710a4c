/*
 * Shows one category's apps in a list. newInstance puts the app list into the fragment's arguments
 * as parcelables. initViews reads the list back and hands it to OtherAppsAdapter on the bound
 * RecyclerView. Keeping the list in the arguments lets it come back when the system recreates the
 * fragment.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.OtherAppsAdapter
import com.example.app.appcenter.model.SubCategory
import databinding.FragmentCategoryBinding
import ui.base.BaseBindingFragment

/** One category tab of the centre: the list of that category's apps. */
class CategoryFragment : BaseBindingFragment<FragmentCategoryBinding>() {

    companion object {
        private const val ARG_APPS = "arg_category_apps"

        fun newInstance(apps: ArrayList<SubCategory>): CategoryFragment {
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARG_APPS, apps)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCategoryBinding =
        FragmentCategoryBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        // Missing arguments give an empty list rather than a crash.
        val apps = arguments?.getParcelableArrayList<SubCategory>(ARG_APPS) ?: ArrayList()
        mBinding.rvCategoryApps.adapter = OtherAppsAdapter(getFragmentActivity(), apps)
    }
}
