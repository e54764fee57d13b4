package com.taltelin.mobile.pharmacy.domain

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A pharmacy or patient phone number as the pharmacy service sends it (ten digits).
 */
@Parcelize
data class PhoneNumber(
    val number: String = ""
) : Parcelable {

    private val digits: String
        get() = number.filter { it.isDigit() }.let { if (it.length == 11 && it.startsWith("1")) it.substring(1) else it }

    /**
     * (513) 555-0100
     */
    val formattedPhoneNumber: String
        get() = digits.takeIf { it.length == 10 }?.let { "(${it.substring(0, 3)}) ${it.substring(3, 6)}-${it.substring(6)}" } ?: number

    /**
     * 513-555-0100, as notification texts show it.
     */
    val phoneNumberForNotifications: String
        get() = digits.takeIf { it.length == 10 }?.let { "${it.substring(0, 3)}-${it.substring(3, 6)}-${it.substring(6)}" } ?: number

    override fun toString(): String = formattedPhoneNumber
}
