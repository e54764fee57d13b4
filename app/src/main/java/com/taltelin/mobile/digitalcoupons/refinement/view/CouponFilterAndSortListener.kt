package com.taltelin.mobile.digitalcoupons.refinement.view

import com.taltelin.mobile.home.search.filter.model.FilterCategory

/**
 * Handles the rows of the coupon filter and sort screen.
 */
interface CouponFilterAndSortListener {
    fun onClickListFilterToggle(isEnabled: Boolean)

    fun onCouponSortItemClick(position: Int)

    fun onExpand(categoryId: String, hasExpanded: Boolean)

    fun onSelect(filterCategory: FilterCategory, hasExpanded: Boolean)
}
