/*
 * Routes store locator deep links to the store locator activity. loadMatcher registers a web form
 * with "storelocator" and an app form with "storelocator" as both arguments, each under index 0.
 * getRoute forwards the intent's data to buildDeeplinkIntent. Visibility comes from
 * checkFeatureVisibility with the argument 10.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for store-locator-specific deeplinking functionalities.
 */
class StoreLocatorRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(10)

    override fun loadMatcher() {
        addWebUriToLoader("storelocator", STORELOCATOR)
        addAppUriToLoader("storelocator", "storelocator", STORELOCATOR)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val storeLocatorDestination: Intent
        val index = sURIMatcher.match(uri)
        storeLocatorDestination = if (index != STORELOCATOR) {
            // The intent names only the activity class and carries no extras, so the screen opens
            // in its default state whichever index the matcher returned.
            Intent(mTaltelinContext.applicationContext, StoreLocatorFragmentActivity::class.java)
        } else {
            Intent(mTaltelinContext.applicationContext, StoreLocatorFragmentActivity::class.java)
        }
        return storeLocatorDestination
    }

    companion object {
        private const val STORELOCATOR = 0
    }
}
