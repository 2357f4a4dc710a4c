/*
 * Decides what happens when the user leaves the app, taking the first case that matches. A rating
 * prompt appears once exits reach five, unless the user has already rated or opted out. Otherwise
 * the app exits plainly when ads are not allowed or not needed. In every other case it shows the
 * bottom exit dialog with a native ad.
 */
package app.exitdialog

import android.app.Activity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.rateandfeedback.FeedbackActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import app.consent.ConsentChecker

object ExitFlow {

    @JvmStatic
    fun handleExit(activity: Activity) {

        val prefs = RatingPrefs(activity)

        when {

            // Ask for a rating before exiting
            !prefs.isRated() &&
                    prefs.exitCount() >= 5 &&
                    !prefs.isNeverAskAgain() -> {

                ExitDialogs.showRatingDialog(activity,
                    object : RatingCallback {
                        override fun onRatingSelected(rating: Int) {

                            // Ratings of 3 or more open the rate screen, and 0 to 2 open feedback
                            // carrying the rating. A negative value, for example -1, starts
                            // nothing.
                            if (rating >= 3) {
                                ExitDialogs.openRateScreen(activity)
                            } else if (rating >= 0) {
                                activity.startActivity(
                                    FeedbackActivity.createIntent(
                                        activity,
                                        rating
                                    )
                                )
                            }
                        }
                    })
            }

            // Consent is checked before the ad-need flag, so without consent the ad-need check is
            // never reached.
            !ConsentChecker.canShowAds(activity) -> {
                ExitDialogs.exitWithoutAd(activity, activity)
            }

            !Share.isNeedToAdShow(activity) -> {
                ExitDialogs.exitWithoutAd(activity, activity)
            }

            // Exit dialog with a native ad
            else -> {
                ExitWithAdDialog(activity).show()
            }
        }
    }
}
