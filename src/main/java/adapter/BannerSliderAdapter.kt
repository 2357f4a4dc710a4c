/*
 * Feeds the slider from the given list: getCount is the list's size, and each page only loads the
 * app's bannerImage into its image view, with no tap handling. An app whose bannerImage is empty
 * still gets its own page.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.TopSliderItemBinding
import com.bumptech.glide.Glide
import com.example.app.appcenter.autoimageslider.SliderViewAdapter
import com.example.app.appcenter.model.SubCategory

/** The home page's banner slider: one page per app's banner image. */
class BannerSliderAdapter(private val activity: Activity, private val banners: List<SubCategory>) :
    SliderViewAdapter<BannerSliderAdapter.Holder>() {

    class Holder(val binding: TopSliderItemBinding) : SliderViewAdapter.ViewHolder(binding.root)

    override fun getCount(): Int = banners.size

    override fun onCreateViewHolder(parent: ViewGroup): Holder =
        Holder(TopSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(viewHolder: Holder, position: Int) {
        Glide.with(activity).load(banners[position].bannerImage).into(viewHolder.binding.image)
    }
}
