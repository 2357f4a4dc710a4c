/*
 * Gson model for a force-update reply, in which every field has a default, so absent JSON fields
 * stay false or empty.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.ads.retrofit.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ForceUpdateModel(
    @SerializedName("is_need_to_update")
    @Expose
    val is_need_to_update: Boolean = false,
    @SerializedName("message")
    @Expose
    val message: String = "",
    @SerializedName("status")
    @Expose
    val status: Boolean = false
)
