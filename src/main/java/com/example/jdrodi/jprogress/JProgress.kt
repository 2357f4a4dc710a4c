/*
 * Builds a title-less, non-cancellable Dialog around a spinner chosen by Style. The when has one
 * branch for the single style. The constructor is private, so create is the only way to get an
 * instance.
 */
package com.example.jdrodi.jprogress

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A progress dialog: a spinner over a clear, non-cancellable window.
 */
class JProgress private constructor(context: Context, style: Style) {

    enum class Style { SPIN_INDETERMINATE }

    private val dialog: Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(when (style) {
            Style.SPIN_INDETERMINATE -> ProgressBar(context).apply { isIndeterminate = true }
        })
        // A transparent window background leaves only the spinner visible over the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        @JvmStatic
        fun create(context: Context, style: Style): JProgress = JProgress(context, style)
    }
}
