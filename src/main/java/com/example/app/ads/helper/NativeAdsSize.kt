/*
 * Enumerates four native ad size choices, including a Custom option.
 */
package com.example.app.ads.helper

enum class NativeAdsSize {
    Big, Medium, FullScreen, Custom
}
