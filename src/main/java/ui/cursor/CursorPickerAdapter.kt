/*
 * Shows cursor drawables in a RecyclerView with exactly one position marked selected. Tapping a
 * row requests redraws of the old and new rows, moves the selection and reports the position to
 * the listener. selectedPosition is the only mutable state, and onBindViewHolder reads it to
 * choose each row's look.
 */
package ui.cursor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible

class CursorPickerAdapter(
    private val mImageList: ArrayList<Drawable>,
    private var selectedPosition: Int,
    private val mListener: OnItemSelectedListener
) : RecyclerView.Adapter<CursorPickerAdapter.CursorViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CursorViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adapter_cursor_data_view, viewGroup, false)
        return CursorViewHolder(view)
    }

    /**
     * Selected rows show the selected background with a fully opaque arrow; other rows show the
     * unselected background with the arrow at 40% opacity.
     */
    fun bindSelectionState(holder: CursorViewHolder, selected: Boolean) {
        if (selected) {
            holder.selectedImage.makeVisible()
            holder.unselectedImage.makeGone()
            holder.arrowImage.alpha = 1f
        } else {
            holder.selectedImage.makeGone()
            holder.unselectedImage.makeVisible()
            holder.arrowImage.alpha = 0.4f
        }
    }

    override fun getItemCount(): Int = mImageList.size

    override fun onBindViewHolder(holder: CursorViewHolder, position: Int) {
        // Odd positions mirror both backgrounds horizontally and even ones reset the scale, which
        // matters because recycled holders keep their old scale; for example, position 3 is
        // mirrored and 4 is not.
        if (position % 2 != 0) {
            holder.selectedImage.scaleX = -1f
            holder.unselectedImage.scaleX = -1f
        } else {
            holder.selectedImage.scaleX = 1f
            holder.unselectedImage.scaleX = 1f
        }
        holder.arrowImage.setImageDrawable(mImageList[position])

        // Each bind sets the state explicitly because a recycled holder may still show another
        // item's selection.
        if (selectedPosition == position)
            bindSelectionState(holder, true)
        else
            bindSelectionState(holder, false)

        holder.container.setOnClickListener {
            // Both the tapped and the previously selected positions are passed to notifyItemChanged before
            // selectedPosition changes, so the old value is still read here.
            notifyItemChanged(position)
            notifyItemChanged(selectedPosition)

            // The rebinds requested above run later, so they see this new value; moving from 2 to
            // 5 redraws 2 as unselected and 5 as selected.
            selectedPosition = position
            mListener.onItemSelected(position)
        }
    }

    /**
     * Looks up the four views once per holder so that binding does not search the layout again.
     */
    inner class CursorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val selectedImage: ImageView = itemView.findViewById(R.id.ivBGSelected)
        val unselectedImage: ImageView = itemView.findViewById(R.id.ivBGUnSelected)
        val arrowImage: ImageView = itemView.findViewById(R.id.ivArrow)
        val container: ConstraintLayout = itemView.findViewById(R.id.clMain)
    }

    /**
     * Called with the tapped position after the adapter has updated its own selection.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }
}
