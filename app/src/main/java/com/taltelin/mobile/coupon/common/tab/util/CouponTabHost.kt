package com.taltelin.mobile.coupon.common.tab.util

import androidx.lifecycle.Lifecycle

/**
 * Interface for a [CouponTab] to interact with its hosting fragment or activity
 */
interface CouponTabHost {
    /**
     * Current lifecycle state of the tab host.
     */
    val lifecycleState: Lifecycle.State

    /**
     * Updates the tab title coupon count for [tab]
     * @param tab [CouponTab] Represents tab item under the host.
     * @param count Int representing the coupon count for the tab.
     */
    fun setTabCount(tab: CouponTab, count: Int?)

    /**
     * Notifies the tab host of an internal filter items event firing.
     * @param tab tab responsible for the event firing.
     */
    fun onFilterItemsEventFired(tab: CouponTab) { }
}
