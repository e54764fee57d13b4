/*
 * Reads and changes the cart and unresolved-item tables through CartDBManager. Each cart query is
 * built from a ModalityType, which picks a CartQueryBuilderUtil preset: null means every
 * fulfillment type, and IN_STORE shares the PICKUP preset. Writes first turn the caller's modality
 * into a concrete fulfillment type with getDefaultModality. They then merge into a row with the
 * same UPC, insert a new row, or save the item as unresolved when the product can't be fulfilled
 * that way. Bulk writes skip per-row notifications and call notifyCartChanges once at the end.
 * Newly inserted UPCs are then passed to EnrichedProductFetcher so product data gets loaded.
 */
package com.taltelin.mobile.cart.repository

import android.os.Bundle
import android.os.ResultReceiver
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.AddToCartAnalyticsResult
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartItemAddResult
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.cart.service.CartActionIntentService
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import com.taltelin.mobile.yellowtag.domain.YellowTagShoppingList
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/** Cart manager **/
@Suppress("TooManyFunctions")
class CartManager @Inject constructor(
    private val cartDBManager: CartDBManager,
    private val productFetcher: EnrichedProductFetcher,
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinBanner: TaltelinBanner,
    private val syncTimerManager: SyncTimerManager
) {

    /**
     * Created on first use and then shared by every created-date timestamp written in this class,
     * so all rows use the same pattern, locale and UTC zone.
     */
    private val simpleDateFormat by lazy { setupSimpleDateFormat() }

    /** Obtain all CartItems, with additional product data. */
    internal fun getCartItems(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        val divisionNumber = modality.divisionNumber
        val storeNumber = modality.storeNumber
        // The division and store numbers go to the DB manager along with the query, so the rows
        // are read for that store; modalityType null reads items of every fulfillment type.
        return cartDBManager.getCartItemsByQuery(divisionNumber, storeNumber, basketType, buildCartQuery(modalityType).buildItemsQuery())
    }

    /** Obtain all CartItems without any product data */
    internal fun getCartItemsWithoutData(basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        // Unlike getCartItems, this passes no division or store and uses the non-deleted-items
        // preset rather than buildItemsQuery.
        return cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(modalityType).getNonDeletedItemsQuery())
    }

    /** Obtain total cart items count */
    internal fun getCartItemsCount(basketType: BasketType, modalityType: ModalityType?): Int {
        // The false argument is passed through as-is to the count query builder; the count covers
        // only the fulfillment types that modalityType selects.
        return cartDBManager.getCartItemsCountFromDB(basketType, buildCartQuery(modalityType).buildItemCountQuery(false))
    }

    /** Obtain alcohol cart items */
    internal fun getAlcoholCartItems(modality: Modality, basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        return cartDBManager.getCartItemsByQuery(modality.divisionNumber, modality.storeNumber, basketType, buildCartQuery(modalityType).buildAlcoholQuery())
    }

    internal fun hasAlcoholItems(modality: Modality, basketType: BasketType, modalityType: ModalityType?): Boolean {
        // Only the count is read, so this says whether any alcohol row exists without loading the
        // rows.
        return cartDBManager.getItemsCountByQuery(modality.divisionNumber, modality.storeNumber, basketType, buildCartQuery(modalityType).buildAlcoholQuery(), true) > 0
    }

    internal fun hasEBTItems(modality: Modality, basketType: BasketType, modalityType: ModalityType?): Boolean {
        // Same shape as hasAlcoholItems, with the EBT query preset instead.
        return cartDBManager.getItemsCountByQuery(modality.divisionNumber, modality.storeNumber, basketType, buildCartQuery(modalityType).buildEBTQuery(), true) > 0
    }

    /** Obtain total cart quantities */
    internal fun getCartQuantities(basketType: BasketType, modalityType: ModalityType?): Int {
        return cartDBManager.getCartQuantitiesFromDB(basketType, buildCartQuery(modalityType).buildQuantityQuery())
    }

    /** Obtain cart quantities for modality */
    internal fun getCartQuantitiesWithData(modality: Modality, basketType: BasketType, modalityType: ModalityType?): Int {
        // Unlike getCartQuantities, this is scoped to the modality's division and store.
        return cartDBManager.getQuantitiesByQuery(modality.divisionNumber, modality.storeNumber, basketType, buildCartQuery(modalityType).buildQuantityQuery(), true)
    }

    /** Obtain total cart value */
    internal fun getCartTotals(modality: Modality, basketType: BasketType, modalityType: ModalityType?): BigDecimal {
        // Starts from an exact zero so the sum stays in BigDecimal and picks up no binary rounding
        // error.
        var totalCartPrice = BigDecimal(0)
        val divisionNumber = modality.divisionNumber
        val storeNumber = modality.storeNumber
        cartDBManager.getCartItemsByQuery(divisionNumber, storeNumber, basketType, buildCartQuery(modalityType).buildItemsQuery()).forEach { cartItem ->
            val cartItemPrice = if (cartItem.isPromoPriceAvailable) cartItem.promoPriceValue else cartItem.regularPriceValue
            totalCartPrice = totalCartPrice.add(cartItemPrice.multiply(BigDecimal.valueOf(cartItem.cartQuantity.toLong())))
        }

        // An empty cart returns zero, never null.
        return totalCartPrice
    }

    /** Obtain list of CartItems by a list of UPCs. */
    internal fun getCartItemsByUpcList(
        upcsList: List<String>,
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?,
        productInfoNeeded: Boolean
    ): List<CartItem> {
        val divisionNumber = modality.divisionNumber
        val storeNumber = modality.storeNumber
        // Lists shorter than MAX_QUERY go out as one query. Longer ones are split: 2000 UPCs
        // become chunks of 999, 999 and 2, so three queries run and their results are joined in
        // chunk order.
        return if (MAX_QUERY > upcsList.size) {
            cartDBManager.getCartItemsByQuery(divisionNumber, storeNumber, basketType, buildCartQuery(modalityType).buildUpcsListQuery(upcsList, productInfoNeeded))
        } else {
            ArrayList<CartItem>().apply {
                upcsList.chunked(MAX_QUERY).forEach {
                    addAll(cartDBManager.getCartItemsByQuery(divisionNumber, storeNumber, basketType, buildCartQuery(modalityType).buildUpcsListQuery(it, productInfoNeeded)))
                }
            }
        }
    }

    /** Obtain a CartItem by its UPC. */
    internal fun getCartItemByUpc(
        upc: String,
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?,
        productInfoNeeded: Boolean
    ): CartItem? {
        val divisionNumber = modality.divisionNumber
        val storeNumber = modality.storeNumber
        // Only the first matching row is returned; null means no row for that UPC in the selected
        // fulfillment type.
        return cartDBManager.getCartItemsByQuery(divisionNumber, storeNumber, basketType, buildCartQuery(modalityType).buildUpcQuery(upc, productInfoNeeded)).firstOrNull()
    }

    /** Add or update item in cart. */
    internal fun <T> addOrUpdateCartItem(product: T, storeNumber: String?, divisionNumber: String?, basketType: BasketType, modalityType: ModalityType): AddToCartAnalyticsResult<T> where T : EnrichedProduct, T : ProductQuantity {
        // Turns IN_STORE into a concrete type, so the lookup and insert below always target one
        // fulfillment type, never the ALL preset.
        val cartFullfilmentType = getDefaultModality(modalityType)
        // If a row with this UPC already exists for the fulfillment type, it is overwritten via
        // updateOriginalCartItem and that result is returned; otherwise control falls through to
        // the insert.
        cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(cartFullfilmentType).buildUpcQueryFromDB(product.upc, true)).firstOrNull()?.let { orgCartItem ->

            val updateResult = updateOriginalCartItem(orgCartItem, product, basketType, cartFullfilmentType)

            if (updateResult != null) {
                return updateResult
            }
        }
        // When division or store is null or empty, the new row is inserted without a product cache
        // fetch.
        insertNewCartItem(product, cartFullfilmentType, basketType, divisionNumber, storeNumber)
        // The insert path always reports initialAdd as true.
        return AddToCartAnalyticsResult(product, initialAdd = true, modalityType = cartFullfilmentType)
    }

    /** Remove item from cart. */
    internal fun <T> removeFromCart(product: T, modalityType: ModalityType, basketType: BasketType) where T : EnrichedProduct, T : ProductQuantity {
        val cartFullfilmentType = getDefaultModality(modalityType)
        // The quantity to remove is the one the product holds for the resolved fulfillment type,
        // not a total across types.
        val quantity = product.getCartQuantity(cartFullfilmentType)
        val item = product.toCartItem(cartFullfilmentType)
        item.cartQuantity = quantity
        // The CartItem built here only carries the UPC, fulfillment and quantity that
        // removeCartItemInDB needs.
        removeCartItem(item, basketType)
    }

    /** Remove List of item from cart. */
    internal fun removeCartItemsList(cartItemsList: List<CartItem>, basketType: BasketType, withNotify: Boolean = true) {
        // Items are grouped by their own itemFulfillment, so a mixed list triggers one delete per
        // fulfillment type, each with a query matching only that type's UPCs.
        val cartItemsRemovalList = cartItemsList.groupBy {
            ModalityType.byValue(it.itemFulfillment)
        }
        cartItemsRemovalList.forEach {
            val query = buildCartQuery(it.key).buildUpcsListQueryFromDB(it.value.map { item ->
                item.upc
            }, true)
            // withNotify controls only these per-group deletes.
            cartDBManager.removeCartItemsInDB(basketType, query, withNotify)
        }

        // Runs whatever withNotify says, so observers get at least one change signal after the
        // batch.
        cartDBManager.notifyCartChanges(basketType)
    }

    /** Remove CartItem from cart. */
    internal fun removeCartItem(cartItem: CartItem, basketType: BasketType) {
        cartDBManager.removeCartItemInDB(cartItem, basketType)
    }

    /** Update the [CartItem]. */
    internal fun updateCartItem(cartItem: CartItem, basketType: BasketType) {
        cartDBManager.updateCartItemInDB(cartItem, basketType)
    }

    /** Update the specialInstructions for a [CartItem]. */
    internal fun updateSpecialInstructionsByUpc(upc: String, specialInstructions: String?, basketType: BasketType, modalityType: ModalityType?) {
        cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(modalityType).buildUpcQueryFromDB(upc, false)).firstOrNull()?.also {
            // Instructions are cleaned before storing; blank input is stored as null.
            it.specialInstructions = stripIllegalText(specialInstructions)
            updateCartItem(it, basketType)
        }
    }

    /**
     * Given a list of CartItem, update each of them in the cartItems table without
     * raising the update flag, then notify the cart changes once.
     */
    internal fun updateCartItemsListWithoutUpdateFlag(cartItemsList: List<CartItem>, resultReceiver: ResultReceiver?, basketType: BasketType, modalityType: ModalityType?) {
        // Computed once for the whole list; it is only applied to items whose itemFulfillment is
        // null or blank.
        val cartFullfilmentType = getDefaultModality(modalityType).cartFulfillmentType.toString()
        cartItemsList.forEach {
            if (it.itemFulfillment.isNullOrBlank()) {
                it.itemFulfillment = cartFullfilmentType
            }

            // Each item's instructions are cleaned in place, so the caller's objects change too.
            it.specialInstructions = stripIllegalText(it.specialInstructions)

            cartDBManager.updateCartItemWithoutNotify(it, basketType, false)
        }

        // The receiver hears success before the change notification, and it is told success even
        // when the list is empty.
        resultReceiver?.send(CartActionIntentService.ResultCodes.BASKET_UPDATE_SUCCESS.ordinal, Bundle.EMPTY)

        cartDBManager.notifyCartChanges(basketType)
    }

    /** Given a list of CartItem update or insert it to the cartItems table. */
    internal fun addOrUpdateCartItemsList(cartItemsList: List<CartItem>, resultReceiver: ResultReceiver?, basketType: BasketType) {
        // The active modality decides the fulfillment type; if none is active, getDefaultModality
        // falls back to PICKUP.
        val modality = userModalityManager.activeModality
        val cartFullfilmentType = getDefaultModality(modality?.modalityType).cartFulfillmentType.toString()
        val cartItemsUPCs = mutableListOf<String>()
        cartItemsList.forEach {
            // Items whose fulfillmentOptions include the resolved type go into the cart. The rest
            // become unresolved items, and their UPCs are collected for a product fetch.
            if (it.fulfillmentOptions.contains(cartFullfilmentType)) {
                it.itemFulfillment = cartFullfilmentType

                it.specialInstructions = stripIllegalText(it.specialInstructions)

                // The update runs first; if it touched no rows (result 0 or below), the item is
                // inserted instead, so each item ends up as exactly one upsert.
                cartDBManager.updateCartItemWithoutNotify(it, basketType).takeIf { rows -> rows <= 0 }?.apply {
                    cartDBManager.insertCartItemToDB(it, basketType, false)
                }
            } else {
                addOrUpdateUnresolvedCartItem(UnresolvedCartItem(it))
                cartItemsUPCs.add(it.upc)
            }
        }
        // With no active modality there is no division or store to fetch for, so the fetch is
        // skipped.
        if (cartItemsUPCs.isNotEmpty() && modality != null) {
            updateProductCache(cartItemsUPCs, modality.divisionNumber, modality.storeNumber, null)
        }

        resultReceiver?.send(CartActionIntentService.ResultCodes.BASKET_UPDATE_SUCCESS.ordinal, Bundle.EMPTY)
        cartDBManager.notifyCartChanges(basketType)
    }

    /** Obtain the non-deleted CartItems matching the product's UPC */
    internal fun getNonDeletedItem(product: EnrichedProduct, basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        return getNonDeletedItemByUpc(product.upc, basketType, modalityType)
    }

    /** Obtain the non-deleted CartItems matching the upc supplied */
    internal fun getNonDeletedItemByUpc(upc: String, basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        // Returns a list, so one UPC can give several rows.
        return cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(modalityType).buildUpcQuery(upc, false))
    }

    /** remove all CartItems */
    internal fun removeAllCartItems(basketType: BasketType, modalityType: ModalityType?) {
        // Deletes every row the selected preset covers and notifies once; null modalityType clears
        // items of all fulfillment types.
        cartDBManager.removeCartItemsInDB(basketType, buildCartQuery(modalityType).buildItemsQuery(), true)
    }

    /** Construct a HashMap of cart items from the db */
    internal fun buildCartCache(basketType: BasketType): Map<String, List<CartItem>> {
        // Uses the ALL preset, so one UPC can map to several rows, for example a pickup row and a
        // delivery row.
        val list = cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(null).getNonDeletedItemsQuery())
        val map = HashMap<String, MutableList<CartItem>>()
        list.forEach {
            // Each UPC gets its list on first sight; later rows with the same UPC are appended in
            // the order the DB returned them.
            if (!map.containsKey(it.upc)) map[it.upc] = mutableListOf()
            map[it.upc]?.add(it)
        }
        // The outer map is a read-only view, but the inner lists are still the mutable lists built
        // above.
        return Collections.unmodifiableMap(map)
    }

    /** get basket Id */
    internal fun getBasketId(basketType: BasketType): String? {
        return cartDBManager.getBasketId(basketType)
    }

    /** Filter items that can be added to cart **/
    internal fun <T: ItemAddableToCart> filterItemAddableToCart(itemsAddableToCart: List<T>): List<T> {
        return itemsAddableToCart
            .filterNot {
                // A null containedProduct also makes this null, so items with no product, or with
                // a product that has no fulfillment options, are dropped.
                it.containedProduct?.fulfillmentOptions.isNullOrEmpty()
            }
            .toList()
    }

    /** move the items that can be added to cart to the cart **/
    internal fun moveItemAddableToCart(itemsAddableToCart: List<ItemAddableToCart>, basketType: BasketType): CartItemAddResult {

        val itemsFilteredAddableToCart = itemsAddableToCart
            .filterNot {
                // Same filter as filterItemAddableToCart.
                it.containedProduct?.fulfillmentOptions.isNullOrEmpty()
             }
            .toList()

        // Maps UPC to its source item so quantity and instructions can be found per product later;
        // with duplicate UPCs, the later entry wins. The !! depends on the filter above, which
        // dropped null products.
        val cartItemsToAdd = mutableMapOf(*itemsFilteredAddableToCart.map { Pair(it.containedProduct!!.upc, it) }.toTypedArray())

        // The product list keeps the filtered order; this list and the map are both handed to the
        // bulk merge.
        val bulkProductsToAdd = itemsFilteredAddableToCart.mapNotNull { it.containedProduct }

        return updateOrAddItemAddableToCart(bulkProductsToAdd, cartItemsToAdd, basketType)
    }

    /** Update all the products in cart */
    internal fun updateProductsCache(modality: Modality?, basketType: BasketType, resultReceiver: DetachableResultsReceiver?) {
        //Get the list of upcs from all the basket items
        val listUpcs = cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(null).getNonDeletedItemsQuery())
                .mapNotNull { it.upc }
                .toList()

        // Nothing is fetched when the cart is empty or no modality is given, but the receiver
        // below is still told success.
        if (listUpcs.isNotEmpty() && modality != null) {
            productFetcher.refreshProductsCache(taltelinContext, modality.divisionNumber, taltelinBanner.bannerKey, modality.storeNumber, listUpcs)
        }

        resultReceiver?.send(CartActionIntentService.ResultCodes.BASKET_UPDATE_SUCCESS.ordinal, Bundle.EMPTY)
    }

    /** get unresolved cart item **/
    internal fun getUnresolvedCartItems(modality: Modality): List<UnresolvedCartItem>? {
        // Scoped to the modality's division and store; the null third argument is passed through
        // unchanged.
        return cartDBManager.getUnresolvedCartItems(modality.divisionNumber, modality.storeNumber, null)
    }

    /** delete the given unresolved cart item from the listing and DB **/
    internal fun deleteUnresolvedCartItem(unresolvedCartItem: UnresolvedCartItem) {
        cartDBManager.deleteUnresolvedCartItem(unresolvedCartItem)
        // Notification follows the delete so observers reread the table after the row is gone.
        cartDBManager.notifyUnresolvedCartChanges()
    }

    /** delete all unresolved cart items **/
    internal fun deleteAllUnresolvedCartItems() {
        cartDBManager.deleteAllUnresolvedCartItems()
        // Same order as the single delete: clear first, then notify.
        cartDBManager.notifyUnresolvedCartChanges()
    }

    // Adds the item to the unresolved cart items, or merges its quantity (capped at 999)
    // into an existing unresolved item with the same UPC.
    internal fun addOrUpdateUnresolvedCartItem(unresolvedCartItem: UnresolvedCartItem) {
        // Single quotes in the UPC are doubled, so a UPC containing an apostrophe stays inside the
        // SQL string literal.
        val selection = "upcNumber = '" + unresolvedCartItem.upc?.replace("'", "''") + "'"

        val existingUnresolvedCartItem =
            cartDBManager.getUnresolvedCartItemsWithoutUi(selection)
                ?.firstOrNull()

        if (existingUnresolvedCartItem != null) {
            // Merges by adding quantities, then caps at
            // CartHelper.MAX_CART_AND_LIST_ITEM_QUANTITY; for example, 600 stored plus 500
            // incoming gives 1100, which is cut down to the cap.
            val updatedQuantity = (unresolvedCartItem.quantity + existingUnresolvedCartItem.quantity)
                .let {
                    if (it > CartHelper.MAX_CART_AND_LIST_ITEM_QUANTITY) CartHelper.MAX_CART_AND_LIST_ITEM_QUANTITY else it
                }
            // The incoming item's instructions replace the stored ones, and null becomes an empty
            // string; the UPC comes from the stored row.
            val updatedUnresolvedCartItem = UnresolvedCartItem(existingUnresolvedCartItem.upc,
                unresolvedCartItem.specialInstructions ?: "", updatedQuantity)

            cartDBManager.updateUnresolvedCartItemInDB(updatedUnresolvedCartItem)
        } else {
            // With no stored row for the UPC, the item is added as given, with no quantity cap
            // here.
            cartDBManager.addUnresolvedCartItem(unresolvedCartItem)
        }
    }

    /**
     * Passes null as the only filter, so any unresolved row counts.
     */
    internal fun hasUnresolvedCartItems() = cartDBManager.getUnresolvedItemsCount(null) > 0

    /**
     * Moves the given items to newModalityType. Items the new fulfillment type can't serve are
     * left untouched. Items it can serve are merged into an existing row of that type when one
     * exists, or inserted otherwise. The original rows are then deleted, product data is fetched
     * for the inserted UPCs using the new modality's id, and listeners are notified once.
     */
    internal fun switchModalityTypeForCartItems(newModality: Modality,
                                                cartItemList: List<CartItem>,
                                                basketType: BasketType,
                                                newModalityType: ModalityType
    ) {
        val cartFulfillmentType = getDefaultModality(newModalityType).cartFulfillmentType.toString()

        // Existing target-type rows are read from the FULFILLABLE basket and keyed by UPC, so each
        // moved item can be matched to a row in one lookup.
        val cartFullfillmentItemsMap =
            cartDBManager.getCartItemsFromDB(
                BasketType.FULFILLABLE,
                buildCartQuery(getDefaultModality(newModalityType))
                    .buildUpcsListQueryFromDB(cartItemList
                        .filter { it.isProductAvailableForFulfillment(cartFulfillmentType) }
                        .map { item ->
                            item.upc
                        }, true))
                .associateBy { it.upc }

        val modifiedItemsUpcs = ArrayList<String>()

        // The same availability filter used for the lookup decides which items get moved and,
        // below, which get deleted.
        cartItemList
            .filter { it.isProductAvailableForFulfillment(cartFulfillmentType) }
            .let { filteredcartItemList ->
                val currentDateTime = simpleDateFormat.format(System.currentTimeMillis())

                filteredcartItemList.forEach { cartItem ->
                    cartFullfillmentItemsMap[cartItem.upc]?.apply {

                        // The stored row keeps its own instructions; the moving item's
                        // instructions are used only when the stored ones are null or blank.
                        val specialInstructions =
                                if (specialInstructions == null || specialInstructions!!.isBlank())
                                    cartItem.specialInstructions
                                else
                                    specialInstructions

                        // Adds the moving quantity to the stored one, clamped between the new
                        // type's limits taken from the stored row.
                        updateExistingItemFromBulkMove(
                                this, cartItem.cartQuantity,
                                specialInstructions,
                                null,
                                basketType,
                                minimumOrderQuantity,
                                maximumOrderQuantity
                        )

                    } ?: run {
                        // Sets the date on the caller's item as well, which is why the !! below
                        // holds.
                        cartItem.createdDate = currentDateTime
                        insertNewItemFromBulkMove(
                                cartItem,
                                cartItem.cartQuantity,
                                cartItem.specialInstructions,
                                null,
                                basketType,
                                cartItem.createdDate!!,
                                cartFulfillmentType,
                                cartItem.getMinimumOrderQuantity(newModalityType),
                                cartItem.getMaximumOrderQuantity(newModalityType)
                        )

                        // Only inserted UPCs are recorded, because merged rows already had product
                        // data for the new type.
                        modifiedItemsUpcs.add(cartItem.upc)
                    }
                }

                // Deletes the filtered items by their old itemFulfillment values, so only the rows
                // being moved away are removed.
                this.removeCartItemsList(filteredcartItemList, basketType, false)
            }

        // Passing the modality id makes updateProductCache try the modality-id fetch first.
        updateProductCache(modifiedItemsUpcs, newModality.divisionNumber,
                newModality.storeNumber, newModality.id)

        cartDBManager.notifyCartChanges(basketType)
    }

    /**
     * Works out the quantity and price sums in one pass over the same rows getCartTotals reads;
     * for example, 2 items at 1.50 plus 1 item at 3.00 give (3, 6.00).
     */
    internal fun getCartTotalsAndQuantities(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Pair<Int, BigDecimal> {

        var totalCartQuantities = 0
        var totalCartPrice = BigDecimal(0)

        cartDBManager.getCartItemsByQuery(
            modality.divisionNumber,
            modality.storeNumber,
            basketType,
            buildCartQuery(modalityType).buildItemsQuery()
        ).forEach { cartItem ->
            totalCartQuantities += cartItem.cartQuantity
            val cartItemPrice =
                if (cartItem.isPromoPriceAvailable) {
                    cartItem.promoPriceValue
                } else {
                    cartItem.regularPriceValue
                }
            totalCartPrice = totalCartPrice.add(
                cartItemPrice.multiply(
                    BigDecimal.valueOf(
                        cartItem.cartQuantity.toLong()
                    )
                )
            )
        }

        return Pair(totalCartQuantities, totalCartPrice)
    }

    internal fun getCartItemsExcludedFromUpcList(upcsList: List<String>, basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        // Returns the rows of the selected type whose UPCs are not in upcsList.
        return cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(modalityType).buildExcludedUpcListQueryFromDB(upcsList))
    }

    /**
     * Merges or inserts the unresolved item into the FULFILLABLE basket for the resolved type,
     * then deletes the unresolved entry and notifies both cart and unresolved listeners.
     */
    internal fun moveUnresolvedCartItemToCart(unresolvedCartItem: UnresolvedCartItem, modalityType: ModalityType) {
        val fulfillmentType = getDefaultModality(modalityType).cartFulfillmentType.toString()
        cartDBManager.getCartItemsFromDB(
            BasketType.FULFILLABLE,
            buildCartQuery(getDefaultModality(modalityType))
                    .buildUpcQueryFromDB(unresolvedCartItem.upc, true))
            .firstOrNull()?.apply {

                // As in switchModalityTypeForCartItems, the stored instructions win unless they
                // are null or blank.
                val specialInstructions =
                    if (specialInstructions == null || specialInstructions!!.isBlank())
                        unresolvedCartItem.specialInstructions
                    else
                        specialInstructions

                updateExistingItemFromBulkMove(
                    this,
                    unresolvedCartItem.quantity,
                    specialInstructions,
                    null,
                    BasketType.FULFILLABLE,
                    unresolvedCartItem.getMinimumOrderQuantity(modalityType),
                    unresolvedCartItem.getMaximumOrderQuantity(modalityType)
                )
            } ?: run {
                // Insert with a fresh timestamp. If the product can't be fulfilled by this type,
                // insertNewItemFromBulkMove saves it as unresolved instead.
                insertNewItemFromBulkMove(
                    unresolvedCartItem,
                    unresolvedCartItem.quantity,
                    unresolvedCartItem.specialInstructions,
                    null,
                    BasketType.FULFILLABLE,
                    simpleDateFormat.format(System.currentTimeMillis()),
                    fulfillmentType,
                    unresolvedCartItem.getMinimumOrderQuantity(modalityType),
                    unresolvedCartItem.getMaximumOrderQuantity(modalityType))
        }

        // Runs on both the merge and insert paths, after the cart write.
        deleteUnresolvedCartItem(unresolvedCartItem)
        cartDBManager.notifyCartChanges(BasketType.FULFILLABLE)
    }

    internal fun startCartSync() {
        // The timing and network behavior of these sync calls belong to SyncTimerManager; this
        // class only forwards to it.
        syncTimerManager.startCartSyncImmediately()
    }

    internal fun syncCartIfThereIsUpdates() {
        syncTimerManager.syncCartIfThereIsUpdates()
    }

    internal fun getCartBasket() {
        syncTimerManager.getCartBasket()
    }

    internal fun cancelAllPendingCartSyncs() {
        // Stops the scheduled sync.
        syncTimerManager.stopCartScheduledSync()
    }

    /** Update the quantity (or insert a new items) in the existing cart items. */
    private fun updateOrAddItemAddableToCart(productsList: List<EnrichedProduct>, filteredMap: Map<String, ItemAddableToCart>, basketType: BasketType): CartItemAddResult {

        val modality = userModalityManager.getActiveModality()
        val cartFulfillmentType = getDefaultModality(modality?.modalityType)
        // The result object carries the fulfillment type and is filled in by the merge and insert
        // helpers below.
        val cartItemAddResult = CartItemAddResult.init(cartFulfillmentType)

        // An empty list returns the fresh result with no DB read and no notification.
        if (productsList.isNotEmpty()) {
            // One query fetches every existing row for the products' UPCs in the resolved type,
            // keyed by UPC for the per-product lookup.
            cartDBManager.getCartItemsFromDB(basketType, buildCartQuery(cartFulfillmentType).buildUpcsListQueryFromDB(productsList.map { enrichedProduct ->
                enrichedProduct.upc
            }, true))
                .associateBy { it.upc }.run {

                    // Every product is listed as moved, including ones later saved as unresolved.
                    cartItemAddResult.movedProducts.addAll(productsList)
                    val cartItemsUPCs = mutableListOf<String>()

                    val currentDateTime = simpleDateFormat.format(System.currentTimeMillis())
                    productsList.forEach {
                        this[it.upc]?.apply {
                            // The quantity added comes from the caller's item for that UPC, or 0
                            // if none; for example, 2 stored plus 3 added, with limits 1 to 10,
                            // stores 5.
                            updateExistingItemFromBulkMove(
                                this, filteredMap[it.upc]?.quantity
                                    ?: 0, filteredMap[it.upc]?.specialInstructions,
                                cartItemAddResult, basketType,
                                it.getMinimumOrderQuantity(cartFulfillmentType),
                                it.getMaximumOrderQuantity(cartFulfillmentType)
                            )
                        } ?: run {
                            // No existing row: a new row is inserted, or the item is saved as
                            // unresolved, using the batch timestamp.
                            insertNewItemFromBulkMove(
                                it,
                                filteredMap[it.upc]?.quantity ?: 0,
                                filteredMap[it.upc]?.specialInstructions,
                                cartItemAddResult,
                                basketType,
                                currentDateTime,
                                cartFulfillmentType.value,
                                it.getMinimumOrderQuantity(cartFulfillmentType),
                                it.getMaximumOrderQuantity(cartFulfillmentType)
                            )

                            // This UPC is queued for a fetch even when the insert saved it as
                            // unresolved.
                            cartItemsUPCs.add(it.upc)
                        }
                    }

                    if (cartItemsUPCs.isNotEmpty() && modality != null) {
                        updateProductCache(cartItemsUPCs, modality.divisionNumber, modality.storeNumber, null)
                    }
                }
            // One notification for the whole bulk move, since the helpers write without notifying.
            cartDBManager.notifyCartChanges(basketType)
        }
        return cartItemAddResult
    }

    private fun <T> updateOriginalCartItem(orgCartItem: CartItem, product: T, basketType: BasketType, cartModalityType: ModalityType): AddToCartAnalyticsResult<T>? where T : EnrichedProduct, T : ProductQuantity {
        // A CartItem input keeps the stored row's allow-substitutes choice. Any other product
        // builds a row for the type and takes its quantity for that type.
        val updatedCartItem = when (product) {
            is CartItem -> {
                product.toCartItem(orgCartItem.isAllowSubstitutes)
            }
            else -> {
                product.toCartItem(cartModalityType).also {
                    it.cartQuantity = product.getCartQuantity(cartModalityType)
                }
            }
        }

        // The quantity is replaced, not added, and then capped; for example, a requested 1200 is
        // stored as the cap.
        if (updatedCartItem.cartQuantity > CartHelper.MAX_CART_AND_LIST_ITEM_QUANTITY) {
            updatedCartItem.cartQuantity = CartHelper.MAX_CART_AND_LIST_ITEM_QUANTITY
        }

        cartDBManager.updateCartItemInDB(updatedCartItem, basketType)
        // initialAdd is true when the stored row had a quantity of 0 or less, so a zero-quantity
        // row counts as a fresh add.
        return AddToCartAnalyticsResult(updatedProduct = product, initialAdd = orgCartItem.cartQuantity <= 0, modalityType = cartModalityType)
    }

    private fun <T> insertNewCartItem(product: T, modalityType: ModalityType, basketType: BasketType, divisionNumber: String?, storeNumber: String?) where T : EnrichedProduct, T : ProductQuantity {
        val item = buildCartItem(product, modalityType)
        cartDBManager.insertCartItemToDB(item, basketType)
        // The fetch needs both identifiers; without them the row is still inserted.
        if (!divisionNumber.isNullOrEmpty() && !storeNumber.isNullOrEmpty()) {
            updateProductCache(mutableListOf(item.upc), divisionNumber, storeNumber, null)
        }
    }

    private fun buildCartItem(enrichedProduct: EnrichedProduct, modalityType: ModalityType) : CartItem {
        // Built with the resolved type's value; a CartItem source then overrides fulfillment and
        // instructions with its own.
        val cartItem = CartItem(enrichedProduct, modalityType.value).also {
            val quantity = when (enrichedProduct) {
                is CartItem -> {
                    it.itemFulfillment = enrichedProduct.itemFulfillment
                    it.specialInstructions = enrichedProduct.specialInstructions
                    determineQuantityToInsert(enrichedProduct, modalityType)
                }
                is CartProduct, is YellowTagShoppingList, is Item -> {
                    // These product types carry quantities per type, so the cast lets their stored
                    // quantity be used.
                    determineQuantityToInsert(enrichedProduct as ProductQuantity, modalityType)
                }
                else -> {
                    // Any other product type is added with the default quantity of one.
                    CART_DEFAULT_QUANTITY
                }
            }
            // Stamped in UTC with DATE_FORMAT when the row is built.
            it.createdDate = simpleDateFormat.format(System.currentTimeMillis())
            it.setCartQuantity(quantity, modalityType)
        }

        return cartItem
    }

    private fun determineQuantityToInsert(product: ProductQuantity, modalityType: ModalityType): Int {
        // A quantity of zero or less becomes CART_DEFAULT_QUANTITY, so an add never stores an
        // empty row.
        return product.getCartQuantity(modalityType).let { quantity ->
            if (quantity <= 0) {
                CART_DEFAULT_QUANTITY
            } else {
                quantity
            }
        }
    }

    private fun updateProductCache(upcs: List<String>, division: String, store: String, modalityId: String?) {
        // With a modality id, the id-aware fetch runs first and the plain fetch runs only if it
        // returns null; with no id, only the plain fetch runs. Both results are discarded, so the
        // fetch is used for its side effects.
        if (modalityId == null || productFetcher.getProductsForUpcsWithModalityId(taltelinContext, division, store, taltelinBanner.bannerKey, upcs, modalityId = modalityId) == null) {
            productFetcher.getProductsForUpcs(taltelinContext, division, store, taltelinBanner.bannerKey, upcs)
        }
    }


    private fun buildCartQuery(modalityType: ModalityType?): CartQueryBuilderUtil {
        // The when has no else branch, so it covers every ModalityType case; IN_STORE rows are
        // read with the PICKUP preset.
        return when (modalityType) {
            null -> CartQueryBuilderUtil.ALL
            ModalityType.PICKUP -> CartQueryBuilderUtil.PICKUP
            ModalityType.DELIVERY -> CartQueryBuilderUtil.DELIVERY
            ModalityType.SHIP -> CartQueryBuilderUtil.SHIP
            ModalityType.IN_STORE -> CartQueryBuilderUtil.PICKUP
        }
    }

    /**
     * Resolves a modality to the fulfillment type that cart rows are stored under. Null gives
     * PICKUP, and IN_STORE tries the PICKUP feature, then DELIVERY, then falls back to SHIP.
     */
    private fun getDefaultModality(activeModality: ModalityType?): ModalityType {
        activeModality?.also {
            when (it) {
                ModalityType.PICKUP -> return ModalityType.PICKUP
                ModalityType.DELIVERY ->  return ModalityType.DELIVERY
                ModalityType.SHIP ->  return ModalityType.SHIP
                ModalityType.IN_STORE -> return if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP))
                                        ModalityType.PICKUP
                                    else if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY))
                                        ModalityType.DELIVERY
                                    else ModalityType.SHIP
            }
        }

        return ModalityType.PICKUP
    }

    private fun stripIllegalText(specialInstructions: String?): String? {
        // Null, empty and whitespace-only text all become null, so blank instructions are never
        // stored as text.
        return if (specialInstructions.isNullOrBlank()) {
            null
        } else {
            // The pattern is a negated character class: it matches any character that is not a
            // letter, digit, whitespace or one of the listed punctuation marks. StringUtil applies
            // it to the text.
            StringUtil.removeSpecialCharactersAndEmojies(
                    "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]",
                    specialInstructions
            )
        }
    }

    /** Update the existing bulk added item
     * The resulting quantity is capped at [maxQuantity] and raised to at least [minQuantity].
     */
    private fun updateExistingItemFromBulkMove(cartItem: CartItem,
                                               newItemQuantity:
                                               Int, specialInstructions: String?,
                                               cartItemAddResult: CartItemAddResult?,
                                               basketType: BasketType,
                                               minQuantity: Int,
                                               maxQuantity: Int) {
        // The stored quantity plus the added one, before clamping.
        val newQuantity = cartItem.cartQuantity + newItemQuantity

        // The cap is applied first and the minimum second, so the minimum wins when it exceeds the
        // maximum; for example, 4 plus 3 with max 6 and min 2 gives 6.
        val finalQuantity =
            (if (newQuantity <= maxQuantity) newQuantity else maxQuantity).let {
                if (it >= minQuantity)
                    it
                else
                    minQuantity
            }

        cartItem.cartQuantity = finalQuantity

        // Existing instructions are kept; incoming ones fill only a blank field, with null
        // becoming an empty string.
        if (cartItem.specialInstructions.isNullOrBlank()) {
            cartItem.specialInstructions = specialInstructions ?: ""
        }

        cartItemAddResult?.also {
            it.cartItems.add(cartItem)
            // Records the quantity requested, not the clamped increase, next to the clamped total.
            it.addedQuantitiesMap[cartItem.upc] = newItemQuantity
            it.totalCartQuantitiesMap[cartItem.upc] = finalQuantity
            // Marks the UPC as already in the cart, which the insert path never does.
            it.existingCartItemsUPCs.add(cartItem.upc)
        }

        // Writes without a notification, leaving the caller to notify once for the batch.
        cartDBManager.updateCartItemWithoutNotify(cartItem, basketType)
    }

    /** Insert the new cart item
     * The quantity is capped at [maxQuantity] and raised to at least [minQuantity].
     * Products not available for [itemFulfillment] are saved as unresolved cart items instead.
     */
    private fun insertNewItemFromBulkMove(product: EnrichedProduct, quantity: Int, specialInstructions: String?,
                                          cartItemAddResult: CartItemAddResult?, basketType: BasketType, createdDate: String,
                                          itemFulfillment: String,
                                          minQuantity: Int,
                                          maxQuantity: Int) {

        // Same clamp as the update path; for example, a quantity of 0 with min 1 is stored as 1.
        val defaultQuantity = (if (quantity <= maxQuantity) quantity else maxQuantity).let {
            if (it >= minQuantity)
                it
            else
                minQuantity
        }

        // Availability is checked against the fulfillment type string given by the caller.
        if (product.isProductAvailableForFulfillment(itemFulfillment)) {
            // A null instruction is stored as an empty string on the new row.
            CartItem(product.upc, specialInstructions ?: "", defaultQuantity, createdDate, itemFulfillment).also {
                cartItemAddResult?.also { result ->
                    result.cartItems.add(it)
                    result.addedQuantitiesMap[it.upc] = defaultQuantity
                    result.totalCartQuantitiesMap[it.upc] = defaultQuantity
                }
                // Written without a notification, so the caller must call notifyCartChanges
                // afterward.
                cartDBManager.insertCartItemToDB(it, basketType, false)
            }
        } else {
            // The unresolved path uses the raw quantity, not the clamped one, and may merge into
            // an existing unresolved row.
            UnresolvedCartItem(product, quantity, specialInstructions).also {
                addOrUpdateUnresolvedCartItem(it)
                cartItemAddResult?.also { result ->
                    result.addedQuantitiesMap[product.upc] = quantity
                    result.totalCartQuantitiesMap[product.upc] = quantity
                    // unresolvedItems is nullable, so this add is skipped when the result has no
                    // such list.
                    result.unresolvedItems?.add(it)
                }
            }
        }
    }

    private fun setupSimpleDateFormat(): SimpleDateFormat {
        // A US locale and UTC keep the stored created dates uniform across devices. In
        // DATE_FORMAT, HH gives hours 0–23, so the midnight hour prints as 00, and Z prints as
        // +0000.
        return SimpleDateFormat(DATE_FORMAT, Locale.US).apply {
            // Fixing the zone to UTC means timestamps taken at the same moment match across
            // devices.
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    companion object {
        /**
         * The list size at which getCartItemsByUpcList switches to chunked queries, and also the
         * size of each chunk.
         */
        private const val MAX_QUERY: Int = 999
        // Date format used for the created date of cart items
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        // Default quantity for a cart product
        private const val CART_DEFAULT_QUANTITY = 1
    }
}
