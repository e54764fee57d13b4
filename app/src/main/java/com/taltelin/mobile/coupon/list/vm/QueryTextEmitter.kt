package com.taltelin.mobile.coupon.list.vm

import kotlinx.coroutines.flow.FlowCollector

/**
 * Something that returns an instance of a
 * `suspendFun(FlowCollector<String?>) => Unit`.
 */
internal class QueryTextEmitter {
    /**
     * @see QueryTextEmitter class documentation.
     */
    suspend operator fun invoke(
        flowCollector: FlowCollector<String?>
    ) {
        // Emits exactly one null query value, then completes.
        flowCollector.emit(null)
    }
}
