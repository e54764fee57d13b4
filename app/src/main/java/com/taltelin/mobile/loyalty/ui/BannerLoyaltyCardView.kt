/*
 * Closed set of singleton screens for the banner loyalty card, so a when over them can be
 * exhaustive.
 */
package com.taltelin.mobile.loyalty.ui

sealed class BannerLoyaltyCardView {
    object Initial : BannerLoyaltyCardView()
    object Details : BannerLoyaltyCardView()
    object EditAltId : BannerLoyaltyCardView()
    object AddAltId : BannerLoyaltyCardView()
    object Name : BannerLoyaltyCardView()
    object Address : BannerLoyaltyCardView()
}
