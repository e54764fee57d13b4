package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct

/**
 * A request for the products predicted for what was typed.
 */
data class PredictiveSearchRequest(
    val searchTerm: String,
    val basketType: BasketType = BasketType.FULFILLABLE
)

/**
 * The products predicted for [searchTerm].
 */
data class PredictiveSearchData(
    val searchTerm: String,
    val cartProducts: List<CartProduct> = emptyList()
)
