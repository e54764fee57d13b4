/*
 * Routes "sso" deep links to the single sign-on screen, passing along the link's appId and
 * returnUrl query values. Any other link goes to the home screen. Visibility depends on a
 * bootstrap feature flag read through ConfigurationClient rather than checkFeatureVisibility.
 * getRoute replaces missing intent data with Uri.EMPTY, so buildDeeplinkIntent always works on a
 * non-null URI.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.singlesignon.ui.SSOActivity
import com.taltelin.mobile.ui.navigation.Navigation
import java.util.Locale

/** A [TaltelinDeepLinkRouter] responsible for the routing logic specific to single sign on deeplinking. */
class SingleSignOnRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun loadMatcher() {
        addAppUriToLoader("sso", null, SSO_ROUTE_ID)
    }

    override fun isFeatureVisible(): Boolean
        = ConfigurationClient.isBootstrapFeatureEnabled(
            mTaltelinContext,
            BootstrapFeatureWrapper.BootstrapFeature.SCANBAGGO_SINGLESIGNON
        )

    override fun getRoute(intent: Intent): Intent {
        val deeplinkUri = intent.data ?: Uri.EMPTY
        return buildDeeplinkIntent(deeplinkUri)
    }

    private fun buildDeeplinkIntent(uri: Uri): Intent {
        // Matching runs on a lowercased copy, so an authority written as "SSO" still matches. The
        // query values below are read from the original URI and keep their case: a returnUrl of
        // "/Path" stays "/Path". Their names must match "appId" and "returnUrl" exactly.
        val route = sURIMatcher.match(Uri.parse(uri.toString().toLowerCase(Locale.ROOT)))

        return if (route != SSO_ROUTE_ID) {
            HomeActivity.buildHomeActivityIntent(mTaltelinContext.applicationContext)
        } else {
            SSOActivity.newInstance(taltelinContext.applicationContext,
                uri.getQueryParameter("appId"),
                uri.getQueryParameter("returnUrl"))
        }
    }

    companion object {
        private const val SSO_ROUTE_ID = 0
    }
}
