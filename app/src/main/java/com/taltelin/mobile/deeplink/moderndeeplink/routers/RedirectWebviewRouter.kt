/*
 * Sends links for one email host to RedirectWebViewActivity, which receives the full link string
 * with redirect enabled. The constructor is marked for injection.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.deeplink.moderndeeplink.view.RedirectWebViewActivity
import com.taltelin.mobile.ui.navigation.Navigation
import javax.inject.Inject

/**
 * Used to redirect email app deeplink to Web view
 */
class RedirectWebviewRouter @Inject constructor(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    private val isFeatureVisible = true

    override fun isFeatureVisible() = isFeatureVisible

    override fun loadMatcher() {
        sURIMatcher.addURI("click.e.shopmail.example", "/*", 0)
    }

    override fun getRoute(intent: Intent): Intent {
        // The whole data string, not its parsed parts, becomes the URL, and a missing data string
        // is passed on as null.
        return RedirectWebViewActivity.buildIntent(
            mTaltelinContext.applicationContext,
            url = intent.dataString,
            withRedirect = true
        )
    }
}
