/*
 * Lets the rating dialog report the chosen rating back to its caller.
 */
package app.exitdialog

interface RatingCallback {
    fun onRatingSelected(rating: Int)
}
