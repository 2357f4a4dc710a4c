/*
 * Adapter base that keeps a replaceable item list for the count and hands holder creation and
 * binding to subclasses, filtering out only negative positions itself.
 */
package ui.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T>(
    mList: List<T>
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Reassigning items changes getItemCount, but the RecyclerView is not notified by this class.
     */
    var items: List<T> = mList

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<*> {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (position >= 0) {
            bindItemViewHolder(holder, position)
        }
    }

    abstract fun createItemViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<*>

    abstract fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int)

}
