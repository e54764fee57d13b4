package com.taltelin.mobile.addressdomain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * A postal address as the address, modality and checkout services send it: the street lines
 * (the last one is the street address), city, postal code, state and country.
 */
@Parcelize
data class AddressContract(
    @Expose val addressLines: List<String?>,
    @Expose val cityTown: String?,
    @Expose val postalCode: String?,
    @Expose val stateProvince: String?,
    @Expose val countryCode: String?,
    @Expose val name: String? = null,
    @Expose val residential: Boolean? = null
) : Parcelable
