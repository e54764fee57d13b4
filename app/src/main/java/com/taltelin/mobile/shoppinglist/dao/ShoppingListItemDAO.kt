package com.taltelin.mobile.shoppinglist.dao

import android.content.ContentResolver
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.QueryHelper
import com.taltelin.mobile.shoppinglist.dao.operations.FreeformShoppingListItemDAOOperations
import com.taltelin.mobile.shoppinglist.dao.operations.ShoppingListItemDAOOperations
import com.taltelin.mobile.shoppinglist.dao.operations.WeeklyAdShoppingListItemDAOOperations
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemCursorReader
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import javax.inject.Inject

/**
 * DAO for accessing Shopping List Item data. Writes go through the operations of each item type,
 * so that freeform and weekly ad items keep their extra rows.
 */
open class ShoppingListItemDAO @Inject constructor(val context: TaltelinContext) {
    private val contentResolver: ContentResolver = context.applicationContext.contentResolver
    private val productOperations = ShoppingListItemDAOOperations(contentResolver)
    private val freeformOperations = FreeformShoppingListItemDAOOperations(contentResolver)
    private val weeklyAdOperations = WeeklyAdShoppingListItemDAOOperations(contentResolver)

    private fun operationsFor(itemType: ShoppingListItemType): ShoppingListItemDAOOperations =
        when (itemType) {
            ShoppingListItemType.PRODUCT -> productOperations
            ShoppingListItemType.FREEFORM -> freeformOperations
            ShoppingListItemType.WEEKLY_AD -> weeklyAdOperations
        }

    /**
     * The items that meet the criteria, with their product data for the division and store. A
     * blank sort order keeps the order in which the items were added.
     */
    open fun findBy(
        divisionNumber: String,
        storeNumber: String,
        filterCriteria: FilterCriteria,
        sortOrder: String = ""
    ): List<ShoppingListItem> {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForQuery(divisionNumber, storeNumber)
        return contentResolver.query(
            uri, null, filterCriteria.asSelection(), filterCriteria.selectionArgs,
            sortOrder.ifBlank { null }
        )
            ?.let { CursorHelper.readAllFromCursorAndCloseCursor(it, ShoppingListItemCursorReader<ShoppingListItem>()) }
            .orEmpty()
            .filter { filterCriteria.matches(it) }
    }

    open fun findOne(divisionNumber: String, storeNumber: String, filterCriteria: FilterCriteria): ShoppingListItem? =
        findBy(divisionNumber, storeNumber, filterCriteria).firstOrNull()

    /**
     * @return the row id of the new item
     */
    open fun create(item: ShoppingListItem): Long? = operationsFor(item.itemType).insert(item)

    /**
     * Inserts the items of each type, products all at once.
     *
     * @return the number of items inserted
     */
    open fun createManyProductItems(items: Map<ShoppingListItemType, List<ShoppingListItem>>): Int {
        var inserted = 0
        items.forEach { (type, typeItems) ->
            inserted += if (type == ShoppingListItemType.PRODUCT) {
                productOperations.bulkInsert(typeItems)
            } else {
                typeItems.count { operationsFor(type).insert(it) != null }
            }
        }
        return inserted
    }

    open fun update(item: ShoppingListItem) {
        operationsFor(item.itemType).update(item)
    }

    open fun updateAll(updateValues: MutableMap<String, Int>, criteria: FilterCriteria) {
        productOperations.updateAll(updateValues, criteria)
    }

    open fun delete(item: ShoppingListItem) {
        operationsFor(item.itemType).delete(item)
    }

    open fun deleteAll(criteria: FilterCriteria) {
        productOperations.deleteAll(criteria, this)
    }

    open fun deleteAllItems(listId: Long) {
        deleteAll(FilterCriteria(listId = listId))
    }

    open fun notifyChange() {
        contentResolver.notifyChange(ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange(), null)
    }

    /**
     * Which items to read or change. A null criterion does not filter. [name] and [categoryId]
     * are matched on the items read, as they come from the joined product or weekly ad data.
     *
     * @property isSynced whether the item is in step with the list service
     * @property isDeleted whether the item waits to be deleted from the list service
     * @property hasListItemId whether the list service knows the item
     */
    data class FilterCriteria(
        val listId: Long? = null,
        val name: String? = null,
        val categoryId: Long? = null,
        val _id: Long? = null,
        val listItemId: String? = null,
        val isSynced: Boolean? = null,
        val isDeleted: Boolean? = null,
        val hasListItemId: Boolean? = null,
        val isChecked: Boolean? = null
    ) {
        var itemReferenceId: String? = null

        internal fun asSelection(): String? {
            val table = ShoppingListItemSQLSchema.TABLE
            val syncAction = "$table.${ShoppingListItemSQLSchema.SYNC_ACTION}"
            val listItemIdColumn = "$table.${ShoppingListItemSQLSchema.LIST_ITEM_ID}"
            return QueryHelper.squashWhere(
                listId?.let { "$table.${ShoppingListItemSQLSchema.LIST_ID} == ?" } ?: "",
                _id?.let { "$table._id == ?" } ?: "",
                listItemId?.let { "$listItemIdColumn == ?" } ?: "",
                itemReferenceId?.let { "$table.${ShoppingListItemSQLSchema.ITEM_REFERENCE_ID} == ?" } ?: "",
                isSynced?.let {
                    "$syncAction ${if (it) "==" else "!="} ${ShoppingListItemSyncAction.SYNCED.value}"
                } ?: "",
                isDeleted?.let {
                    "$syncAction ${if (it) "==" else "!="} ${ShoppingListItemSyncAction.DELETE.value}"
                } ?: "",
                hasListItemId?.let {
                    if (it) "$listItemIdColumn IS NOT NULL AND $listItemIdColumn != ''"
                    else "$listItemIdColumn IS NULL OR $listItemIdColumn == ''"
                } ?: "",
                isChecked?.let {
                    "$table.${ShoppingListItemSQLSchema.CHECKED_STATUS} == ${if (it) 1 else 0}"
                } ?: ""
            ).ifBlank { null }
        }

        /**
         * The values of the placeholders of [asSelection], in the same order.
         */
        internal val selectionArgs: Array<String>
            get() = arrayOf(listId?.toString(), _id?.toString(), listItemId, itemReferenceId)
                .filterNotNull().toTypedArray()

        internal fun matches(item: ShoppingListItem): Boolean =
            (name == null || name == item.name) && (categoryId == null || categoryId == item.categoryId)
    }
}
