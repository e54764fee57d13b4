package com.taltelin.mobile.ui.navigation.bottom

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject
import javax.inject.Singleton

typealias BottomNavItem = BottomNavigation.Item

/**
 * Definition of Bottom Navigation for this application. Both the actual elements in the bottom
 * navigation and their order.
 */
@Singleton
class BottomNavigation @Inject constructor(
    internal val items: Set<@JvmSuppressWildcards ProtoItem>
) {

    /** Bottom nav entry described by the id of its nav item; turned into an [Item] once that
     * [NavItem] is available. */
    data class ProtoItem (
        val navItemId: Int,
        @IntRange(from = 0, to = 4) val rank: Int,
        @DrawableRes val iconResource: Int,
        @StringRes val titleResource: Int,
        /** Populated only if different than the default of the nav item */
        val visibility: VisibilityPolicy? = null
    ) {
        /**
         * Copies the fields unchanged, so a null visibilityPolicy stays null and the resulting
         * Item defers to navItem's policy.
         */
        fun toBottomNavItem(navItem: NavItem): Item = Item(
            navItem,
            rank,
            iconResource,
            titleResource,
            visibility
        )
    }

    /**
     * Bottom nav item built from a [ProtoItem]. Implements Mixin pattern using [navItem]
     */
    data class Item(
        val navItem: NavItem,
        @IntRange(from = 0, to = 4) val rank: Int,
        @DrawableRes val iconResource: Int,
        @StringRes val titleRes: Int,
        private val mVisibilityPolicy: VisibilityPolicy? = null
    ) : NavItem by navItem {
        /**
         * A non-null policy given at construction wins; null falls back to the wrapped nav item's
         * policy. Every other NavItem member comes from navItem.
         */
        override val visibilityPolicy: VisibilityPolicy
            get() = mVisibilityPolicy ?: navItem.visibilityPolicy
    }
}
