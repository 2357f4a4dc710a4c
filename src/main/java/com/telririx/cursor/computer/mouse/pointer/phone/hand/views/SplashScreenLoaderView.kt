/*
 * An ImageView that spins a loader drawable in 30-degree steps about 12 times a second while
 * attached to a window. A self-rescheduling Runnable advances the angle and invalidates the view.
 * onDraw rotates the canvas about the view's centre before the image is drawn. The attached flag
 * decides whether the Runnable posts itself again, so the loop ends after detach.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

@SuppressLint("AppCompatCustomView")
class SplashScreenLoaderView : ImageView {
    private var angle: Float = 0f
    private var frameDelay: Int = 0
    private var attached: Boolean = false
    private var spinTask: Runnable? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun init() {
        setImageResource(R.drawable.ic_splash_loader2)
        // about 12 frames per second
        frameDelay = (1000f / 12f).toInt()
        spinTask = object : Runnable {
            override fun run() {
                angle += 30f
                // This keeps the angle in [0, 360): 330 + 30 = 360 wraps to 0. Twelve steps make
                // one full turn, roughly once a second.
                angle = if (angle < 360) angle else angle - 360
                invalidate()
                if (attached) {
                    postDelayed(this, frameDelay.toLong())
                }
            }
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Each attach starts the loop again with a fresh post.
        post(spinTask)
    }

    public override fun onDetachedFromWindow() {
        // The flag is cleared first, so the next run of spinTask does not reschedule itself.
        attached = false
        super.onDetachedFromWindow()
    }

    public override fun onDraw(canvas: Canvas) {
        // Integer division means an odd size pivots half a pixel off centre, e.g. a width of 101
        // gives 50.
        canvas.rotate(angle, (width / 2).toFloat(), (height / 2).toFloat())
        super.onDraw(canvas)
    }
}
