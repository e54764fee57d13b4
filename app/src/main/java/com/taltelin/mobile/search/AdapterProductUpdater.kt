package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.CartProduct

/**
 * An adapter of search products whose products can be replaced and read back.
 */
interface AdapterProductUpdater {
    val searchType: Int

    fun updateData(products: List<@JvmSuppressWildcards CartProduct>)

    fun hasItems(): Boolean

    fun clear()

    fun getProductResults(): List<CartProduct>

    fun setInStoreSearchMode(isInStoreMode: Boolean)
}
