package com.example.jdrodi.activity

import android.app.Activity

/**
 * Holds the activity a base screen works for.
 */
class ActivityHolder(val activity: Activity)
