package com.taltelin.mobile.cart.repository

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.os.Looper
import android.os.ResultReceiver
import androidx.annotation.WorkerThread
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.AddToCartAnalyticsResult
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartItemAddResult
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.service.DetachableResultsReceiver
import dagger.Reusable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

/**
 * Cart Helper acts as a wrapper for [CartManager].
 */
@Reusable
public open class CartHelper @Inject constructor(
    private val taltelinContext: TaltelinContext,
    /**
     * CartManager for the shopping list
     */
    internal val cartManager: CartManager
) {

    /**
     * Builds a map of the basket's cart items grouped by UPC, or an empty map if the query fails
     */
    @Deprecated("Please move to the new method")
    public fun buildCartCache(
        contentResolver: ContentResolver,
        basketType: BasketType
    ): Map<String, MutableList<CartItem>> {
        // Rows with itemSyncStatus 3 are left out of the cache. ContentResolver.query may return
        // null, for example when no provider resolves the URI, and that case yields an empty map
        // below.
        val query = contentResolver.query(
            CartItemSQLSchema.buildBasketItemsUriByType(basketType),
            null,
            "itemSyncStatus <> 3 ",
            null,
            null
        )
        // use() closes the cursor even if reading a row throws, and the map is built and returned
        // before the cursor is closed.
        return if (query != null) {
            query.use { cursor ->
                val map = HashMap<String, MutableList<CartItem>>(cursor.count)
                while (cursor.moveToNext()) {
                    val cartItem = CartItem.READER.readFromCursor(cursor)
                    // Rows sharing a UPC collect into one list in cursor order, so a UPC present
                    // under several rows maps to a list of several items.
                    if (!map.containsKey(cartItem.upc)) {
                        map[cartItem.upc] = ArrayList()
                    }
                    val items = map[cartItem.upc]
                    items?.add(cartItem)
                }

                // Only the outer map is read-only. The inner ArrayLists can still be changed by
                // anyone holding the result.
                Collections.unmodifiableMap(map)
            }
        } else emptyMap()
    }

    /**
     * Adds the specified product to the cart or updates it
     * @param product The product to add or update
     */
    public open suspend fun <T> addOrUpdateProductToCart(
        product: T,
        storeNumber: String?,
        divisionNumber: String?,
        basketType: BasketType,
        modalityType: ModalityType
    ): AddToCartAnalyticsResult<T> where T : EnrichedProduct, T : ProductQuantity {
        // Each suspend wrapper switches to Dispatchers.IO before calling its Synchronous twin.
        // That keeps checkForBackgroundThread from throwing even when the coroutine was launched
        // on the main dispatcher.
        return withContext(IO) {
            addOrUpdateProductToCartSynchronous(
                product,
                storeNumber,
                divisionNumber,
                basketType,
                modalityType
            )
        }
    }

    @WorkerThread
    public open fun <T> addOrUpdateProductToCartSynchronous(
        product: T,
        storeNumber: String?,
        divisionNumber: String?,
        basketType: BasketType,
        modalityType: ModalityType
    ): AddToCartAnalyticsResult<T> where T : EnrichedProduct, T : ProductQuantity {
        // The thread check runs before createdDate is touched, so a main-thread call throws
        // without having changed the product.
        checkForBackgroundThread()
        // Only an empty or blank createdDate is replaced, so a product that already carries a
        // timestamp keeps it on re-add or update. This mutates the caller's product object before
        // it reaches the cart manager.
        if (product.createdDate.isNullOrBlank()) {
            product.createdDate = genFormattedDate()
        }
        return cartManager.addOrUpdateCartItem(
            product,
            storeNumber,
            divisionNumber,
            basketType,
            modalityType
        )
    }

    /**
     * Removes the specified product from the cart
     * @param product
     * @param modalityType the MODALITY with which to filter on
     */
    public open suspend fun <T> removeProductFromCart(
        product: T,
        modalityType: ModalityType,
        basketType: BasketType
    ) where T : EnrichedProduct, T : ProductQuantity {
        withContext(IO) {
            removeProductFromCartSynchronous(product, modalityType, basketType)
        }
    }

    @WorkerThread
    public open fun <T> removeProductFromCartSynchronous(
        product: T,
        modalityType: ModalityType,
        basketType: BasketType
    ) where T : EnrichedProduct, T : ProductQuantity {
        checkForBackgroundThread()
        cartManager.removeFromCart(product, modalityType, basketType)
    }

    /**
     * Removes the specified [CartItem] from the cart
     * @param cartItem [CartItem] to remove
     */
    public open suspend fun removeCartItemFromCart(cartItem: CartItem, basketType: BasketType) {
        withContext(IO) {
            removeCartItemFromCartSynchronous(cartItem, basketType)
        }
    }

    @WorkerThread
    public open fun removeCartItemFromCartSynchronous(cartItem: CartItem, basketType: BasketType) {
        checkForBackgroundThread()
        cartManager.removeCartItem(cartItem, basketType)
    }

    /**
     * Remove a [CartItem] list from user's current selected shopping list
     * @param cartItemList [List] of [CartItem] to be deleted
     */
    public open suspend fun removeCartItemListFromCart(
        cartItemList: List<CartItem>,
        basketType: BasketType
    ) {
        withContext(IO) {
            removeCartItemListFromCartSynchronous(cartItemList, basketType)
        }
    }

    @WorkerThread
    public open fun removeCartItemListFromCartSynchronous(
        cartItemList: List<CartItem>,
        basketType: BasketType
    ) {
        checkForBackgroundThread()
        cartManager.removeCartItemsList(cartItemList, basketType)
    }

    /**
     * Updates the provided [CartItem] with its values in the current selected shopping list
     * @param updatedCartItem [CartItem]
     */
    public open suspend fun newUpdateCartItem(updatedCartItem: CartItem, basketType: BasketType) {
        withContext(IO) {
            updateCartItemSynchronous(updatedCartItem, basketType)
        }
    }
    /**
     * The suspend entry point for this method is newUpdateCartItem. The names do not follow the
     * pairing used by the other methods.
     */
    @WorkerThread
    public open fun updateCartItemSynchronous(updatedCartItem: CartItem, basketType: BasketType) {
        checkForBackgroundThread()
        cartManager.updateCartItem(updatedCartItem, basketType)
    }

    /**
     * Updates the special instructions of the cart item with the given UPC
     * @param upc the UPC of the item for which to update its special instructions
     * @param specialInstructions the updated special instructions
     */
    public open suspend fun updateSpecialInst(
        upc: String,
        specialInstructions: String?,
        basketType: BasketType,
        modalityType: ModalityType?
    ) {
        withContext(IO) {
            updateSpecialInstSynchronous(upc, specialInstructions, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun updateSpecialInstSynchronous(
        upc: String,
        specialInstructions: String?,
        basketType: BasketType,
        modalityType: ModalityType?
    ) {
        checkForBackgroundThread()
        cartManager.updateSpecialInstructionsByUpc(
            upc,
            specialInstructions,
            basketType,
            modalityType
        )
    }

    /**
     * Takes a list of CartItem objects and updates them without changing their update flag
     * @param cartItemList [List]<[CartItem]>
     * @param resultReceiver [ResultReceiver] the callback to invoke after the items have been updated
     */
    public open suspend fun updateCartItemList(
        cartItemList: List<CartItem>,
        resultReceiver: ResultReceiver?,
        basketType: BasketType,
        modalityType: ModalityType
    ) {
        // withContext returns Unit here, so the return only forwards Unit.
        return withContext(IO) {
            updateCartItemListSynchronous(
                cartItemList,
                resultReceiver,
                basketType,
                modalityType
            )
        }
    }
    /**
     * The suspend variant requires a non-null modality type, but this synchronous variant also
     * accepts null, so direct callers can pass null where the suspend path cannot.
     */
    @WorkerThread
    public open fun updateCartItemListSynchronous(
        cartItemList: List<CartItem>,
        resultReceiver: ResultReceiver?,
        basketType: BasketType,
        modalityType: ModalityType?
    ) {
        checkForBackgroundThread()
        cartManager.updateCartItemsListWithoutUpdateFlag(
            cartItemList,
            resultReceiver,
            basketType,
            modalityType
        )
    }

    /**
     * Takes a list of CartItem objects and adds or updates them to the active cart
     * @param cartItemList [List]<[CartItem]>
     * @param resultReceiver [ResultReceiver] the callback to invoke after the cart items have been
     * updated
     */
    public open suspend fun addOrUpdateCartItemList(
        cartItemList: List<CartItem>,
        resultReceiver: ResultReceiver?,
        basketType: BasketType
    ) {
        withContext(IO) {
            addOrUpdateCartItemsSynchronous(cartItemList, resultReceiver, basketType)
        }
    }

    @WorkerThread
    public open fun addOrUpdateCartItemsSynchronous(
        cartItemList: List<CartItem>,
        resultReceiver: ResultReceiver?,
        basketType: BasketType
    ) {
        checkForBackgroundThread()
        cartManager.addOrUpdateCartItemsList(cartItemList, resultReceiver, basketType)
    }

    /**
     * Returns a [List]<[CartItem]> of all items in the user's current selected shopping list
     * @param modality [Modality] of the item list based on the connector and order settings
     */
    public open suspend fun getCartItemList(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        return withContext(IO) {
            getCartItemsSynchronous(modality, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartItemsSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        return cartManager.getCartItems(modality, basketType, modalityType)
    }

    /**
     * Returns a [CartItem] for the given product if an item exists
     * @param product a product for which to find a non deleted item
     */
    public open suspend fun loadNonDeletedItemFromProduct(
        product: EnrichedProduct,
        basketType: BasketType,
        modalityType: ModalityType?
    ): CartItem? {
        return withContext(IO) {
            loadNonDeletedItemSynchronous(product, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun loadNonDeletedItemSynchronous(
        product: EnrichedProduct,
        basketType: BasketType,
        modalityType: ModalityType?
    ): CartItem? {
        checkForBackgroundThread()
        // Of possibly several non-deleted matches, only the first one returned by the cart manager
        // is kept. The result is null when there are none.
        return cartManager.getNonDeletedItem(product, basketType, modalityType).firstOrNull()
    }

    /**
     * Returns the non deleted [CartItem]s for a given UPC
     * @param upc String of the [UnifiedProductIdentifier.upc] for which to find a non deleted item
     */
    public open suspend fun loadNonDeletedItemByUpc(
        upc: String,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        return withContext(IO) {
            loadNonDeletedItemByUpcSynchronous(upc, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun loadNonDeletedItemByUpcSynchronous(
        upc: String,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        // Unlike the product-based lookup above, this returns every non-deleted match for the UPC,
        // which may be an empty list.
        return cartManager.getNonDeletedItemByUpc(upc, basketType, modalityType)
    }

    /**
     * Returns a [List]<[CartItem]> from a given list of UPCs and [Modality] if there are items
     * @param upcList [List]<[String]> of UPCs for which to find CartItems
     * @param modality [Modality] of the item list based on the connector and order settings
     */
    public open suspend fun getCartItemsByUpc(
        upcList: List<String>,
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        return withContext(IO) {
            getCartItemsByUpcSynchronous(upcList, modality, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartItemsByUpcSynchronous(
        upcList: List<String>,
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        // The final argument is always true for callers of this wrapper, so there is no way to
        // pass false through it.
        return cartManager.getCartItemsByUpcList(
            upcList,
            modality,
            basketType,
            modalityType,
            true
        )
    }

    /**
     * Removes all items from the shopping list
     */
    public open suspend fun removeAllCartItems(basketType: BasketType, modalityType: ModalityType?) {
        withContext(IO) {
            removeAllCartItemsSynchronous(basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun removeAllCartItemsSynchronous(
        basketType: BasketType,
        modalityType: ModalityType?
    ) {
        checkForBackgroundThread()
        cartManager.removeAllCartItems(basketType, modalityType)
    }

    /**
     *  Build a [Map]<[String], [List]<[CartItem]>> of items based on the user's current selected shopping list
     * @return [Map]<[String], [List]<[CartItem]>>
     */
    public open suspend fun newBuildCartCache(basketType: BasketType): Map<String, List<CartItem>> {
        // The suspend entry point for buildCartCacheSynchronous. Unlike the deprecated
        // buildCartCache, it takes no ContentResolver and leaves filtering and grouping to the
        // cart manager.
        return withContext(IO) {
            buildCartCacheSynchronous(basketType)
        }
    }

    @WorkerThread
    public open fun buildCartCacheSynchronous(basketType: BasketType): Map<String, List<CartItem>> {
        checkForBackgroundThread()
        return cartManager.buildCartCache(basketType)
    }

    /**
     * Retrieves total quantity of cart items in the current user's selected shopping list
     * @return Int - Total quantity of cart items
     */
    public open suspend fun getCartQuantities(basketType: BasketType, modalityType: ModalityType?): Int {
        return withContext(IO) {
            getCartQuantitiesSynchronous(basketType, modalityType)
        }
    }
    @WorkerThread
    public open fun getCartQuantitiesSynchronous(
        basketType: BasketType,
        modalityType: ModalityType?
    ): Int {
        checkForBackgroundThread()
        // Total quantity sums item quantities, whereas getCartCount below counts distinct items.
        // For example, 3 of one item plus 2 of another gives 5 here and 2 there.
        return cartManager.getCartQuantities(basketType, modalityType)
    }

    /**
     * Retrieves total quantity of distinct cart items in the current user's selected shopping list
     * @return Int - Total quantity of distinct cart items
     */
    public open suspend fun getCartCount(basketType: BasketType, modalityType: ModalityType?): Int {
        return withContext(IO) {
            getCartCountSynchronous(basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartCountSynchronous(
        basketType: BasketType,
        modalityType: ModalityType?
    ): Int {
        checkForBackgroundThread()
        return cartManager.getCartItemsCount(basketType, modalityType)
    }

    /**
     * Method for summing cart totals for a specific [Modality]
     * @param modality [Modality] specific modality I.E. if a [Connector] id or [OrderModality] was provided
     * @return [BigDecimal] The sum of all of the cart totals
     */
    public open suspend fun getCartTotals(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): BigDecimal {
        return withContext(IO) {
            getCartTotalsSynchronous(modality, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartTotalsSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): BigDecimal {
        checkForBackgroundThread()
        return cartManager.getCartTotals(modality, basketType, modalityType)
    }

    public open suspend fun hasAlcoholItems(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Boolean {
        return withContext(IO) {
            hasAlcoholItemsSynchronous(modality, basketType,modalityType)
        }
    }

    @WorkerThread
    public open fun hasAlcoholItemsSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Boolean {
        checkForBackgroundThread()
        return cartManager.hasAlcoholItems(modality, basketType, modalityType)
    }

    public open suspend fun getAlcoholItems(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        return withContext(IO) {
            getAlcoholItemSynchronous(modality,basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getAlcoholItemSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        return cartManager.getAlcoholCartItems(modality, basketType,modalityType)
    }

    public open suspend fun hasEbtItems(modality: Modality, basketType: BasketType,modalityType: ModalityType?): Boolean {
        return withContext(IO) {
            hasEBTItemsSynchronous(modality,basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun hasEBTItemsSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Boolean {
        checkForBackgroundThread()
        return cartManager.hasEBTItems(modality, basketType,modalityType)
    }

    /**
     * @return String - The basket ID for the selected basket type
     */
    public open fun getBasketId(basketType: BasketType): String {
        // This reads preferences on the calling thread with no thread check, so it may be called
        // from the main thread.
        return CartUtils.getBasketId(basketType, taltelinContext.preferencesManager)
    }

    /**
     * Filtering runs on IO and returns the subset chosen by the cart manager, keeping the caller's
     * element type T.
     */
    public open suspend fun <T: ItemAddableToCart> getFilteredItemAddableToCart(itemsAddableToCart: List<T>): List<T> {
        return withContext(IO) {
            getFilteredItemAddableToCartSynchronous(itemsAddableToCart)
        }
    }

    @WorkerThread
    public open fun <T: ItemAddableToCart> getFilteredItemAddableToCartSynchronous(itemsAddableToCart: List<T>): List<T> {
        checkForBackgroundThread()
        return cartManager.filterItemAddableToCart(itemsAddableToCart)
    }

    /**
     * The result type reports the outcome of the move. Callers get whatever the cart manager
     * returns and are not given a Unit here.
     */
    public open suspend fun moveAddableItemListToCart(itemsAddableToCart: List<ItemAddableToCart>, basketType: BasketType):
            CartItemAddResult {
        return withContext(IO) {
            moveAddableItemListToCartSynchronous(itemsAddableToCart, basketType)
        }
    }

    @WorkerThread
    public open fun moveAddableItemListToCartSynchronous(
        itemsAddableToCart: List<ItemAddableToCart>,
        basketType: BasketType
    ): CartItemAddResult {
        checkForBackgroundThread()
        return cartManager.moveItemAddableToCart(itemsAddableToCart, basketType)
    }

    /**
     * Refresh cart and product data
     */
    public open suspend fun newRefreshCartProducts(
        modality: Modality,
        basketType: BasketType,
        resultReceiver: DetachableResultsReceiver?
    ) {
        withContext(IO) {
            refreshCartProductsSynchronous(modality, basketType, resultReceiver)
        }
    }

    @WorkerThread
    public open fun refreshCartProductsSynchronous(
        modality: Modality,
        basketType: BasketType,
        resultReceiver: DetachableResultsReceiver?
    ) {
        checkForBackgroundThread()
        // The receiver is optional. When it is null, the refresh still runs and no one is
        // notified.
        cartManager.updateProductsCache(modality, basketType, resultReceiver)
    }

    /**
     * Switches the given cart items to the new modality
     */
    public open suspend fun switchCartItemsToNewModality(
        newModality: Modality,
        cartItemList: List<CartItem>,
        basketType: BasketType,
        newModalityType: ModalityType
    ) {
        return withContext(IO) {
            switchCartItemsToNewModalitySynchronous(newModality, cartItemList, basketType, newModalityType)
        }
    }

    @WorkerThread
    public open fun switchCartItemsToNewModalitySynchronous(
        newModality: Modality,
        cartItemList: List<CartItem>,
        basketType: BasketType,
        newModalityType: ModalityType
    ) {
        checkForBackgroundThread()
        // The new modality and its type are passed together, and the cart manager applies them to
        // the given items only.
        cartManager.switchModalityTypeForCartItems(newModality, cartItemList, basketType, newModalityType)
    }

    /**
     * Method for sum cart totals and quantities for a specific [Modality]
     * @param modality [Modality] specific modality I.E. if a [Connector] id or [OrderModality] was provided
     * @return [Pair]<[Int], [BigDecimal]> where first value is quantity and second value is total cost
     */
    public open suspend fun getCartTotalsAndQuantities(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Pair<Int, BigDecimal> {
        return withContext(IO) {
            getCartTotalsAndQuantitiesSynchronous(modality, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartTotalsAndQuantitiesSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Pair<Int, BigDecimal> {
        checkForBackgroundThread()
        // The first value of the pair is the quantity and the second is the total. Getting both
        // from one call avoids two separate passes over the cart.
        return cartManager.getCartTotalsAndQuantities(modality, basketType, modalityType)
    }

    /**
     * Moves the specified unresolved item to the cart.
     *
     * @param unresolvedCartItem The item to move to the cart
     * @param modalityType The modality type to add to the cart item
     */
    public open suspend fun moveUnresolvedItemToCart(
        unresolvedCartItem: UnresolvedCartItem,
        modalityType: ModalityType
    ) {
        return withContext(IO) {
            // The unresolved-item operations run their Block functions inside the IO context and
            // have no synchronous wrapper with a thread check in this class.
            moveUnresolvedItemToCartBlock(unresolvedCartItem, modalityType)
        }
    }

    /**
     * @return [Boolean] true if any user has unresolved items returns false if not.
     */
    public open suspend fun hasUnresolvedCartItems(): Boolean {
        return withContext(IO) {
            hasUnresolvedCartItemsBlock()
        }
    }

    /**
     * Retrieves the existing unresolved cart items
     * @return [List]<[UnresolvedCartItem]>
     */
    public open suspend fun getUnresolvedCartItems(modality: Modality): List<UnresolvedCartItem> {
        return withContext(IO) {
            getUnresolvedCartItemsBlock(modality)
        }
    }

    /**
     * Remove Unresolved cart item
     * @param unresolvedCartItem [UnresolvedCartItem]
     */
    public open suspend fun deleteUnresolvedCartItem(unresolvedCartItem: UnresolvedCartItem) {
        return withContext(IO) {
            deleteUnresolvedCartItemBlock(unresolvedCartItem)
        }
    }

    /**
     * Delete all unresolved cart items for the user.
     */
    public open suspend fun deleteAllUnresolvedCartItems() {
        withContext(IO) {
            deleteAllUnresolvedCartItemsBlock()
        }
    }

    /**
     * Add unresolved item to database for future resolution
     * @param unresolvedCartItem [UnresolvedCartItem]
     */
    public open suspend fun addUnresolvedItem(unresolvedCartItem: UnresolvedCartItem) {
        return withContext(IO) {
            addUnresolvedItemBlock(unresolvedCartItem)
        }
    }

    /**
     * Sync Cart items
     */
    public open fun startSync() {
        // Sync start, the conditional sync, cancel and basket fetch below have no thread check.
        // They can be called from any thread, and any blocking work is the cart manager's concern.
        cartManager.startCartSync()
    }

    /**
     * Sync cart if there are any updates
     */
    public open fun syncCartIfThereIsUpdates() {
        cartManager.syncCartIfThereIsUpdates()
    }

    /**
     * Cancels all pending cart syncs
     */
    public fun stopSyncing() {
        // Unlike the other operations this method is not open, so subclasses and mocks cannot
        // override it.
        cartManager.cancelAllPendingCartSyncs()
    }

    /**
     * Fetches the cart basket
     */
    public open fun getCartBasket() {
        cartManager.getCartBasket()
    }

    /**
     * Retrieves total quantity of cart items in the current user's selected shopping list.
     * Includes only items which have been successfully updated with synchronous data already obtained from the API.
     * @return Int - Total quantity of cart items
     */
    public open suspend fun getCartQuantitiesWithData(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Int {
        return withContext(IO) {
            getCartQuantitiesWithDataSynchronous(modality, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartQuantitiesWithDataSynchronous(
        modality: Modality,
        basketType: BasketType,
        modalityType: ModalityType?
    ): Int {
        checkForBackgroundThread()
        // This count differs from getCartQuantities in that only items already updated with API
        // data are counted, and it is filtered by modality.
        return cartManager.getCartQuantitiesWithData(modality, basketType, modalityType)
    }

    /**
     * Retrieves list of cart items in the current user's selected shopping list that are not
     * in the provided list of UPCs.
     * @param upcList [List]<[String]> of the UPCs to exclude
     * @return [List]<[CartItem]> list of cart items that were not excluded
     */
    public open suspend fun getCartItemsExcludedFromUpcList(
        upcList: List<String>,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        return withContext(IO) {
            getCartItemsExcludedFromUpcListSynchronous(upcList, basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartItemsExcludedFromUpcListSynchronous(
        upcList: List<String>,
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        // The UPCs in the list are exclusions. An empty list excludes nothing.
        return cartManager.getCartItemsExcludedFromUpcList(upcList, basketType, modalityType)
    }

    /**
     * Retrieves list of cart items that have not yet been successfully updated with synchronous data from the API
     * @return [List]<[CartItem]> list of cart items that did not have successful data updates
     */
    public open suspend fun getCartItemsWithoutData(basketType: BasketType, modalityType: ModalityType?): List<CartItem> {
        return withContext(IO) {
            getCartItemsWithoutDataSynchronous(basketType, modalityType)
        }
    }

    @WorkerThread
    public open fun getCartItemsWithoutDataSynchronous(
        basketType: BasketType,
        modalityType: ModalityType?
    ): List<CartItem> {
        checkForBackgroundThread()
        // This list complements getCartQuantitiesWithData: it holds the items that have not yet
        // received API data.
        return cartManager.getCartItemsWithoutData(basketType, modalityType)
    }

    /**
     * Fails fast when called on the main thread. Looper.myLooper() returns null on a thread
     * without a Looper, and null never equals the main looper, so plain background threads and IO
     * dispatcher threads pass. Only a thread whose looper is the main looper throws.
     */
    private fun checkForBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalStateException(
            "THIS METHOD " +
                "SHOULDN'T RUN ON THE MAIN THREAD"
        )
    }

    @SuppressLint("SimpleDateFormat")
    private fun genFormattedDate(): String {
        // The formatter is built on each call because SimpleDateFormat keeps mutable state and
        // must not be shared across threads. "HH" is the 0–23 hour field, so a time of 00:15
        // renders its hour as "00". "Z" gives a numeric offset such as -0500.
        // Default locale and time zone apply, which is why the lint warning is suppressed.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val currentTime = System.currentTimeMillis()

        return sdf.format(currentTime)
    }

    /**
     * The constant is public and const, so other modules inline its value at compile time.
     * Changing it requires recompiling those callers.
     */
    public companion object {
        public const val MAX_CART_AND_LIST_ITEM_QUANTITY: Int = 999
    }
}
