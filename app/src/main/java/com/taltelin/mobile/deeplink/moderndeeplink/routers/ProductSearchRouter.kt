/*
 * Turns search deep links into a search screen intent, choosing among EspotSearchActivity,
 * BaseSearchActivity and HomeSearchComponentActivity. loadMatcher registers one web path and two
 * app paths, all under the SEARCH code, so the three link forms share one branch.
 * buildDeeplinkIntent reads the SEARCH_REWRITE bootstrap feature. For a matched link it then reads
 * the query parameters and picks a destination from that flag and espotOnly, while unmatched links
 * get an empty search screen.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.EspotSearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router used to route product search based deep links to the appropriate search destination.
 *
 */
class ProductSearchRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible() = isFeatureVisible

    override fun loadMatcher() {
        addWebUriToLoader("search", SEARCH)
        addAppUriToLoader("search", null, SEARCH)
        // The espot/search path is not a separate route: it yields the same SEARCH code, and only
        // the espotOnly parameter in the link separates espot searches from ordinary ones.
        addAppUriToLoader("espot/search", null, SEARCH)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        // This is read once per call, before matching, because both the matched and the unmatched
        // branches depend on it.
        val isV2EndpointInUse = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE
        )
        return when (sURIMatcher.match(uri)) {
            SEARCH -> {
                // An absent espotOnly means false, and any present value other than "true" (case
                // ignored) means false, so "espotOnly=1" gives false.
                val espotOnly = uri?.getQueryParameter("espotOnly")?.toBoolean() ?: false
                // Each value read here is null when the URI is null or the parameter is absent,
                // and it is passed on as null.
                val espotName = uri?.getQueryParameter("espotName")
                val monet = uri?.getQueryParameter("monet")
                val personalization = uri?.getQueryParameter("personalization")
                val query = uri?.getQueryParameter("query")
                val fulfillment = uri?.getQueryParameter("fulfillment")
                // This is parsed by the same rule as espotOnly, so only a "true" in any letter
                // case gives true.
                val isFromRegulars = uri?.getQueryParameter("isFromRegulars")?.toBoolean() ?: false

                when {
                    // For example, with SEARCH_REWRITE on, a link with espotOnly=true and
                    // query=milk opens EspotSearchActivity with query "milk" and the soft keyboard
                    // requested open. isFromRegulars is not passed here.
                    isV2EndpointInUse && espotOnly -> {
                        EspotSearchActivity.Args(
                            query = query,
                            fulfillmentType = fulfillment,
                            espotName = espotName,
                            monetLevel = monet,
                            searchPersonalization = personalization,
                            shouldOpenSoftKeyboard = true
                        ).intent(taltelinContext.applicationContext)
                    }
                    isV2EndpointInUse && !espotOnly -> {
                        // Here the espot name, monet level and personalization values are dropped,
                        // and only the query, fulfillment and regulars source are carried. A null
                        // fulfillment leaves fulfillmentType null without calling byName.
                        BaseSearchActivity.Args(
                            sourceView = when {
                                isFromRegulars -> SourceView.REGULARS
                                else -> SourceView.NONE
                            },
                            externalSearchTerm = query,
                            fulfillmentType = fulfillment?.let { FulfillmentType.byName(it) }
                        ).intent(taltelinContext.applicationContext)
                    }
                    else -> {
                        // The legacy screen receives every parameter, read again from the URI with
                        // the same parsing as above, with an empty string as the argument after
                        // the query.
                        HomeSearchComponentActivity.buildIntent(
                            taltelinContext,
                            uri?.getQueryParameter("query"),
                            "",
                            monet,
                            espotName,
                            espotOnly,
                            fulfillment,
                            uri?.getQueryParameter("isFromRegulars")?.toBoolean() ?: false,
                            uri?.getQueryParameter("personalization")
                        )
                    }
                }
            }
            else -> {
                // Unmatched or null URIs open a search screen with no query.
                if (isV2EndpointInUse) {
                    BaseSearchActivity.Args().intent(taltelinContext.applicationContext)
                } else {
                    HomeSearchComponentActivity.buildIntent(
                        taltelinContext,
                        "",
                        "",
                        null,
                        false
                    )
                }
            }
        }
    }

    companion object {
        private const val SEARCH = 0
    }
}
