package forceupdate

import android.os.AsyncTask
import android.util.Log
import callback.UpdateCallback
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The old way of the forced-update check: posts the package name and version as a form to the
 * url given first, then hands the reply body (or the failure) to the callback on the main thread.
 * Parameters: url, package name, version.
 */
@Suppress("DEPRECATION")
class FetchTask(private val callback: UpdateCallback) : AsyncTask<String, Void, String?>() {
    private val logTag = "FetchTask"
    private var error: String? = null

    override fun doInBackground(vararg params: String): String? {
        // Needs at least three params, in the order url, package name, version. Fewer throws here,
        // outside the try, and extra ones are ignored.
        val (url, packageName, version) = params
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            // 15 s each to connect and to read.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Both values are URL-encoded, so an & or = inside them can't split the form.
            val form = "package_name=" + URLEncoder.encode(packageName, "UTF-8") +
                    "&version_code=" + URLEncoder.encode(version, "UTF-8")
            connection.outputStream.use { it.write(form.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            // A non-2xx response is a failure with error "HTTP <code>", and its body is not read.
            if (code !in 200..299) {
                error = "HTTP $code"
                null
            } else {
                connection.inputStream.bufferedReader().use { it.readText() }
            }
        } catch (e: Exception) {
            Log.e(logTag, "doInBackground: $e")
            error = e.toString()
            null
        } finally {
            // The connection is closed on every path, including failures.
            connection?.disconnect()
        }
    }

    override fun onPostExecute(result: String?) {
        // onPostExecute runs on the main thread, so both callback methods are called there.
        if (result != null) callback.onSuccess(result) else callback.onFailure(error ?: "no response")
    }
}
