package com.taltelin.mobile.shoppinglist.sql.repository

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.shoppinglist.util.ShoppingListUtil
import com.taltelin.mobile.util.app.Optional
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Adds, changes and removes the items of the list that was active when the editor was made. The
 * edits that return a result run on the caller's thread; the others run on the [executor]. The
 * [callback] is told after each edit.
 */
class ShoppingListItemEditor2(
    private val taltelinContext: TaltelinContext,
    private val callback: ShoppingListItemEditorCallback2?,
    private val executor: Executor,
    private val shoppingListRepository: ShoppingListRepository
) {

    /**
     * Told when an edit is done.
     */
    interface ShoppingListItemEditorCallback2 {
        fun onFinish()

        fun refreshData()
    }

    @Inject
    constructor(
        taltelinContext: TaltelinContext,
        executor: Executor,
        shoppingListRepository: ShoppingListRepository
    ) : this(taltelinContext, null, executor, shoppingListRepository)

    private var currentList: ShoppingList = shoppingListRepository.activeList

    /**
     * Whether the list being edited is still the active list.
     */
    fun isCurrentListValid(): Boolean = shoppingListRepository.activeList.rowId == currentList.rowId

    /**
     * Edits the active list from now on.
     */
    fun updateActiveList() {
        currentList = shoppingListRepository.activeList
    }

    /**
     * Adds one of the product to the list.
     *
     * @return false when the product is on the list already
     * @throws ShoppingListItemEditorException when the product has neither a UPC nor a title
     */
    @Throws(ShoppingListItemEditorException::class)
    fun addProductToList(product: EnrichedProduct): Boolean {
        // the shopper's own words (the free-form item of the list's search) have no UPC: added under their title
        if (product.upc == null && !product.displayTitle.isNullOrBlank()) {
            shoppingListRepository.addItemToList(currentList, ShoppingListUtil.buildShoppingListItem(product, currentList.rowId, 1, 0))
            finish()
            return true
        }
        val upc = product.upc ?: throw ShoppingListItemEditorException(R.string.shopping_list_add_item_error)
        if (findProduct(upc) != null) {
            return false
        }
        shoppingListRepository.addItemToList(
            currentList,
            ProductShoppingListItem(product = product, quantity = 1, listItemId = null)
        )
        finish()
        return true
    }

    /**
     * Puts [listQuantity] of the item on the list. An item on the list already gets that
     * quantity, or that much more when [addUpQuantities] is set.
     *
     * @return true when the item was not on the list before
     */
    fun addItemToList(
        item: Item,
        addUpQuantities: Boolean,
        listQuantity: Int,
        itemId: Long,
        isFromRepurchaseRegular: Boolean
    ): Boolean {
        val newItem = ShoppingListUtil.buildShoppingListItem(item, currentList.rowId, listQuantity, itemId.toInt())
        val existing = shoppingListRepository
            .findItemInListByReferenceId(currentList, newItem.itemReferenceId, null).orNull()
        if (existing == null) {
            shoppingListRepository.addItemToList(currentList, newItem)
        } else {
            existing.quantity = if (addUpQuantities) existing.quantity + listQuantity else listQuantity
            shoppingListRepository.updateItem(existing)
        }
        finish()
        return existing == null
    }

    fun updateProductShoppingListItemQuantity(product: EnrichedProduct, quantity: Int) {
        updateProductShoppingListItemQuantityAndNotes(product, quantity, null)
    }

    /**
     * Sets the quantity, and the notes when given, of the product on the list. A quantity of 0
     * takes it off the list; a product not on the list is added.
     */
    fun updateProductShoppingListItemQuantityAndNotes(product: EnrichedProduct, quantity: Int, notes: String?) {
        val upc = product.upc ?: return
        val item = findProduct(upc)
            ?: ProductShoppingListItem(product = product, listItemId = null)
        updateQuantityAndNotes(item, quantity, notes)
    }

    fun deleteProductFromList(product: EnrichedProduct) {
        product.upc?.let { findProduct(it) }?.let {
            shoppingListRepository.deleteItem(it, currentList)
            finish()
        }
    }

    /**
     * Adds one of the weekly ad item to the list, or one more when it is on the list already.
     */
    fun addWeeklyAdItemToList(weeklyAdItem: WeeklyAdItem) {
        executor.execute {
            val item = findWeeklyAdItem(weeklyAdItem)
            if (item == null) {
                shoppingListRepository.addItemToList(
                    currentList,
                    WeeklyAdShoppingListItem(item = weeklyAdItem, quantity = 1, listItemId = null)
                )
            } else {
                item.increaseQuantity()
                shoppingListRepository.updateItem(item)
            }
            finish()
        }
    }

    /**
     * Sets the quantity, and the notes when given, of the weekly ad item. A quantity of 0 takes it
     * off the list.
     */
    fun updateWeeklyAdListItemQuantityAndNotes(weeklyAdItem: WeeklyAdItem, quantity: Int, notes: String?) {
        executor.execute {
            val item = findWeeklyAdItem(weeklyAdItem)
                ?: WeeklyAdShoppingListItem(item = weeklyAdItem, listItemId = null)
            updateQuantityAndNotes(item, quantity, notes)
        }
    }

    private fun updateQuantityAndNotes(item: ShoppingListItem, quantity: Int, notes: String?) {
        val onList = item.id != 0
        when {
            quantity <= 0 -> if (onList) shoppingListRepository.deleteItem(item, currentList)
            onList -> {
                item.quantity = quantity
                notes?.let { item.specialInstructions = it }
                shoppingListRepository.updateItem(item)
            }
            else -> {
                item.quantity = quantity
                notes?.let { item.specialInstructions = it }
                shoppingListRepository.addItemToList(currentList, item)
            }
        }
        finish()
    }

    private fun findProduct(upc: String): ShoppingListItem? =
        shoppingListRepository.findItemInListByReferenceId(currentList, upc, null).orNull()

    private fun findWeeklyAdItem(weeklyAdItem: WeeklyAdItem): ShoppingListItem? =
        shoppingListRepository.findItemInListByReferenceId(
            currentList,
            ShoppingListItemSQLSchema.buildWeeklyAdReferenceId(weeklyAdItem),
            null
        ).orNull()

    private fun Optional<ShoppingListItem>.orNull(): ShoppingListItem? = if (isPresent) get() else null

    private fun finish() {
        callback?.onFinish()
    }
}
