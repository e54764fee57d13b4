/*
 * Routes "rewards" deep links to a rewards screen chosen by the current banner. loadMatcher
 * registers the app URI under index 1. getRoute passes the intent's data to buildDeeplinkIntent,
 * which returns the rewardsIntent property whatever index the matcher gives. Visibility is
 * delegated to checkFeatureVisibility with the argument 9.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.loyalty.LoyaltyRewardsWebviewActivity
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for rewards-specific deeplinking.
 */
class RewardsRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(9)

    /**
     * The banner is read on every access. When its key equals the key of the banner constant
     * compared here, the intent targets the web-view rewards activity; every other banner gets the
     * native rewards activity. Neither intent carries extras.
     */
    private val rewardsIntent: Intent
        get() =
            if (mTaltelinContext.banner.bannerKey == Banners.FREDMEYER.bannerKey)
                Intent(
                    mTaltelinContext.applicationContext,
                    LoyaltyRewardsWebviewActivity::class.java
                )
            else
                Intent(
                    mTaltelinContext.applicationContext,
                    LoyaltyRewardsActivity::class.java
                )

    override fun loadMatcher() {
        addAppUriToLoader("rewards", "rewards", REWARDS)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val rewardsDestination: Intent
        val index = sURIMatcher.match(uri)
        rewardsDestination = if (index != REWARDS) {
            rewardsIntent
        } else {
            rewardsIntent
        }
        return rewardsDestination
    }

    companion object {
        private const val REWARDS = 1
    }
}
