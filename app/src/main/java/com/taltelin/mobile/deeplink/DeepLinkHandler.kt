package com.taltelin.mobile.deeplink

import android.content.Intent

/**
 * Picks the screen a deep link opens.
 */
interface DeepLinkHandler {
    fun handle(intent: Intent): Intent
}
