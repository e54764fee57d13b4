package com.taltelin.mobile.ui.navigation

/**
 * The plain [NavItem]: always visible and without a badge unless told otherwise; the content
 * description is its URL slug.
 */
open class NavigationItem(
    override val id: Int,
    override val launchStrategy: LaunchStrategy,
    override val visibilityPolicy: VisibilityPolicy = AlwaysVisible,
    override val badgeStrategy: BadgeStrategy = NoBadge,
    val contentDescription: String? = null
) : NavItem {
    override val urlSlug: String?
        get() = contentDescription

    override fun toString(): String = "NavigationItem($id, $contentDescription)"
}
