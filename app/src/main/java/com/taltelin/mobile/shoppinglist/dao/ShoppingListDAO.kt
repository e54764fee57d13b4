/*
 * Reads and writes shopping lists through the ContentResolver at a single URI. FilterCriteria
 * turns its non-null fields into a selection string and positional arguments, which the query,
 * update and delete calls pass straight through. Query results are read through
 * ShoppingListCursorReader by CursorHelper, whose name says it also closes the cursor. The
 * regulars list is told apart from other lists only by its fixed name.
 */
package com.taltelin.mobile.shoppinglist.dao

import android.content.ContentResolver
import android.content.ContentValues
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.QueryHelper
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.sql.ShoppingListCursorReader
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema
import javax.inject.Inject

/**
 * DAO for accessing Shopping List data.
 */
open class ShoppingListDAO @Inject constructor(val context: TaltelinContext) {
    private val uri  = ShoppingListSQLSchema.buildUriForShoppingLists()
    private val contentResolver: ContentResolver = context.applicationContext.contentResolver

    /**
     * A null cursor from the resolver yields an empty list instead of null.
     */
    open fun findBy(filterCriteria: FilterCriteria): List<ShoppingList> =
        contentResolver.query(uri, null, filterCriteria.asSelection(), filterCriteria.selectionArgs, null)
            ?.let {
                CursorHelper.readAllFromCursorAndCloseCursor(it, ShoppingListCursorReader())
            }
            .orEmpty()

    open fun findOne(filterCriteria: FilterCriteria): ShoppingList? =
        findBy(filterCriteria).firstOrNull()

    open fun findRegulars(): ShoppingList? =
        findBy(FilterCriteria(isRegulars = true)).firstOrNull()

    /**
     * The inserted row is read back by the numeric id in the last segment of the returned URI.
     * toLong throws if that segment is not a number.
     */
    open fun create(shoppingList: ShoppingList): ShoppingList? {
        val result = contentResolver.insert(uri, shoppingList.toContentValues())
        return findOne(FilterCriteria(rowId = result?.lastPathSegment?.toLong()))
    }

    /**
     * isRegulars defaults to false here, which adds the name != regulars condition, so this
     * overload cannot delete the regulars list.
     */
    fun delete(shoppingList: ShoppingList) {
        val filterCriteria = FilterCriteria(rowId = shoppingList.rowId)
        contentResolver.delete(uri, filterCriteria.asSelection(), filterCriteria.selectionArgs)
    }

    /**
     * Passing null for regulars drops the name condition, so only rowId selects the row; true
     * matches it only if it is the regulars list.
     */
    fun delete(shoppingList: ShoppingList, regulars: Boolean?) {
        val filterCriteria = FilterCriteria(rowId = shoppingList.rowId, isRegulars = regulars)
        contentResolver.delete(uri, filterCriteria.asSelection(), filterCriteria.selectionArgs)
    }

    /**
     * Rows are matched by shoppingListId, not rowId. Every column is rewritten, and the default
     * isRegulars=false leaves the regulars list untouched.
     */
    fun update(shoppingList: ShoppingList) {
        val filterCriteria = FilterCriteria(shoppingListId = shoppingList.shoppingListId)
        contentResolver.update(
            uri,
            shoppingList.toContentValues(),
            filterCriteria.asSelection(),
            filterCriteria.selectionArgs)
    }

    /**
     * The null selection applies the same integer values to every row.
     */
    fun updateAll(updateValues: Map<String, Int>) {
        val values = ContentValues()
        for ((key, value) in updateValues) {
            values.put(key, value)
        }
        contentResolver.update(
            uri,
            values,
            null,
            null)
    }

    /**
     * lastSync and nextSync are stored as their toString text. A null created or modified writes
     * null to both its timezone and value columns.
     */
    private fun ShoppingList.toContentValues(): ContentValues =
        ContentValues().apply {
            put(ShoppingListSQLSchema.SHOPPING_LIST_ID, shoppingListId)
            put(ShoppingListSQLSchema.SHOPPING_LIST_NAME, name)
            put(ShoppingListSQLSchema.SHOPPING_LIST_LAST_SYNC, lastSync.toString())
            put(ShoppingListSQLSchema.SHOPPING_LIST_NEXT_SYNC, nextSync.toString())
            put(ShoppingListSQLSchema.SHOPPING_LIST_DEFAULT_LIST, defaultList)
            put(ShoppingListSQLSchema.SHOPPING_LIST_ACTIVE_LIST, activeList)
            put(ShoppingListSQLSchema.SHOPPING_LIST_ITEM_COUNT, itemCount)
            put(ShoppingListSQLSchema.SHOPPING_LIST_SYNC_IN_PROGRESS, syncInProgress)
            put(ShoppingListSQLSchema.SHOPPING_LIST_VERSION_KEY, versionKey)
            put(ShoppingListSQLSchema.SHOPPING_LIST_BANNER_NAME, bannerName)
            put(ShoppingListSQLSchema.SHOPPING_LIST_MODIFIED_BY, modifiedBy)
            put(ShoppingListSQLSchema.SHOPPING_LIST_CREATED_TIMEZONE, created?.timezone)
            put(ShoppingListSQLSchema.SHOPPING_LIST_CREATED_VALUE, created?.value)
            put(ShoppingListSQLSchema.SHOPPING_LIST_MODIFIED_TIMEZONE, modified?.timezone)
            put(ShoppingListSQLSchema.SHOPPING_LIST_MODIFIED_VALUE, modified?.value)
        }

    /**
     * Each non-null field adds one condition. EMPTY still excludes the regulars list because
     * isRegulars defaults to false.
     */
    data class FilterCriteria(
        val rowId: Long? = null,
        val shoppingListId: String? = null,
        val isActive: Boolean? = null,
        val isDefault: Boolean? = null,
        val isRegulars: Boolean? = false) {

        companion object {
            val EMPTY = FilterCriteria()
        }

        /**
         * Example: rowId=5 with the defaults gives "_id == ?" plus "name != 'My_Regulars_List'",
         * which are combined by QueryHelper.squashWhere; empty strings mark the unused filters.
         */
        internal fun asSelection(): String? {
            val whereRowId =
                rowId?.let { "${ShoppingListSQLSchema.TABLE}._id == ?" } ?: ""
            val whereShoppingListId =
                shoppingListId?.let {
                    "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_ID} == ?" }
                    ?: ""
            val whereIsActive = isActive?.let {
                if (it) "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_ACTIVE_LIST} == 1" else
                    "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_ACTIVE_LIST} == 0"
            } ?: ""

            val whereIsDefault = isDefault?.let {
                if (it) "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_DEFAULT_LIST} == 1" else
                    "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_DEFAULT_LIST} == 0"
            } ?: ""

            val whereIsRegulars = isRegulars?.let {
                if (it) {
                    "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_NAME} == '$REGULARS_LIST_NAME'"
                } else {
                    "${ShoppingListSQLSchema.TABLE}.${ShoppingListSQLSchema.SHOPPING_LIST_NAME} != '$REGULARS_LIST_NAME'"
                }
            } ?: ""

            return QueryHelper.squashWhere(
                whereRowId, whereShoppingListId, whereIsActive, whereIsDefault, whereIsRegulars
            )
        }

        /**
         * Only rowId and shoppingListId use placeholders, and they are the first two conditions,
         * so this order matches the ?s. Boolean filters are written in as literals.
         */
        internal val selectionArgs: Array<String>
            get() {
                return arrayOf(rowId?.toString(), shoppingListId).filterNotNull().toTypedArray()
            }
    }

    /**
     * Tells observers of the shopping-list URI that its data changed.
     */
    open fun notifyChange() {
        contentResolver.notifyChange(uri, null)
    }

    fun deleteAll() {
        // A null selection deletes every row, including the regulars list.
        contentResolver.delete(uri, null, null)
    }

    companion object {
        /**
         * This name is put into the SQL inside quotes, so it must not contain a single quote.
         */
        private const val REGULARS_LIST_NAME = "My_Regulars_List"
    }
}
