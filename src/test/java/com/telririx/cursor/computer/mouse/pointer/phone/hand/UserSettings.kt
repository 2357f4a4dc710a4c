package com.telririx.cursor.computer.mouse.pointer.phone.hand

import android.content.Context
import android.provider.Settings
import com.telririx.cursor.computer.mouse.pointer.phone.hand.services.AutoClickService

/** The user's part in Settings: AutoClickService switched on in the accessibility settings. */
fun enableAccessibilityService(context: Context) {
    // Both the global switch and the "package/class" entry in the enabled list are set; the entry
    // names the service component.
    Settings.Secure.putInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "${context.packageName}/${AutoClickService::class.java.name}")
}
