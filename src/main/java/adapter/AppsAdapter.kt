/*
 * Binds one home section per row: its title, a tint for the title background and three fixed card
 * slots filled from the section's first three apps. bindCard either fills a slot or hides it. A
 * section with fewer than three apps therefore shows only that many cards, and one with more shows
 * only the first three. A tap on a card or its download text runs one shared listener, which opens
 * the link and then reports the section's position.
 */
package adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.binding.TopThreeAppsItemBinding
import com.bumptech.glide.Glide
import com.example.app.appcenter.model.Home
import com.example.app.appcenter.model.SubCategory
import com.example.app.appcenter.widgets.SquareImageView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import requests.IntHolder
import ui.base.BaseListAdapter
import ui.base.BaseViewHolder
import util.LinkOpener

/**
 * The home page's sections: a title and up to three app cards each. A tap on a card opens that
 * app's link and is then reported to the listener with the section's position.
 */
class AppsAdapter(
    private val activity: Activity,
    list: List<Home>,
    private val listener: OnItemClickListener
) : BaseListAdapter<Home>(list) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(binding: TopThreeAppsItemBinding) : BaseViewHolder<TopThreeAppsItemBinding>(binding)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        Holder(TopThreeAppsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val binding = (holder as Holder).binding
        val home = items[position]
        binding.titleText.text = home.name
        /**
         * The tint is set only when IntHolder holds a colour. When it is null, the view keeps any
         * filter it already has, including one left on a recycled row.
         */
        IntHolder.value?.let { binding.titleBg.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        /**
         * getOrNull returns null past the end of the list. With two apps, this third call gets
         * null and hides cardApp3.
         */
        bindCard(binding.cardApp1, binding.thumb1, binding.appName1, binding.download1, home.subCategory.getOrNull(0), position)
        bindCard(binding.cardApp2, binding.thumb2, binding.appName2, binding.download2, home.subCategory.getOrNull(1), position)
        bindCard(binding.cardApp3, binding.thumb3, binding.appName3, binding.download3, home.subCategory.getOrNull(2), position)
    }

    private fun bindCard(card: View, thumb: SquareImageView, name: TextView, download: TextView, app: SubCategory?, position: Int) {
        // Hiding on null and showing again otherwise stops a recycled row from keeping card
        // visibility from a section with a different number of apps.
        if (app == null) {
            card.makeGone()
            return
        }
        card.makeVisible()
        name.text = app.name
        Glide.with(activity).load(app.icon).into(thumb)
        // position is captured at bind time and is the section's position in the adapter, not the
        // card's index within the section.
        val open = View.OnClickListener {
            LinkOpener.open(activity, app.appLink)
            listener.onItemClick(position)
        }
        card.setOnClickListener(open)
        download.setOnClickListener(open)
    }
}
