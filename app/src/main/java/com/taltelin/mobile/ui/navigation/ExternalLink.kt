package com.taltelin.mobile.ui.navigation

import androidx.annotation.StringRes

/**
 * A navigation item that links to an external url given as a string resource.
 */
public open class ExternalLink(
    private val navigationItem: NavigationItem,
    @StringRes public val url: Int
) : NavItem by navigationItem
