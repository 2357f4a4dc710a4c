package network

import com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.retrofit.model.ForceUpdateModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The servers' calls made through Retrofit. */
interface ApiService {
    /** Asks whether this version of the package must be updated. */
    @FormUrlEncoded
    @POST("ApkVersion")
    fun checkForceUpdate(
        @Field("package_name") packageName: String,
        @Field("version_code") version: Double
    ): Deferred<Response<ForceUpdateModel>>
}
