package com.taltelin.mobile.ui.navigation

/**
 * Decides whether a navigation item shows.
 */
interface VisibilityPolicy {
    val visible: Boolean
}
