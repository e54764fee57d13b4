/*
 * Provides a single shared VisibilityPolicy whose visible value is always true.
 */
package com.taltelin.mobile.ui.navigation

object AlwaysVisible : VisibilityPolicy {
    override val visible: Boolean = true
}
