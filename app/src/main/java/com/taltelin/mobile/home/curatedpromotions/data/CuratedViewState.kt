/*
 * Holds one immutable snapshot of curated promotion data; every field has a default, so
 * CuratedViewState() means not loading and no products.
 */
package com.taltelin.mobile.home.curatedpromotions.data

import com.taltelin.mobile.commons.domains.CartProduct

data class CuratedViewState(
    val loading: Boolean = false,
    val products: List<CartProduct> = listOf(),
    val headerText: String = "",
    val headerSubText: String = "",
    val actionText: String = "",
    val curatedListValue: String = ""
)
