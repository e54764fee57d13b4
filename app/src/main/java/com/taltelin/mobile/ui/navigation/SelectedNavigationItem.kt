/*
 * Holds the current navigation item id, shared through @Singleton scope; it is null until set, and
 * toString then prints "Item: null".
 */
package com.taltelin.mobile.ui.navigation

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SelectedNavigationItem @Inject constructor() {
    var id: Int? = null

    override fun toString(): String {
        return "Item: $id"
    }
}
