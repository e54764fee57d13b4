package com.taltelin.mobile.ui.navigation

/**
 * An item of the app's navigation (drawer, bottom bar, deep links): what it launches, when it
 * shows and its badge.
 */
interface NavItem {
    val id: Int
    val visibilityPolicy: VisibilityPolicy
    val badgeStrategy: BadgeStrategy
    val launchStrategy: LaunchStrategy

    /**
     * The item's name in URLs and analytics, if it has one.
     */
    val urlSlug: String?
}
