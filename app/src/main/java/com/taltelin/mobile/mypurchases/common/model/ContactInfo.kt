package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Whom a shipment goes to.
 */
@Parcelize
data class ContactInfo(
    val name: String?,
    val phoneNumber: String?,
    val email: String?
) : Parcelable
