/*
 * Sends My Purchases deep links, in both app and web URI form, to MyPurchasesActivity; visibility
 * is fixed at true and the destination does not depend on the incoming URI.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router used to route My Purchases based deep links to the My Purchases Activity.
 */
@Suppress("FunctionName")
class MyPurchasesRouter(
    private val kontext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(kontext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible() = isFeatureVisible

    override fun loadMatcher() {
        // Both registrations use the MY_PURCHASES code, so the app and web forms of the link are
        // handled alike.
        addAppUriToLoader("mypurchases", null, MY_PURCHASES)
        addWebUriToLoader("mypurchases", MY_PURCHASES)
    }

    override fun getRoute(intent: Intent): Intent {
        return MyPurchasesActivity.buildIntent(kontext.applicationContext)
    }

    companion object {
        private const val MY_PURCHASES = 42
    }
}
