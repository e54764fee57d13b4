package com.taltelin.mobile.shoppinglist.util

import com.taltelin.mobile.context.TaltelinContext

/**
 * Keeps whether the completed (checked) items of the list are shown.
 */
object ShoppingListHelper {
    private const val PREF_SHOW_COMPLETED_LIST_ITEMS = "show_completed_list_items"

    /**
     * Shown until the customer hides them.
     */
    @JvmStatic
    fun getCompletedListItem(taltelinContext: TaltelinContext): Boolean =
        taltelinContext.preferencesManager.getBoolean(PREF_SHOW_COMPLETED_LIST_ITEMS, true)

    @JvmStatic
    fun setCompletedListItem(taltelinContext: TaltelinContext, showCompletedListItems: Boolean) {
        taltelinContext.preferencesManager.setBoolean(PREF_SHOW_COMPLETED_LIST_ITEMS, showCompletedListItems)
    }
}
