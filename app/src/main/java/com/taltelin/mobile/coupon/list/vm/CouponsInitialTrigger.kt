package com.taltelin.mobile.coupon.list.vm

/**
 * Something that returns an instance of a `suspendFun(Unit, Unit) => Unit`.
 */
internal class CouponsInitialTrigger {
    /**
     * @see CouponsInitialTrigger class documentation.
     */
    suspend operator fun invoke(
        unit: Unit,
        flowCollector: Unit): Unit { }
}
