/*
 * Turns product deep links into a product detail screen when the link carries a valid UPC, and
 * into a plain search screen otherwise. buildDeeplinkIntent matches the data URI, reads the upc
 * query parameter and checks it with UPC.isValid. Every other outcome falls through to
 * buildHomeSearchActivity, which picks the newer or the legacy search screen by the SEARCH_REWRITE
 * bootstrap feature.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.commons.domains.UPC
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router used to route product based deep links to the appropriate destination.
 *
 */
class ProductDetailsRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible(): Boolean {
        return isFeatureVisible
    }

    override fun loadMatcher() {
        addAppUriToLoader(PRODUCT_APP_PATH, null, PRODUCT_DETAILS_INDEX)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val match = sURIMatcher.match(uri)
        return when (match) {
            PRODUCT_DETAILS_INDEX -> {
                val upc = uri?.getQueryParameter(PRODUCT_UPC_PARAM)
                // A missing upc parameter reaches the validator as null, and UPC decides whether
                // it passes. A failing value sends the user to search instead of a detail screen.
                if (upcValid(upc)) {
                    ProductDetailFragmentActivity.buildIntentForProductFromDeepLink(
                        taltelinContext.applicationContext,
                        upc,
                        null
                    )
                } else {
                    buildHomeSearchActivity()
                }
            }
            else -> buildHomeSearchActivity()
        }
    }

    private fun buildHomeSearchActivity(): Intent {
        // The feature flag is read only on the fallback path, so a link with a valid UPC never
        // queries the configuration.
        val isV2EndpointInUse = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE
        )
        return if (isV2EndpointInUse) {
            BaseSearchActivity.Args().intent(taltelinContext.applicationContext)
        } else {
            HomeSearchComponentActivity.buildIntent(taltelinContext.applicationContext, false)
        }
    }

    /**
     * Wraps the raw string, which may be null, in UPC and returns that object's validity check.
     */
    private fun upcValid(value: String?): Boolean = UPC(value).isValid()

    companion object {
        private const val PRODUCT_APP_PATH = "products"
        private const val PRODUCT_DETAILS_INDEX = 0
        private const val PRODUCT_UPC_PARAM = "upc"
    }
}
