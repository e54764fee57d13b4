package com.taltelin.mobile.deeplink

import android.content.Intent

/**
 * Turns a deep link into the screen it opens.
 */
interface DeepLinkRouter {

    /** Whether this router knows the link of [intent]. */
    fun handlesIntent(intent: Intent): Boolean

    /** The intent of the screen the link opens. */
    fun getRoute(intent: Intent): Intent
}
