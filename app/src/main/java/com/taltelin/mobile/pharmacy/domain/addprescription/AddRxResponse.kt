/*
 * Parcelable Gson response; isSuccessful is true exactly when type is non-null and non-empty,
 * regardless of facilityId.
 */
package com.taltelin.mobile.pharmacy.domain.addprescription

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddRxResponse(
    @Expose private val facilityId: String?,
    @Expose private val type: String?
) : Parcelable {

    val isSuccessful: Boolean
        get() = !type.isNullOrEmpty()
}
