package helpers

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

/**
 * Runtime permissions for one activity: checkPermissions remembers the activity it is given,
 * and requestPermissions asks through it.
 */
class PermissionHelper {
    private var activity: Activity? = null

    /** Returns those of the given permissions that are not granted yet. */
    fun checkPermissions(activity: Activity, permissions: Array<String>): Array<String> {
        // Kept for requestPermissions and handleResult. Both do nothing until checkPermissions has
        // run once.
        this.activity = activity
        return permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        val activity = activity ?: return
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** Tells the user when any of the asked permissions was refused. */
    fun handleResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity = activity ?: return
        // requestCode and permissions are not looked at. An empty grantResults, as when the
        // request is cancelled, shows nothing.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            Toast.makeText(activity, R.string.permission_denied_message, Toast.LENGTH_SHORT).show()
        }
    }
}
