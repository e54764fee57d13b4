/*
 * Opens the store's department (category) list from a navigation item, marking the list as opened
 * from home, unless that item is already the selected one.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.search.category.ui.CategoryListActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.SelectedNavigationItem
import javax.inject.Inject

/**
 * Opens the list of store departments (product categories).
 */
class ShopDepartmentsLaunchStrategy @Inject constructor(
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem
) : LaunchStrategy {

    override fun launch(navItem: NavItem, arguments: Bundle?) {
        // When the tapped item has the same id as the current selection, nothing is started, so
        // tapping the current section again does not open a second category list.
        if (navItem.id != selectedNavigationItem.id) {
            // NEW_TASK lets the start work from a context that is not an activity, which the
            // injected Context need not be.
            context.startActivity(
                CategoryListActivity.Args(SourceView.HOME).intent(context)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
