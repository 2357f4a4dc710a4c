/*
 * Binds each app's name, install text, rating and icon, and loads its banner as the row background
 * when it has one. Both the whole row and the download text open the app's link through
 * LinkOpener.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.OtherAppsItemBinding
import com.bumptech.glide.Glide
import com.example.app.appcenter.model.SubCategory
import ui.base.BaseListAdapter
import ui.base.BaseViewHolder
import util.LinkOpener

/** A category page's list: each app with its banner, icon, rating and installs; a tap opens its link. */
class OtherAppsAdapter(private val activity: Activity, list: List<SubCategory>) :
    BaseListAdapter<SubCategory>(list) {

    class Holder(binding: OtherAppsItemBinding) : BaseViewHolder<OtherAppsItemBinding>(binding)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        Holder(OtherAppsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val binding = (holder as Holder).binding
        val app = items[position]
        binding.appNameText.text = app.name
        binding.installsText.text = app.installs
        binding.ratingBar.rating = app.rating
        Glide.with(activity).load(app.icon).into(binding.thumbnail)
        /**
         * An empty bannerImage skips the load, so appBackground keeps whatever the layout or a
         * recycled row last put there.
         */
        if (app.bannerImage.isNotEmpty()) Glide.with(activity).load(app.bannerImage).into(binding.appBackground)
        binding.root.setOnClickListener { LinkOpener.open(activity, app.appLink) }
        binding.downloadText.setOnClickListener { LinkOpener.open(activity, app.appLink) }
    }
}
