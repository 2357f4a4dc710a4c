package com.example.app.appcenter.model

/**
 * The catalogue's reply for one package: the flat app list (data), the home sections shown when
 * isHomeEnable, and one category per tab (appCenter). An unknown package comes back with
 * isSuccess false and the message of the string mah_pkg_not_exist.
 */
data class MoreAppMainModel(
    val isSuccess: Boolean = false,
    val message: String = "",
    val data: ArrayList<SubCategory> = ArrayList(),
    val isHomeEnable: Boolean = false,
    val home: ArrayList<Home> = ArrayList(),
    val appCenter: ArrayList<AppCenter> = ArrayList()
)
