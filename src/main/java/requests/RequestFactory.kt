/*
 * Constructs a new Request around the given Activity on every call.
 */
package requests

import android.app.Activity
import com.example.app.appcenter.Request

object RequestFactory {
    fun newRequest(fContext: Activity): Request {
        return Request(fContext)
    }

}
