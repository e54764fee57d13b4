/*
 * Supplies the text and accessibility description for a shopping list badge. Both come from the
 * active list's item count, which each suspend call reads again on the IO dispatcher.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.ui.navigation.BadgeStrategy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShoppingListBadgeStrategy @Inject constructor(
    private val listRepository: ShoppingListRepository,
    private val context: Context
) : BadgeStrategy {

    override fun isShown(): Boolean
        = true

    override suspend fun getText(): String {
        val count = listItemCount()
        // The ranges overlap at 1000, but the first match wins: 999 shows "999", while 1000 or
        // more shows the capped string.
        return when (count) {
            in 1000..Int.MAX_VALUE -> context.getString(
                R.string.cart_quantity_more_than_999
            )

            in Int.MIN_VALUE..1000 -> count.toString()

            else -> 0.toString()
        }
    }

    override suspend fun getContentDescription(): String {
        val count = listItemCount()
        return when (count) {
            in 1000..Int.MAX_VALUE -> context.getString(
                R.string.cart_quantity_description_more_than_999
            )

            in Int.MIN_VALUE..1000 -> context.resources.getQuantityString(
                R.plurals.cart_quantity_description, count, count
            )

            else -> ""
        }
    }

    /**
     * The repository read runs on the IO dispatcher, not on the caller's thread.
     */
    private suspend fun listItemCount() = withContext(Dispatchers.IO) {
        listRepository.activeListItemCount
    }
}
