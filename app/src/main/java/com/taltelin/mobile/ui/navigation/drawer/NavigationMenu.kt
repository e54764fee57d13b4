/*
 * Collects the drawer's entries as an injected set of ProtoItem descriptions plus a footer, held
 * as one singleton. A ProtoItem names its target only by id; toNavigationMenuItem binds it to a
 * NavItem and yields an Item. Item acts as a NavItem itself: it forwards id, badge, launch and
 * slug to the wrapped item and overrides visibility only when one was given.
 */
package com.taltelin.mobile.ui.navigation.drawer

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import com.taltelin.mobile.ui.navigation.BadgeStrategy
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * JvmSuppressWildcards makes Dagger see Set<ProtoItem> instead of Set<? extends ProtoItem>, which
 * a set multibinding of ProtoItem needs to match; equal ProtoItems merge into one element.
 */
@Singleton
public class NavigationMenu @Inject public constructor(
    public val items: Set<@JvmSuppressWildcards ProtoItem>,
    public val footer: Footer
) {
    /**
     * Describes an entry of the Navigation Menu's Drawer before it is bound to its [NavItem].
     * @param rank must be greater than or equal to 0
     * @param visibilityPolicy navItem.visibilityPolicy gets used if this is supplied null
     */
    public data class ProtoItem(
        val navItemId: Int,
        val group: Group,
        @IntRange(from = 0) val rank: Int,
        @StringRes val titleRes: Int,
        @DrawableRes val iconResource: Int? = null,
        @StringRes val descriptionRes: Int? = null,
        val visibilityPolicy: VisibilityPolicy? = null,
        val analyticsTitle: String? = null
    ) {
        /**
         * Copies every field except navItemId, which is not checked against navItem.id; the
         * resulting Item's id always comes from navItem.
         */
        public fun toNavigationMenuItem(navItem: NavItem): Item = Item(
            navItem,
            group,
            rank,
            titleRes,
            iconResource,
            descriptionRes,
            visibilityPolicy,
            analyticsTitle
        )
    }

    /**
     * Can stand in anywhere a NavItem is expected, adding group, rank and display resources to the
     * wrapped item.
     */
    public data class Item(
        val navItem: NavItem,
        val group: Group,
        @IntRange(from = 0) val rank: Int,
        @StringRes val titleRes: Int,
        @DrawableRes val iconResource: Int? = null,
        @StringRes val descriptionRes: Int? = null,
        private val mVisibilityPolicy: VisibilityPolicy? = null,
        public val analyticsTitle: String? = null
    ) : NavItem {

        /**
         * For example, an Item built with a null policy reports navItem.visibilityPolicy, while
         * one built with a policy reports that policy regardless of the wrapped item.
         */
        override val visibilityPolicy: VisibilityPolicy
            get() = mVisibilityPolicy ?: navItem.visibilityPolicy

        override val id: Int
            get() = navItem.id

        override val badgeStrategy: BadgeStrategy
            get() = navItem.badgeStrategy

        override val launchStrategy: LaunchStrategy
            get() = navItem.launchStrategy

        override val urlSlug: String?
            get() = navItem.urlSlug
    }
}
