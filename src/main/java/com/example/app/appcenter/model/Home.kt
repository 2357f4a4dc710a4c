/*
 * Carries a section's title and apps as a Parcelable. The Parcel constructor must read in the
 * order writeToParcel writes: the name, then the typed list rebuilt with SubCategory.CREATOR. A
 * null read falls back to an empty string or list.
 */
package com.example.app.appcenter.model

import android.os.Parcel
import android.os.Parcelable

/** One section of the home page: its title and its apps. */
data class Home(
    val name: String = "",
    val subCategory: ArrayList<SubCategory> = ArrayList()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createTypedArrayList(SubCategory.CREATOR) ?: ArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(subCategory)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Home> {
            override fun createFromParcel(parcel: Parcel): Home = Home(parcel)
            override fun newArray(size: Int): Array<Home?> = arrayOfNulls(size)
        }
    }
}
