package app.exitdialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.RatingBar
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share

/**
 * The dialogs of the exit flow: the rating prompt, the store page it leads to, and the plain exit
 * question shown when no native ad may be shown.
 */
object ExitDialogs {

    /**
     * Asks for a star rating. Send hands the stars (0 to 5) to the callback; Not now, back or a
     * touch outside hand -1, a dismissal. A ticked "Don't ask again" is stored either way.
     */
    @JvmStatic
    fun showRatingDialog(activity: Activity, callback: RatingCallback) {
        val prefs = RatingPrefs(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating_exit, null)
        val stars = view.findViewById<RatingBar>(R.id.rbStars)
        val neverAsk = view.findViewById<CheckBox>(R.id.cbNeverAsk)

        // toInt drops any fraction, so 3.5 stars send 3.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.rating_title)
            .setView(view)
            .setPositiveButton(R.string.rating_send) { _, _ ->
                callback.onRatingSelected(stars.rating.toInt())
            }
            .setNegativeButton(R.string.rating_later) { _, _ ->
                callback.onRatingSelected(-1)
            }
            .setOnCancelListener { callback.onRatingSelected(-1) }
            .setOnDismissListener {
                // The dismiss listener runs however the dialog closes, so the tick is saved and
                // the on-show flag cleared whichever button was used.
                if (neverAsk.isChecked) prefs.setNeverAskAgain(true)
                prefs.setShowRating(false)
            }
            .create()
        // Set before show, so shouldShowRating reads true while the prompt is up.
        prefs.setShowRating(true)
        dialog.show()
    }

    /** Opens this app's store page and marks the app as rated. */
    @JvmStatic
    fun openRateScreen(activity: Activity) {
        Share.rate_app(activity)
        Share.markRateDone(activity)
    }

    /** Asks whether to exit; yes records the exit and closes the app. */
    @JvmStatic
    fun exitWithoutAd(context: Context, activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(context.getString(R.string.exit_title))
            .setMessage(context.getString(R.string.exit_message))
            .setPositiveButton(context.getString(R.string.exit_yes)) { _, _ ->
                RatingPrefs(context).recordExit()
                // The exit is recorded first. finishAffinity then closes this activity and those
                // below it in the task with the same affinity.
                activity.finishAffinity()
            }
            .setNegativeButton(context.getString(R.string.exit_no), null)
            .show()
    }
}
