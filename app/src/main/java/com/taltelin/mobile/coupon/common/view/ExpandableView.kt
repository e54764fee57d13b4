package com.taltelin.mobile.coupon.common.view

/**
 * A view that expands to show more of its content.
 */
interface ExpandableView {
    var isExpanded: Boolean
}
