/*
 * Builds both navigation lists from the shared Navigation state and publishes them through
 * LiveData. poke reads the selected id, resolves each configured prototype to its NavItem, drops
 * invisible ones and marks the selected one. The selection setters and launchBottomItem write the
 * selection through Navigation and then call poke, so observers see the new marks.
 */
package com.taltelin.mobile.ui.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics
import com.taltelin.mobile.ui.navigation.bottom.BottomNavItem
import javax.inject.Inject

/**
 * The rows of the navigation drawer and the items of the bottom bar: the visible ones, in rank
 * order, with the selected one marked. [poke] recomputes them (visibility may have changed).
 */
class NavigationViewModel @Inject constructor(
    private val navigation: Navigation,
    private val navigationAnalytics: NavigationAnalytics
) : ViewModel() {

    private val mutableBottomNavigationItems = MutableLiveData<List<Selectable<BottomNavItem>>>()
    val bottomNavigationItems: LiveData<List<Selectable<BottomNavItem>>>
        get() = mutableBottomNavigationItems

    private val mutableNavigationMenuItems = MutableLiveData<List<MenuRow>>()
    val navigationMenuItems: LiveData<List<MenuRow>>
        get() = mutableNavigationMenuItems

    init {
        // Fills both lists at construction, so observers get values before any selection change.
        poke()
    }

    fun poke() {
        val selectedId = navigation.selectedNavItem?.id

        // Bottom prototypes name items by resource id; the map translates them and falls back to
        // the id itself. Sorting by rank and then distinctBy keeps the first item of each rank:
        // two items of rank 2 leave only the earlier one.
        mutableBottomNavigationItems.value = navigation.bottomNavigation.items
            .mapNotNull { proto -> navigation.itemById(BOTTOM_NAV_ITEM_IDS[proto.navItemId] ?: proto.navItemId)?.let { proto.toBottomNavItem(it) } }
            .filter { it.visibilityPolicy.visible }
            .sortedBy { it.rank }
            .distinctBy { it.rank }
            .map { Selectable(it, it.id == selectedId) }

        val menuItems = navigation.navigationMenu.items
            .mapNotNull { proto -> navigation.itemById(proto.navItemId)?.let { proto.toNavigationMenuItem(it) } }
            .filter { it.visibilityPolicy.visible }
        val rows = mutableListOf<MenuRow>()
        // toSortedMap orders the groups by Group's natural order. Each group adds its header and
        // then its items by rank, and the footer goes last.
        menuItems.groupBy { it.group }.toSortedMap().forEach { (group, items) ->
            rows.add(GroupHeader(group))
            items.sortedBy { it.rank }.forEach { rows.add(NavigationItemRow(it, it.id == selectedId)) }
        }
        rows.add(FooterRow(navigation.navigationMenu.footer))
        mutableNavigationMenuItems.value = rows
    }

    fun setSelectedNavigationItem(item: NavItem) {
        navigation.selectedNavItem = item
        poke()
    }

    fun setSelectedMenuItemId(id: Int) {
        navigation.selectedNavItem = navigation.itemById(id)
        poke()
    }

    fun launchBottomItem(item: BottomNavItem) {
        navigationAnalytics.sendBottomBarNavigationAnalytics(item)
        // The launch runs before the selection changes, so a strategy that compares against the
        // selected id, as NewTaskLaunchStrategy does, still sees the previous one.
        item.launchStrategy.launch(item.navItem, null)
        setSelectedNavigationItem(item.navItem)
    }

    companion object {
        /** The bottom bar names its items by resource id (BottomNavigationItemsModule); these are their navigation item ids. */
        private val BOTTOM_NAV_ITEM_IDS = mapOf(
            R.id.home to 1, R.id.top_savings to 6, R.id.coupons to 7, R.id.savings_center to 51,
            R.id.dept_links to 44, R.id.launch_sbg to 21, R.id.cart to 28, R.id.lists to 19
        )
    }
}
