/*
 * Maps a UserEmailPreferences object to a new, not yet inserted preference row for the given
 * profile id; JvmName fixes the Java facade class name.
 */
@file:JvmName("EmailPreferencesEntityKt")

package com.taltelin.mobile.customer.profile.model

fun EmailPreferencesEntity.Companion.from(
    profileId: Int,
    emailPreferences: UserEmailPreferences
) = EmailPreferencesEntity(
    customerProfileDatabaseId = profileId,
    longDescription = emailPreferences.longDescription,
    sortOrder = emailPreferences.sortOrder,
    banner = emailPreferences.banner,
    shortDescription = emailPreferences.shortDescription
)
