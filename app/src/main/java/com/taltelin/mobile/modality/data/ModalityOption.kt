package com.taltelin.mobile.modality.data

import androidx.annotation.DrawableRes
import com.taltelin.mobile.modality.ModalityType

/**
 * One way to shop as the modality sheet shows it.
 *
 * @property hasModalityPreferences whether the user has a store or address saved for this type
 * @property modalityAvailability the next time the type is available, e.g. "Next available: Today 2PM"
 * @property modalityTimeSlot the time slot behind [modalityAvailability], empty when none is known
 * @property pdpTimeSlotDescription the same availability as the product page shows it
 */
class ModalityOption(
    val modalityType: ModalityType,
    var isSelected: Boolean,
    val hasModalityPreferences: Boolean,
    val modalityAvailability: String,
    @DrawableRes val modalityImage: Int,
    val modalityTimeSlot: String? = null,
    val hasReservation: Boolean = false,
    val pdpTimeSlotDescription: String? = null
)
