package com.taltelin.mobile.checkout.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The service fee of a fulfillment type: its regular charge and the charge after a promotion.
 */
@Parcelize
data class FeeAdjustment(
    @SerializedName("serviceCategoryName")
    @Expose
    val serviceCategoryName: String?,

    @SerializedName("regularPrice")
    @Expose
    val serviceCharge: Double,

    @SerializedName("finalPrice")
    @Expose
    val discountedServiceCharge: Double,

    @SerializedName("promotion")
    @Expose
    val promotion: FeePromotion? = null
) : Parcelable {

    val regularPrice: Double
        get() = serviceCharge

    val finalPrice: Double
        get() = discountedServiceCharge

    fun isPromotionExists() = promotion != null || discountedServiceCharge < serviceCharge

    /** A promotion that lowers a fee. */
    @Parcelize
    data class FeePromotion(
        @SerializedName("name")
        @Expose
        val name: String?,

        @SerializedName("description")
        @Expose
        val description: String? = null
    ) : Parcelable
}
