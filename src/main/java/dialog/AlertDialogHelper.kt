/*
 * Builds and shows an AppCompat alert dialog with a title, a message and one or two buttons. Each
 * button dismisses the dialog before calling the matching OnDialogClickListener method. Once the
 * dialog is shown, a typeface is loaded from the assets and set on the title, the message and both
 * buttons.
 */
package dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

/** Shows a message with one or two buttons, its texts in the font loaded from the given asset path. */
object AlertDialogHelper {
    private const val TAG = "AlertDialogHelper"

    /** A null negativeText leaves the dialog with the positive button alone. */
    fun showAlertDialog(
        activity: Activity,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String?,
        fontAssetPath: String,
        listener: OnDialogClickListener
    ) {
        // No dialog is shown for an activity that is already finishing.
        if (activity.isFinishing) return
        // Not cancelable, so back presses and taps outside do not close it, and leaving it goes
        // through a button and its listener call.
        val builder = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { dialog, _ ->
                dialog.dismiss()
                listener.onPositive()
            }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { dialog, _ ->
                dialog.dismiss()
                listener.onNegative()
            }
        }
        // show() comes before the font step because the title, message and button views are looked
        // up on the created dialog.
        val dialog = builder.show()
        try {
            val typeface = Typeface.createFromAsset(activity.assets, fontAssetPath)
            // Entries that come back null are skipped by the safe call, so the other views still
            // get the font.
            listOf(
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle),
                dialog.findViewById<TextView>(android.R.id.message),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            ).forEach { it?.typeface = typeface }
        } catch (e: Exception) {
            // A missing or unreadable font file is only logged, and the dialog keeps its default
            // font.
            Log.e(TAG, "showAlertDialog: font $fontAssetPath: ${e.message}")
        }
    }
}
