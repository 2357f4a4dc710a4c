package com.example.app.appcenter.newAPI

import android.content.Context
import android.util.Log
import com.example.app.appcenter.model.MoreAppMainModel
import config.AppVersion
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.FetchListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import utils.AppShare

/** The catalogue call: asks the server for the apps of the current package (AppShare). */
object APICallEnqueue {
    private const val TAG = "APICallEnqueue"

    interface CatalogueService {
        @FormUrlEncoded
        @POST("moreapps")
        suspend fun getMoreApps(@Field("package_name") packageName: String): MoreAppMainModel
    }

    /**
     * Fetches on an IO thread under the given job, so cancelling the job drops the request; the
     * listener hears the reply or the failure from that thread.
     */
    fun fetchMoreApps(context: Context, job: Job, listener: FetchListener<MoreAppMainModel>) {
        val baseUrl = AppVersion.getBaseUrl(context)
        // The scope is built on the caller's job, so cancelling that job cancels this coroutine
        // and the suspended call.
        CoroutineScope(job + Dispatchers.IO).launch {
            val response = try {
                // A base URL that does not end in "/" makes Retrofit throw here, and that reaches
                // onError like a network failure.
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(CatalogueService::class.java)
                    .getMoreApps(AppShare.getPackageName())
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled fetch is not reported to the listener as an error.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "fetchMoreApps: $e")
                // Falls back to toString when the exception has no message.
                listener.onError(e.message ?: e.toString())
                return@launch
            }
            listener.onSuccess(response)
        }
    }
}
