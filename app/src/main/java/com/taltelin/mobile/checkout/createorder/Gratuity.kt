package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.checkout.domain.TipAmountItem
import kotlinx.android.parcel.Parcelize

/**
 * The tip the order service holds for a delivery order, and the tips it suggests.
 */
@Parcelize
data class Gratuity(
    @SerializedName("amount")
    @Expose
    val amount: Double?,

    @SerializedName("gratuitySuggestion")
    @Expose
    val gratuitySuggestion: GratuitySuggestion = GratuitySuggestion()
) : Parcelable {

    /** Suggested tips, e.g. 10%, 15% and 20% of the order. */
    @Parcelize
    data class GratuitySuggestion(
        @SerializedName("suggestions")
        @Expose
        val suggestions: List<TipAmountItem> = emptyList()
    ) : Parcelable
}
