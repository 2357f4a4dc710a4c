/*
 * Builds the launch of MoreAppsActivity. Each setter stores one value and returns the same Request
 * so calls can be chained, and launch copies the values into the intent's extras. The package
 * name, share message and colours are added only when set, while both icon ids are always added,
 * as 0 when unset.
 */
package com.example.app.appcenter

import android.app.Activity
import android.content.Intent

/**
 * Collects what the "more apps" centre shows (package, share message, colours, icons) and opens it.
 * Colours travel as "#AARRGGBB" strings; icons left at 0 keep the centre's own.
 */
class Request(private val activity: Activity) {
    private var appPackageName: String? = null
    private var shareMessage: String? = null
    private var themeColor: Int? = null
    private var textColor: Int? = null
    private var shareIcon = 0
    private var backIcon = 0

    fun setAppPackageName(packageName: String): Request = apply { appPackageName = packageName }

    fun setShareMessage(message: String): Request = apply { shareMessage = message }

    fun setThemeColor(color: Int): Request = apply { themeColor = color }

    fun setTextColor(color: Int): Request = apply { textColor = color }

    fun setShareIcon(iconRes: Int): Request = apply { shareIcon = iconRes }

    fun setBackIcon(iconRes: Int): Request = apply { backIcon = iconRes }

    fun launch() {
        val intent = Intent(activity, MoreAppsActivity::class.java)
        appPackageName?.let { intent.putExtra("app_package_name", it) }
        shareMessage?.let { intent.putExtra("share_msg", it) }
        themeColor?.let { intent.putExtra("theme_color", toColorString(it)) }
        textColor?.let { intent.putExtra("text_color", toColorString(it)) }
        intent.putExtra("share_icon", shareIcon)
        intent.putExtra("back_icon", backIcon)
        activity.startActivity(intent)
    }

    /**
     * %08X prints all 32 bits of the Int as eight upper-case hex digits, so alpha is kept. For
     * example, 0xFF2196F3 gives "#FF2196F3" and 0xFF gives "#000000FF".
     */
    private fun toColorString(color: Int): String = String.format("#%08X", color)
}
