/*
 * Sends the app deep link with authority rewards and path fuelpoints to the loyalty rewards
 * landing screen. The link is accepted only while its navigation item is visible.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.rewards.ui.RewardsLandingActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Routes fuel points deeplinks to the rewards landing screen.
 */
public class FuelPointsRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean {
        // checkFeatureVisibility is false when navigation has no item with this id or the item is
        // hidden, which makes handlesIntent reject the link.
        return checkFeatureVisibility(9)
    }

    override fun loadMatcher() {
        addAppUriToLoader("rewards", "fuelpoints", FUEL_POINTS)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent = when (sURIMatcher.match(uri)) {
        FUEL_POINTS -> getFuelPointsIntent()
        else -> getFuelPointsIntent()
    }

    private fun getFuelPointsIntent() = RewardsLandingActivity.buildIntentForLoyaltyRewards(
        taltelinContext.applicationContext
    )

    companion object {
        private const val FUEL_POINTS = 1
    }
}
