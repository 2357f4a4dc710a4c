package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preference store. Every screen and the accessibility service read and write the
 * same SharedPreferences, so a change made by one is seen by the others and by their listeners.
 */
object PrefsHelper {
    /**
     * This is the file name. Changing it opens an empty store and loses every saved value.
     */
    private const val PREFS_NAME = "BigPhoneMousePrefs"

    /**
     * A null context throws NullPointerException here.
     */
    fun getPreferences(context: Context?): SharedPreferences =
        context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun contains(context: Context?, key: String): Boolean = getPreferences(context).contains(key)

    /**
     * A missing key reads as false.
     */
    fun getBoolean(context: Context?, key: String): Boolean = getPreferences(context).getBoolean(key, false)

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        // apply() shows the new value to readers at once and writes it to disk in the background.
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getInt(context: Context?, key: String, defaultValue: Int = 0): Int =
        getPreferences(context).getInt(key, defaultValue)

    fun putInt(context: Context?, key: String, value: Int) {
        getPreferences(context).edit().putInt(key, value).apply()
    }

    /**
     * The elvis only satisfies the nullable return type. A key holding a non-string value throws
     * ClassCastException.
     */
    fun getString(context: Context?, key: String, defaultValue: String): String =
        getPreferences(context).getString(key, defaultValue) ?: defaultValue

    fun putString(context: Context?, key: String, value: String) {
        getPreferences(context).edit().putString(key, value).apply()
    }
}
