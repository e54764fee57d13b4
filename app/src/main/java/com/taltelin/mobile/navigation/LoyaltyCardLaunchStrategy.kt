/*
 * Opens the loyalty card screen and, when an active profile has a card number, passes it along as
 * the barcode value.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem

import javax.inject.Inject

/**
 * Navigates the user to the Loyalty Card screen.
 */
class LoyaltyCardLaunchStrategy @Inject constructor(
    private val context: Context,
    private val customerProfileRepository: CustomerProfileRepository
) : LaunchStrategy {
    /**
     * The profile is read with a blocking call on the calling thread. A missing profile or a null
     * card number falls back to the intent with no barcode value. The nav item and bundle are
     * ignored.
     */
    override fun launch(it: NavItem, bundle: Bundle?) {
        // NEW_TASK is needed when starting an activity from a non-activity context. CLEAR_TOP
        // reuses an existing instance of the screen instead of stacking another.
        context.startActivity(
            (customerProfileRepository.getActiveProfileBlocking()?.loyaltyCardNumber?.let { loyaltyCardNumber ->
                BannerLoyaltyCardActivity.buildIntent(context, barCodeValue = loyaltyCardNumber)
            } ?: BannerLoyaltyCardActivity.buildIntent(context))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
