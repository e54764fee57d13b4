/*
 * Models the qualifying-products section as closed, expanded, error or loading states. Subclasses
 * override the empty text, product list and button label, which default to null, null and the
 * shop-all string.
 */
package com.taltelin.mobile.digitalcoupons.model

import androidx.annotation.StringRes
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.digitalcoupons.R

/**
 * Sealed class responsible for determining which component to render the qualifying products.
 */
sealed class QualifyingProductsState {
    /**
     * Null by default; only NoUpcs and Expanded supply a string resource.
     */
    @StringRes
    open val emptyText: Int? = null
    open val qualifyingProducts: List<CartProduct>? = null

    /**
     * Every state shows this label except Expanded, which swaps in the hide label.
     */
    @StringRes
    open val buttonText = R.string.shop_all_qualifying_items

    sealed class Closed: QualifyingProductsState() {

        /**
         * A closed state where there are no UPCs.
         */
        data class NoUpcs(
            @StringRes override val emptyText: Int,
        ) : Closed() {
            /**
             * A non-null empty list, unlike NotLoaded, whose list stays null.
             */
            override val qualifyingProducts: List<CartProduct> = emptyList()
        }

        object NotLoaded: Closed()
    }

    class Expanded(
        override val qualifyingProducts: List<CartProduct>,
        @StringRes override val emptyText: Int,
    ): QualifyingProductsState() {
        override val buttonText = R.string.hide_all_items
    }

    class Error(
        val errorMessage: String
    ): QualifyingProductsState()

    /**
     * Loading state.
     */
    object Loading : QualifyingProductsState()
}
