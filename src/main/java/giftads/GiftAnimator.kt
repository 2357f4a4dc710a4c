/*
 * Loads two Lottie animations from raw resources, one per view, and starts each one looping
 * without end. Loading is synchronous on the calling thread. A resource that fails to load is
 * logged and leaves its view untouched, without stopping the other animation.
 */
package giftads

import android.app.Activity
import android.util.Log
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

/**
 * Plays the gift view's two animations: the shimmering gift and the blast over it, both looping.
 */
object GiftAnimator {
    private const val TAG = "GiftAnimator"

    fun start(activity: Activity, shimmer: LottieAnimationView, blast: LottieAnimationView) {
        play(activity, shimmer, R.raw.gift_shimmer)
        play(activity, blast, R.raw.gift_blast)
    }

    private fun play(activity: Activity, view: LottieAnimationView, rawRes: Int) {
        val result = LottieCompositionFactory.fromRawResSync(activity, rawRes)
        val composition = result.value
        // The factory reports failure through a null value with an exception, not by throwing.
        if (composition == null) {
            Log.e(TAG, "play: ", result.exception)
            return
        }
        view.setComposition(composition)
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}
