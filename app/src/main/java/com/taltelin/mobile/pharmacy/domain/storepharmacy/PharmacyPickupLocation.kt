/*
 * Immutable Parcelable record of a pharmacy pickup site with its identifiers, name, phone, address
 * and online-payment flag, all non-null.
 */
package com.taltelin.mobile.pharmacy.domain.storepharmacy

import android.os.Parcelable
import com.taltelin.mobile.pharmacy.domain.PhoneNumber
import com.taltelin.mobile.store.model.Address
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PharmacyPickupLocation(
    val facilityId: String,
    val facilityNumber: String,
    val name: String,
    val phone: PhoneNumber,
    val address: Address,
    val onlinePayEnabled: Boolean
) : Parcelable
