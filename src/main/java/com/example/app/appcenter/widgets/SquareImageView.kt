/*
 * Rounded image view that sizes itself square, taking its height from its width.
 */
package com.example.app.appcenter.widgets

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

class SquareImageView : RoundedImageView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec twice measures both sides against the same constraint, e.g. an
        // exact 200px width spec also becomes the height spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
