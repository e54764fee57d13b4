/*
 * Emits one Unit value into the collector as a bare update signal.
 */
package com.taltelin.mobile.coupon.list.vm

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.emitUpdateTrigger() {
    emit(Unit)
}
