package config

import android.content.Context
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R

object AppVersion {
    /** The servers' address, from the string setting base_url; it ends with a slash. */
    fun getBaseUrl(context: Context): String = context.getString(R.string.base_url)

    /** Which way the update check goes: true = the old form post (forceupdate.FetchTask), false = Retrofit. */
    var oldApi: Boolean = false

    /**
     * oldApi lives only in memory, so it is false again after every process start.
     */
    fun isOldApi(): Boolean = oldApi
}
