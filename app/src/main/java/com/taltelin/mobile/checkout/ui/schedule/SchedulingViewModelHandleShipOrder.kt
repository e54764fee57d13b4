/*
 * Saves the contact info and the shipping option concurrently in the given scope, then passes both
 * results to handleShipOrderResult once both finish.
 */
package com.taltelin.mobile.checkout.ui.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun SchedulingViewModel.handleShipOrderBlock(
    scope: CoroutineScope,
    shippingOrderWrapper: SchedulingViewModel.ShippingOrderWrapper,
) {
    val contactSaveAsync =
        scope.async { buildAndSaveContactInfo(shippingOrderWrapper.contactInfo) }
    val shippingOptionSaveAsync =
        scope.async { buildAndSaveShippingOption(shippingOrderWrapper.shippingOption) }

    // The two saves overlap even though they are awaited in sequence. An exception from either
    // await stops the call before handleShipOrderResult runs.
    val contactSaveResult = contactSaveAsync.await()
    val shippingOptionResult = shippingOptionSaveAsync.await()

    handleShipOrderResult(
        contactSaveResult,
        shippingOptionResult,
        shippingOrderWrapper,
    )
}
