/*
 * Handles three checkout network actions: reserving a pickup time slot, opting a phone number into
 * communications, and updating the customer's name on the profile. Each public suspend function
 * hands off to a private call, and a service error or an IOException gives null or false instead
 * of an exception. Reservation and profile update move to Dispatchers.IO before their blocking
 * execute() calls, while opt-in calls the suspend optIn directly. The reservation request and the
 * profile update both read the banner key from the injected banner each time they run.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.domain.SchedulingSlot
import com.taltelin.mobile.checkout.domain.TimeSlotReservationRequest
import com.taltelin.mobile.checkout.domain.TimeSlotReservationResponse
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.communications.domain.OptInRequest
import com.taltelin.mobile.communications.domain.TriggerType
import com.taltelin.mobile.communications.service.MobileCommunicationsService
import com.taltelin.mobile.communications.service.MobileCommunicationsService.OptInResult
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customer.profile.model.PersonalInformation
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileApi
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SchedulingManager @Inject constructor(
    private val fulfillmentApi: FulfillmentService,
    private val customerProfileApi: CustomerProfileApi,
    private val customerProfileRepository: CustomerProfileRepository,
    private val mobileCommunicationsService: MobileCommunicationsService,
    private val banner: TaltelinBanner,
) {
    /**
     * Gives the reservation body, or null for a non-success status or an IOException. A slot
     * missing a required field throws instead (see buildTimeSlotRequest).
     */
    suspend fun reserveTimeSlot(schedulingSlot: SchedulingSlot): TimeSlotReservationResponse? {
        return withContext(Dispatchers.IO) {
            reserveTimeSlotServiceCall(schedulingSlot)
        }
    }

    suspend fun optInUser(phoneNumber: String): Boolean {
        return optInUserServiceCall(phoneNumber)
    }

    suspend fun updateCustomerProfile(firstName: String, lastName: String): Boolean {
        return withContext(Dispatchers.IO) {
            updateCustomerProfileServiceCall(firstName, lastName)
        }
    }

    private fun reserveTimeSlotServiceCall(
        schedulingSlot: SchedulingSlot,
    ): TimeSlotReservationResponse? {
        val timeSlotRequest = buildTimeSlotRequest(schedulingSlot)
        return try {
            val response = fulfillmentApi.reserveTimeSlot(timeSlotRequest).execute()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Always asks to opt in (optIn = true) with the CLICKLIST trigger value. The result is true
     * only for OptInResult.Success, and both Failure and an IOException leave it false.
     */
    private suspend fun optInUserServiceCall(phoneNumber: String): Boolean {
        var optInSuccess = false
        val optInRequest = OptInRequest(
            phoneNumber = phoneNumber,
            optIn = true,
            triggerType = TriggerType.CLICKLIST.value
        )
        try {
            val optInResult = mobileCommunicationsService.optIn(optInRequest)
            when (optInResult) {
                is OptInResult.Success -> {
                    optInSuccess = true
                }
                is OptInResult.Failure -> {
                }
            }
        } catch (e: IOException) {
            return optInSuccess
        }

        return optInSuccess
    }

    private fun updateCustomerProfileServiceCall(
        firstName: String,
        lastName: String
    ): Boolean {
        var putSucceeded = false

        // With no active profile there is nothing to merge, so false comes back without any
        // network call.
        val customerProfile = customerProfileRepository.activeProfile ?: return putSucceeded

        // Only the names come from the caller. The phone numbers and the home address are copied
        // from the active profile so the update sends them back unchanged, and a missing home
        // address stays null.
        val personalInformation = PersonalInformation.Builder()
            .setFirstName(firstName)
            .setLastName(lastName)
            .setHomePhoneNumber(customerProfile.homePhoneNumber)
            .setMobilePhoneNumber(customerProfile.mobilePhoneNumber)
            .setHomeAddress(customerProfile.homeAddress?.toLegacyAddress())
            .build()
        val putBody = PersonalInformationContract.fromModel(personalInformation)
        try {
            val mfc = banner.bannerKey
            val response = customerProfileApi.updatePersonalInformation(
                bannerKey = mfc,
                request = putBody
            ).execute()
            // Any non-success status yields false. Only IOException is caught below.
            putSucceeded = response.isSuccessful
        } catch (e: IOException) {
            return putSucceeded
        }

        return putSucceeded
    }

    /**
     * Every field read with !! must be set on the slot, or a NullPointerException is thrown. The
     * request is built before the try in reserveTimeSlotServiceCall, so that exception reaches the
     * caller of reserveTimeSlot. fulfillmentType is sent as its toString() text.
     */
    private fun buildTimeSlotRequest(schedulingSlot: SchedulingSlot): TimeSlotReservationRequest {
        return TimeSlotReservationRequest(
            mfc = banner.bannerKey,
            division = schedulingSlot.division!!,
            store = schedulingSlot.store!!,
            slotType = schedulingSlot.slotType!!,
            type = schedulingSlot.fulfillmentType.toString(),
            date = schedulingSlot.pickupDate,
            beginTime = schedulingSlot.pickupBeginTime!!,
            endTime = schedulingSlot.pickupEndTime!!
        )
    }
}
