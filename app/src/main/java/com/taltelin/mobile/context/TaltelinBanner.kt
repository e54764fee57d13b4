/*
 * Describes one banner's branding and contact settings: its key, display text, support contacts,
 * loyalty and card program names, color, store listing links, package name, logo and label
 * resource ids, and policy URLs. All members are read-only properties supplied by implementations.
 */
package com.taltelin.mobile.context

interface TaltelinBanner {
  val bannerKey: String
  val bannerUrl: String
  val bannerUrlName: String

  val isFamilyOfStores: Boolean

  val displayText: String

  val supportHours: String
  val supportPhone: String
  val loyaltyCardProgramName: String
  val loyaltyCardProgramNameShort: String
  val bannerColor: BannerColor

  val playStoreUrl: String
  val appStoreUrl: String
  val packageName: String

  val logoResourceId: Int
  val logoLaunchResourceId: Int
  val logoLaunchInvertedResourceId: Int

  val appLabelResourceId: Int

  val pharmacySupportPhone: String

  val prepaidDebitCard: String
  val rewardsMastercard: String

  val pharmacyPrivacyPolicyUrl: String
  val privacyPolicyUrl: String
  val dataCollectionPolicyUrl: String
  val ccpaConsentFormUrl: String

}
