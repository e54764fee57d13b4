package com.taltelin.mobile.checkout.ui.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Handles performing and processing results for asynchronous delivery order operations
 */
internal class DeliveryOrderHandler(
    private val schedulingObject: SchedulingLiveData.SchedulingObject,
    private val deliveryOrderWrapper: SchedulingViewModel.DeliveryOrderWrapper,
    private val model: SchedulingViewModel
) {

    /**
     * Performs and handles results for asynchronous delivery order operations
     */
    suspend fun handle(coroutineScopeWorker: CoroutineScope) {
        // Build and start the asynchronous operations

        // Reserve the users selected time.
        val reserveTimeSlotResults = coroutineScopeWorker.async {
            // Each call is started with async and not awaited here, so the reservation, contact
            // save, opt-in and token check all run at the same time.
            model.checkAndReserveTimeSlotAsync(
                schedulingSlot = deliveryOrderWrapper.schedulingSlot,
            )
        }

        // Save the users contact information.
        val saveContactResults = coroutineScopeWorker.async {
            model.buildAndSaveContactInfo(
                contactInfo = deliveryOrderWrapper.contactInfo,
            )
        }

        // opt in the user for sms notifications
        val optInUserResults = coroutineScopeWorker.async {
            model.checkAndOptInUser(
                alreadyOptIn = schedulingObject.alreadyOptIn,
                isChecked = deliveryOrderWrapper.contactInfo.smsOptIn,
                phoneNumber = deliveryOrderWrapper.contactInfo.phoneNumber
            )
        }

        // Process the checking the instacart token validity
        val checkInstacartTokenResults = coroutineScopeWorker.async {
            model.checkInstacartToken()
        }

        // check the results from the async operations
        val reservationResults: SchedulingViewModel.Status = reserveTimeSlotResults.await()
        // Awaiting in a fixed order does not make the work sequential; the other operations keep
        // running while the earlier ones are awaited.
        val contactSaveResults: SchedulingViewModel.Status = saveContactResults.await()
        val optInResults: SchedulingViewModel.Status = optInUserResults.await()
        val instacartTokenResults: SchedulingViewModel.Status = checkInstacartTokenResults.await()

        // Runs only once all four statuses are in, so the results are handled together and never
        // partially. If any await throws, this call is skipped.
        model.handleDeliveryOrderResults(
            reservationDeferred = reservationResults,
            contactInfoDeferred = contactSaveResults,
            optInDeferred = optInResults,
            instacartTokenDeferred = instacartTokenResults,
            deliveryOrderWrapper = deliveryOrderWrapper
        )
    }
}
