/*
 * The three kinds of row the drawer list holds; being sealed, a when over them can be exhaustive.
 */
package com.taltelin.mobile.ui.navigation

import com.taltelin.mobile.ui.navigation.drawer.Footer
import com.taltelin.mobile.ui.navigation.drawer.Group
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu

/**
 * A row of the navigation drawer.
 */
sealed class MenuRow

data class GroupHeader(val group: Group) : MenuRow()

/**
 * selected marks the chosen item's row.
 */
data class NavigationItemRow(val item: NavigationMenu.Item, val selected: Boolean) : MenuRow()

data class FooterRow(val footer: Footer) : MenuRow()
