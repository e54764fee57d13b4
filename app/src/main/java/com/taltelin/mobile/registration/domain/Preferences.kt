package com.taltelin.mobile.registration.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This class contains all of the opt-in flags for the user.
 *
 * @property sendEmailPreference Flag stating whether the user agrees to receiving email.
 * @property seeAdvertisingPreference Flag stating whether the user agrees to seeing advertising.
 */
@Parcelize
data class Preferences(
    val sendEmailPreference: Boolean = true,
    val seeAdvertisingPreference: Boolean = true
) : Parcelable
