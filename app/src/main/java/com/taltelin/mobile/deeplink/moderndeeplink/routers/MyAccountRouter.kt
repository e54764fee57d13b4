/*
 * Sends My Account deep links to MyAccountActivity: loadMatcher registers the myaccount app URI
 * under MY_ACCOUNT_ID, visibility is fixed at true, and getRoute builds the destination from the
 * application context alone.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router used to route My Account based deep links to the appropriate destination.
 */
@Suppress("FunctionName")
class MyAccountRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible() = isFeatureVisible

    override fun loadMatcher() {
        addAppUriToLoader("myaccount", null, MY_ACCOUNT_ID)
    }

    /**
     * The incoming intent is not read, so every routed link opens the same screen whatever path or
     * query values it carries.
     */
    override fun getRoute(intent: Intent): Intent {
        return Intent(taltelinContext.applicationContext, MyAccountActivity::class.java)
    }

    companion object {
        const val MY_ACCOUNT_ID = 0
    }
}
