package com.example.jdrodi.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the activity that came to the front last, without keeping it alive.
 */
object ActivityResumeHelper {

    private var resumed: WeakReference<Activity>? = null

    fun onResume(activity: Activity) {
        // A weak reference, so the helper never keeps a finished activity from being collected.
        resumed = WeakReference(activity)
    }
}
