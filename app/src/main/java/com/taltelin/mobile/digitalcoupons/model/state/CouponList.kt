/*
 * Models the coupon screen's state as a sealed hierarchy that is itself a read-only List of
 * StatefulCoupon. Every List member forwards to a private delegate, so callers can iterate any
 * state directly, and states without coupons act as an empty list.
 */
package com.taltelin.mobile.digitalcoupons.model.state

sealed class CouponList(coupons: List<StatefulCoupon>? = null) : List<StatefulCoupon> {
    open val coupons: List<StatefulCoupon>? = coupons
    open val queryText: String? = null
    /**
     * True only when queryText has non-blank text, such as "milk"; null, empty or whitespace-only
     * text gives false.
     */
    val isForSearch get() = queryText.isNullOrBlank().not()
    /**
     * Built from the constructor argument, not the overridable coupons property. Error,
     * NoLoyaltyCard, Unauthenticated and Loading pass nothing, so they get an empty list.
     */
    private val delegate: List<StatefulCoupon> = coupons ?: emptyList()
    open val isLoading: Boolean = false
    open val filtersApplied: Boolean = false
    open val isLoadingMore: Boolean = false

    data class Content(
        override val coupons: List<StatefulCoupon>,
        override val filtersApplied: Boolean = false,
        override val queryText: String? = null,
        override val isLoadingMore: Boolean = false
    ) : CouponList(coupons)

    data class Error(
        override val isLoading: Boolean
    ) : CouponList()

    data class NoLoyaltyCard(
        val loyaltyCardProgramName: String
    ) : CouponList()

    @Suppress("EmptyClassBlock")
    object Unauthenticated : CouponList()
    object Loading : CouponList() {
        override val isLoading: Boolean = true
    }
    override val size: Int get() = delegate.size
    override fun contains(element: StatefulCoupon) = delegate.contains(element)
    override fun containsAll(elements: Collection<StatefulCoupon>): Boolean = delegate.containsAll(elements)
    override fun get(index: Int): StatefulCoupon = delegate[index]
    override fun indexOf(element: StatefulCoupon): Int = delegate.indexOf(element)
    override fun isEmpty(): Boolean = delegate.isEmpty()
    override fun iterator(): Iterator<StatefulCoupon> = delegate.iterator()
    override fun lastIndexOf(element: StatefulCoupon): Int = delegate.lastIndexOf(element)
    override fun listIterator(): ListIterator<StatefulCoupon> = delegate.listIterator()
    override fun listIterator(index: Int): ListIterator<StatefulCoupon> = delegate.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): List<StatefulCoupon> = delegate.subList(fromIndex, toIndex)

}
