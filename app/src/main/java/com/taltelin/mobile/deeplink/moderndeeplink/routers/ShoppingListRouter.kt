/*
 * Routes shopping list deep links to the shopping list tabs screen, from either the web path
 * "/shopping/list" or the app authority "shoppinglists". loadMatcher registers both forms under
 * the same index 0. getRoute hands the intent's data to buildDeepLinkIntent, which never reads the
 * URI, so every matched form opens the same screen with all three flags false. Visibility comes
 * from checkFeatureVisibility with the argument 19.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for shopping list-specific deeplinking
 * functionalities.
 */
class ShoppingListRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(19)

    override fun loadMatcher() {
        addWebUriToLoader(SHOPPING_LISTS_WEB_PATH, SHOPPING_LISTS_INDEX)
        addAppUriToLoader(SHOPPING_LISTS_APP_AUTHORITY, null, SHOPPING_LISTS_INDEX)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeepLinkIntent(intent.data)
    }

    private fun buildDeepLinkIntent(uri: Uri?): Intent {
        return ShoppingListTabsActivity
            .buildIntent(
                mTaltelinContext.applicationContext,
                false,
                false,
                false
            )
    }

    companion object {
        /**
         * Shared by the web and app registrations, so the matcher reports the same index for both
         * forms.
         */
        private const val SHOPPING_LISTS_INDEX = 0
        private const val SHOPPING_LISTS_WEB_PATH = "/shopping/list"
        private const val SHOPPING_LISTS_APP_AUTHORITY = "shoppinglists"
    }
}
