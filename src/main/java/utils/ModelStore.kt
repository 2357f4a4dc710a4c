package utils

import android.content.Context
import android.util.Log
import com.example.app.appcenter.model.MoreAppMainModel
import com.google.gson.Gson
import prefs.PrefsHelper

/** Keeps the last catalogue reply in the preference store, so the centre can show it offline. */
object ModelStore {
    private const val TAG = "ModelStore"
    /**
     * This key lives in the app's one shared preference store.
     */
    private const val KEY = "more_apps_model"

    fun save(context: Context, model: MoreAppMainModel) {
        PrefsHelper.putString(context, KEY, Gson().toJson(model))
    }

    fun load(context: Context): MoreAppMainModel? {
        val json = PrefsHelper.getString(context, KEY, "")
        // Nothing has been saved yet.
        if (json.isEmpty()) return null
        return try {
            Gson().fromJson(json, MoreAppMainModel::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "load: $e")
            null
        }
    }
}
