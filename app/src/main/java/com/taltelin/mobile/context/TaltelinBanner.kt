package com.taltelin.mobile.context

/**
 * Each implementation describes one banner: identity, support contacts, store links and policy
 * URLs. The methods named ...ResourceId return Int resource IDs.
 */
interface TaltelinBanner {
  fun getBannerKey(): String
  fun getBannerUrl(): String
  fun getBannerUrlName(): String

  fun isFamilyOfStores(): Boolean

  fun getDisplayText(): String

  fun getSupportHours(): String
  fun getSupportPhone(): String
  fun getLoyaltyCardProgramName(): String
  fun getLoyaltyCardProgramNameShort(): String
  fun getBannerColor(): BannerColor

  fun getPlayStoreUrl(): String
  fun getAppStoreUrl(): String
  fun getPackageName(): String

  fun getLogoResourceId(): Int
  fun getLogoLaunchResourceId(): Int
  fun getLogoLaunchInvertedResourceId(): Int

  fun getAppLabelResourceId(): Int

  fun getPharmacySupportPhone(): String

  fun getPrepaidDebitCard(): String
  fun getRewardsMastercard(): String

  fun getPharmacyPrivacyPolicyUrl(): String
  fun getPrivacyPolicyUrl(): String
  fun getDataCollectionPolicyUrl(): String
  fun getCcpaConsentFormUrl(): String

}
