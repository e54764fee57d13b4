package com.taltelin.mobile.substitutions.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.accessibility.AccessibilityEvent

/**
 * Simple android activity extension to delay a view's send of an accessibility event
 */
fun Activity.redirectToAccessibilityField(handler: Handler, view: View, delay: Long = 750) {
    // Posted on the given handler's thread after delay milliseconds (750 by default). Clearing
    // that handler's callbacks first cancels the focus event.
    handler.postDelayed({
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }, delay)
}

/**
 * Simple android activity extension to redirect to the user's browser
 */
fun Activity.redirectToBrowser(url: Uri) {
    // The selector limits resolution to an app in the browser category, and the URL is carried as
    // the intent data.
    val defaultBrowser = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
    defaultBrowser.data = url
    startActivity(defaultBrowser)
}

/**
 * Simple extension to format a double to specified decimals
 */
fun Double.format(digits: Int): String = "%.${digits}f".format(this)
