package utils

import android.content.Context
import android.content.Intent

/** The package whose catalogue the centre shows, and the centre's share action. */
object AppShare {
    /**
     * This is empty until setPackageName is called. It is shared by every caller in the process.
     */
    private var packageName: String = ""

    fun getPackageName(): String = packageName

    fun setPackageName(name: String) {
        packageName = name
    }

    fun shareText(context: Context, message: String) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        // A chooser is shown every time, even when one share target is a default.
        context.startActivity(Intent.createChooser(sendIntent, null))
    }
}
