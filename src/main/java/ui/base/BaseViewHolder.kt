package ui.base

import androidx.recyclerview.widget.RecyclerView
import p1.a_2

/**
 * Uses the binding's root view as the item view.
 */
abstract class BaseViewHolder<VB : a_2>(val binding: VB) :
    RecyclerView.ViewHolder(binding.d()) {
}
