package com.taltelin.mobile.checkout.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

/**
 * A delivery tip choice: a suggestion (amount and percent of the order), "no tip", or the custom
 * amount the customer typed.
 */
@Parcelize
data class TipAmountItem(
    @SerializedName("amount")
    @Expose
    val amount: Double,

    @SerializedName("percent")
    @Expose
    val percent: Int,

    var isSelected: Boolean = false,

    @SerializedName("label")
    @Expose
    val label: String? = null,

    val isCustom: Boolean = false,

    val isNoTip: Boolean = false
) : Parcelable {

    constructor(amount: Double, percent: Int, isSelected: Boolean, isCustom: Boolean, isNoTip: Boolean) :
        this(amount, percent, isSelected, null, isCustom, isNoTip)

    /** e.g. "$3.50" */
    fun dispAmount(): String = String.format(Locale.US, "$%.2f", amount)

    /** e.g. "15%" */
    fun dispPercent(): String = "$percent%"
}
