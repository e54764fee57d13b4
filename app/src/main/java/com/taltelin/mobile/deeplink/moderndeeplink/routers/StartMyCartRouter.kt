/*
 * Routes start-my-cart deep links to the favorites screen with back navigation and the flag false.
 * The links may come either as the app authority "startmycart" or as the web path
 * "/products/start-my-cart", and both forms are registered under index 0. getRoute forwards the
 * intent's data to buildDeeplinkIntent, and the feature is reported visible unconditionally.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.favorites.view.controller.FavoritesActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for StartMyCart-specific deeplinking functionalities.
 */
class StartMyCartRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean = true

    override fun loadMatcher() {
        addAppUriToLoader("startmycart", null, START_MY_CART_INDEX)
        addWebUriToLoader("/products/start-my-cart", START_MY_CART_INDEX)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val startMyCartDestination: Intent
        // The destination is the same whichever index this returns, and no part of the link's path
        // or query reaches the built intent.
        val index = sURIMatcher.match(uri)
        startMyCartDestination = if (index != START_MY_CART_INDEX) {
            FavoritesActivity.buildIntentWithBackNavigation(mTaltelinContext.applicationContext, false)
        } else {
            FavoritesActivity.buildIntentWithBackNavigation(mTaltelinContext.applicationContext, false)
        }
        return startMyCartDestination
    }

    companion object {
        private const val START_MY_CART_INDEX = 0
    }
}
