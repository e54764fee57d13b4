/*
 * Maps cart deep links onto the cart screen: the banner web path /cart and the app authority cart
 * with path cart. The base constructor calls loadMatcher to register both patterns. The base
 * handlesIntent uses them to accept a link. getRoute then returns the same cart intent whatever
 * the link holds.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Routes all deeplinks to the [CartActivity].
 */
public class CartRouter(
    configuration: ConfigurationComponent,
    navigation: Navigation,
    taltelinContext: TaltelinContext,
    banner: TaltelinBanner
) : TaltelinDeepLinkRouter(null, configuration, navigation, taltelinContext, banner) {

    /**
     * Always visible, so whether a link is accepted depends only on a pattern match.
     */
    override fun isFeatureVisible(): Boolean {
        return true
    }

    override fun loadMatcher() {
        addWebUriToLoader("/cart", CART)
        addAppUriToLoader("cart", "cart", CART)
    }

    public override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        sURIMatcher.match(uri)

        return CartActivity.buildIntent(mTaltelinContext.applicationContext)
    }

    companion object {
        private const val CART: Int = 0
    }
}
