/*
 * Routes "mycard" deep links to the loyalty card screen for signed-in users who have a card
 * number, and to the home screen otherwise. loadMatcher registers the app URI under index 1, and
 * getRoute forwards the intent's data to buildDeeplinkIntent. That method reads the
 * isAuthenticatedWithCard property, whose getter chooses the destination afresh on each read from
 * the user manager component and the loyalty card number. Visibility is delegated to
 * checkFeatureVisibility with the argument 5.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.ui.navigation.Navigation
import com.taltelin.mobile.user.TaltelinUserManagerComponent

/**
 * A [TaltelinDeepLinkRouter] responsible for the routing logic for rewards card-specific deeplinking.
 */
class RewardsCardRouter(
    customerProfileRepository: CustomerProfileRepository,
    configurationComponent: ConfigurationComponent,
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(
    customerProfileRepository,
    configurationComponent,
    navigation,
    taltelinContext,
    taltelinContext.banner
) {

    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(5)

    /**
     * This property yields an Intent rather than a Boolean. Every read fetches the user manager
     * component and rechecks authentication, so the result follows sign-in changes between routes.
     */
    private val isAuthenticatedWithCard: Intent
        get() {
            val userManager: TaltelinUserManagerComponent =
                mTaltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
            val cardIntent: Intent?
            cardIntent = if (userManager.isAuthenticated) {
                val loyaltyCard = getLoyaltyCardNumber()
                var loyaltyCardIntent: Intent? = null
                if (loyaltyCard != null) {
                    loyaltyCardIntent = BannerLoyaltyCardActivity.buildIntent(mTaltelinContext.applicationContext, loyaltyCard)
                }
                // Falls back to home when the user is signed in but getLoyaltyCardNumber returns
                // null, so a signed-in user with no card still gets a destination.
                loyaltyCardIntent ?: homeActivity
            } else {
                homeActivity
            }
            return cardIntent
        }

    /**
     * Rebuilt from the application context on every read and shared by both fallback paths above.
     */
    private val homeActivity: Intent
        get() =
            HomeActivity.buildHomeActivityIntent(mTaltelinContext.applicationContext)

    override fun loadMatcher() {
        addAppUriToLoader("mycard", "mycard", MYCARD)
    }

    override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }

    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        val rewardsCardDestination: Intent
        val index = sURIMatcher.match(uri)
        rewardsCardDestination = if (index != MYCARD) {
            isAuthenticatedWithCard
        } else {
            isAuthenticatedWithCard
        }
        return rewardsCardDestination
    }

    companion object {
        private const val MYCARD = 1
    }
}
