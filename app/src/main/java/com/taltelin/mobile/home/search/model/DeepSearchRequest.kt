/*
 * Describes a product catalog search, with its term or tax number, its paging, sort and filters,
 * and the division, store, banner and fulfillment it targets. Only the primary constructor's
 * properties are parcelled. The secondary constructors map their screen-specific parameter names
 * onto those properties. The promotion constructor turns a page number into a start offset: page 2
 * with pageSize 20 gives startIndex 40 and resultsCount 20. The startingIndex, sortTypeQuery and
 * finalFilterHierarchy properties are read-write aliases of existing fields.
 */
package com.taltelin.mobile.home.search.model

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.SortItem
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A product search sent to the product catalog: the term or category (tax number), the page, the
 * sort and filters, and the store it is for. The secondary constructors take the same request in
 * the terms of the search screens that build it.
 */
@Parcelize
class DeepSearchRequest(
    var searchTerm: String = "",
    var startIndex: Int = 0,
    var searchType: Int = 1,
    var searchSource: String? = null,
    var activeFilter: String? = null,
    var sortOption: String? = null,
    var taxNumber: String? = null,
    var sortItem: SortItem? = null,
    var departments: List<ItemHierarchy>? = null,
    var searchFilter: SearchFilter? = null,
    var eventSource: String? = null,
    var divisionNumber: String? = null,
    var storeNumber: String? = null,
    var bannerKey: String? = null,
    var fulfillment: String? = null,
    var resultsCount: Int = DEFAULT_RESULTS_COUNT,
    var broaderSearchStatus: String? = null
) : Parcelable {

    /**
     * A search of the search component.
     */
    constructor(
        modelSearchTerm: String,
        offSet: Int = 0,
        searchType: Int = 1,
        searchSource: String? = null,
        activeQuickFilterType: String? = null,
        searchRefinementString: String? = null,
        taxNumber: String? = null,
        sortItem: SortItem? = null,
        filteredItemHierarchies: List<ItemHierarchy>? = null,
        searchFilter: SearchFilter? = null,
        sourceType: String? = null,
        divisionNumber: String? = null,
        storeNumber: String? = null,
        prismBannerKey: String? = null,
        fulfilmentTypeDisplayString: String? = null,
        searchQolProperties: Map<String, String>? = null,
        limit: Int = DEFAULT_RESULTS_COUNT,
        broaderCategorySearch: String? = null
    ) : this(
        searchTerm = modelSearchTerm,
        startIndex = offSet,
        searchType = searchType,
        searchSource = searchSource,
        activeFilter = activeQuickFilterType,
        sortOption = searchRefinementString,
        taxNumber = taxNumber,
        sortItem = sortItem,
        departments = filteredItemHierarchies,
        searchFilter = searchFilter,
        eventSource = sourceType,
        divisionNumber = divisionNumber,
        storeNumber = storeNumber,
        bannerKey = prismBannerKey,
        fulfillment = fulfilmentTypeDisplayString,
        resultsCount = limit,
        broaderSearchStatus = broaderCategorySearch
    )

    /**
     * A keyword search from the given source.
     */
    constructor(keyword: String, source: String?, filters: SearchFilter?) :
        this(searchTerm = keyword, searchSource = source, searchFilter = filters)

    /**
     * The products of a promotion, searched by its code, a page of [pageSize] at a time.
     */
    constructor(
        promoCode: String,
        filterType: Int,
        page: Int,
        divisionNumber: String?,
        storeNumber: String?,
        mealieBanner: String?,
        modality: String?,
        pageSize: Int
    ) : this(
        searchTerm = promoCode,
        searchType = filterType,
        startIndex = page * pageSize,
        divisionNumber = divisionNumber,
        storeNumber = storeNumber,
        bannerKey = mealieBanner,
        fulfillment = modality,
        resultsCount = pageSize
    )

    /**
     * Excluded from the parcel because it holds no state of its own, being only an alias for
     * startIndex, which is already parcelled.
     */
    @IgnoredOnParcel
    var startingIndex: Int
        get() = startIndex
        set(value) {
            // Writing the alias changes startIndex itself, so the next parcel carries the new
            // offset.
            startIndex = value
        }

    /**
     * An alias for sortOption, the sort string sent with the search.
     */
    @IgnoredOnParcel
    var sortTypeQuery: String?
        get() = sortOption
        set(value) {
            sortOption = value
        }

    /**
     * An alias for departments, the selected department hierarchy.
     */
    @IgnoredOnParcel
    var finalFilterHierarchy: List<ItemHierarchy>?
        get() = departments
        set(value) {
            departments = value
        }

    /**
     * The page size used by the primary constructor, the search component constructor and the
     * keyword constructor, since none of them is given an explicit count.
     */
    companion object {
        const val DEFAULT_RESULTS_COUNT = 50
    }
}
