/*
 * Opens a link with ACTION_VIEW. When no app handles it, the failure is only logged and the caller
 * goes on.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens an app's link (its store page) in whatever handles it. */
object LinkOpener {
    private const val TAG = "LinkOpener"

    fun open(context: Context, link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "open: $e")
        }
    }
}
