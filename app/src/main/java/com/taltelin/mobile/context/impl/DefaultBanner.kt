/*
 * Supplies fixed banner values through the TaltelinBanner interface for when no particular banner
 * applies. Every property is a constant. The key comes from a companion constant, and displayText
 * holds the same text.
 */
package com.taltelin.mobile.context.impl

import com.taltelin.mobile.context.BannerColor
import com.taltelin.mobile.context.TaltelinBanner

/**
 * Fallback banner used when no specific banner is known.
 */
class DefaultBanner : TaltelinBanner {

    /**
     * A computed getter that returns the companion constant, so an instance's key can never differ
     * from DefaultBanner.BANNER_KEY. Callers can compare a banner's key with that constant to
     * detect this fallback.
     */
    override val bannerKey: String
        get() = BANNER_KEY

    override val packageName = "com.taltelin.mobile"
    override val bannerUrl = "grocer.example"
    override val bannerUrlName = "grocer.example"
    override val loyaltyCardProgramName = "Plus Card"
    /**
     * Aliases the full program name instead of holding its own string, so changing
     * loyaltyCardProgramName also changes the short form.
     */
    override val loyaltyCardProgramNameShort = loyaltyCardProgramName
    override val appStoreUrl = "https://itunes.apple.com/us/app/example-app/id0000000000"
    override val playStoreUrl = "https://play.google.com/store/apps/details?id=com.taltelin.mobile"
    override val logoResourceId: Int = 0
    override val logoLaunchResourceId: Int = 0
    override val logoLaunchInvertedResourceId: Int = 0
    override val appLabelResourceId: Int = 0
    override val rewardsMastercard = "unknown"
    override val prepaidDebitCard = "unknown"
    override val supportPhone = "1-800-555-0100"
    override val supportHours = "Monday through Friday, 8 a.m. to midnight Eastern Time, and 8:00 a.m. to 9:00 p.m. on Saturday and Sunday"
    override val pharmacySupportPhone = "1-800-555-0101"
    override val privacyPolicyUrl = "https://www.grocer.example/i/privacy-policy"
    override val ccpaConsentFormUrl = ""
    override val pharmacyPrivacyPolicyUrl = "https://www.grocer.example/topic/pharmacy-privacy-notice"
    override val isFamilyOfStores = false
    override val dataCollectionPolicyUrl: String = ""
    override val bannerColor: BannerColor = BannerColor.RED

    override val displayText = "Unknown"

    /**
     * Returns the key, so string templates and logs show the key instead of the default object
     * description.
     */
    override fun toString() = bannerKey

    companion object {

        /**
         * Being const, this is a compile-time constant that can be read without an instance and
         * used in annotations or when branches.
         */
        const val BANNER_KEY = "Unknown"
    }
}
