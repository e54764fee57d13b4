/*
 * Builds the favorites list for a modality. It reads items whose source is usuals from the item
 * cache content provider, filtered by the store's availability settings. It turns each item into a
 * cart product that carries its list quantity, then fills in current cart quantities. The provider
 * query and the cart cache build both run on the calling thread.
 */
package com.taltelin.mobile.favorites.view.data

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.repository.setCartQuantitiesForProducts
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.itemcache.sql.ItemCursorReader
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.app.StoreUtil
import javax.inject.Inject

class FavoritesFetcher @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper
) {

    fun getFavoritesItems(modality: Modality): List<CartProduct> {
        val isOnlyReturnFulfillable =
            StoreUtil.getInstance(taltelinContext).filterAvailableInStore()
        val fulfillmentTypeToFilter = StoreUtil.getInstance(taltelinContext).fulfillmentTypesToFilter
        // Cart quantities come only from the fulfillable basket.
        val cartQuantitiesMap = cartHelper.buildCartCacheSynchronous(BasketType.FULFILLABLE)
        val result = convertFavoritesToCartProducts(
            getFavoritesInDatabase(
                modality,
                isOnlyReturnFulfillable,
                fulfillmentTypeToFilter
            )
        )
        setCartQuantitiesForProducts(result, cartQuantitiesMap)
        return result
    }

    private fun getFavoritesInDatabase(
        modality: Modality,
        fulfillableOnly: Boolean,
        fulfillmentTypesToFilter: String
    ): MutableList<Item> {
        val favorites: MutableList<Item> = ArrayList()
        // The selection compares upper(itemSource) with the upper-cased usuals name, so
        // differences in letter case in the stored value still match.
        val selectionArgs = arrayOf(ItemSource.Usuals.toString().toUpperCase())
        Item.buildUriForItemsUi(
            modality.divisionNumber,
            modality.storeNumber,
            fulfillableOnly,
            fulfillmentTypesToFilter
        ).let {
            // If the query returns null, no items are read and an empty list is returned. Rows are
            // sorted by itemCache._id.
            taltelinContext.applicationContext.contentResolver.query(
                it,
                null,
                FAVORITES_SELECTION,
                selectionArgs,
                "itemCache._id"
            )?.use { cursor ->
                if (cursor.count > 0) {
                    // The count check avoids moving to the first row of an empty cursor, and the
                    // do-while reads that first row before advancing.
                    cursor.moveToFirst()
                    do {
                        favorites.add(ItemCursorReader.getInstance().readFromCursor(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        return favorites
    }

    private fun convertFavoritesToCartProducts(favorites: List<Item>): MutableList<CartProduct> {
        val listCompleteItems: MutableList<CartProduct> = ArrayList(favorites.size)
        for (item in favorites) {
            // Each item is passed to the CartProduct constructor as a ProductQuantity and then
            // given its list quantity, so the result has one product per item in the same order.
            listCompleteItems.add(CartProduct(item as ProductQuantity).apply {
                listQuantity = item.listQuantity
            })
        }
        return listCompleteItems
    }

    companion object {
        private const val FAVORITES_SELECTION = "upper(itemSource) = ?"
    }
}
