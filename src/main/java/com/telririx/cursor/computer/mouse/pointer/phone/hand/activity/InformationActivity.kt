package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import java.util.Locale

/**
 * Tells the user what the app needs: drawing over other apps and its accessibility service. Each
 * button opens the settings page for one of them with PermissionGuideActivity over it; once both
 * are granted, resuming here goes on to MainHomeActivity.
 */
class InformationActivity : AppCompatActivity() {
    private val logTag = "InformationActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)

        findViewById<Button>(R.id.btnDrawOverApps).setOnClickListener {
            openSettings(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")),
                getString(R.string.guide_draw_over_apps)
            )
        }
        findViewById<Button>(R.id.btnAccessibility).setOnClickListener {
            openSettings(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), getString(R.string.guide_accessibility))
        }
    }

    private fun openSettings(settings: Intent, title: String) {
        try {
            // Settings is opened first, so the guide screen lands on top of it.
            startActivity(settings)
            startActivity(Intent(this, PermissionGuideActivity::class.java).putExtra("Title", title))
        } catch (e: Exception) {
            Log.e(logTag, "openSettings: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, including the return from a settings page, so granting both
        // moves on without another tap.
        if (Settings.canDrawOverlays(this) && isAccessibilityServiceEnabled(this)) {
            startActivity(Intent(this, MainHomeActivity::class.java))
            overridePendingTransition(R.anim.animate_shrink_enter, R.anim.left_out)
            // Finished so that back from MainHomeActivity does not return here.
            finish()
        }
    }

    /** Same rule as SplashActivity's: the switch is on and the enabled list names this package. */
    private fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val resolver = context.applicationContext.contentResolver
        // A missing setting reads as 0, meaning off.
        if (Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) return false
        val services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        // A case-insensitive substring test of this package's name against the enabled list.
        return services.lowercase(Locale.getDefault()).contains(context.packageName.lowercase(Locale.getDefault()))
    }
}
