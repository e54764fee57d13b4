/*
 * Wraps a navigation id in a new ApplicationNavigationItem. Items with the same id compare equal,
 * since they are data class instances.
 */
package com.taltelin.mobile.fragments.common.menu

/**
 * Navigation destinations by id.
 */
object ApplicationNavigationFactory {

    @JvmStatic
    fun getApplicationNavigationItemById(@ApplicationNavigationItem.NavigationId id: Int): ApplicationNavigationItem =
        ApplicationNavigationItem(id)
}
