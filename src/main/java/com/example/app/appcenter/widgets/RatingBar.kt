/*
 * Subclasses AppCompatRatingBar to give it this name. All three constructors pass straight
 * through, and the two-argument one is the one layout inflation calls.
 */
package com.example.app.appcenter.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** The centre's rating bar: shows an app's rating. */
class RatingBar : AppCompatRatingBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
