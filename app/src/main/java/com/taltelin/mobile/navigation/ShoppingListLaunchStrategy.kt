/*
 * Opens the shopping list screen from a navigation item, choosing the in-store or the tabbed list
 * activity by the in-store state at the moment of launch.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.SelectedNavigationItem
import javax.inject.Inject

class ShoppingListLaunchStrategy @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher,
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem
) : LaunchStrategy {
    override fun launch(it: NavItem, bundle: Bundle?) {
        // Does nothing when the tapped item is already the selected one, so reselecting it starts
        // no new activity; the bundle is never used.
        if (it.id != selectedNavigationItem.id) {
            // CLEAR_TOP brings back an existing instance of the target by finishing the activities
            // above it, rather than stacking a duplicate.
            context.startActivity(
                Intent(
                    context,
                    if (inStoreSwitcher.isInStore()) {
                        InStoreShoppingListActivity::class.java
                    } else {
                        ShoppingListTabsActivity::class.java
                    }
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
