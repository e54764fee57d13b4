package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.ui.navigation.Navigation
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity

/**
 * Router for YellowTag flow of the app
 */

class YellowTagRouter(taltelinContext: TaltelinContext, navigation: Navigation) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    /**
     * Gets the boolean value of isFeatureVisible
     * @return boolean
     */
    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(8)

    override fun loadMatcher() {
        // The authority and the path are both "yellowtags".
        addAppUriToLoader("yellowtags", "yellowtags", YELLOW_TAG)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    // Configures the new intent that will be routed to for the matched URI
    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        var yellowtagsIntent: Intent

        // Both branches build the same intent, so a matched and an unmatched uri both open
        // YellowTagItemsActivity.
        yellowtagsIntent =
            when (sURIMatcher.match(uri)) {
                YELLOW_TAG -> {
                    val i = Intent(mTaltelinContext.applicationContext, YellowTagItemsActivity::class.java)
                    i
                }
                else -> {
                    val i = Intent(mTaltelinContext.applicationContext, YellowTagItemsActivity::class.java)
                    i
                }
            }
        return yellowtagsIntent
    }

    companion object {
        // These are values for the URIs that will be routed to
        private const val YELLOW_TAG = 0x0
    }
}
