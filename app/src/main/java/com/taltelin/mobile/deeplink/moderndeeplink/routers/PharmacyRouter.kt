/*
 * Routes pharmacy deep links to the pharmacy home screen. Visibility comes from the base class's
 * checkFeatureVisibility, not a fixed flag, and getRoute passes the intent's data URI to
 * buildDeeplinkIntent.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.ui.navigation.Navigation

class PharmacyRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation,
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun isFeatureVisible(): Boolean {
        return checkFeatureVisibility(17)
    }

    override fun loadMatcher() {
        // The web and app registrations both use the PHARMACY code, so either form reaches the
        // same when branch below.
        addWebUriToLoader("pharmacy", PHARMACY)
        addAppUriToLoader("pharmacy", "pharmacy", PHARMACY)
    }

    override fun getRoute(intent: Intent): Intent = buildDeeplinkIntent(intent.data)

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        // Both when branches build the pharmacy home intent, so the result is the same for any
        // match result, including a null URI.
        val match = sURIMatcher.match(uri)
        return when (match) {
            PHARMACY -> PharmacyHomeActivity.buildPharmacyHomeActivity(mTaltelinContext.applicationContext)
            else -> PharmacyHomeActivity.buildPharmacyHomeActivity(mTaltelinContext.applicationContext)
        }
    }

    companion object {
        private const val PHARMACY = 1
    }
}
