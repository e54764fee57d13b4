/*
 * Holds one page of product search results with its paging counts, and joins pages together.
 * getStartingPointForNextBatch gives the offset for the next request, or a sentinel once every
 * found item has been covered. combine puts earlier items ahead of this page's items.
 */
package com.taltelin.mobile.commons

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.espot.Espot
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EnrichedProductResults(
    val foundCount: Int,
    val returnedCount: Int,
    val offsetCount: Int,
    val limitCount: Int,
    val searchString: String,
    val items: List<EnrichedProduct>,
    val metadata: ProductJsonWrapper.MetaData?,
    val searchType: Int,
    val espots: List<Espot>?,
    val quickFilters: List<ProductJsonWrapper.QuickFilter>?
): Parcelable {
    companion object {
        const val MAX_PRODUCT_SEARCH_ITEMS_TO_RETURN = 50
        /**
         * Sentinel returned by getStartingPointForNextBatch in place of an offset, so callers must
         * check for it before requesting another page.
         */
        const val ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED = -1
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Builds a new ArrayList on each read, so changes to it do not touch items.
     */
    val arrayListOfItems: ArrayList<EnrichedProduct> get() {
        return ArrayList(items)
    }

    fun getStartingPointForNextBatch(): Int {
        val resultingOffset: Int = offsetCount + returnedCount
        // Example: offset 0, returned 50, found 120 gives 50; offset 100, returned 20 gives 120,
        // which is not below 120, so the sentinel is returned.
        return if (resultingOffset >= foundCount)
            ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED
        else
            resultingOffset
    }

    fun combine(previous: EnrichedProductResults): EnrichedProductResults {
        return combine(previous.items)
    }

    fun combine(previousProducts: List<EnrichedProduct>): EnrichedProductResults {
        val combinedList = ArrayList(previousProducts)
        combinedList.addAll(this.items)

        // Keeps this page's counts, search string and metadata but sets espots and quickFilters to
        // empty lists, so those from either page are dropped.
        return EnrichedProductResults(
            foundCount,
            returnedCount,
            offsetCount,
            limitCount,
            searchString,
            combinedList,
            metadata,
            searchType,
            listOf(),
            listOf()
        )
    }
}
