package com.taltelin.mobile.mypurchases.common.model

import androidx.annotation.AttrRes
import androidx.annotation.StringRes

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.mypurchases.R

/**
 * What happened to a pending delivery since it was scheduled; shown in place of the order's time
 * window (a rescheduled delivery shows its new window in the text).
 */
enum class DeliverySubStatus(@StringRes val displayTextRes: Int, @AttrRes val displayTextColorRes: Int) {
    @SerializedName("RESCHEDULED") Rescheduled(R.string.my_purchases_delivery_rescheduled, R.attr.inkNegative),
    @SerializedName("DELAYED") Delayed(R.string.my_purchases_delivery_delayed, R.attr.inkNegative),
    @SerializedName("OUT_FOR_DELIVERY") OutForDelivery(R.string.my_purchases_delivery_out_for_delivery, R.attr.inkPositive)
}
