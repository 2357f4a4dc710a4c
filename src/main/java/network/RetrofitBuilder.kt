/*
 * Creates a new Retrofit client on every call. It is based at the address from the string
 * resource, parses bodies with Gson, and uses a coroutine call adapter so that ApiService methods
 * return Deferred results.
 */
package network

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import config.AppVersion
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit service on the servers' address (config.AppVersion.getBaseUrl). */
class RetrofitBuilder {
    /**
     * Retrofit rejects a base address that does not end in a slash, so the resource's value must
     * keep one.
     */
    fun getApiService(context: Context): ApiService =
        Retrofit.Builder()
            .baseUrl(AppVersion.getBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(ApiService::class.java)
}
