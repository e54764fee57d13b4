/*
 * Routes one registered web path to an onboarding screen and sends any other URI to the home
 * screen. The onboarding intent receives the storeId, cid and customerId query values from the
 * link. The router is enabled only when a bootstrap feature flag read through ConfigurationClient
 * is on. loadMatcher registers the path under the match code that buildDeeplinkIntent later
 * compares against.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensOnboardingActivity
import com.taltelin.mobile.ui.navigation.Navigation
import java.util.Locale

/**
 * Deeplink router for third party deeplinks.
 */
class ThirdPartyRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun isFeatureVisible(): Boolean
        = ConfigurationClient.isBootstrapFeatureEnabled(
            mTaltelinContext,
            BootstrapFeatureWrapper.BootstrapFeature.SHOP_AT_WALGREENS_V2
        )

    override fun loadMatcher() {
        addWebUriToLoader("/welcome-walgreens-customer", WALGREENS)
    }

    override fun getRoute(intent: Intent): Intent {
        // An intent without data is replaced by Uri.EMPTY, so buildDeeplinkIntent never receives
        // null.
        val uri: Uri = intent.data ?: Uri.EMPTY
        return buildDeeplinkIntent(uri)
    }

    private fun buildDeeplinkIntent(uri: Uri): Intent {
        var intent: Intent
        // Matching runs on a lower-cased copy so the path matches whatever its letter case, while
        // the query values are read from the original uri and keep their case.
        val lowerCaseUri: String = uri.toString().toLowerCase(Locale.ROOT)
        intent = when (sURIMatcher.match(Uri.parse(lowerCaseUri))) {
            WALGREENS -> WalgreensOnboardingActivity.newInstance(
                taltelinContext.applicationContext,
                uri.getQueryParameter("storeId"),
                uri.getQueryParameter("cid"),
                uri.getQueryParameter("customerId")
            )
            else -> HomeActivity.buildHomeActivityIntent(mTaltelinContext.applicationContext)
        }
        return intent
    }

    companion object {
        private const val WALGREENS = 0
    }
}
