package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Sealed class used to identify whether an internal search is for an unavailable item
 *
 */
sealed class UnavailableInternalSearch: Parcelable {
    /**
     * Carries the UPC of the unavailable item being searched for.
     */
    @Parcelize
    data class IsUnavailableItemSearch(val itemReferenceUPC: String): UnavailableInternalSearch()

    /**
     * Stateless singleton for every other search.
     */
    @Parcelize
    object IsNotUnavailableItemSearch: UnavailableInternalSearch()
}
