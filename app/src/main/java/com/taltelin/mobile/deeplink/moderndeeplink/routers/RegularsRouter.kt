/*
 * Routes deep links for the regulars feature to the regulars screen. loadMatcher registers the app
 * URI with authority "regulars" under index 0. getRoute passes the incoming intent's data to
 * buildDeeplinkIntent, which returns the regulars screen intent built from the application context
 * with the flag false. The feature is reported visible unconditionally, with no configuration
 * lookup.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for regulars-specific deeplinking functionalities.
 */
class RegularsRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean = true

    override fun loadMatcher() {
        addAppUriToLoader(REGULARS_APP_AUTHORITY, null, REGULARS_INDEX)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val regularsDestination: Intent
        // The destination is the same whichever index the matcher returns, and nothing from the
        // link's path or query reaches the built intent.
        val index = sURIMatcher.match(uri)
        regularsDestination = if (index != REGULARS_INDEX) {
            RegularsActivity.buildIntentForRegulars(mTaltelinContext.applicationContext, false)
        } else {
            RegularsActivity.buildIntentForRegulars(mTaltelinContext.applicationContext, false)
        }
        return regularsDestination
    }

    companion object {
        private const val REGULARS_INDEX = 0
        private const val REGULARS_APP_AUTHORITY = "regulars"
    }
}
