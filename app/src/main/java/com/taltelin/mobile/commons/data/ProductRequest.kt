/*
 * Bundles the parameters of a product lookup. It keeps only valid, distinct UPCs and derives the
 * combined division-store key that scopes cached data.
 */
package com.taltelin.mobile.commons.data

import java.util.Collections

class ProductRequest @JvmOverloads constructor(
    upcs: List<String>,
    val division: String,
    val store: String,
    val banner: String,
    val additionalInclusions: List<String> = emptyList(),
    val includeUnverifiedItems: Boolean = false
) {
    /**
     * Single-UPC form. A null UPC gives an empty list, so the repository returns no products.
     */
    @JvmOverloads
    constructor(
        upc: String?,
        division: String,
        store: String,
        banner: String,
        additionalInclusions: List<String> = emptyList(),
        includeUnverifiedItems: Boolean = false
    ) : this(
        listOfNotNull(upc),
        division,
        store,
        banner,
        additionalInclusions,
        includeUnverifiedItems
    )

    val upcs: List<String> = upcs.getFilteredUpcs()
    /**
     * Plain concatenation: division "01" and store "234" give "01234".
     */
    val divStore = division + store

    /**
     * Helper function to filter out the non-valid upc numbers
     */
    private fun List<String?>.getFilteredUpcs(): List<String> {
        // Keeps non-null values of 13 or 14 characters and drops repeats in first-seen order. For
        // a 13-character A, ["123", A, A] becomes [A].
        return this.filterNotNull()
            .filter { (it.length == 13) || (it.length == 14) }
            .distinct()
    }
}
