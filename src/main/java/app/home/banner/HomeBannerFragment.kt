/*
 * Shows a banner slider and an app list built from a list of Home items passed in through the
 * fragment's arguments. newInstance stores that list in a Bundle, and initViews copies it into
 * homeApps. initViews then gathers every subcategory with a non-empty banner image into
 * subCategories and hands both lists to their adapters. Tapping the download layout opens the link
 * of the subcategory at the slider's current page index.
 */
package app.home.banner

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import databinding.HomeBannerBinding

import com.example.app.appcenter.model.Home
import com.example.app.appcenter.model.SubCategory

import adapter.AppsAdapter
import adapter.BannerSliderAdapter

import requests.IntHolder

import util.LinkOpener

import ui.base.BaseBindingFragment

class HomeBannerFragment : BaseBindingFragment<HomeBannerBinding>() {
    /**
     * This is an instance field, so newInstance reads the key from the new instance, and initViews
     * reads the arguments back under the same key.
     */
    private val argKey = "arg_home_apps"

    companion object {
        fun newInstance(home: ArrayList<Home>): HomeBannerFragment {
            val homeBannerFragment = HomeBannerFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(homeBannerFragment.argKey, home)
            homeBannerFragment.arguments = bundle
            return homeBannerFragment
        }
    }

    private var homeApps: ArrayList<Home> = ArrayList()
    private var subCategories: ArrayList<SubCategory> = ArrayList()

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeBannerBinding {
        return HomeBannerBinding.inflate(layoutInflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        val bundle = arguments
        if (bundle != null) {
            val items = bundle.getParcelableArrayList<Home>(argKey)
            if (items != null) {
                // Emptying the list before adding keeps a repeated initViews call from duplicating
                // items.
                this.homeApps.removeAll(this.homeApps)
                this.homeApps.addAll(items)
            }
        }

        // The download icon and layout are tinted only when IntHolder holds a color; otherwise
        // they keep their layout defaults.
        IntHolder.value?.let { color ->
            mBinding.sliderCardView.downloadIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_IN
            )
            mBinding.sliderCardView.downloadLayout.setBackgroundColor(
                color,
            )
        }

        // Emptying first keeps the banner list from duplicating items if initViews runs again.
        subCategories.removeAll(subCategories)
        subCategories.addAll(collectBanners())
        mBinding.sliderCardView.imageSlider.setSliderAdapter(
            BannerSliderAdapter(
                getFragmentActivity(),
                subCategories
            )
        )
        mBinding.appList.adapter = AppsAdapter(
            getFragmentActivity(),
            homeApps,
            AppListClickListener()
        )
    }

    override fun initListeners() {
        super.initListeners()
        setOnClickListeners(mBinding.sliderCardView.downloadLayout)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            mBinding.sliderCardView.downloadLayout -> {
                // With no banner there is no link to open.
                subCategories.getOrNull(mBinding.sliderCardView.imageSlider.currentPagePosition)?.let {
                    LinkOpener.open(
                        getFragmentActivity(),
                        it.appLink
                    )
                }
            }
        }
    }

    /**
     * Flattens the subcategories of all homes in order and keeps only those with a non-empty
     * bannerImage. For example, homes holding [a, b] and [c], where b has an empty image, give [a,
     * c].
     */
    private fun collectBanners(): ArrayList<SubCategory> {
        val result = ArrayList<SubCategory>()
        homeApps.forEach { home ->
            home.subCategory.forEach { subCat ->
                if (subCat.bannerImage.isNotEmpty()) {
                    result.add(subCat)
                }
            }
        }
        return result
    }

    /**
     * Taps on items in the app list do nothing.
     */
    private class AppListClickListener : AppsAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // no-op
        }
    }
}
