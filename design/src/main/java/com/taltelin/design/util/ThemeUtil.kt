/*
 * Reports whether the context's configuration has night mode set in its uiMode bits. It always
 * returns false on API 28 and below.
 */
package com.taltelin.design.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build

public fun Context.isNightMode(): Boolean {
    // Any uiMode other than UI_MODE_NIGHT_YES, including undefined, gives false.
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        return false
    } else when (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
        Configuration.UI_MODE_NIGHT_YES -> {
            true
        }
        Configuration.UI_MODE_NIGHT_NO -> {
            false
        }
        Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            false
        }
        else -> false
    }
}
