package com.taltelin.mobile.addressdomain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * A JSON object that holds an address under "address".
 */
@Parcelize
data class AddressContractHolder(
    @Expose val address: AddressContract
) : Parcelable
