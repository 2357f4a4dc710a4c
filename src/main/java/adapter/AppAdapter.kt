/*
 * Binds the app centre's list, where the apps take positions 0 to items.size - 1 and two fixed
 * rows come after them. Every row uses the same item layout, and the position alone decides
 * whether the row shows an app with adImage, the share row or the close row.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.BackAppsItemBinding
import com.bumptech.glide.Glide
import com.example.app.R
import com.example.app.appcenter.model.SubCategory
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import ui.base.BaseListAdapter
import ui.base.BaseViewHolder
import util.LinkOpener

/**
 * The centre's app list with two closing rows: each app opens its link, then a share row and a
 * close row hand their taps to the callbacks.
 */
class AppAdapter(
    private val activity: Activity,
    list: List<SubCategory>,
    private val onShare: () -> Unit,
    private val onClose: () -> Unit
) : BaseListAdapter<SubCategory>(list) {

    class Holder(binding: BackAppsItemBinding) : BaseViewHolder<BackAppsItemBinding>(binding)

    /**
     * This is two more than the app count. With 3 apps, positions 3 and 4 are the share and close
     * rows. With no apps, only those two rows appear.
     */
    override fun getItemCount(): Int = items.size + 2

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        Holder(BackAppsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val binding = (holder as Holder).binding
        // The two fixed positions are matched before else, so items[position] is only read for
        // positions 0 until items.size.
        when (position) {
            items.size -> {
                // adImage is hidden here and shown again in the app branch, because a recycled
                // holder may still have it visible from an app row.
                binding.adImage.makeGone()
                binding.thumbnail.setImageResource(R.drawable.share)
                binding.appName.setText(R.string.mah_label_share)
                binding.root.setOnClickListener { onShare() }
            }
            items.size + 1 -> {
                binding.adImage.makeGone()
                binding.thumbnail.setImageResource(R.drawable.ic_back)
                binding.appName.setText(R.string.mah_label_close)
                binding.root.setOnClickListener { onClose() }
            }
            else -> {
                val app = items[position]
                binding.adImage.makeVisible()
                binding.appName.text = app.name
                Glide.with(activity).load(app.icon).into(binding.thumbnail)
                binding.root.setOnClickListener { LinkOpener.open(activity, app.appLink) }
            }
        }
    }
}
