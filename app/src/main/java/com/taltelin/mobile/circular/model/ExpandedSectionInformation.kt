package com.taltelin.mobile.circular.model

import com.taltelin.mobile.commons.domains.CartProduct

/**
 * Retains information about the circular section that has been expanded: the [absolute index][expandedAbsolutePosition]
 * of the Weekly Ad Item in the list of Weekly Ad items, irrespective of whether it belongs to the same section or not,
 * whether it [should load its products][shouldLoadQualifyingProducts] and the [list of products][qualifyingCartProducts] within the section
 */
data class ExpandedSectionInformation(
        val expandedAbsolutePosition: Int,
        val shouldLoadQualifyingProducts: Boolean,
        val qualifyingCartProducts: List<CartProduct> = emptyList()
)
