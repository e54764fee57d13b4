/*
 * Turns the user's enabled modality types into the options that the modality views show, and reads
 * modality prices from the bootstrap configuration. handleFulfillmentResponse asks
 * UserModalityManager for the active type and the enabled types. It has buildOption look up each
 * type's next time slot off the main thread, then posts a single ModalityViewState. The price list
 * and getModalityFeePriceForPosition work as a pair: the list is read once and then indexed by
 * position, with a zero fee as the fallback.
 */
package com.taltelin.mobile.modality.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.utils.CheckoutUtils
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityManager
import com.taltelin.mobile.modality.data.ModalityOption
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds what the modality card, sheet and product page show for each way to shop: whether the
 * customer set it up, when it is next available and whether a slot is reserved; and the modality
 * prices that the bootstrap configuration gives.
 */
class TimeSlotHelper(
    private val configurationComponent: ConfigurationComponent,
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val modalityManager: ModalityManager,
    private val addressBookPreferences: AddressBookPreferences,
    private val context: Context
) {

    /** Posts the options of every enabled modality type, the active one selected. */
    suspend fun handleFulfillmentResponse(liveData: MutableLiveData<ModalityViewState>) {
        // Read once before the loop, so every option is compared against the same active type.
        // With no active modality, no option is selected and the state falls back to
        // ModalityType.defaultModalityType.
        val active = userModalityManager.getActiveModality()
        val options = userModalityManager.getAllEnabledModalities().map { type ->
            buildOption(type, userModalityManager.getModalityByType(type), active?.modalityType == type)
        }
        liveData.postValue(
            ModalityViewState(active?.modalityType ?: ModalityType.defaultModalityType, options)
        )
    }

    private suspend fun buildOption(type: ModalityType, modality: Modality?, isActive: Boolean): ModalityOption {
        // The slot lookup runs on Dispatchers.IO, and only when the type has a saved modality;
        // otherwise slot and slotText stay null.
        val slot = modality?.let { withContext(Dispatchers.IO) { modalityManager.getNextAvailableTimeSlot(it) } }
        val slotText = slot?.let { timeSlot ->
            val date = timeSlot.pickupDate?.let { CheckoutUtils.formatFulfillmentDate(it)[0] } ?: ""
            // Blank display text falls back to the formatted begin and end times. The date part is
            // empty when there is no pickup date, and trim drops the leftover space.
            val time = timeSlot.displayText?.takeIf { it.isNotBlank() }
                ?: CheckoutUtils.formatFulfillmentTime(timeSlot.pickupBeginTime ?: "", timeSlot.pickupEndTime ?: "")
            "$date $time".trim()
        }
        // Branch order matters: a missing modality wins first, ship and in-store never show a slot
        // even when one is found, and only the other types get the next-available or no-times
        // text. Example: a delivery slot with display text "2PM" and no date gives slotText " 2PM"
        // trimmed to "2PM", shown through modality_next_available.
        val availability = when {
            modality == null -> context.getString(R.string.modality_choose_location)
            type == ModalityType.SHIP ->
                context.getString(R.string.modality_ships_to, modality.destination.address?.postalCode ?: "")
            type == ModalityType.IN_STORE -> modality.storeDetails?.vanityName ?: modality.customerDisplayString
            slotText != null -> context.getString(R.string.modality_next_available, slotText)
            else -> context.getString(R.string.modality_no_times_available)
        }
        // hasReservation comes from whatever slot was found, for any type, and is true only when
        // its reservation id is non-blank. pdpTimeSlotDescription repeats the availability text.
        return ModalityOption(
            modalityType = type,
            isSelected = isActive,
            hasModalityPreferences = modality != null,
            modalityAvailability = availability,
            modalityImage = userModalityManager.getModalityIcon(type),
            modalityTimeSlot = slotText,
            hasReservation = !slot?.reservationId.isNullOrBlank(),
            pdpTimeSlotDescription = availability
        )
    }

    /** The modality prices of the bootstrap configuration: pickup, delivery, ship ("0.00,9.95,4.99"). */
    fun getModalityFeePrices(): List<String> =
        configurationComponent.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.MODALITY_PRICES)
            ?.split(",")
            ?.map { it.trim() }
            .orEmpty()

    /**
     * A negative or past-the-end position gives NO_FEE, and so does every position when the
     * bootstrap value is missing.
     */
    fun getModalityFeePriceForPosition(prices: List<String>, position: Int): String =
        prices.getOrNull(position) ?: NO_FEE

    companion object {
        private const val NO_FEE = "0.00"
    }
}
