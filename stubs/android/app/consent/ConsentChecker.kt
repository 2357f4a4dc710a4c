// Stand-in for the app's consent helper over Google's User Messaging Platform (UMP) SDK, which is
// not served here: no consent form is shown; the answer is the held consent state, "ads may be
// requested" (consent not required), which only a test's own call changes.
package app.consent

import android.content.Context

class ConsentChecker {
    companion object {
        @JvmField var adsAllowed = true

        fun canShowAds(context: Context): Boolean = adsAllowed
    }
}
