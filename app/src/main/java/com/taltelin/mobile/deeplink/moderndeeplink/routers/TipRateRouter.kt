package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.tiprate.view.TipRateActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router for Tip & Rate flow of the app
 * Responsible for configuring the URIs that get routed to Tip & Rate
 * All Instacart links with a delivery-services/order/<order number> path will be
 * sent here and matched and launch TipRateActivity
 */
class TipRateRouter(
    configuration: ConfigurationComponent,
    val navigation: Navigation,
    kontext: TaltelinContext,
    val analyticsManager: AnalyticsManager
) : TaltelinDeepLinkRouter(kontext, navigation) {

    override fun isFeatureVisible() = featureVisible

    private val featureVisible = configuration.isFeatureToggleEnabled(
        FeatureSet.FeatureToggle.FEATURE_TOGGLE_INSTACART_TIP_RATE
    )

    override fun loadMatcher() {
        addWebUriToLoader("delivery-services/order/*", tipRate)
    }

    override fun getRoute(intent: Intent): Intent {
        // The last path segment is taken as the order id. If there is none, or buildIntent returns
        // null, the link falls through to the browser route below.
        intent.data?.lastPathSegment?.let { orderId ->
            TipRateActivity.buildIntent(taltelinContext.applicationContext, orderId)?.let {
                return it
            }
        }

        // Fallback: WebViewRouter opens http and https links in a browser and sends any other
        // scheme to the home screen.
        return WebViewRouter(taltelinContext, navigation, analyticsManager).getRoute(intent)
    }

    companion object {
        private const val tipRate = 0x5b
    }
}
