package com.taltelin.mobile.home.search.model

import android.os.Parcelable
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.espot.Espot
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * The products found for a [request].
 */
@Parcelize
data class DeepSearchResult(
    val request: DeepSearchRequest,
    val results: EnrichedProductResults?
) : Parcelable {

    @IgnoredOnParcel
    val eSpots: List<Espot>?
        get() = results?.espots

    @IgnoredOnParcel
    val quickFilters: List<ProductJsonWrapper.QuickFilter>
        get() = results?.quickFilters.orEmpty()
}

/**
 * A search that failed: the [request] and what went wrong.
 */
data class DeepSearchError(
    val request: DeepSearchRequest,
    val message: String?
)
