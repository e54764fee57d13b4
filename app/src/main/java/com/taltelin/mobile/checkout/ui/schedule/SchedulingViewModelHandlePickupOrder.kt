/*
 * Runs the three pickup-order steps (slot reservation, contact save and SMS opt-in) as concurrent
 * children of the given scope. It waits for all three, then hands their results together to
 * handlePickupOrderResults.
 */
package com.taltelin.mobile.checkout.ui.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun SchedulingViewModel.handlePickupOrderBlock(
    scope: CoroutineScope,
    pickupOrderWrapper: SchedulingViewModel.PickUpOrderWrapper,
) {
    // Call helper methods for pickup order handling
    val checkAndReserveDeferred =
        scope.async { checkAndReserveTimeSlotAsync(pickupOrderWrapper.schedulingSlot) }
    val buildAndSaveDeferred =
        scope.async { buildAndSaveContactInfo(pickupOrderWrapper.contactInfo) }
    val checkAndOptInDeferred = scope.async {
        checkAndOptInUser(
            pickupOrderWrapper.alreadyOptIn,
            pickupOrderWrapper.contactInfo.smsOptIn,
            pickupOrderWrapper.contactInfo.phoneNumber,
        )
    }

    // Await the results
    val reservationResult = checkAndReserveDeferred.await()
    // Each await rethrows its step's exception, so handlePickupOrderResults is reached only after
    // all three steps finish without error.
    val contactSaveResult = buildAndSaveDeferred.await()
    val OptInStatus = checkAndOptInDeferred.await()

    // Handle results
    handlePickupOrderResults(reservationResult, contactSaveResult, OptInStatus, pickupOrderWrapper)
}
