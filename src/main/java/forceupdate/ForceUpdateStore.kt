package forceupdate

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.retrofit.model.ForceUpdateModel
import prefs.PrefsHelper

/** Keeps the last update-check reply in the preference store and reads it back as a model. */
object ForceUpdateStore {
    private const val KEY = "force_update_response"

    /**
     * Overwrites the previous reply, so only the latest one is kept.
     */
    fun saveResponse(context: Context, response: String) {
        PrefsHelper.putString(context, KEY, response)
    }

    /** Null when nothing was saved or the saved text is not the model's JSON. */
    fun getModel(context: Context): ForceUpdateModel? = try {
        // The saved text is parsed again on every call. Only JsonSyntaxException is turned into
        // null.
        Gson().fromJson(PrefsHelper.getString(context, KEY, ""), ForceUpdateModel::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }
}
