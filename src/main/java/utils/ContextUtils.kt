package utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/** Resource look-ups for the centre's screens. */
object ContextUtils {
    fun getStringRes(context: Context, id: Int): String = context.getString(id)

    fun getDrawableRes(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** The colour a theme attribute resolves to in the context's theme. */
    fun getColorAttr(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        // A non-zero resourceId means the attribute points at a colour resource, which may be a
        // selector. Otherwise the colour is inline in data.
        return if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId)
        else typedValue.data
    }

    /** A dimension resource in dp. */
    fun getDimension(context: Context, id: Int): Float =
        context.resources.getDimension(id) / context.resources.displayMetrics.density

    /** dp to whole pixels. */
    fun toPixels(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
