package com.taltelin.mobile.analytics.domain.list

import android.os.Parcelable
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.SearchType
import kotlinx.android.parcel.Parcelize

/**
 * Class to store info related to search and filter category(UPC)
 */
@Parcelize
data class SearchInfo(
    /**
     * Product search identifier
     */
    val productSearchId: String,
    /**
     * The search term
     */
    val searchTerm: String,
    /**
     * Type of the search
     */
    val searchType: SearchType,
    /**
     * Object for filter category and search UPC, if any
     */
    val filterDataResult: FilterDataResult?
) : Parcelable
