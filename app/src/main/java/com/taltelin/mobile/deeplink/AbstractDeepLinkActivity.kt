package com.taltelin.mobile.deeplink

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the activities that receive deep links: the link is resolved by the [deepLinkHandler]
 * and the subclass navigates once the app is ready for it.
 */
abstract class AbstractDeepLinkActivity : AppCompatActivity() {

    protected abstract var deepLinkHandler: DeepLinkHandler

    /** The screen the received link opens (resolved on first use). */
    protected val resolvedIntent: Intent by lazy { deepLinkHandler.handle(intent) }

    /** Opens [target] and closes this activity. */
    protected fun navigateTo(target: Intent) {
        startActivity(target)
        finish()
    }
}
