package app.exitdialog

import android.content.Context
import prefs.PrefsHelper

/**
 * The rating prompt's state in the app's one preference store: whether the app was rated, how
 * many exits were recorded, whether the user asked never to be asked again, and whether a rating
 * prompt is on show.
 */
class RatingPrefs(private val context: Context) {

    /** Written by Share.markRateDone when the store page is opened from the rating prompt. */
    fun isRated(): Boolean = PrefsHelper.getBoolean(context, KEY_RATE_DONE)

    /** The number of exits recorded so far. */
    fun exitCount(): Int = PrefsHelper.getInt(context, KEY_EXIT_COUNT)

    fun isNeverAskAgain(): Boolean = PrefsHelper.getBoolean(context, KEY_NEVER_ASK_AGAIN)

    /**
     * The rating prompt only ever writes true here, when "Don't ask again" was ticked.
     */
    fun setNeverAskAgain(neverAsk: Boolean) {
        PrefsHelper.putBoolean(context, KEY_NEVER_ASK_AGAIN, neverAsk)
    }

    /** Counts one more exit. */
    fun recordExit() {
        PrefsHelper.putInt(context, KEY_EXIT_COUNT, exitCount() + 1)
    }

    /**
     * True while a rating prompt is up: set before it shows and cleared when it is dismissed.
     */
    fun shouldShowRating(): Boolean = PrefsHelper.getBoolean(context, KEY_SHOW_RATING)

    fun setShowRating(show: Boolean) {
        PrefsHelper.putBoolean(context, KEY_SHOW_RATING, show)
    }

    /**
     * These names are the stored keys; renaming one loses the value saved under the old name.
     */
    companion object {
        const val KEY_RATE_DONE = "RATE_DONE"
        const val KEY_EXIT_COUNT = "EXIT_COUNT"
        const val KEY_NEVER_ASK_AGAIN = "RATE_NEVER_ASK_AGAIN"
        const val KEY_SHOW_RATING = "SHOW_RATING"
    }
}
