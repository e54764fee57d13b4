package com.taltelin.mobile.fragments.common.menu

import com.taltelin.mobile.ui.navigation.NavItem

/**
 * A navigation destination of the app by its navigation item id (the ids of
 * [com.taltelin.mobile.navigation.NavigationItemsModule]).
 */
data class ApplicationNavigationItem(@NavigationId val id: Int) {

    /**
     * Marks an int that is a navigation item id.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
    annotation class NavigationId

    companion object {
        const val MY_ACCOUNT = 2
        const val REWARDS = 9
        const val FAQS = 16

        /**
         * The destination of the navigation item, null without one.
         */
        @JvmStatic
        fun from(navItem: NavItem?): ApplicationNavigationItem? = navItem?.let { ApplicationNavigationItem(it.id) }
    }
}
