package com.taltelin.mobile.commons.domains

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Represents 1ppc exceptions for an item
 */
@Parcelize
data class OnePPCExceptions @JvmOverloads constructor(
    @Expose @SerializedName("electronicArticleSurveillanceFlag") val easFlag: Boolean = false,
    @Expose @SerializedName("womenInfantChildFlag") val wicFlag: Boolean = false,
    @Expose @SerializedName("restrictedSaleItemFlag") val restrictedSaleFlag: Boolean = false,
    @Expose @SerializedName("quantityRequiredFlag") val quantityRequiredFlag: Boolean = false,
    @Expose @SerializedName("healthSavingAccountFlag") val healthSavingAccountFlag: Boolean = false
) : Parcelable
