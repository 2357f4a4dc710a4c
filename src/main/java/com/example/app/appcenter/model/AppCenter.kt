package com.example.app.appcenter.model

/** One category of the catalogue: its tab title and its apps. */
data class AppCenter(
    val name: String = "",
    val subCategory: ArrayList<SubCategory> = ArrayList()
)
