package com.taltelin.mobile.shopping_list.view_models

/**
 * What the shopping list screen shows for its page: all of it on the list page, none of it on the
 * sort page.
 */
data class NavConfig(
    val showHamburger: Boolean = true,
    val showBottomBar: Boolean = true,
    val showSearch: Boolean = true,
    val showAddToCartLayout: Boolean = true
)
