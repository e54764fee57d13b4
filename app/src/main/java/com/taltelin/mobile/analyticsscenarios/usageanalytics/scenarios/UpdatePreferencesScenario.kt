/*
 * Represents a preferences update as an analytics scenario, with fixed version, event and usage
 * fields and the component's ComponentName unwrapped. The accountSection argument decides which
 * optional keys are filled. Each nullable field checks for one AccountSection subtype and is null
 * otherwise. A matched section fills one field, or two for PersonalInformation and SmsPreferences,
 * and every other field stays null. All values are computed once at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * componentName holds the sealed wrapper, while component below holds the unwrapped ComponentName;
 * only the constructor parameters count in equals, hashCode and copy.
 */
data class UpdatePreferencesScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: UpdatePreferencesComponent,
    @JvmField val accountSection: AnalyticsObject.AccountSection
): Scenario {

    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.1")

    @JvmField
    val event: EventName.UpdatePreferences = EventName.UpdatePreferences

    @JvmField
    val usage: UsageContext.UpdatePreferences = UsageContext.UpdatePreferences

    /**
     * Unwraps the wrapper, for example UpdatePreferencesComponent.Settings gives
     * ComponentName.Settings.
     */
    @JvmField
    val component: ComponentName = componentName.value

    /**
     * The is check smart-casts accountSection, which is a val, so the subtype's own properties can
     * be read inside the branch.
     */
    @JvmField
    val addressPrefs: AnalyticsKey.NumberOfAddresses? = when(accountSection) {
        is AnalyticsObject.AccountSection.AddressBook -> AnalyticsKey.NumberOfAddresses(accountSection.numberOfAddresses)
        else -> null
    }

    @JvmField
    val advertisingPrefs: AnalyticsKey.AdvertisingPreferences? = when(accountSection) {
        is AnalyticsObject.AccountSection.AdvertisingPreferences -> AnalyticsKey.AdvertisingPreferences(accountSection.advertisingPreferences)
        else -> null
    }

    @JvmField
    val biometricPrefs: AnalyticsKey.BiometricAuthentication? = when(accountSection) {
        is AnalyticsObject.AccountSection.BiometricAuthentication -> AnalyticsKey.BiometricAuthentication(accountSection.biometricAuthentication)
        else -> null
    }

    /**
     * Passes the status's value rather than the status object, unlike the fields that copy a
     * property directly.
     */
    @JvmField
    val communityRewardsPrefs: AnalyticsKey.CommunityRewardsStatus? = when(accountSection) {
        is AnalyticsObject.AccountSection.CommunityRewards -> AnalyticsKey.CommunityRewardsStatus(accountSection.status.value)
        else -> null
    }

    /**
     * Maps each preference to its value, keeping the list order; an empty list gives a key holding
     * an empty list, not null.
     */
    @JvmField
    val emailPrefs: AnalyticsKey.EmailPreferences? = when(accountSection) {
        is AnalyticsObject.AccountSection.EmailPreferences -> AnalyticsKey.EmailPreferences(accountSection.preferences.map{ it.value })
        else -> null
    }

    @JvmField
    val couponPrefs: AnalyticsKey.ItemCouponReminder? = when(accountSection) {
        is AnalyticsObject.AccountSection.ItemCouponReminder -> AnalyticsKey.ItemCouponReminder(accountSection.itemCouponReminder)
        else -> null
    }

    @JvmField
    val personalInfoFieldName: AnalyticsKey.FormFieldName? = when(accountSection) {
        is AnalyticsObject.AccountSection.PersonalInformation -> AnalyticsKey.FormFieldName(accountSection.formFieldName.value)
        else -> null
    }

    /**
     * Matches the same subtype as personalInfoFieldName, so the two fields are always both set or
     * both null.
     */
    @JvmField
    val personalInfoUpdateType: AnalyticsKey.UpdateType? = when(accountSection) {
        is AnalyticsObject.AccountSection.PersonalInformation -> AnalyticsKey.UpdateType(accountSection.updateType.value)
        else -> null
    }

    @JvmField
    val numberOfRx: AnalyticsKey.NumberOfRx? = when(accountSection) {
        is AnalyticsObject.AccountSection.PharmacyAndWellness -> AnalyticsKey.NumberOfRx(accountSection.numberOfRx)
        else -> null
    }

    @JvmField
    val pushPrefs: AnalyticsKey.PushPreferences? = when(accountSection) {
        is AnalyticsObject.AccountSection.PushPreferences -> AnalyticsKey.PushPreferences(accountSection.pushPreferences)
        else -> null
    }

    @JvmField
    val smsPrefs: AnalyticsKey.SmsPreferences? = when(accountSection) {
        is AnalyticsObject.AccountSection.SmsPreferences -> AnalyticsKey.SmsPreferences(accountSection.smsPreferences)
        else -> null
    }

    /**
     * Filled from the same SmsPreferences section as smsPrefs, so both are set or null together;
     * the type is unwrapped to its value.
     */
    @JvmField
    val smsPrefsType: AnalyticsKey.SmsPreferencesType? = when(accountSection) {
        is AnalyticsObject.AccountSection.SmsPreferences -> AnalyticsKey.SmsPreferencesType(accountSection.smsPreferencesType.value)
        else -> null
    }

}
