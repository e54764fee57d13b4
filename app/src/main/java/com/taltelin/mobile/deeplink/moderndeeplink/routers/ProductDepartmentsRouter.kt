/*
 * Turns department deep links into search screen intents. loadMatcher registers the departments
 * app authority, and getRoute hands the intent's data URI to buildDeeplinkIntent. That method
 * chooses a destination from the match result and the SEARCH_REWRITE bootstrap feature. The same
 * flag splits both the matched and unmatched cases between the newer search activities and
 * HomeSearchComponentActivity.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router used to route department based deep links to the appropriate search destination.
 *
 */
class ProductDepartmentsRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible(): Boolean {
        return isFeatureVisible
    }

    override fun loadMatcher() {
        addAppUriToLoader(DEPARTMENTS_APP_AUTHORITY, null, DEPARTMENTS_INDEX)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val match = sURIMatcher.match(uri)
        // The flag is read fresh on every routing call rather than stored in the router.
        val isV2EndpointInUse = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE
        )
        return when (match) {
            DEPARTMENTS_INDEX -> {
                // This is null when the URI is null or has no categoryid. For example, a matched
                // link carrying categoryid=123 with SEARCH_REWRITE on opens CategorySearchActivity
                // with categoryId "123".
                val departmentsSearchParam = uri?.getQueryParameter(DEPT_SEARCH_QUERY_PARAM)
                if (isV2EndpointInUse) {
                    // A missing category becomes an empty categoryId here, while the legacy branch
                    // passes the null through unchanged.
                    CategorySearchActivity.Args(
                        categoryId = departmentsSearchParam ?: "",
                        isDeepLink = true
                    ).intent(taltelinContext.applicationContext)
                } else {
                    HomeSearchComponentActivity.buildIntent(
                        taltelinContext,
                        "",
                        departmentsSearchParam,
                        null,
                        false
                    )
                }
            }
            else -> {
                // Links that did not match the departments registration still open a search
                // screen, with no category and no query.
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
        private const val DEPARTMENTS_APP_AUTHORITY = "departments"
        private const val DEPARTMENTS_INDEX = 0
        private const val DEPT_SEARCH_QUERY_PARAM = "categoryid"
    }
}
