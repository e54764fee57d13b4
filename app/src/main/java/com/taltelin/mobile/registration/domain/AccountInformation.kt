package com.taltelin.mobile.registration.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @property firstName possible first name value
 * @property lastName possible last name value
 * @property email possible email value
 * @property password possible password value
 * @property validated flag to check validation status.
 */
@Parcelize
data class AccountInformation(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val validated: Boolean = false
) : Parcelable
