/*
 * Makes one app Parcelable. The Parcel constructor reads the six fields in exactly the order
 * writeToParcel writes them, with rating as a float between the strings, so adding or moving a
 * field means changing both methods. A null string read back becomes empty.
 */
package com.example.app.appcenter.model

import android.os.Parcel
import android.os.Parcelable

/** One app of the catalogue; bannerImage is empty for an app with no banner. */
data class SubCategory(
    val name: String = "",
    val icon: String = "",
    val bannerImage: String = "",
    val appLink: String = "",
    val rating: Float = 0f,
    val installs: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(bannerImage)
        parcel.writeString(appLink)
        parcel.writeFloat(rating)
        parcel.writeString(installs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubCategory> {
            override fun createFromParcel(parcel: Parcel): SubCategory = SubCategory(parcel)
            override fun newArray(size: Int): Array<SubCategory?> = arrayOfNulls(size)
        }
    }
}
