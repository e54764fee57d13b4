package com.taltelin.mobile.shoppinglist.service

import android.os.AsyncTask

import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.shoppinglist.provider.ShoppingListItemDelegate
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.util.app.ApplicationException

/**
 * An AsyncTask for asynchronous fetching of shopping list items.
 * @property callback A callback for the outcome of the task.
 */
internal class FetchListItemsTask(
    private val callback: ShoppingListRepository.ItemsForListCallback,
    private val sortPreference: ShoppingListSort,
    private val modality: Modality?,
    private val shoppingListItemDAO: ShoppingListItemDAO
) : AsyncTask<ShoppingList, Int, FetchListItemsTask.Results>() {
    /**
     * Fetches shopping list items for a given list.
     */

    override fun doInBackground(vararg params: ShoppingList): Results {
        // Only the first list is read; an empty call throws here, before any query runs.
        if (params.isEmpty()) throw IllegalArgumentException(
            "FetchListItemsTask expects a single shopping list as its only parameter."
        )

        // Without a modality there is no division or store to query by, so the task reports an
        // empty list as a success rather than a failure.
        val items: List<ShoppingListItem> = modality?.let {
            // Only the list's rowId narrows the query; the other criteria stay null and the final
            // flag stays false.
            shoppingListItemDAO.findBy(
                it.divisionNumber, it.storeNumber,
                ShoppingListItemDAO.FilterCriteria(params.first().rowId, null, null, null, null, null, false),
                getSortParameter(sortPreference)
            )
        } ?: emptyList()

        return Results(items)
    }

    override fun onPostExecute(results: Results) {
        // Items are null only for a Results built from an exception, so that path goes to the
        // failure callback.
        if (results.items != null) {
            callback.onListItemsRetrieved(results.items)
        } else {
            callback.onListItemsFailure(ApplicationException("test"))
        }
    }

    private fun getSortParameter(sortPreference: ShoppingListSort): String {
        // The clause is chosen by the enum's ordinal, so reordering the ShoppingListSort constants
        // changes which sort is applied.
        return ShoppingListItemDelegate.getSortClause(sortPreference.ordinal)
    }

    /**
     * Container for the outcome of doing background work.
     */
    inner class Results {
        /**
         * Flag indicating whether or not the work was successful or not.
         */
        val success: Boolean

        /**
         * The ShoppingListItem objects from the data store.
         */
        val items: List<ShoppingListItem>?

        /**
         * Exception that caused the work to fail.
         */
        val exception: Exception?

        /**
         * Create a Results object from the completed background task.
         */
        constructor(items: List<ShoppingListItem>) {
            this.success = true
            this.items = items
            this.exception = null
        }

        /**
         * Creates a Results object for a failed background task.
         */
        constructor(e: Exception) {
            this.success = false
            this.items = null
            this.exception = e
        }
    }
}
