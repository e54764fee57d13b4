/*
 * Builds a TaltelinBanner filled with fixed values for unit tests. Each call to the factory method
 * creates a new anonymous object, so tests never share one instance, although every instance holds
 * the same values.
 */
package com.taltelin.mobile.context.test

import com.taltelin.mobile.context.BannerColor
import com.taltelin.mobile.context.TaltelinBanner

/**
 * Creates a TaltelinBanner for unit testing
 */
object TestTaltelinBannerFactory {

    /**
     * @return a new TaltelinBanner filled with test values.
     */
    fun createTestTaltelinBanner(): TaltelinBanner {
        // An anonymous object implementing the interface avoids declaring a named class. Each
        // property is set once, when the object is created.
        return object : TaltelinBanner {
            override val displayText = "Grocer"
            /**
             * The key differs from displayText, so a test can tell whether code reads the key or
             * the display text.
             */
            override val bannerKey = "Taltelin"
            override val bannerUrl = "grocer.example"
            override val bannerUrlName = "grocer"
            override val loyaltyCardProgramName = "Plus Card"
            /**
             * Unlike DefaultBanner, the short name here is its own string and does not alias the
             * full name.
             */
            override val loyaltyCardProgramNameShort = "Plus Card"
            override val packageName = "com.taltelin.mobile"
            override val logoResourceId: Int = 0
            override val logoLaunchResourceId: Int = 0
            override val logoLaunchInvertedResourceId: Int = 0
            override val appLabelResourceId: Int = 0
            override val appStoreUrl = "https://itunes.apple.com/us/app/example-app/id0000000000"
            override val playStoreUrl = "https://play.google.com/store/apps/details?id=com.taltelin.mobile"
            override val rewardsMastercard = "1-2-3 REWARDS® Mastercard"
            override val prepaidDebitCard = "Grocer REWARDS Prepaid Card"
            override val supportPhone = "(555) 555-5555"
            override val supportHours = "24/7"
            override val privacyPolicyUrl = "http://www.grocer.example/some/support/page"
            override val ccpaConsentFormUrl = ""
            override val pharmacySupportPhone = "(555) 555-1234"
            override val pharmacyPrivacyPolicyUrl = "http://www.grocer.example/pharmacy/support/phone"
            /**
             * This is true here, while DefaultBanner sets it to false, so code that branches on
             * this flag takes the other path under test.
             */
            override val isFamilyOfStores: Boolean = true
            override val dataCollectionPolicyUrl: String = ""
            override val bannerColor: BannerColor = BannerColor.RED
        }
    }
}
