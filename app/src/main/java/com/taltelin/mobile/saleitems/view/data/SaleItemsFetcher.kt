/*
 * Loads sale (yellow tag) items from a content provider and turns them into cart products that
 * carry cart quantities. getSaleItems builds the fulfillable cart cache, then queries the provider
 * with a URI shaped by the optional modality. It converts each row to a CartProduct and passes the
 * list and the cache to setCartQuantitiesForProducts. Every step blocks the calling thread; the
 * view model calls it on Dispatchers.IO.
 */
package com.taltelin.mobile.saleitems.view.data

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.repository.setCartQuantitiesForProducts
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.app.StoreUtil
import com.taltelin.mobile.yellowtag.domain.YellowTagShoppingList
import com.taltelin.mobile.yellowtag.provider.YellowTagShoppingListItemsUriDelegate
import com.taltelin.mobile.yellowtag.provider.sql.YellowTagShoppingListCursorReader
import javax.inject.Inject

class SaleItemsFetcher @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper
) {

    /**
     * Returns an empty list when the provider returns no cursor or no rows; the cart cache is
     * built first in either case.
     */
    fun getSaleItems(modality: Modality?): List<CartProduct> {
        val cartCache = cartHelper.buildCartCacheSynchronous(BasketType.FULFILLABLE)
        val yellowTags: List<YellowTagShoppingList> = queryDatabase(modality)
        val products = convertYellowTagToCartProducts(yellowTags)
        // Runs after conversion, so the whole product list is handed over together with the cache
        // built at the start of the call.
        setCartQuantitiesForProducts(products, cartCache)
        return products
    }

    private fun queryDatabase(modality: Modality?): List<YellowTagShoppingList> {
        val yellowTags: MutableList<YellowTagShoppingList> = ArrayList()
        // With a modality, the URI is scoped to its division and store number plus StoreUtil's
        // in-store and fulfillment-type filters; without one, the basic URI is built with none of
        // these arguments.
        val uri = if (modality != null) {
            YellowTagShoppingListItemsUriDelegate.buildUri(
                modality.divisionNumber,
                modality.storeNumber,
                StoreUtil.getInstance(taltelinContext)
                    .filterAvailableInStore(),
                StoreUtil.getInstance(
                    taltelinContext
                ).fulfillmentTypesToFilter
            )
        } else {
            YellowTagShoppingListItemsUriDelegate.buildBasicUri()
        }
        // Null projection, selection and sort order add no restrictions, so the URI alone decides
        // which rows come back; use closes the cursor even if reading a row throws, and a null
        // cursor is skipped.
        taltelinContext.applicationContext
            .contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )
            ?.use { cursor ->
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val yellowTag: YellowTagShoppingList =
                            YellowTagShoppingListCursorReader.getInstance()
                                .readFromCursor(cursor)
                        yellowTags.add(yellowTag)
                    } while (cursor.moveToNext())
                }
            }
        return yellowTags
    }

    private fun convertYellowTagToCartProducts(yellowTags: List<YellowTagShoppingList>): List<CartProduct> {
        val products: MutableList<CartProduct> = ArrayList(yellowTags.size)
        for (yellowTag in yellowTags) {
            // The cast throws ClassCastException if a row is not an EnrichedProduct; listQuantity
            // is copied separately because the constructor is typed to take only the
            // EnrichedProduct.
            val cartProduct = CartProduct(yellowTag as EnrichedProduct)
            cartProduct.listQuantity = yellowTag.listQuantity
            products.add(cartProduct)
        }
        return products
    }
}
