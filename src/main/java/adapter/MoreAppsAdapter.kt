/*
 * Binds each app to an item with its name and icon, and a tap on the item opens its appLink
 * through LinkOpener. Unlike the other adapters here, it works from a plain Context, which both
 * Glide and LinkOpener receive.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MoreAppsItemBinding
import com.bumptech.glide.Glide
import com.example.app.appcenter.model.SubCategory
import ui.base.BaseListAdapter
import ui.base.BaseViewHolder
import util.LinkOpener

/** The grid of TopsMoreAppsView: icon and name of each app; a tap opens the app's link. */
class MoreAppsAdapter(private val context: Context, list: List<SubCategory>) :
    BaseListAdapter<SubCategory>(list) {

    class Holder(binding: MoreAppsItemBinding) : BaseViewHolder<MoreAppsItemBinding>(binding)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        Holder(MoreAppsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val binding = (holder as Holder).binding
        val app = items[position]
        binding.appName.text = app.name
        Glide.with(context).load(app.icon).into(binding.thumbnail)
        binding.root.setOnClickListener { LinkOpener.open(context, app.appLink) }
    }
}
