package com.taltelin.mobile.fragments.common.menu

import com.taltelin.mobile.context.TaltelinContext

/**
 * Decides whether a menu or list item shows, as a View visibility.
 */
interface MenuItemVisibilityPolicy {
    /** @return View.VISIBLE or View.GONE */
    fun getVisibility(taltelinContext: TaltelinContext): Int
}
