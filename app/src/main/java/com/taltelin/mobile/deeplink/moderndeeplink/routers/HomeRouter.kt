/*
 * Routes links to the home screen; the link itself is not used to build the intent.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Handles routing of all home deeplinks.
 */
public class HomeRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean {

        return true
    }

    override fun loadMatcher() {
        // A null path matches a URI with no path, so the bare banner web address and the app
        // authority home with no path both map to MATCH.
        addWebUriToLoader(null, MATCH)
        addAppUriToLoader("home", null, MATCH)
    }

    public override fun getRoute(intent: Intent): Intent {
        return HomeActivity.buildHomeActivityIntent(mTaltelinContext.applicationContext)
    }

    companion object {
        private const val MATCH = 1
    }
}
