package com.taltelin.mobile.shopping_list.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taltelin.mobile.R

/**
 * Directions from the sort page (graph shopping_list_nav_graph), as Safe Args would generate them.
 */
class ShoppingListSortFragmentDirections private constructor() {
    companion object {
        /** Back to the list page. */
        fun navigateToList(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_list)
    }
}
