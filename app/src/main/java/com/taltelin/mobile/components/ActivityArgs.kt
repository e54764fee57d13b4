package com.taltelin.mobile.components

import android.content.Context
import android.content.Intent

/**
 * The arguments of an activity, which build the intent that starts it with them.
 */
interface ActivityArgs {
    fun intent(activity: Context): Intent
}
