/*
 * Builds an unsaved AdvertisingPreferencesEntity from the AdvertisingPreferences model, passing 0
 * as the id so Room assigns one on insert and profileId as the parent key.
 */
package com.taltelin.mobile.customer.profile.model

@Suppress("FunctionNaming")
fun AdvertisingPreferencesEntity.Companion.from(
    profileId: Int,
    advertisingPreferences: AdvertisingPreferences
) =
    AdvertisingPreferencesEntity(
        0,
        profileId,
        advertisingPreferences.sortOrder,
        advertisingPreferences.value,
        advertisingPreferences.webPrompt,
        advertisingPreferences.shortWebPrompt
    )
