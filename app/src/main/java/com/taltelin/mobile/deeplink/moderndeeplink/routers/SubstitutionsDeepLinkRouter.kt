/*
 * Routes substitution web links of the form "/s/<segment>" to the substitutions screen, giving it
 * the last path segment and the full link. Everything else goes to home. Visibility is read from
 * the bootstrap SUBSTITUTIONS flag on the configuration component. getRoute swaps missing intent
 * data for Uri.EMPTY, so matching never receives null.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.substitutions.SubstitutionsActivity
import com.taltelin.mobile.ui.navigation.Navigation
import java.util.Locale

/** A [TaltelinDeepLinkRouter] responsible for the routing logic specific to substitutions deeplinking. */
class SubstitutionsDeepLinkRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun loadMatcher() {
        addWebUriToLoader(SUBSTITUTIONS_PATH, SUBSTITUTIONS)
    }

    override fun isFeatureVisible(): Boolean
        {
            return taltelinContext
                .getComponent(ConfigurationComponent::class.java)
                .isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SUBSTITUTIONS)
        }

    override fun getRoute(intent: Intent): Intent {
        val deeplinkUri = intent.data ?: Uri.EMPTY
        return buildDeepLinkIntent(deeplinkUri)
    }

    private fun buildDeepLinkIntent(uri: Uri): Intent {
        // The URI is lowercased only for matching. For a link ending "/s/AbC12", the matcher sees
        // "/s/abc12", while lastPathSegment below is read from the original URI and passes "AbC12"
        // on unchanged.
        val route = sURIMatcher.match(Uri.parse(uri.toString().toLowerCase(Locale.ROOT)))
        return if (route != SUBSTITUTIONS) {
            HomeActivity.buildHomeActivityIntent(taltelinContext.applicationContext)
        } else {
            // The full original URI is passed alongside its last segment, so the screen can read
            // any other part of the link itself.
            SubstitutionsActivity.newInstance(
                taltelinContext.applicationContext,
                uri.lastPathSegment,
                uri
            )
        }
    }

    /**
     * Substitution links are matched under the Taltelin banner URL rather than the current banner's
     * host.
     */
    override val deepLinkAuthority: String
        get() = SUBSTITUTIONS_HOST

    companion object {
        private const val SUBSTITUTIONS = 0
        private const val SUBSTITUTIONS_PATH = "/s/*"
        /**
         * A val rather than const because its value comes from a banner property at runtime, not a
         * compile-time constant.
         */
        private val SUBSTITUTIONS_HOST = Banners.TALTELIN.bannerUrl
    }
}
