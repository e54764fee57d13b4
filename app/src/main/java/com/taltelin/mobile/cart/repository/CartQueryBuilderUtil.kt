/*
 * Builds SQL WHERE-clause fragments for cart item lookups, with each constant choosing a
 * fulfillment filter: ALL adds none, and the others match itemFulfillument case-insensitively
 * against one FulfillmentType. Builders combine that filter with an optional exclusion of rows
 * whose itemSyncStatus is 3 and, for UPC queries, with a quoted UPC condition.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.checkout.domain.FulfillmentType
import org.apache.commons.lang3.StringUtils

enum class CartQueryBuilderUtil {
    ALL,
    PICKUP,
    DELIVERY,
    SHIP;

    companion object {
        private const val ALCOHOL_FLAG_QUERY = "alcoholFlag=1"
        private const val EBT_FLAG_QUERY = "ebtFlag=1"
        private const val REMOVE_DELETED_QUERY = "itemSyncStatus <> 3"

        /**
         * Each filter ends with a trailing space, which lets getNonDeletedItemsQuery append "AND "
         * directly without a separating space.
         */
        private val PICKUP_ITEMS_QUERY = "UPPER(itemFulfillument) = UPPER('" +
                FulfillmentType.ELVETRO + "') "
        private val DELIVERY_ITEMS_QUERY = "UPPER(itemFulfillument) = UPPER('" +
                FulfillmentType.HOME_DELIVERY + "') "
        private val SHIP_ITEMS_QUERY = "UPPER(itemFulfillument) = UPPER('" +
                FulfillmentType.SHIP_TO_HOME + "') "
    }

    /**
     * Returns null for ALL, so every caller tests this != ALL before appending the result; a
     * string template would otherwise insert the text null.
     */
    internal fun buildItemsQuery(): String? {
        return when (this) {
            ALL -> {
                null
            }
            PICKUP -> {
                PICKUP_ITEMS_QUERY
            }
            DELIVERY -> {
                DELIVERY_ITEMS_QUERY
            }
            SHIP -> {
                SHIP_ITEMS_QUERY
            }
        }
    }

    /**
     * Example for PICKUP: "UPPER(itemFulfillument) = UPPER('<elvetro>') AND itemSyncStatus <> 3".
     */
    internal fun getNonDeletedItemsQuery(): String {
        // ALL has no fulfillment filter, so only the deletion exclusion is returned.
        return if (this == ALL) {
            REMOVE_DELETED_QUERY
        } else {
            buildItemsQuery() + "AND " + REMOVE_DELETED_QUERY
        }
    }

    /*
        Returns alcohol query based on item type.
       */
    internal fun buildAlcoholQuery(): String {
        return when {
            (this != ALL) -> ("$ALCOHOL_FLAG_QUERY AND ${buildItemsQuery()}")
            else -> ALCOHOL_FLAG_QUERY
        }
    }

    /*
    Returns ebt query based on item type.
     */
    internal fun buildEBTQuery(): String {
        return when {
            (this != ALL) -> ("$EBT_FLAG_QUERY AND ${buildItemsQuery()}")
            else -> EBT_FLAG_QUERY
        }
    }

    internal fun buildUpcsListQuery(upcList: List<String>, productInfoNeeded: Boolean): String {
        // Doubles each single quote so a value like O'K becomes 'O''K' inside the literal;
        // ["A","B"] yields upcNumber IN ('A','B'), and an empty list yields upcNumber IN ('').
        var query = "upcNumber IN ('" + StringUtils.join(upcList.map { it.replace("'", "''") }, "','") + "')"
        if (this != ALL) {
            query += " AND ${buildItemsQuery()}"
        }
        // A true productInfoNeeded keeps rows with itemSyncStatus 3; false excludes them.
        if (!productInfoNeeded) {
            query += " AND $REMOVE_DELETED_QUERY"
        }

        return query
    }

    /**
     * Single-UPC form of buildUpcsListQuery with the same quote doubling and clause order: UPC,
     * then fulfillment, then deletion exclusion.
     */
    internal fun buildUpcQuery(upc: String, productInfoNeeded: Boolean): String {
        var query = "upcNumber = '" + upc.replace("'", "''") + "'"
        if (this != ALL) {
            query += " AND ${buildItemsQuery()}"
        }
        if (!productInfoNeeded) {
            query += " AND $REMOVE_DELETED_QUERY"
        }
        return query
    }

    /**
     * Same clause as buildUpcsListQuery but with the inverse flag: deleted rows are excluded
     * unless includeDeletedItems is true, and exclusion is the default.
     */
    internal fun buildUpcsListQueryFromDB(upcList: List<String>, includeDeletedItems: Boolean = false): String {
        var query = "upcNumber IN ('" + StringUtils.join(upcList.map { it.replace("'", "''") }, "','") + "')"
        if (this != ALL) {
            query += " AND ${buildItemsQuery()}"
        }
        if (!includeDeletedItems) {
            query += " AND $REMOVE_DELETED_QUERY"
        }

        return query
    }

    internal fun buildUpcQueryFromDB(upc: String, includeDeletedItems: Boolean = false): String {
        var query = "upcNumber = '" + upc.replace("'", "''") + "'"
        if (this != ALL) {
            query += " AND ${buildItemsQuery()}"
        }
        if (!includeDeletedItems) {
            query += " AND $REMOVE_DELETED_QUERY"
        }
        return query
    }

    /**
     * Negated form of buildUpcsListQueryFromDB, with the same quoting, fulfillment filter and
     * deletion exclusion.
     */
    internal fun buildExcludedUpcListQueryFromDB(upcList: List<String>, includeDeletedItems: Boolean = false): String {
        var query = "upcNumber NOT IN ('" + StringUtils.join(upcList.map { it.replace("'", "''") }, "','") + "')"
        if (this != ALL) {
            query += " AND ${buildItemsQuery()}"
        }
        if (!includeDeletedItems) {
            query += " AND $REMOVE_DELETED_QUERY"
        }

        return query
    }

    /**
     * Adds " AND " only when the deletion clause is already present; for ALL with
     * includeDeletedItems true it returns an empty string, never null despite the nullable type.
     */
    internal fun buildItemCountQuery(includeDeletedItems: Boolean = false): String? {
        var query = ""
        if(!includeDeletedItems){
            query += REMOVE_DELETED_QUERY
        }
        if (this != ALL) {
            query += (if (query.isEmpty()) "" else " AND ") + buildItemsQuery()
        }
        return query
    }

    /**
     * Builds exactly the same clause as buildItemCountQuery for every constant and flag.
     */
    internal fun buildQuantityQuery(includeDeletedItems: Boolean = false): String? {
        var query = ""
        if(!includeDeletedItems){
            query += REMOVE_DELETED_QUERY
        }
        if (this != ALL) {
            query += (if (query.isEmpty()) "" else " AND ") + buildItemsQuery()
        }
        return query
    }
}
