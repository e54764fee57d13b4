package com.taltelin.mobile.coupon.list.vm

/**
 * A lambda of type [() -> Unit] that adds the removed coupon back
 * to the card at its former position.
 */
internal class RemoveCouponFromCardCallback(
    private val outer: RemoveCouponFromCard
): () -> Unit {
    override fun invoke() {
        // Reads coupon and position from outer when invoked, not at construction.
        outer.viewModel.addCouponToCard(outer.coupon, outer.position)
    }
}
