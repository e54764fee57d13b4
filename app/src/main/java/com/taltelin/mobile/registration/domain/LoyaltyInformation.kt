package com.taltelin.mobile.registration.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Information for the user's loyalty card.
 *
 * @property value Possible loyalty card number value
 * @property type Possible loyalty card type
 * @property validated Flag to check validation status.
 */
@Parcelize
data class LoyaltyInformation(
    val value: String = "",
    val type: LoyaltyType? = null,
    val validated: Boolean = false
) : Parcelable
