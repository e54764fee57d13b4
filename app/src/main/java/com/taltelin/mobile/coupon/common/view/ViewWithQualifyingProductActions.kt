package com.taltelin.mobile.coupon.common.view

import com.taltelin.design.components.KdsButtonStyle

/**
 * A coupon view with the button that shows or hides the coupon's qualifying products.
 */
interface ViewWithQualifyingProductActions {
    var isShopAllItemsVisible: Boolean
    var isShopAllItemsEnabled: Boolean
    var isShopAllItemsLoading: Boolean
    var shopAllItemsStyle: KdsButtonStyle
    var shopAllItemsText: CharSequence?

    fun setShopAllItemsOnClickListener(listener: () -> Unit)
}
